/*
 * Builds a two-page guide pager from one layout inflated twice, picking the larger layout variant
 * when the screen is at least 720 by 1280. The first page shows the guide01 background with its
 * start button and agreement row hidden. The second page shows guide02 and carries the start
 * button, the agreement toggle and the agreement text. One shared click listener dispatches by
 * view id. The toggle flips isAgree between 1 and 0 and restyles through setChangeStyle, the start
 * button refuses while isAgree is 0, and the text opens PrivActivity.
 */
package com.zalridor.yiduo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalridor.yiduo.GuideActivity;
import com.zalridor.yiduo.PrivActivity;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.Utils;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter{
	private ArrayList<View> viewList = null;
	private Context context;
	/**
	 * Agreement flag read by the start button: 1 means agreed, 0 means not; starts agreed.
	 */
	public int isAgree = 1;
	private ImageView iv_agreement02 = null;
	private TextView tv_guide_agree02 = null;
	private Activity activity = null;
	
	/**
	 * The activity must be a GuideActivity, since the start button casts context to it.
	 */
	public GuidePagerAdapter(Activity activity) {
		this.activity = activity;
		this.context = activity;
		
		viewList = new ArrayList<View>();
		View view = null;
		View view2 = null;
		
		LayoutInflater lf = LayoutInflater.from(context);
		Utils utils = new Utils();
		// The first and second entries of the resolution array are used as width and height.
		int x = utils.getPhoneResolution1(activity)[0];
		int y = utils.getPhoneResolution1(activity)[1];
		// Both sides must reach the threshold: 720x1280 gets the larger layout, while 720x1200
		// falls back to the default one.
		if(x>=720&&y>=1280){
			view = lf.inflate(R.layout.item_guidepager_720x1280, null);
			view2 = lf.inflate(R.layout.item_guidepager_720x1280, null);
		}
		else {
			view = lf.inflate(R.layout.item_guidepager, null);
			view2 = lf.inflate(R.layout.item_guidepager, null);
		}
		
		RelativeLayout rl1 = (RelativeLayout)view.findViewById(R.id.rl_guidepagerBG);
		RelativeLayout rl2 = (RelativeLayout)view2.findViewById(R.id.rl_guidepagerBG);
		rl1.setBackgroundResource(R.drawable.guide01);
		rl2.setBackgroundResource(R.drawable.guide02);
		
		ImageView iv_start02 = (ImageView)view2.findViewById(R.id.iv_start);
		ImageView iv_start01 = (ImageView)view.findViewById(R.id.iv_start);
		
		LinearLayout ll_guide_agreementContainer01 = (LinearLayout) view.findViewById(R.id.ll_guide_agreementContainer);
		LinearLayout llBtn_guider_agreement02 = (LinearLayout) view2.findViewById(R.id.llBtn_guider_agreement);
		TextView tv_agreement02 = (TextView)view2.findViewById(R.id.tv_agreement);
		iv_agreement02 = (ImageView)view2.findViewById(R.id.iv_agreement);
		tv_guide_agree02 = (TextView)view2.findViewById(R.id.tv_guide_agree);
		
		// Both pages share one layout, so the agreement row and start button are hidden on the
		// first page to leave them only on the last.
		ll_guide_agreementContainer01.setVisibility(View.GONE);
		iv_start01.setVisibility(View.GONE);
		// onClickListener is a field initializer, so it is already assigned when the constructor
		// body runs here.
		iv_start02.setOnClickListener(onClickListener);
		llBtn_guider_agreement02.setOnClickListener(onClickListener);
		tv_agreement02.setOnClickListener(onClickListener);
		viewList.add(view);
		viewList.add(view2);
		
	}
	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	/**
	 * The page view itself is returned as the key, which is what isViewFromObject compares by
	 * identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}
	
	/**
	 * Only 0 and 1 change anything. 0 shows the disagree icon and hides tv_guide_agree, and 1
	 * shows the agree icon and the text.
	 */
	public void setChangeStyle (int toStyle) {
		switch (toStyle) {
		case 0://不同意
			iv_agreement02.setImageResource(R.drawable.btn_agreement_disagree);
			tv_guide_agree02.setVisibility(View.GONE);
			break;
		case 1://同意
			iv_agreement02.setImageResource(R.drawable.btn_agreement_agree);
			tv_guide_agree02.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_start:
				// While not agreed, a toast is shown and navigation stops.
				if(isAgree==0)
				{
					ToastCustom1.makeMyText(MyApplication.myApplication, "未同意一多分享用户使用协议！", Toast.LENGTH_SHORT).show();
					return;
				}
				((GuideActivity)context).gotoCareerSelActivity();
				break;
				
			case R.id.llBtn_guider_agreement:
				MyLog.i("test", "llBtn_guider_agreement");
				// Toggles between the two states and keeps the icon in step. Any other value of
				// the public flag is left untouched.
				if(isAgree==0)
				{
					isAgree = 1;
					setChangeStyle(1);
				}
				else if(isAgree==1)
				{
					isAgree = 0;
					setChangeStyle(0);
				}
				break;
				
			case R.id.tv_agreement:
				Intent intent = new Intent(activity,PrivActivity.class);
				activity.startActivity(intent);
				break;
				
			default:
				break;
			}
		}
	};
}

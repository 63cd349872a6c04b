/*
 * Runs a banner carousel where setDataToViewList inflates one page per Json_Active entry. It fills
 * each page with cover image, title, description, note and red-packet amount, then resizes
 * tagViewVisibleState to one hidden flag per page. instantiateItem attaches two listeners to each
 * page. The red-packet icon toggles the note overlay and records 0 or 1 in that page's slot. A tap
 * on the page opens ShareActivity with the whole jActive and the position, and logs an
 * "active_select" event through MobclickAgent. Until setDataToViewList runs, the list is empty and
 * getCount is 0.
 */
package com.zalridor.yiduo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.ShareActivity;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 轮播的ImageView设置Adapter
 *
 */

public class MyPagerAdapter extends PagerAdapter{
	//用来保存要显示的对象
	private ArrayList<View> viewList = null;
	private Json_Active jActive = null;
	private Context context = null;
	private Activity activity = null;
	/**
	 * Per page 0 (note overlay hidden) or 1 (shown), indexed by pager position; its length must
	 * match viewList.
	 */
	public int[] tagViewVisibleState = null;
	private Utils utils = null;
	
	int screenWidth = 0;
	int screenHeight = 0;
	// 构造
	public MyPagerAdapter (Activity activity) {
		this.activity = activity;
		this.context = activity;
		utils = new Utils();
		screenWidth = utils.getPhoneResolution1(activity)[0];
		screenHeight = utils.getPhoneResolution1(activity)[1];
		viewList = new ArrayList<View>();
		// viewList is still empty here, so the array starts with length 0.
		setTagViewStateDefault();
	}
	/**
	 * 重置tagViewVisibleState数组
	 * 作用：当在界面加载轮播数据的时候，重置数组
	 */
	public void setTagViewStateDefault() {
		// setViewList does not resize this array, so this must be called after it to give each
		// page a slot.
		if(viewList!=null){
			tagViewVisibleState = new int [viewList.size()];
			//设置默认所有tag的View都是不显示的
			for(int i=0;i<tagViewVisibleState.length;i++)
			{
				tagViewVisibleState[i] = 0;
			}
		}
		else {
			tagViewVisibleState = null;
		}
	}
	
	@Override
	public int getCount() {
		return viewList!=null?viewList.size():0;//获取view的总个数
	}
	
	/**
	 * 相当于getView,此方法负责将对象返回到图层展示
	 * 同时也进行其他操作，比如给数据
	 * 
	 * @param container 传进来的是View
	 * @param position 传进来的是要添加数据的位置
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Listeners are set again on each instantiation, replacing earlier ones, and capture this
		// call's position.
		final View view = viewList.get(position);
		final ImageView iv_hongbao = (ImageView)view.findViewById(R.id.iv_hongbao);
		final View view_include = view.findViewById(R.id.include_swicher_tagToast);
		
		iv_hongbao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.i("test","view_include.VISIBLE="+View.VISIBLE);
				// Any value other than 0 or 1 leaves the overlay as it is.
				if(tagViewVisibleState[position]==1){
					view_include.setVisibility(View.INVISIBLE);
					tagViewVisibleState[position] = 0;
				}
				else if(tagViewVisibleState[position]==0){
					view_include.setVisibility(View.VISIBLE);
					tagViewVisibleState[position] = 1;
				}
			}
		});
//		默认点击跳转至分享页面
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
//				跳转至分享页面
				Intent intent = new Intent(context,ShareActivity.class);
				// The whole Json_Active and the page index are sent, so ShareActivity picks the
				// entry itself.
				intent.putExtra("jActive", jActive);
				intent.putExtra("pos", position);
				context.startActivity(intent);
				HashMap<String, String> map = new HashMap<String,String>();
				// This assumes jActive still holds the data this page was built from, which
				// setDataToViewList keeps in step.
				map.put("activeId", jActive.getData().get(position).getActiveId());
				map.put("activeTitle", jActive.getData().get(position).getTitle());
				MobclickAgent.onEvent(context,"active_select",map);
			}
		});
		container.addView(view);
		return viewList.get(position);
	}
	
	//作用（1）判断instantiateItem(ViewGroup,int)函数所返回来的key与一个页面视图是否是原来的那个关联，也就是识别是不是原来那个对象,如果是的话，就会复用返回该对象的视图；  (2) 优化，即在重新展现本页时就不需要在重新创建该对象的view
	@Override
	public boolean isViewFromObject(View view, Object key) {
		return view==key;
	}
	
	/**
	 * Every page is reported as gone, so notifyDataSetChanged makes the pager drop the old views
	 * and instantiate the rebuilt list's.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view instantiateItem added, which after a rebuild or clearViewList is no
		// longer in viewList, so it is removed as it is.
		container.removeView((View)object);
	}
	/**
	 * 返回所有要显示的View
	 */
	public ArrayList<View> getViewList() {
		return viewList;
	}

	/**
	 * 添加所有要显示的View
	 */
	public void setViewList(ArrayList<View> viewList) {
		this.viewList = viewList;
	}
	
	/**
	 * 从Json_Active获取数据设置给viewList
	 */
	public void setDataToViewList(Json_Active jActive) {
		this.jActive = jActive;
		// A fresh list is installed, so views still held by the pager are no longer in viewList.
		clearViewList();
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < jActive.getData().size(); i++) {
			View view = null;
			// Same 720 by 1280 threshold as the guide pager, and both sides must reach it.
			if(screenWidth>=720&&screenHeight>=1280)
			view = inflater.inflate(R.layout.item_swicher_720x1280, null);
			else 
			view = inflater.inflate(R.layout.item_swicher, null);
			//找到控件
			ImageView iv_banner = (ImageView)view.findViewById(R.id.iv_banner);
			TextView tv_bannerTitle = (TextView)view.findViewById(R.id.tv_bannerTitle);
			TextView tv_bannerContent = (TextView)view.findViewById(R.id.tv_bannerContent);
			TextView tv_hongbaoMoney = (TextView)view.findViewById(R.id.tv_hongbaoMoney);
			ImageView iv_hongbao = (ImageView)view.findViewById(R.id.iv_hongbao);
			TextView tv_toast1 = (TextView)view.findViewById(R.id.tv_toast1);
			
			
			//设置数据
			ImageLoader.getInstance().displayImage(jActive.getData().get(i).getCoverImg(), iv_banner,new Utils().getDefaultOptions());
			//设置红包钱数
			if(jActive.getData().get(i).getOrderMoney()!=null){
				//flag为false时不显示具体金额
				if(!jActive.getData().get(i).getFlag()){
					// With flag false the amount is masked, so "5.00" shows as "￥?".
					tv_hongbaoMoney.setText("￥?");
				}
				//否则就正常显示红包钱数
				else {
					tv_hongbaoMoney.setText("￥"+jActive.getData().get(i).getOrderMoney());
				}
			}
			
//			走这个状态是红包分享领完了
			if(!jActive.getData().get(i).getRedflag()&&!jActive.getData().get(i).getFlag()){
				tv_hongbaoMoney.setText("");
				iv_hongbao.setImageResource(R.drawable.img_redpackspented);
			}
//			走这个状态是红包分享领完了
			if(jActive.getData().get(i).getOrderMoney()!=null
					&&jActive.getData().get(i).getOrderMoney().equals("0.00")
					&&!jActive.getData().get(i).getRedflag()
					&&jActive.getData().get(i).getFlag()){
				tv_hongbaoMoney.setText("");
				iv_hongbao.setImageResource(R.drawable.img_redpackspented);
			}
			tv_bannerTitle.setText(jActive.getData().get(i).getTitle());
			// The four leading tabs indent the description text.
			tv_bannerContent.setText("\t\t\t\t"+jActive.getData().get(i).getDescribe());
			tv_toast1.setText(jActive.getData().get(i).getSpecialNote());
			
			viewList.add(view);
			
		}
		// This rebuilds the flag array to the new page count, so every overlay starts hidden
		// again.
		setTagViewStateDefault();
	}
	
	/**
	 * 清空viewList列表，主要用于加载最新数据时ListView的刷新
	 */
	public void clearViewList() {
		
		if(viewList!=null){
			// The old list object is emptied before being replaced, so a reference taken earlier
			// from getViewList also becomes empty.
			viewList.removeAll(viewList);
			viewList = null;
			viewList = new ArrayList<View>();
		}
	}
	/**
	 * 显示PopupWindow
	 * @param view
	 * View:点击该view
	 * int:position 传入要显示的数据
	 */
	@SuppressLint("NewApi")
	private void showPopupWindow(View view,int position){
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_popwindow, null);
		TextView tv = (TextView)contentView.findViewById(R.id.tv_hongbao_popwindow1);
		tv.setText(jActive.getData().get(position).getSpecialNote());
		
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				//这里如果返回true的话，touch事件将被拦截
				//拦截后PopupWindow的onTouch方法不会被调用
				//通过点击返回键可以使弹窗消失(键盘的BACK键，因为当前获得了焦点)，
				//但是点击外部而不是返回键的话，这个弹窗就不会被隐藏,返回false则可以
			}
		});
		//如果不设置PopupWindow的背景，点击外部，或者按返回键的时候，popupWindow是不会隐藏的
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_style1));
		int[] location = new int [2];
		view.getLocationOnScreen(location);
		
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-popupWindow.getWidth()-100, location[1]-20);
	}
	

}

/*
 * Shows a career-choice screen that must be answered before the user moves on to IndexActivity.
 * Tapping one of the three image buttons stores a career code in the shared MyGlobal singleton (1
 * student, 2 white collar, 0 other) and restyles the buttons so only that one looks selected. The
 * confirm button reads the same shared value back and only navigates when it is not -1; otherwise
 * it shows a custom toast. The activity registers itself with MyApplication when created,
 * unregisters when destroyed, and reports resume and pause to MobclickAgent.
 */
package com.zalridor.yiduo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.global.MyGlobal;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.umeng.analytics.MobclickAgent;

public class CareerSelActivity extends Activity {
	public TextView tvBtn_careerOk;
	public TextView tv_career_stu, tv_career_whiteCollar, tv_career_other;
	public ImageView ivBtn_career_stu, ivBtn_career_whiteCollar,
			ivBtn_career_other;

	/**
	 * One listener serves all four clickable views and dispatches on the view id. Each career
	 * button writes its code to MyGlobal before restyling, so the confirm branch always reads the
	 * latest choice.
	 */
	@SuppressLint("NewApi")
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivBtn_career_stu:
				MyGlobal.getInstance().setCareerType(1);
				changeTvStyle(1);
				break;
			case R.id.ivBtn_career_whiteCollar:
				MyGlobal.getInstance().setCareerType(2);
				changeTvStyle(2);
				break;
			case R.id.ivBtn_career_other:
				MyGlobal.getInstance().setCareerType(0);
				changeTvStyle(0);
				break;
			case R.id.tvBtn_careerOk:
				// A value of -1 is treated as no choice yet, so the user stays on this screen
				// until a button has set 0, 1 or 2.
				if (MyGlobal.getInstance().getCareerType() == -1) {
					ToastCustom1.makeMyText(CareerSelActivity.this,
							"请告诉一多您的职业！您才可以享受更人性化的体验哦~", Toast.LENGTH_SHORT).show();
				} else {

					Intent intent = new Intent(CareerSelActivity.this,
							IndexActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					// Finishing removes this screen from the back stack, so pressing back from
					// IndexActivity does not return to the career choice.
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Must run after setContentView, because findViewById searches the inflated career_sel layout.
	 * Called earlier, the fields would stay null and the listener setup in onCreate would throw.
	 */
	public void initView() {
		tvBtn_careerOk = (TextView) findViewById(R.id.tvBtn_careerOk);
		tv_career_stu = (TextView) findViewById(R.id.tv_career_stu);
		tv_career_whiteCollar = (TextView) findViewById(R.id.tv_career_whiteCollar);
		tv_career_other = (TextView) findViewById(R.id.tv_career_other);

		ivBtn_career_stu = (ImageView) findViewById(R.id.ivBtn_career_stu);
		ivBtn_career_whiteCollar = (ImageView) findViewById(R.id.ivBtn_career_whiteCollar);
		ivBtn_career_other = (ImageView) findViewById(R.id.ivBtn_career_other);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_sel);
		initView();
		tvBtn_careerOk.setOnClickListener(onClickListener);
		ivBtn_career_stu.setOnClickListener(onClickListener);
		ivBtn_career_whiteCollar.setOnClickListener(onClickListener);
		ivBtn_career_other.setOnClickListener(onClickListener);
		((MyApplication) getApplication()).addActivity(
				CareerSelActivity.class.getName(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics session covers only the time
		// this screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MyApplication) getApplication()).removeActivity(CareerSelActivity.class.getName());
	}
	
	/**
	 * 
	 * @param type 0:其他  1：学生  2：白领
	 */
	public void changeTvStyle(int type) {
		// Each case gives the chosen label white text on the blue drawable and resets the other
		// two to blue text on white. For example, type 2 makes the white-collar button blue and
		// the student and other buttons white. Values outside 0 to 2 leave the styling unchanged.
		switch (type) {
		case 0:
			tv_career_other.setTextColor(Color.rgb(255, 255, 255));
			tv_career_stu.setTextColor(Color.rgb(0, 153, 209));
			tv_career_whiteCollar.setTextColor(Color.rgb(0, 153, 209));
			ivBtn_career_other.setBackgroundResource(R.drawable.btn_career_blue);
			ivBtn_career_stu.setBackgroundResource(R.drawable.btn_career_white);
			ivBtn_career_whiteCollar.setBackgroundResource(R.drawable.btn_career_white);
			break;
		case 1:
			tv_career_stu.setTextColor(Color.rgb(255, 255, 255));
			tv_career_other.setTextColor(Color.rgb(0, 153, 209));
			tv_career_whiteCollar.setTextColor(Color.rgb(0, 153, 209));
			ivBtn_career_other.setBackgroundResource(R.drawable.btn_career_white);
			ivBtn_career_stu.setBackgroundResource(R.drawable.btn_career_blue);
			ivBtn_career_whiteCollar.setBackgroundResource(R.drawable.btn_career_white);
			break;
		case 2:
			tv_career_whiteCollar.setTextColor(Color.rgb(255, 255, 255));
			tv_career_stu.setTextColor(Color.rgb(0, 153, 209));
			tv_career_other.setTextColor(Color.rgb(0, 153, 209));
			ivBtn_career_other.setBackgroundResource(R.drawable.btn_career_white);
			ivBtn_career_stu.setBackgroundResource(R.drawable.btn_career_white);
			ivBtn_career_whiteCollar.setBackgroundResource(R.drawable.btn_career_blue);
			break;

		default:
			break;
		}
	}
}

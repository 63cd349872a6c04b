/*
 * Decides at launch whether to show the guide pager or go straight to IndexActivity, based on
 * Utils.isFirstStart(). The activity registers itself with MyApplication under its class name in
 * onCreate and removes that entry in onDestroy. On a first start the ViewPager gets a
 * GuidePagerAdapter built with this activity, and gotoCareerSelActivity moves on to
 * CareerSelActivity. onResume and onPause forward to MobclickAgent in matching pairs.
 */
package com.zalridor.yiduo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zalridor.yiduo.adapter.GuidePagerAdapter;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页：第一次启动显示引导页，之后直接进入首页
 */
public class GuideActivity extends Activity {
	/**
	 * Set only when the guide is shown; after a non-first start it stays null.
	 */
	private ViewPager vp_guide = null;
	private GuidePagerAdapter guidePagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).addActivity(GuideActivity.class.getName(), this);

		// 非第一次启动：直接进入首页
		if (!new Utils().isFirstStart()) {
			// finish() keeps this screen out of the back stack, and the return skips
			// setContentView, so no guide layout is ever inflated on this path.
			Intent intent = new Intent(GuideActivity.this, IndexActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		setContentView(R.layout.activity_guide);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		guidePagerAdapter = new GuidePagerAdapter(this);
		vp_guide.setAdapter(guidePagerAdapter);
	}

	/**
	 * 引导页“开始”按钮：进入职业选择
	 */
	public void gotoCareerSelActivity() {
		Intent intent = new Intent(GuideActivity.this, CareerSelActivity.class);
		startActivity(intent);
		// Finishing here means Back from CareerSelActivity does not return to the guide.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((MyApplication) getApplication()).removeActivity(GuideActivity.class.getName());
	}
}

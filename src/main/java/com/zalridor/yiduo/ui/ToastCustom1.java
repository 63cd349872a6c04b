/*
 * Builds toasts whose view is a custom layout holding one line of text.
 */
package com.zalridor.yiduo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalridor.yiduo.R;
import com.zalridor.yiduo.global.MyApplication;

public class ToastCustom1 extends Toast {

	public ToastCustom1(Context context) {
		super(context);
	}
	
	@Override
	public void setView(View view) {
		super.setView(view);
	}
	
	public View getView(){
		return super.getView();
	}
	
	/**
	 * 仅用于显示通用的消息Toast
	 * @param context 
	 * @param msg Toast显示的信息
	 * @param time Toast显示时长
	 * @return Toast对象
	 */
	public static Toast makeMyText(Context context, String msg, int time){
		// Returns a plain Toast, not a ToastCustom1. The inflater comes from the application
		// context rather than the passed one. time goes straight to setDuration, and the caller
		// must still call show().
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) MyApplication.applicationCotext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toast_custom1, null);
		TextView tv = (TextView)view.findViewById(R.id.tv_toastCustom1);
		tv.setText(msg);
		
		toast.setDuration(time);
		toast.setView(view);
		return toast;
	}
	

}

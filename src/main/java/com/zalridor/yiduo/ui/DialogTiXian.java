/*
 * Shows one of two message layouts, chosen by the style value passed to the three-argument
 * constructor. onCreate inflates layout 1 or layout 2 and looks up that layout's views. Callers
 * then attach click handlers and reach the text views through the methods numbered for the same
 * style. Only the view fields for the chosen style get filled; the other style's fields stay null.
 */
package com.zalridor.yiduo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalridor.yiduo.R;

public class DialogTiXian extends Dialog {
	private Context context;
	private TextView tv_dialog_tixian1, tvBtn_tixian1GoWX, tvBtn_tixian1Know;
	private TextView tv_dialog_tixian2, tvBtn_tixian2Know;
	/**
	 * Defaults to -1, so a dialog built with the one-argument or protected constructor gets no
	 * content view in onCreate.
	 */
	private int style = -1;
	
	public DialogTiXian(Context context) {
		super(context);
		this.context = context;
	}
	
	public DialogTiXian(Context context, int theme, int style) {
		super(context, theme);
		this.context = context;
		this.style = style;
	}
	
	protected DialogTiXian(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (style) {
			case 1:
				setContentView(R.layout.dialog_tixian1);
				initViews1();
				break;
			case 2:
				setContentView(R.layout.dialog_tixian2);
				initViews2();
				break;
			default:
				break;
		}
	}

	
	private void initViews1(){
		tv_dialog_tixian1 = (TextView)findViewById(R.id.tv_dialog_tixian1);
		tvBtn_tixian1GoWX = (TextView)findViewById(R.id.tvBtn_tixian1GoWX);
		tvBtn_tixian1Know = (TextView)findViewById(R.id.tvBtn_tixian1Know);
	}
	
	private void initViews2(){
		tv_dialog_tixian2 = (TextView)findViewById(R.id.tv_dialog_tixian2);
		tvBtn_tixian2Know = (TextView)findViewById(R.id.tvBtn_tixian2Know);
	}
	
	/**
	 * Needs style 1 and a prior show(), which runs onCreate; before that the buttons are null and
	 * this throws a NullPointerException.
	 */
	public void setMyListener1(View.OnClickListener l){
		tvBtn_tixian1GoWX.setOnClickListener(l);
		tvBtn_tixian1Know.setOnClickListener(l);
	}
	
	public void setMyListener2(View.OnClickListener l){
		tvBtn_tixian2Know.setOnClickListener(l);
	}
	
	public TextView getMsgTextView1(){
		return tv_dialog_tixian1;
	}
	
	public TextView getMsgTextView2(){
		return tv_dialog_tixian2;
	}

	public TextView getTvBtn_tixian2Know() {
		return tvBtn_tixian2Know;
	}
}

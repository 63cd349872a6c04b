/*
 * Builds a loading dialog with a message and a spinning image. The AttributeSet constructor
 * applies the loading style and sets the layout straight away. Because of that, create can find
 * and fill the views before the dialog is ever shown. create sets the text, starts the image's
 * animation and returns the dialog for the caller to show.
 */
package com.zalridor.yiduo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalridor.yiduo.R;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
	}
	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	protected MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	Context context = null;
	
	/** 
     * 构造和显示MyProgressDialog对象 
     * @param context    -调用的Activity对象 
     * @param strMessage -显示的信息 
     * @return MyProgressDialog 
     */ 
    public static MyProgressDialog create(Context context, String strMessage) { 
        // The cast to AttributeSet selects the styled constructor over the int-theme one; the
        // attrs value itself is never read.
        MyProgressDialog myProgressDialog = new MyProgressDialog(context, (AttributeSet)null);  
    	TextView tv = (TextView)myProgressDialog.findViewById(R.id.tv_loadingProgress);
    	tv.setText(strMessage);
    	
    	ImageView iv = (ImageView)myProgressDialog.findViewById(R.id.iv_loadingProgress);
    	Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loadingprogress);
    	iv.startAnimation(loadingAnimation);
        return myProgressDialog; 
    } 
    
    public MyProgressDialog(Context context, AttributeSet attrs) { 
        super(context, R.style.loading_dialog); 
        this.context = context; 
        // 设置布局 
        this.setContentView(R.layout.loading_dialog); 
        
    } 
}

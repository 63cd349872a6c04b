/*
 * Shows the server's "/priv" page in a WebView with JavaScript enabled and keeps link navigation
 * inside that view. While alive it is registered in the application's activity map, and it reports
 * resume and pause to Umeng analytics.
 */
package com.zalridor.yiduo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.net.ReqUtil;
import com.umeng.analytics.MobclickAgent;

public class PrivActivity extends Activity {
	MyApplication myApplication = null;
	private WebView wv_priv = null;
	/**
	 * Built once when the activity is constructed, from the server base in ReqUtil.
	 */
	private String webURL = ReqUtil.IP_PORT + "/priv";

	private void init() {
		myApplication = (MyApplication) getApplication();
	}

	private void initView() {
		wv_priv = (WebView) findViewById(R.id.wv_priv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_priv);
		// init must run before the registration below, because it sets myApplication.
		init();
		initView();
		wv_priv.getSettings().setJavaScriptEnabled(true); 
        wv_priv.loadUrl(webURL);  
        wv_priv.setWebViewClient(new MyWebViewClient());
        myApplication.addActivity(PrivActivity.class.getName(), this);  
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        myApplication.removeActivity(PrivActivity.class.getName());  
    } 
	
	  @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
	  @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	
	 // Keeps link navigation inside this WebView
	 class MyWebViewClient extends WebViewClient   
     {  
         @Override  
         public boolean shouldOverrideUrlLoading(WebView view, String url) {    
             view.loadUrl(url);    
             // Returning true tells the WebView that this method has handled the URL itself.
             return true;    
         }    
   
     }  
}

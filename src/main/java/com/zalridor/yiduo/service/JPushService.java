/*
 * A started background service that only logs its lifecycle calls, asks the system to recreate it
 * after it is killed, and starts itself again whenever it is destroyed.
 */
package com.zalridor.yiduo.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalridor.yiduo.util.MyLog;

@SuppressLint("NewApi") 
public class JPushService extends Service{
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void init(){
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.i("test", "JPushService:onCreate");
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		MyLog.i("test", "JPushService:onStart");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.i("test", "JPushService:onStartCommand");
		init();
		// START_STICKY_COMPATIBILITY asks the system to recreate the service after its process is
		// killed, without promising a fresh onStartCommand call.
		return START_STICKY_COMPATIBILITY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyLog.i("test", "JPushService:onDestroy");
		Intent localIntent = new Intent();
		localIntent.setClass(this, JPushService.class);   //销毁时重新启动Service
		this.startService(localIntent);
	}
}

/*
 * Holds process-wide state for the app and is created once per process by Android before any
 * activity. onCreate publishes the instance and application context in static fields, creates the
 * activity registry, starts JPush and configures the shared ImageLoader, so other code can use
 * these right away. Activities are tracked by string key in an insertion-ordered map, which
 * supports lookup, removal and finishing them all at exit. It also keeps request credentials,
 * location strings, a single loading dialog, a lazily built Volley queue and the login state
 * stored in SharedPreferences.
 */
package com.zalridor.yiduo.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zalridor.yiduo.entity.ActiveShareBean;
import com.zalridor.yiduo.entity.Json_OneActive;
import com.zalridor.yiduo.service.JPushService;
import com.zalridor.yiduo.ui.MyProgressDialog;
import com.zalridor.yiduo.util.Utils;

import java.util.LinkedHashMap;

public class MyApplication  extends Application{
	
	/**
	 * Null until the first getRequestQueue call creates it.
	 */
	private RequestQueue mQueue;  //全局请求队列
	
	/**
	 * Both are set at the start of onCreate, so they are null before the Application exists; the
	 * static login-state methods depend on applicationCotext being set.
	 */
	public static MyApplication myApplication=null;
	public static Context applicationCotext;

	/*
	 * 加密API_key,API_sign,userid
	 */
	public String api_key = null;
	public String api_sign = null;
	public String userid = null;
	
	/*
	 * json返回的分享bean
	 */
	public ActiveShareBean activeShareBean = null;
	
	/*
	 *等待的进度条
	 */
	public MyProgressDialog myPd_loading = null;
	
	/*
	 * 经纬度
	 */
	public String Latitude=null;
	public String Longitude=null;
	
	/*
	 * Activity管理
	 */
	public LinkedHashMap<String, Activity> activityMap = null;
	
	/*
	 * 极光推送参数
	 */
	private Json_OneActive push_json_OneActive = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The statics and the map are assigned before JPush and ImageLoader start, so code they
		// trigger can already reach the instance and context.
		myApplication=this;
		applicationCotext=getApplicationContext();
		activityMap  = new LinkedHashMap<String, Activity>();
		this.JPushInit();
		initImageLoader(getApplicationContext());//定制实现universal ImageLoader
		
	}
	
	
	
	public void JPushInit(){
		// Turns on JPush debug logging before init.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// JPushService is started only after JPushInterface.init has run.
		startService(new Intent(this, JPushService.class));
	}
		
	
	/**
	 * 添加到Activity容器中
	 * 
	 * @param clsName
	 *            类名
	 * @param activity
	 *            类对象
	 */
	public void addActivity(String clsName, Activity activity) {
		// A later put with the same clsName replaces the earlier activity.
		this.activityMap.put(clsName, activity);
	}

	/**
	 * 动态获取Activity
	 * 
	 * @param clsName
	 * @return
	 */
	public Activity getActivity(String clsName) {
		// Linear scan of the keys; returns null when the map is empty or no key matches. clsName
		// must be non-null because equals is called on it.
		Activity tActivity = null;
		if (this.activityMap.size() == 0)
			return tActivity;
		for (String key : activityMap.keySet()) {
			if (clsName.equals(key)) {
				tActivity = this.activityMap.get(key);
				break;
			}
		}
		return tActivity;
	}
	
	
    /**
	 * 从Activity容器中移除
	 * clsName
	 */
    public void removeActivity(String clsName) {
		if (activityMap.size() != 0) {
			for (String key : activityMap.keySet()) {
				if (clsName.equals(key)) {
					// The break right after remove stops the key-set loop, so it never steps on
					// after the map has changed.
					activityMap.remove(key);
					break;
				}
			}
		}
	}
    
    
	/**
	 * 打印全部活动
	 */
	public void printAllActivity() {
		if (this.activityMap.size() == 0)
			return;
		for (String key : activityMap.keySet()) {
			System.out.println("keyName" + "=" + key + " , " + "activity" + "="
					+ this.activityMap.get(key));
		}
	}
	
/**
 * 退出软件
 */
	public void exitApp() {
		if (this.activityMap.size() == 0)
			return;
		for (String key : activityMap.keySet()) {
			// Each registered activity is finished, but the entries stay in the map; they go only
			// if callers call removeActivity.
			activityMap.get(key).finish();
		}
	}
	
	
	/**
	 * 从sharedPreference获取loginState
	 * 
	 * @return
	 */
	public static String getLoginState() {
		// Reads the same private "yiduo" preferences file that saveLoginStateToPref writes;
		// returns "未登录" when nothing has been saved yet.
		SharedPreferences sp = applicationCotext.getSharedPreferences("yiduo",
				Context.MODE_PRIVATE);
		return sp.getString("loginState", "未登录");
	}

	/**
	 * 保存登录状态loginState到sharedPreference
	 * 
	 * @param loginState
	 */
	public static void saveLoginStateToPref(String loginState) {
		SharedPreferences sp = applicationCotext.getSharedPreferences("yiduo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("loginState", loginState);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		edit.commit();
	}

	public String getApi_key() {
		return api_key;
	}

	public void setApi_key(String api_key) {
		this.api_key = api_key;
	}

	public String getApi_sign() {
		return api_sign;
	}

	public void setApi_sign(String api_sign) {
		this.api_sign = api_sign;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public ActiveShareBean getActiveShareBean() {
		return activeShareBean;
	}

	public void setActiveShareBean(ActiveShareBean activeShareBean) {
		this.activeShareBean = activeShareBean;
	}
	
	/**
	 * 关闭正在显示的圆形进度条
	 */
	public void dismissLoadingPD() {
		if (myPd_loading != null) {
			if (myPd_loading.isShowing()) {
				myPd_loading.dismiss();
			}
		}
	}
	
	/**
	 * 显示圆形进度条
	 */
	public void showLoadingPD(String loadingStr, Context mContext) {
		// The dialog is shown only when getAPNType does not return -1; otherwise nothing happens
		// and any dialog already showing stays.
		Utils _utils = new Utils();
		int type = _utils.getAPNType(applicationCotext);
		if (type != -1) {
			// Dismissing first means myPd_loading only ever refers to the dialog now showing.
			dismissLoadingPD();
			myPd_loading = MyProgressDialog.create(mContext, loadingStr);
			// The back key can cancel it, but a touch outside it cannot.
			myPd_loading.setCancelable(true);
			myPd_loading.setCanceledOnTouchOutside(false);
			myPd_loading.show();
		} 
	}



	public String getLatitude() {
		return Latitude;
	}



	public void setLatitude(String latitude) {
		Latitude = latitude;
	}



	public String getLongitude() {
		return Longitude;
	}



	public void setLongitude(String longitude) {
		Longitude = longitude;
	}



	public Json_OneActive getPush_json_OneActive() {
		return push_json_OneActive;
	}



	public void setPush_json_OneActive(Json_OneActive push_json_OneActive) {
		this.push_json_OneActive = push_json_OneActive;
	}



	public LinkedHashMap<String, Activity> getActivityMap() {
		return activityMap;
	}
	
	
	public boolean hasActivityByClsName(String clsName) {
		if (activityMap.size() == 0)
			return false;
		for (String key : activityMap.keySet()) {
			if (key.equals(clsName)) {
				return true;
			} else {
				// Prints every key checked before a match is found, or all keys when none matches.
				System.out.println("clsName" + "=" + key + " , " + "activity"
						+ "=" + this.activityMap.get(key));
			}
		}
		return false;
	}
	
	/**
	 * 定制实现universal ImageLoader
	 * 
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// NORM_PRIORITY is 5, so loader threads run at priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		// LIFO loads the most recently requested images first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.threadPoolSize(3); // 线程池内加载的数量
		// 3 * 1024 * 1024 = 3,145,728 bytes in memory; the disk line gives 100 * 1024 * 1024 =
		// 104,857,600 bytes.
		config.memoryCacheSize(3 * 1024 * 1024); // 内存缓存大小
		config.diskCacheSize(100 * 1024 * 1024); // 磁盘缓存大小
		config.imageDownloader(new BaseImageDownloader(context));
		config.writeDebugLogs();
		// Calling onCreate initializes the singleton before any activity can ask ImageLoader for
		// images.
		ImageLoader.getInstance().init(config.build()); // 单例配置
	}

	/*
	 * 直接使用application建立一个全局的队列 *因为Application在进程中已唯一，保证了队列唯一
	 */
	public synchronized RequestQueue getRequestQueue() {
		// synchronized means that even when several threads call at once, only one queue is
		// created; it is built on the application context so it does not hold any activity.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(applicationCotext);
		}
		return mQueue;
	}
	
	

}

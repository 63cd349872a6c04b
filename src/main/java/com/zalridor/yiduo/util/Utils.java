/*
 * Collects helpers that screens call on a fresh Utils instance. They cover login state from the
 * local database, parsing server JSON replies, loading network images, screen size and network
 * type, a blocking loading popup, a first-launch flag, and periodic tasks. getJsonTiXianAction and
 * getJsonTiXianMessage first call getJsonData to pull "data" out as a string, then parse that
 * string as a second object. Most methods catch their own exceptions, print the stack trace and
 * return null or a default, so callers must check what they get back.
 */
package com.zalridor.yiduo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.stream.JsonReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.ActiveShareBean;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.entity.Json_OneActive;
import com.zalridor.yiduo.global.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Utils {
	
	/**
	 * Reads index 0 of the stored list as the open id and index 1 as the access token. Login
	 * counts only when both are non-null and non-empty, and an empty list yields false.
	 */
	public boolean getLoginStateFromDB(){
		boolean loginState = false;
		DBDao dbDao = new DBDao();
		List<String> OpenIdList = dbDao.getOid_Atoken_Unionid();
		if (OpenIdList.size()!=0){
			String openId = OpenIdList.get(0);
			String accese_token = OpenIdList.get(1);
			if ((openId != null && accese_token != null) && (!openId.equals("") && !accese_token.equals(""))) {
				loginState = true;
			}
		}
		return loginState;
	}
	
	/**
	 * Returns JSON text with the keys mac and device_id, or null if any step throws, for example
	 * when a system service call is refused.
	 */
	@SuppressLint("NewApi")
	public String getDeviceInfo(Context context) {
        try{
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // device_id falls back from the telephony id to the MAC, then to the secure
            // ANDROID_ID. For example, an empty telephony id with a MAC present gives a device_id
            // equal to mac.
            if(TextUtils.isEmpty(device_id)){ 
                device_id = mac;
            }
            if(TextUtils.isEmpty(device_id)){
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }            
            json.put("device_id", device_id);
            return json.toString();
        }catch(Exception e){
        	e.printStackTrace();
        }
        return null;
	}
	
	/**
	 * 获取Json属性status
	 * @param jsonResponse
	 * @return 第一个属性为status时返回status的值，否则返回-1000
	 */
	public int getJsonStatus(String jsonResponse){
		int intStatus = -1000;
		StringReader reader = new StringReader(jsonResponse);
		JsonReader jsonReader = new JsonReader(reader);
		try{
			jsonReader.beginObject();
			// The streaming reader looks only at the first name. {"status":0,...} gives 0, but
			// {"msg":"ok","status":0} gives -1000. An IOException from the reader is caught and
			// also leaves -1000.
			if (jsonReader.nextName().equals("status")){    //判断Json中是否有status属性
				intStatus = jsonReader.nextInt();
			}
			jsonReader.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return intStatus;
	}
	
	/**
	 * 获取Json属性msg
	 * @param jsonResponse
	 * @return
	 */
	public String getJsonMsg(String jsonResponse){
		// Parses the whole reply as one object. A missing msg key makes getString throw a
		// JSONException, which is caught, so null means the key or valid JSON was absent.
		String msg = null;
		JSONTokener jsonParser = new JSONTokener(jsonResponse);
		JSONObject jObject;
		try{
			jObject = (JSONObject) jsonParser.nextValue();
			msg = jObject.getString("msg");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 获取Json属性data
	 * @param jsonResponse
	 * @return
	 */
	public String getJsonData(String jsonResponse){   
		//不同于以上，data的类型是string，不是对象
		String data = null;
		// Follows the same pattern as getJsonMsg for the data key; the value comes back as a
		// string that callers parse again.
		JSONTokener jsonParser = new JSONTokener(jsonResponse);
		JSONObject jObject;
		try{
			jObject = (JSONObject) jsonParser.nextValue();
			data = jObject.getString("data");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 获取Json中对象属性action
	 * @param jsonResponse
	 * @return
	 */
	public String getJsonTiXianAction(String jsonResponse){
		//获取Json中data string
		String jData = getJsonData(jsonResponse);

		// Parses in two stages. For a reply like {"data":"{\"action\":\"a1\"}"}, getJsonData
		// returns the inner text and this pass reads the action a1. Null or empty data skips the
		// second parse and returns null.
		String action = null;
		if (jData != null && !jData.equals("")){
			// 解析 data string
			JSONTokener jsonParser = new JSONTokener(jData);
			try{
				JSONObject jObject = (JSONObject) jsonParser.nextValue();
				action = jObject.getString("action");
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return action;
	}
	
	/**
	 * 获取Json中对象属性message
	 * @param jsonResponse
	 * @return
	 */
	public String getJsonTiXianMessage(String jsonResponse){
		//获取Json中data string
		String jData = getJsonData(jsonResponse);

		// Mirrors getJsonTiXianAction but reads the message key; a missing key is caught and null
		// is returned.
		String message = null;
		if (jData != null && !jData.equals("")){
			// 解析 data string
			JSONTokener jsonParser = new JSONTokener(jData);
			try{
				JSONObject jObject = (JSONObject) jsonParser.nextValue();
				message = jObject.getString("message");
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return message;
	}
	
	/**
     * 获取网络图片
     * @param imageUrl 图片网络地址
     * @return Bitmap 返回位图
     */
    public Bitmap getHttpBitmap(String imageUrl){
            // Blocks the calling thread on network I/O, so it belongs off the main thread, where
            // Android throws instead. That exception and any other failure are caught and yield
            // null. An image that BitmapFactory cannot decode also yields null.
            URL myFileURL;
            Bitmap bitmap=null;
            try{
                myFileURL = new URL(imageUrl);
                //获得连接
                HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
                //设置超时时间为6000毫秒
                conn.setConnectTimeout(6000);
                //连接设置获得数据流
                conn.setDoInput(true);
                //不使用缓存
                conn.setUseCaches(false);
                //得到数据流
                InputStream is = conn.getInputStream();
                //解析得到图片
                bitmap = BitmapFactory.decodeStream(is);
                //关闭数据流
                is.close();
            }catch(Exception e){
                e.printStackTrace();
            }
            return bitmap;
    }
    /** 
	 * 使用：
	 * 		Utils utils = new Utils();
		    int[] xy = utils.getPhoneResolution1(instance);
		    instance：调用的activity
	 * 得到分辨率，xy数组[width,height]
	 */
	public int[] getPhoneResolution1(Activity activity){
		// Takes the sizes from the deprecated Display getters, in pixels, ordered width then
		// height.
		WindowManager windowManager = activity.getWindowManager();
	    Display display = windowManager.getDefaultDisplay();
	    int screenWidth = display.getWidth();
	    int screenHeight = display.getHeight();
	    int[] xy =new int[] {screenWidth,screenHeight};
	    return xy;
	}
	
	/** 
	 * 使用：
	 * 		Utils utils = new Utils();  
		    float[] xy = utils.getPhoneResolution2(instance);
		    instance：调用的activity
	 * 得到分辨率，xy数组[width,height]
	 */
	public float[] getPhoneResolution2(Activity activity){
	    DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float widthAdjust, heightAdjust;
		// widthPixels and heightPixels are already in pixels, whatever the density.
		widthAdjust = dm.widthPixels;
		heightAdjust = dm.heightPixels;
		// Widens the whole-pixel counts to float, so 1080 by 1920 becomes {1080.0, 1920.0}.
		float[] xy = new float[] {widthAdjust,heightAdjust};
	    return xy;
	}
	
	//Json_Active to ActiveShareBean
	public ActiveShareBean jActiveToActiveShareBean(Json_Active jActive, int position){
		// Copies the same fifteen fields, in the same order as jOneActiveToActiveShareBean, from
		// the entry at position in the data list. position must be a valid index into that list.
		ActiveShareBean asb = new ActiveShareBean();
		asb.setActiveId(jActive.getData().get(position).getActiveId());
		asb.setAgentName(jActive.getData().get(position).getAgentName());
		asb.setCoverImg(jActive.getData().get(position).getCoverImg());
		asb.setDescribe(jActive.getData().get(position).getDescribe());
		asb.setEndTime(jActive.getData().get(position).getEndTime());
		asb.setFlag(jActive.getData().get(position).getFlag());
		asb.setLogo(jActive.getData().get(position).getLogo());
		asb.setSpecialNote(jActive.getData().get(position).getSpecialNote());
		asb.setStartTime(jActive.getData().get(position).getStartTime());
		asb.setTitle(jActive.getData().get(position).getTitle());
		asb.setUrl(jActive.getData().get(position).getUrl());
		asb.setJumpUrl(jActive.getData().get(position).getJumpUrl());
		asb.setOrderMoney(jActive.getData().get(position).getOrderMoney());
		asb.setActiveMoney(jActive.getData().get(position).getActiveMoney());
		asb.setRedflag(jActive.getData().get(position).getRedflag());
		
		return asb;
	}
	
	/**
	 * 使用ImageRequest显示图片
	 * @param URL 网络图片下载地址
	 * @param imageView 显示图片的控件id
	 */
	public void setNetImage2(String URL, final ImageView imageView){
		// Width and height limits of 0 tell Volley not to downscale. RGB_565 stores 2 bytes per
		// pixel instead of the 4 used by ARGB_8888, and drops alpha. Volley delivers the bitmap on
		// the main thread. The error listener does nothing, so on failure the view keeps whatever
		// it showed before.
		ImageRequest imageRequest = new ImageRequest(
				URL,
				new Response.Listener<Bitmap>(){
					@Override
					public void onResponse(Bitmap response) {
						imageView.setImageBitmap(response);
					}	
				},
				0, 
				0, 
				Bitmap.Config.RGB_565, 
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}
		);
		MyApplication.myApplication.getRequestQueue().add(imageRequest);
	}
	
	/** 
     * 获取网络状态，wifi,wap,2g,3g.null为无网络
     * @param context
     * @return int  cmnet=3;cmwap=2;wifi=1;无网络=-1 
     */  
    public int getAPNType(Context context){  
        // Any mobile network whose extra info is not cmnet, including null extra info, gives 2. An
        // active network of another type, such as Ethernet, also returns -1.
        int netType = -1;  
        ConnectivityManager connMgr = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null){  
            return netType;  
        }  
        int nType = networkInfo.getType();  
        if (nType == ConnectivityManager.TYPE_MOBILE){  
            if("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())){
                netType = 3;  
            }  
            else{  
                netType = 2;    
            }  
        }  
        else if(nType == ConnectivityManager.TYPE_WIFI){  
            netType = 1;  
        }  
        return netType;  
    } 
    
    /**
     * 捕获volleyError类型
     * @param Err
     */
    public void catchVolleyException(String Err){
    	//请求超时Error
    		if( Err!=null && Err.equals("com.android.volley.TimeoutError")){
    			// Reached only when Err is exactly the fully qualified name of Volley's timeout
    			// error class; any other string, or null, shows nothing. The toast needs a Looper
    			// thread, such as the main thread.
    			Toast.makeText(MyApplication.applicationCotext, "请求超时！", Toast.LENGTH_SHORT).show();
    		}
    }
    
    /**
     * 显示一个pop形式的loading
     * @param view
     * @return the popup, for its dismiss once the load ends
     */
    @SuppressLint("NewApi")
	public PopupWindow showLoadingPopupWindow(View view){
		final PopupWindow popupWindow;
		Context mContext = MyApplication.applicationCotext;
		// Inflates with the application context, so no activity theme applies; only the anchor
		// view ties the popup to a window.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.loading_popwin,null); //popwindow界面
		ImageView imageView = (ImageView)contentView.findViewById(R.id.iv_loading); 
        imageView.setBackgroundResource(R.anim.anim_loading);   
		final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		// Posts start so it runs once the view is attached; an AnimationDrawable started before
		// attachment can stay on its first frame.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		
		// MATCH_PARENT in both directions covers the window, and passing focusable as true routes
		// key events such as Back to the popup.
		popupWindow = new PopupWindow(contentView,
				                      ViewGroup.LayoutParams.MATCH_PARENT,
				                      ViewGroup.LayoutParams.MATCH_PARENT,
				                      true);
		 popupWindow.setTouchable(true); 
	     // Returning true consumes every touch, so nothing beneath responds until the caller
	     // dismisses the returned popup.
	     popupWindow.setTouchInterceptor(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {  
	                return true; // 这里如果返回true的话，touch事件将被拦截  
	            } 
	     });          
	     popupWindow.showAsDropDown(view);  
	     return popupWindow;
    }
    
    /**
	 * 根据软件保护的SharedPreferences中的数据
	 * 判断是否第一次启动该app
	 * @return true||false
	 */
	public boolean isFirstStart(){
		SharedPreferences sp;
		sp = MyApplication.applicationCotext.getSharedPreferences("yiduo", Context.MODE_PRIVATE);
		// The default -1 marks a key that was never written. The first call writes 1 through
		// saveIsLoginedToPref, so the method returns true once, until app data is cleared, and
		// false on every later call.
		int flag = sp.getInt("startflag", -1);
		if(flag == -1){
			saveIsLoginedToPref();
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 将启动标记保存到SharedPreferences中
	 */
	public void saveIsLoginedToPref(){
		SharedPreferences sp;
		sp = MyApplication.applicationCotext.getSharedPreferences("yiduo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("startflag", 1);
		// commit writes to disk synchronously on the calling thread and returns only after the
		// write finishes.
		editor.commit();
	}
	
	/**
	 * 
	 * @param context 调用的上下文环境
	 * @param key 根据key获取对应value
	 * @return value，对应的值
	 */
	public String getProperties(Context context, String key){
		String value = null;
		Properties properties = new Properties();
		try {
			// Opens and parses the asset file again on every call; a missing file or a missing key
			// returns null.
			InputStream in = context.getAssets().open("test.properties");
			properties.load(in);
			in.close();
			value = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;	
	}
	
	//Json_OneActive to ActiveShareBean
		public ActiveShareBean jOneActiveToActiveShareBean(Json_OneActive json_OneActive){
			// Copies the same fields, in the same order as jActiveToActiveShareBean, from one flat
			// object instead of a list entry.
			ActiveShareBean asb = new ActiveShareBean();
			asb.setActiveId(json_OneActive.getActiveId());
			asb.setAgentName(json_OneActive.getAgentName());
			asb.setCoverImg(json_OneActive.getCoverImg());
			asb.setDescribe(json_OneActive.getDescribe());
			asb.setEndTime(json_OneActive.getEndTime());
			asb.setFlag(json_OneActive.getFlag());
			asb.setLogo(json_OneActive.getLogo());
			asb.setSpecialNote(json_OneActive.getSpecialNote());
			asb.setStartTime(json_OneActive.getStartTime());
			asb.setTitle(json_OneActive.getTitle());
			asb.setUrl(json_OneActive.getUrl());
			asb.setJumpUrl(json_OneActive.getJumpUrl());
			asb.setOrderMoney(json_OneActive.getOrderMoney());
			asb.setActiveMoney(json_OneActive.getActiveMoney());
			asb.setRedflag(json_OneActive.getRedflag());
			
			return asb;
		}
		/**
		 * 对字符串进行utf-8解码
		 * @return 解码后的字符串
		 */
		public String decodeUTF_8(String str){
			String result = null;
			try {
				// URL-decodes the text rather than re-encoding bytes, so "a%20b+c" becomes "a b
				// c". UTF-8 is always supported, so the catch is not expected to run.
				result = URLDecoder.decode(str, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * ImageLoader参数设置
		 */
		public DisplayImageOptions getDefaultOptions(){
		    // Uses one placeholder drawable for loading, an empty URI and failure; a new options
		    // object is built on each call.
		    DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.img_loading) //设置图片在下载期间显示的图片
		        .showImageForEmptyUri(R.drawable.img_loading)//设置图片Uri为空或是错误的时候显示的图片
		        .showImageOnFail(R.drawable.img_loading)  //设置图片加载/解码过程中错误时候显示的图片
		        .cacheInMemory(true)//设置下载的图片是否缓存在内存中
		        .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		        .build();                                 
		    return options;
		}
		
		
		/**
		 * 获取当前运行的任务，打印属于本应用的任务
		 */
		public void displayRunningTasks(){
			String pckname = MyApplication.myApplication.getPackageName();
					int MAX_COUNT = 100;
					ActivityManager activityManager = (ActivityManager) MyApplication.applicationCotext.getSystemService(Context.ACTIVITY_SERVICE);
					// On recent Android releases this returns only the caller's own tasks, at most
					// 100 here. A task is logged only when both its top and base activities belong
					// to this package.
					List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(MAX_COUNT);
					for (Iterator iterator = list.iterator(); iterator.hasNext();) {
						ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) iterator.next();
						if (info.topActivity.getPackageName().equals(pckname)
								&& info.baseActivity.getPackageName().equals(pckname)) {
							MyLog.i("test", "一多在运行！");
							MyLog.i("test", "前台activity->" + info.topActivity);
							MyLog.i("test", "后台进程->" + info.baseActivity);
						}
					}
		}
		
		
		/**
		 * 执行一个周期性任务
		 * @param task 周期性任务(new Runnable())
		 * @param cycle 任务执行周期(ms毫秒)
		 */
		public void cycleTask(Runnable task, long cycle){
			// Each call creates its own one-thread scheduler. The task runs at once (delay 0),
			// then every cycle milliseconds, counted between run starts. cycle must be positive,
			// or scheduleAtFixedRate throws IllegalArgumentException. A run that throws stops all
			// later runs. Neither the scheduler nor its future is returned, so the caller cannot
			// cancel the task.
			ScheduledExecutorService ses = Executors.newScheduledThreadPool(1);
			ses.scheduleAtFixedRate(task, 0, cycle, TimeUnit.MILLISECONDS);
		}
		
		/**
		 * Non-static, so it needs an enclosing Utils: utils.cycleTask(utils.new
		 * cycleRun_displayRunningTasks(), 5000) logs the running tasks every 5000 ms.
		 */
		public class cycleRun_displayRunningTasks implements Runnable{
			@Override
			public void run() {
				 displayRunningTasks();
			}
		}
}

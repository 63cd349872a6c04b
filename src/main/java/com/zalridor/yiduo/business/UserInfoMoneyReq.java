/*
 * Fetches the signed-in user's current and total money from the server and broadcasts them to the
 * UI. getUserInfo reads the api key, sign and user id from the shared MyApplication instance,
 * builds a signed URL, and queues a Volley StringRequest. On a response, getJsonStatus checks the
 * leading status before the body is parsed into a UserMoney that goes out in a broadcast Intent.
 * With no sign, it only shows a waiting-for-login toast.
 */
package com.zalridor.yiduo.business;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.stream.JsonReader;
import com.zalridor.yiduo.entity.Json_Money;
import com.zalridor.yiduo.entity.UserMoney;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.TreeMap;

public class UserInfoMoneyReq {

	/**
	 * Base endpoint; ReqUtil appends the query parameters and the sign for each request.
	 */
	String urlBefore = ReqUtil.IP_PORT + "/user/getUserInfoById";
	private MyApplication myApplication = null;
	
	public UserInfoMoneyReq(){
		// The application singleton is captured at construction, so it must already be set before
		// this object is created.
		myApplication = MyApplication.myApplication;
	}
	
	public void getUserInfo(){

		final String api_key = myApplication.getApi_key();
		String api_sign = myApplication.getApi_sign();
		String userid = myApplication.getUserid();
		
		// A null or empty sign means the user is not logged in yet, so no request is queued and a
		// toast is shown instead.
		if(api_sign!=null&&!api_sign.equals("")){
			// TreeMap keeps the parameters in sorted key order (api_key before userId), so ReqUtil
			// always receives them in the same order.
			TreeMap<String,String> tmap = new TreeMap<String,String>();
			tmap.put("userId", userid);
			tmap.put("api_key", api_key);
			String URL = ReqUtil.getURLEncapsulation(urlBefore, tmap, api_sign);
			MyLog.i("test","金额封装URL="+urlBefore);

		StringRequest stringRequest = new StringRequest(URL,
			new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
					Log.d("test", "金额接了返回json->"+response);
				// Status 0 is success. Any other code, including -1000 from getJsonStatus for a
				// body it cannot read, falls into the failure branch, which only logs.
				int status = getJsonStatus(response);
				if(status==0){
					MyLog.i("test","金额接口请求成功！");
					JsonParse jp = new JsonParse();
					Json_Money jMoney = jp.parseJson_Money(response);
					UserMoney uMoney = new UserMoney();
					uMoney.setMoney(jMoney.getData().getMoney());
					uMoney.setTotalMoney(jMoney.getData().getTotalMoney());
					MyLog.i("test","userMoney="+uMoney.toString());
					
					//用广播发送UI更新人民币
					Intent intent = new Intent();
					// Receivers must register for this exact action string and read the extra
					// under the key "UserMoney".
					intent.setAction("com.zalridor.yiduo.business.UserInfoMoneyReq_refreshUserMoney");
					intent.putExtra("UserMoney", uMoney);
					myApplication.getApplicationContext().sendBroadcast(intent);

				}else if(status!=0){
					MyLog.i("test","金额接口请求失败！");
				}
			}



		}, new Response.ErrorListener() {
			   @Override
			   public void onErrorResponse(VolleyError error) {
				   Log.e("test", error.getMessage(), error);
			   }

		   });

		//将StringRequest 加入到reqQueue
		MyApplication.myApplication.getRequestQueue().add(stringRequest);
		}else{
			//账号问题
			ToastCustom1.makeMyText(MyApplication.myApplication, "等待登录，请稍候...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads only the first member of the JSON object. If its name is "status", its int value is
	 * returned, so {"status":0,"data":...} gives 0. If the first key is anything else, or reading
	 * fails with an IOException, it returns -1000. The server must therefore put status first.
	 */
	public int getJsonStatus(String JSONStr) {
		String keyStr = "";
		StringReader sr = new StringReader(JSONStr);
		JsonReader jr = new JsonReader(sr);

		try {
			jr.beginObject();
			keyStr = jr.nextName();

			if (keyStr.equals("status")) {
				int status = jr.nextInt();
				jr.close();
				return status;
			} else {
				return -1000;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


		return -1000;
	}
}

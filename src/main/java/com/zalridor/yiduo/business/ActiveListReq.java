/*
 * Builds the active-list request URL, sends it through the application's Volley queue, and on a
 * status 0 reply parses the JSON into Json_Active. The result is stored in the MyGlobal singleton
 * and broadcast with the jActive extra, which IndexActivityReceiver uses to redraw the banner. Any
 * other status, or a transport error, is only logged, so MyGlobal keeps whatever list it held
 * before.
 */
package com.zalridor.yiduo.business;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.global.MyGlobal;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.Utils;

import java.util.TreeMap;

/**
 * Fetches the active list, keeps it in MyGlobal and broadcasts it so the index screen can refresh.
 */
public class ActiveListReq {

	/**
	 * Base endpoint on ReqUtil.IP_PORT; the query string and sign are appended by
	 * getURLEncapsulation.
	 */
	String urlBefore = ReqUtil.IP_PORT + "/active/getlist";

	/**
	 * unLogin true (or no api_sign yet) sends the plain URL without user parameters; otherwise the
	 * request carries userId and api_key, signed with api_sign.
	 */
	public void getActiveList(boolean unLogin) {
		MyApplication myApplication = MyApplication.myApplication;
		String api_key = myApplication.getApi_key();
		String api_sign = myApplication.getApi_sign();
		String userid = myApplication.getUserid();

		String URL = null;
		// A null or empty api_sign means there is no signing secret, so the unsigned URL is used
		// even when unLogin is false.
		if (unLogin || api_sign == null || api_sign.equals("")) {
			URL = urlBefore;
		} else {
			// TreeMap sorts keys, so the pairs always go out as api_key first and then userId,
			// e.g. api_key=K&userId=U&sign=...
			TreeMap<String, String> tmap = new TreeMap<String, String>();
			tmap.put("userId", userid);
			tmap.put("api_key", api_key);
			URL = ReqUtil.getURLEncapsulation(urlBefore, tmap, api_sign);
		}
		MyLog.i("test", "活动列表封装URL=" + urlBefore);

		// Volley delivers onResponse and onErrorResponse on the main thread, so the broadcast
		// below is sent from there.
		StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("test", "活动列表接口返回json->" + response);
				// Only status 0 counts as success; any other value leaves MyGlobal and the UI
				// untouched.
				int status = new Utils().getJsonStatus(response);
				if (status == 0) {
					MyLog.i("test", "活动列表接口成功！");
					Json_Active jActive = new JsonParse().parseJson_Active(response);
					MyGlobal.getInstance().setJson_Active(jActive);

					//用广播发送UI更新活动列表
					Intent intent = new Intent();
					// The action must match the string IndexActivityReceiver compares against.
					// Json_Active is Serializable, so it can travel as an extra.
					intent.setAction("com.zalridor.yiduo.business.ActiveListReq_refreshActiveList");
					intent.putExtra("jActive", jActive);
					MyApplication.myApplication.getApplicationContext().sendBroadcast(intent);
				} else {
					MyLog.i("test", "活动列表接口失败！");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("test", error.getMessage(), error);
			}
		});
		MyApplication.myApplication.getRequestQueue().add(stringRequest);
	}
}

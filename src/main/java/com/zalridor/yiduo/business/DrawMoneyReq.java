/*
 * Sends the signed withdrawal request for the current user and handles the reply on the main
 * thread. On status 0 it opens a DialogTiXian over the IndexActivity registered in MyApplication,
 * wires its two buttons and fills in the server's message. On any other status it broadcasts the
 * reply's msg, which IndexActivityReceiver shows as a ToastCustom1. Transport errors are only
 * logged.
 */
package com.zalridor.yiduo.business;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalridor.yiduo.IndexActivity;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.ui.DialogTiXian;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.Utils;

import java.util.TreeMap;

/**
 * 提现：成功时在首页弹出提现对话框，失败时广播msg给首页显示
 */
public class DrawMoneyReq {

	String urlBefore = ReqUtil.IP_PORT + "/user/drawMoney";

	public void doDrawMoney() {
		MyApplication myApplication = MyApplication.myApplication;
		String api_key = myApplication.getApi_key();
		String api_sign = myApplication.getApi_sign();
		String userid = myApplication.getUserid();

		// There is no unsigned path here, unlike ActiveListReq. A null userid or api_key becomes
		// an empty value, both in the query and in the signature source.
		TreeMap<String, String> tmap = new TreeMap<String, String>();
		tmap.put("userId", userid);
		tmap.put("api_key", api_key);
		String URL = ReqUtil.getURLEncapsulation(urlBefore, tmap, api_sign);
		MyLog.i("test", "提现封装URL=" + urlBefore);

		StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("test", "提现接口返回json->" + response);
				final Utils utils = new Utils();
				int status = utils.getJsonStatus(response);
				if (status == 0) {
					MyLog.i("test", "提现接口成功！");
					// The dialog's owner is looked up by IndexActivity's class name in the
					// application's activity registry.
					final Activity indexActivity = MyApplication.myApplication.getActivity(IndexActivity.class.getName());
					final DialogTiXian dialog = new DialogTiXian(indexActivity, R.style.Dialog_tixian, 1);
					dialog.show();
					dialog.setMyListener1(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.tvBtn_tixian1GoWX:
								// 打开微信（已安装时）
								Intent intent = indexActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
								if (intent != null) {
									indexActivity.startActivity(intent);
								}
								dialog.dismiss();
								break;
							case R.id.tvBtn_tixian1Know:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					// On success the dialog text comes from getJsonTiXianMessage; the msg field is
					// used only on the failure path.
					dialog.getMsgTextView1().setText(utils.getJsonTiXianMessage(response));
				} else {
					MyLog.i("test", "提现接口失败！");
					// Failure is reported by broadcast rather than a direct toast, so it shows
					// only while IndexActivityReceiver is registered for this action.
					Intent intent = new Intent();
					intent.setAction("com.zalridor.yiduo.business.DrawMoneyReq_toast");
					intent.putExtra("msg", utils.getJsonMsg(response));
					MyApplication.applicationCotext.sendBroadcast(intent);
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

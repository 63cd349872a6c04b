// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.socialize.weixin.controller;

import java.util.Map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class UMWXHandler {
	// The WeChat account "logged in on the device", put in by setWXAccount (null, null forgets it).
	private static Bundle wxAuth;
	private static Map<String, Object> wxProfile;

	private Context context;
	private boolean toCircle;

	/**
	 * appId and appSecret are ignored, and addToSocialSDK registers nothing, unlike the real
	 * handler.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
	}

	public void addToSocialSDK() {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	// true only when the WeChat package is installed
	public boolean isClientInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// auth: access_token, openid, unionid; profile: nickname, sex (Integer), province, city, country, headimgurl
	public static void setWXAccount(Bundle auth, Map<String, Object> profile) {
		wxAuth = auth;
		wxProfile = profile;
	}

	// read by UMSocialService of the stand-in
	public static Bundle getWXAuth() {
		return wxAuth;
	}

	public static Map<String, Object> getWXProfile() {
		return wxProfile;
	}
}

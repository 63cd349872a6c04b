// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
// Every call answers synchronously, on the caller's thread, with the account put in by
// UMWXHandler.setWXAccount.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();
	private UMediaObject shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(UMediaObject media) {
		this.shareMedia = media;
	}

	/**
	 * Shows no WeChat authorization, unlike the real SDK; it completes or cancels at once from the
	 * stored account.
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle auth = UMWXHandler.getWXAuth();
		if (auth != null) {
			listener.onComplete(new Bundle(auth), platform);
		} else {
			listener.onCancel(platform);
		}
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> profile = UMWXHandler.getWXProfile();
		if (UMWXHandler.getWXAuth() != null && profile != null) {
			listener.onComplete(200, new HashMap<String, Object>(profile));
		} else {
			listener.onComplete(-101, null);
		}
	}

	// With an account: 200, then the account is forgotten. With none: a failure status.
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		int status = UMWXHandler.getWXAuth() != null ? 200 : -101;
		UMWXHandler.setWXAccount(null, null);
		listener.onComplete(status, new SocializeEntity());
	}

	/**
	 * Shares nothing, unlike the real SDK; it reports 200 when an account is stored, else -101.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		int eCode = UMWXHandler.getWXAuth() != null ? 200 : -101;
		listener.onComplete(platform, eCode, new SocializeEntity());
	}
}

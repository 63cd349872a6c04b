// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.socialize.bean;

// Returned by UMSocialService.getConfig(); there is no panel or toast in the stand-in.
public class SocializeConfig {
	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	public void closeToast() {
	}
}

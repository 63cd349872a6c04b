/*
 * Starts WeChat sign-in by asking the WeChat app for authorization with the snsapi_userinfo scope.
 * The result is not returned here; it arrives later through the WeChat SDK.
 */
package com.zalridor.yiduo.net;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalridor.yiduo.global.MyApplication;

/**
 * 微信授权登录
 */
public class WX_login {
	private static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * 向微信发送授权请求（snsapi_userinfo）
	 */
	public void sendWXloginReq(){
		IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.applicationCotext, APP_ID, true);
		api.registerApp(APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat echoes state back with the response, so the handler can match the reply to this
		// request.
		req.state = "yiduo_wx_login";
		api.sendReq(req);
	}
}

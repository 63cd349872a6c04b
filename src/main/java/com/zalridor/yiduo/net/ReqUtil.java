/*
 * Holds the backend base address and builds signed GET URLs. Parameters are joined in key order
 * into a query with URL-encoded values. The same pairs with raw values, followed by the secret,
 * are hashed with md5 to form the sign parameter. md5 also names ACache's files.
 */
package com.zalridor.yiduo.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求地址与签名工具
 */
public class ReqUtil {
	// 后台服务器地址：指向本机的后台替身（stubs/server）
	public static final String IP_PORT = "http://127.0.0.1:18686";

	public static final String wxSECRET = "YOUR_WX_APP_SECRET";

	/**
	 * 按TreeMap的顺序拼接参数(值做URL编码)，末尾加上sign参数：
	 * sign = md5("k1=v1&k2=v2...&secret")，值为原文，null按空串
	 */
	public static String getURLEncapsulation(String urlBefore, TreeMap<String, String> params, String secret) {
		// query gets encoded values for the URL, while signSrc gets raw values, so a verifier must
		// hash the decoded values.
		StringBuilder query = new StringBuilder();
		StringBuilder signSrc = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String value = entry.getValue() == null ? "" : entry.getValue();
				query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
				signSrc.append(entry.getKey()).append('=').append(value).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Example: {api_key=K, userId=a b} with secret S gives api_key=K&userId=a+b&sign=md5 of
		// "api_key=K&userId=a b&S".
		signSrc.append(secret);
		query.append("sign=").append(md5(signSrc.toString()));
		return urlBefore + "?" + query;
	}

	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(str.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so the result is always 32 lowercase hex characters; a
				// byte of 0x0a becomes "0a".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

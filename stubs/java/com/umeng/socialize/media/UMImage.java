// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
	private String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}

// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.socialize.media;

// Common base of what UMSocialService.setShareMedia takes (UMImage, CircleShareContent).
public abstract class UMediaObject {
}

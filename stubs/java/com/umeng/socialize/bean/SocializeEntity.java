// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

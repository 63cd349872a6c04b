/*
 * Stores and reads bitmaps in an ACache keyed by image URL. Both methods build the same
 * "image:url=" prefixed key, so a url saved by one is found by the other.
 */
package com.zalridor.yiduo.cache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片的缓存工具类
 *
 */
public class ImageCacheUtil {

    Context context;
    private ACache mCache;




    public ImageCacheUtil(Context context){
        this.context = context;
        mCache = ACache.get(context);
    }

    //缓存图片
    public void saveImageCache(String url,Bitmap bitmap){

        String key = "image:url=" + url;
        mCache.put(key, bitmap);

    }
    //获得图片缓存
    public Bitmap getImageCache(String url){

        String key = "image:url=" + url;
        return mCache.getAsBitmap(key);

    }

}

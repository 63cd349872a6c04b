/*
 * Keeps per-activity red packet JSON and a request-state string in an ACache under two key
 * prefixes: "redpack:activeId=" for the JSON and "redpackReqState:activeId=" for the state. Both
 * save methods build the key from the activity id, and so do the getters except getRedpackCache.
 */
package com.zalridor.yiduo.cache;

import android.content.Context;

import com.zalridor.yiduo.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包的缓存工具类
 *
 */
public class RedpackCache2Util {

    Context context;
    private ACache mCache;
    public RedpackCache2Util(Context context){
        this.context = context;
        mCache = ACache.get(context);
    }

    //缓存红包的json_redpack
    public void saveRedpackCache(String activeId,String json_redpack){

        String key = "redpack:activeId=" + activeId;
        JSONObject redpack_jsonOBJ = null;
        try {
            // If the text is not valid JSON, the exception is printed and the object stays null
            // when passed to the cache.
            redpack_jsonOBJ = new JSONObject(json_redpack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCache.put(key, redpack_jsonOBJ);

    }

    //获得红包json缓存
    public String getRedpackCache(String key){

        // Unlike the other getters, this takes the full key, so it must include the
        // "redpack:activeId=" prefix to find what saveRedpackCache stored. A miss returns null.
        JSONObject redpack_jsonOBJ = mCache.getAsJSONObject(key);
        String json_redpack = null;
        if(redpack_jsonOBJ!=null){
            json_redpack = redpack_jsonOBJ.toString();
        }
        return json_redpack;

    }

    //直接获得json格式
    public JSONObject getRedpackJsonObjCache(String activeId){
        String key = "redpack:activeId=" + activeId;
        JSONObject redpack_jsonOBJ = mCache.getAsJSONObject(key);
        return redpack_jsonOBJ;
    }

    //获得红包请求状态的缓存
    public String getRedpackReqState(String activeId){
        String key = "redpackReqState:activeId=" + activeId;
        String state = mCache.getAsString(key);
        MyLog.i("test","取得红包缓存=" + state);
        return state;
    }
    //保存红包请求状态的缓存
    public void saveRedpackReqState(String activeId,String value){
        MyLog.i("test","红包缓存保存！");
        String key = "redpackReqState:activeId=" + activeId;
        mCache.put(key, value);
    }

}

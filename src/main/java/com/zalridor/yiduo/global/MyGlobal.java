/*
 * Process-wide singleton that holds shared data: the current activity list, the object parsed from
 * a JPush message, a career type and a bitmap cache. findJson_OneActiveByActiveId looks up one
 * activity in the stored list by id and copies its fields into a new Json_OneActive, so
 * setJson_Active must run before lookups can find anything.
 */
package com.zalridor.yiduo.global;

import android.graphics.Bitmap;

import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.entity.Json_OneActive;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 软件的全局类，存放全局共享的数据
 * 
 */
public class MyGlobal {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MyGlobal instance;

	private Json_Active json_Active = null;// 活动列表

	private Json_OneActive jpush_json_OneActive=null; //存放jpush的json返回对象

	
	/**
	 * Stays -1 until setCareerType is called.
	 */
	private int careerType = -1; // 职业类型
	
    /*
     * 图片缓存模型
     */
	 private HashMap<String , WeakReference<Bitmap>> bitmapCache=null;
	 

	private MyGlobal() {
		// Entries hold WeakReferences, so a bitmap can be reclaimed once nothing else references
		// it; callers must check get() for null.
		bitmapCache=new  HashMap<String, WeakReference<Bitmap>>();
	}

	public static MyGlobal getInstance() {
		if (instance == null) {
			instance = new MyGlobal();
		}
		return instance;
	}

	public Json_Active getJson_Active() {
		return json_Active;

	}

	public void setJson_Active(Json_Active json_Active) {
		this.json_Active = json_Active;
	}

	public Json_OneActive getJpush_json_OneActive() {
		return jpush_json_OneActive;
	}

	public void setJpush_json_OneActive(Json_OneActive jpush_json_OneActive) {
		this.jpush_json_OneActive = jpush_json_OneActive;
	}

	public Json_OneActive findJson_OneActiveByActiveId(String activeId) {
		// Returns null only when no list is stored or it is empty; if no item matches, this new
		// object is returned with only its default field values.
		Json_OneActive json_OneActive = new Json_OneActive();
		if (json_Active == null || json_Active.getData().size() == 0) {
			json_OneActive = null;
		} else {
			for (int i = 0; i < json_Active.getData().size(); i++) {
				// The loop has no break, so when several items share the id the last one wins:
				// with matches at index 0 and 3, the fields come from item 3.
				if (json_Active.getData().get(i).getActiveId()
						.equals(activeId)) {
					// Fields are copied into a separate object, so setting fields on the result
					// does not change the stored list item.
					json_OneActive.setActiveId(activeId);
					
					json_OneActive.setActiveMoney(json_Active.getData().get(i)
							.getActiveMoney());
					
					json_OneActive.setAgentName(json_Active.getData().get(i)
							.getAgentName());
					
					json_OneActive.setCoverImg(json_Active.getData().get(i)
							.getCoverImg());
					
					json_OneActive.setDescribe(json_Active.getData().get(i)
							.getDescribe());
					
					json_OneActive.setEndTime(json_Active.getData().get(i)
							.getEndTime());
					
					json_OneActive.setFlag(json_Active.getData().get(i)
							.getFlag());
					
					json_OneActive.setIndex(json_Active.getData().get(i)
							.getIndex());
					
					json_OneActive.setJumpUrl(json_Active.getData().get(i)
							.getJumpUrl());
					
					json_OneActive.setLogo(json_Active.getData().get(i)
							.getLogo());
					
					json_OneActive.setOrderMoney(json_Active.getData().get(i)
							.getOrderMoney());
					
					json_OneActive.setRedflag(json_Active.getData().get(i)
							.getRedflag());
					
					json_OneActive.setSpecialNote(json_Active.getData().get(i)
							.getSpecialNote());
					
					json_OneActive.setStartTime(json_Active.getData().get(i)
							.getStartTime());
					json_OneActive.setTitle(json_Active.getData().get(i)
							.getTitle());
					json_OneActive.setUrl(json_Active.getData().get(i).getUrl());
				}
			}
		}
		return json_OneActive;
	}
	
	public int getCareerType() {
		return careerType;
	}

	public void setCareerType(int careerType) {
		this.careerType = careerType;
	}

	public HashMap<String, WeakReference<Bitmap>> getBitmapCache() {
		return bitmapCache;
	}

	public void setBitmapCache(
			HashMap<String, WeakReference<Bitmap>> bitmapCache) {
		this.bitmapCache = bitmapCache;
	}
	
	

}

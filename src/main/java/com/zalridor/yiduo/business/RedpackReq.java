/*
 * Requests a red packet for an activity and refreshes balance, activity list and ranking from the
 * result. getRedpack signs userId, api_key and activeId with the stored api_sign and queues the
 * call; data.type, read by getJsonType, picks the path. Type 0 broadcasts the money and, for the
 * popup action, requests the ranking, user balance and activity list again. Type 1 waits 500 ms,
 * requests balance and activity list again and broadcasts the money under a second action. A
 * non-zero status shows the server's msg in a toast.
 */
package com.zalridor.yiduo.business;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.stream.JsonReader;
import com.zalridor.yiduo.entity.Json_Redpack;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.MyUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RedpackReq {
	/**
	 * action only matters for a type-0 result; any value other than
	 * RANKPOPWIN_UI_REDPACKMONEY_first parses the response but broadcasts and requests nothing.
	 */
	public void getRedpack(final String activeId,final int action){
		MyApplication myApplication=MyApplication.myApplication;
		final String api_key=myApplication.getApi_key();
		final String api_sign=myApplication.getApi_sign();
		final String userid=myApplication.getUserid();
		
		TreeMap<String, String> tmap=new TreeMap<String, String>();
		tmap.put("userId", userid);
		tmap.put("api_key", api_key);
		tmap.put("activeId", activeId);
		
		String urlBefore=ReqUtil.IP_PORT+"/redpack/get";
		String URL=ReqUtil.getURLEncapsulation(urlBefore,tmap,api_sign);
		MyLog.i("test","获得红包封装URL="+urlBefore);		
		
		StringRequest stringRequest=new StringRequest(URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("test","红包接口返回json->"+response);			
				int status=getJsonStatus(response);
				String msg=getJsonMsg(response);
				String data=getJsonData(response);
				// Type is -1000 when data is missing or not an object holding type, so such a
				// response takes neither success branch.
				int type=getJsonType(response);
				MyLog.i("test", "status="+status+",msg="+msg+",data="+data+",type="+type);
				// Type 0 is the result returned with this call; type 1, below, is the deferred
				// one.
				if(status==0&&data!=null&&!data.equals("")&&type==0){
					MyLog.i("test","红包接口成功！(同步请求结果)");
					JsonParse jp=new JsonParse();
					Json_Redpack jRedpack=jp.parseJson_Redpack(response);				
					MyLog.i("test", "(同步请求结果红包)jRedpack="+jRedpack.toString());
					switch (action) {
					case MyUtil.RANKPOPWIN_UI_REDPACKMONEY_first:    //刷新：红包金额，排行榜列表，首页用户金额，活动列表
						MyLog.i("test", "刷新rankpopwin红包金额,刷新rankListView排名，首页用户金额，活动列表");
						Intent intent=new Intent();
						intent.setAction("com.zalridor.yiduo.business.RedpackReq");
						// Money travels as text, e.g. 0.5 becomes "0.5" through Double.toString.
						intent.putExtra("RedpackMoney", Double.toString(jRedpack.getData().getMoney()));
						MyApplication.applicationCotext.sendBroadcast(intent);
						// The ranking refresh targets the popup list, so the new position shows
						// next to the broadcast amount.
						new RankingListReq().getRankingList(activeId, MyUtil.UI_RANKPOPWIN_LIST);   
						new UserInfoMoneyReq().getUserInfo();
						new ActiveListReq().getActiveList(false);
						break;
					default:
						break;
					}
					
				}else if(status==0&&data!=null&&!data.equals("")&&type==1){
					MyLog.i("test","红包接口成功！(异步返回结果)");
					
					try {
						// Blocks whichever thread delivers this response for 500 ms before the
						// follow-up requests are queued and the amount is sent.
						Thread.sleep(500);
						new UserInfoMoneyReq().getUserInfo();
						new ActiveListReq().getActiveList(false);
						JsonParse jp=new JsonParse();
						Json_Redpack jRedpack=jp.parseJson_Redpack(response);				
						//////////发送红包金额到rankPopWin//////////
						Intent intent=new Intent();
						// This action differs from the type-0 one, so a receiver must listen for
						// both to see every amount.
						intent.setAction("com.zalridor.yiduo.business.RedpackReq_refreshRankpopRedMoney");
						intent.putExtra("RedpackMoney", Double.toString(jRedpack.getData().getMoney()));
						MyApplication.applicationCotext.sendBroadcast(intent);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}																
				}else if(status!=0){
					MyLog.i("test","红包接口失败！");	
					// The server's msg is shown as-is; status 0 with an unexpected type matches no
					// branch and shows nothing.
					Toast.makeText(MyApplication.myApplication, msg, Toast.LENGTH_SHORT).show();
				}
			}					
		}, new Response.ErrorListener() {
			@Override                          // 接口异常
			public void onErrorResponse(VolleyError error) {
				Log.e("test", error.getMessage(), error);
			}
		});
		MyApplication.myApplication.getRequestQueue().add(stringRequest);	
	}			
    
	//  获取返回json的标记上的status
    public int getJsonStatus(final String jsonResponse){
 	   //	利用Gson提供的JsonReader解析
    	StringReader sr=new StringReader(jsonResponse);
    	JsonReader jr=new JsonReader(sr);
    	try {
    	   jr.beginObject();
    	   String name=jr.nextName();
    	   if(name.equals("status")){
    		   int status=jr.nextInt();
    		   jr.close();
    		   return status;
    	   }
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return -1000;
    }
    
    //  获取返回json的标记上的msg
    public String getJsonMsg(final String jsonResponse){
 	   String msg=null;
 	   JSONTokener jsonParser=new JSONTokener(jsonResponse);
 	   JSONObject jObject=null;
 	   try {
		   jObject=(JSONObject)jsonParser.nextValue();
		   msg=jObject.getString("msg");
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }
 	    return msg;
     }    
    
  //  获取返回json的标记上的data
    public String getJsonData(final String jsonResponse){
 	   String data=null;
 	   JSONTokener jsonParser=new JSONTokener(jsonResponse);
 	   JSONObject jObject=null;
 	   try {
		   jObject=(JSONObject)jsonParser.nextValue();
		   data=jObject.getString("data");
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }
 	    return data;
     }
	
  //  获取返回json的data里的type
    public int getJsonType(final String jsonResponse){
  	   // -1000 means no usable type and is returned when data is absent or empty, before any
  	   // parsing.
  	   int type=-1000;
  	   JSONTokener jsonParser=new JSONTokener(jsonResponse);
  	   JSONObject jObject=null;
  	   if(getJsonData(jsonResponse)==null||getJsonData(jsonResponse).equals("")){
  		   return type;
  	   }
  	   if(getJsonData(jsonResponse)==null||getJsonData(jsonResponse).equals(""))return type;  
  	   try {
 		   jObject=(JSONObject)jsonParser.nextValue();
 		   String jsonData=jObject.getString("data");
 		   // data is stored as JSON text, so it is parsed a second time:
 		   // {"status":0,"data":{"type":1,"money":0.5}} yields the text {"type":1,"money":0.5},
 		   // then type 1.
 		   JSONTokener jsonDataParser=new JSONTokener(jsonData);
 		   JSONObject dataJOBJ=(JSONObject)jsonDataParser.nextValue();
 		   // A data object without type makes getInt throw; the catch leaves the result at -1000.
 		   type=dataJOBJ.getInt("type");
 		   
 	   } catch (JSONException e) {
 		   e.printStackTrace();
 	   }
  	    return type;
     }        
    
    
}

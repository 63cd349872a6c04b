/*
 * Fetches the ranking for one activity and hands it by broadcast to whichever screen asked for it.
 * getRankingList signs userId, api_key and activeId with the api_sign that LoginServer stored on
 * MyApplication, so it depends on a successful login. A status-0 response with data is parsed by
 * JsonParse, copied into a RankDataList and broadcast together with the activeId under the action
 * picked by the action code. The status, msg and data helpers each reparse the response to read
 * one field of the envelope.
 */
package com.zalridor.yiduo.business;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.stream.JsonReader;
import com.zalridor.yiduo.entity.Json_RankingList;
import com.zalridor.yiduo.entity.RankData;
import com.zalridor.yiduo.entity.RankDataList;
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

public class RankingListReq {
	/**
	 * action picks the receiver: UI_RANKINGLIST targets the RankActivity action,
	 * UI_RANKPOPWIN_LIST the RankPopWinActivity action, and any other value parses the response
	 * but broadcasts nothing.
	 */
	public void getRankingList(final String activeId,final int action){
		MyApplication myApplication=MyApplication.myApplication;
		final String api_key=myApplication.getApi_key();
		final String api_sign=myApplication.getApi_sign();
		final String userid=myApplication.getUserid();
		
		// Keys iterate in sorted order (activeId, api_key, userId), giving the URL signer a fixed
		// parameter order.
		TreeMap<String, String> tmap=new TreeMap<String, String>();
		tmap.put("userId", userid);
		tmap.put("api_key", api_key);
		tmap.put("activeId", activeId);
		
		String urlBefore=ReqUtil.IP_PORT+"/rank/getlist";
		// Credentials are read when the call is made; a login that completes afterwards does not
		// change this request.
		String URL=ReqUtil.getURLEncapsulation(urlBefore,tmap,api_sign);
		MyLog.i("test","排行榜接口封装URL="+urlBefore);		
		
		StringRequest stringRequest=new StringRequest(URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("test","排行榜接口返回json->"+response);			
				int status=getJsonStatus(response);
				String msg=getJsonMsg(response);
				String data=getJsonData(response);
				MyLog.i("test", "msg="+msg);
				// Status 0 with empty or missing data is neither success nor failure and is
				// ignored without a log line.
				if(status==0&&data!=null&&!data.equals("")){
					MyLog.i("test","排行榜接口成功！");
					JsonParse jp=new JsonParse();
					Json_RankingList jRankingList=jp.parseJson_RankingList(response);				
					MyLog.i("test", "排行榜jRankingList="+jRankingList.toString());
					switch (action) {
					case MyUtil.UI_RANKINGLIST:
						RankDataList rankDataList=new RankDataList();
						// Each entry keeps only addTime, headIcon, money and name; an empty server
						// list still produces a broadcast with an empty RankDataList.
						for(int i=0;i<jRankingList.getData().size();i++){
							RankData rankData=new RankData();
							rankData.setAddTime(jRankingList.getData().get(i).getAddTime());
							rankData.setHeadIcon(jRankingList.getData().get(i).getHeadIcon());
							rankData.setMoney(jRankingList.getData().get(i).getMoney());
							rankData.setName(jRankingList.getData().get(i).getName());
							rankDataList.add(rankData);
						}						
						Intent intent=new Intent();
						intent.setAction("RankActivity_refreshRankListByActiveId");
						intent.putExtra("rankDataList", rankDataList);
						// activeId goes along so the receiver can tell which activity the list
						// belongs to.
						intent.putExtra("activeId", activeId);
						MyApplication.applicationCotext.sendBroadcast(intent);
						break;
					// Same copy as above under the popup's action; RedpackReq asks for this case
					// after a type-0 red-packet result.
					case MyUtil.UI_RANKPOPWIN_LIST:
						MyLog.i("test", "刷新排行榜UI(rankpopwin排行榜弹窗list)");
						RankDataList rankDataList_R=new RankDataList();
						for(int i=0;i<jRankingList.getData().size();i++){
							RankData rankData_R=new RankData();
							rankData_R.setAddTime(jRankingList.getData().get(i).getAddTime());
							rankData_R.setHeadIcon(jRankingList.getData().get(i).getHeadIcon());
							rankData_R.setMoney(jRankingList.getData().get(i).getMoney());
							rankData_R.setName(jRankingList.getData().get(i).getName());
							rankDataList_R.add(rankData_R);
						}
						Intent intent_R=new Intent();
						intent_R.setAction("RankPopWinActivity_refreshRankListByActiveId");
						intent_R.putExtra("rankDataList", rankDataList_R);
						intent_R.putExtra("activeId", activeId);
						MyApplication.applicationCotext.sendBroadcast(intent_R);						
						break;
					default:
						break;
					}					
				}else if(status!=0){
					MyLog.i("test","排行榜接口失败！");				
				}					
			}					
		}, new Response.ErrorListener() {
			@Override                          // 接口异常
			public void onErrorResponse(VolleyError error) {
				// Network errors and timeouts are only logged; no broadcast is sent for them.
				Log.e("test", error.getMessage(), error);
			}
		});
		MyApplication.myApplication.getRequestQueue().add(stringRequest);	
	}		
	
	//  获取返回json的标记上的status
    public int getJsonStatus(final String jsonResponse){
 	   //	利用Gson提供的JsonReader解析
    	StringReader sr=new StringReader(jsonResponse);
    	// Reads only the first key, so status must lead the object; otherwise, or on an
    	// IOException, the result is -1000.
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
		   // A missing msg makes getString throw, which is caught and leaves msg null.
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
		   // A nested data object comes back as its JSON text, so the caller only tests it for
		   // null or "".
		   data=jObject.getString("data");
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }
 	    return data;
     }
	
    
}

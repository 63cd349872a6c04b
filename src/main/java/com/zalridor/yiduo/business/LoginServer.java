/*
 * Signs the user in to the backend with WeChat identity data and keeps the session credentials the
 * server returns. login reads openid, access token and unionid from DBDao, adds profile, location
 * and career type, and queues a signed GET on the shared Volley queue. On status 0 the returned
 * token, secret and userid are stored on MyApplication, a refresh broadcast goes out and balance
 * and activity-list requests follow. On status 90000006 the WeChat authorization and stored login
 * state are cleared and a dialog that quits the app is shown. The getJson helpers each reparse the
 * response to pull one envelope field.
 */
package com.zalridor.yiduo.business;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.stream.JsonReader;
import com.zalridor.yiduo.IndexActivity;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.Json_LoginServer;
import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.global.MyGlobal;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.ui.DialogTiXian;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the Application only so login can cast it to MyApplication for location and credentials;
 * the constructor must be given that subclass or those casts throw ClassCastException.
 */
public class LoginServer {
	private Application application=null;
	/**
	 * Key for signing the login URL only; later calls are signed with the per-user secret the
	 * server returns, which is kept as api_sign.
	 */
	private String secret="LOGIN_SECRET_PLACEHOLDER";
	
	public LoginServer(Application app){
		application=app;
	}
	
	/**
	 * Precondition: DBDao must hold at least three values in the order openid, access token,
	 * unionid, or list.get throws. The request is asynchronous, so login returns before any
	 * credential is set.
	 */
	public void login(final WXUserInfo wxUserInfo){
		String lat=null;
		String lng=null;
		// A missing coordinate is sent as "-1" rather than left out, so lat and lng are always
		// part of the signed parameter set.
		if(((MyApplication)application).getLatitude()==null) lat="-1";
		else lat=((MyApplication)application).getLatitude();
		if(((MyApplication)application).getLongitude()==null) lng="-1";
		else lng=((MyApplication)application).getLongitude();
		
		String type=Integer.toString(MyGlobal.getInstance().getCareerType());   // 用户标签
		
		MyLog.i("test","sex:"+String.valueOf(wxUserInfo.getSex()));
		MyLog.i("test","headicon:"+wxUserInfo.getHeadimgurl());
		MyLog.i("test","nick:"+wxUserInfo.getNickname());
		DBDao dbDao=new DBDao();
		ArrayList<String> list=dbDao.getOid_Atoken_Unionid();
		String openid=list.get(0);
		String accese_token=list.get(1);
		String unionid=list.get(2);		
		for(int i=0;i<list.size();i++){
			// Index 1 is the access token, so it is masked as *** in the log.
			MyLog.i("test","list->"+(i==1?"***":list.get(i)));
		}
		
		// TreeMap iterates by key, so getURLEncapsulation receives the parameters in a fixed
		// sorted order whatever order they are put in.
		TreeMap<String, String> tmap=new TreeMap<String, String>();
		tmap.put("openid", openid);
		tmap.put("logo", wxUserInfo.getHeadimgurl());
		tmap.put("nickname", wxUserInfo.getNickname());
		tmap.put("sex", String.valueOf(wxUserInfo.getSex()));
		tmap.put("source", "2");
		tmap.put("accessToken", accese_token);
		tmap.put("lat", lat);
		tmap.put("lng", lng);
		// A career type of -1 leaves type out of the request, so the server gets no tag at all
		// rather than -1.
		if(!type.equals("-1"))tmap.put("type", type);
		
		tmap.put("unionid", unionid);
		
		
		String urlBefore=ReqUtil.IP_PORT+"/sso/login";
		String url=ReqUtil.getURLEncapsulation(urlBefore,tmap,secret);
		// Only the bare endpoint is logged; the full URL, which carries the access token and
		// signature, is not.
		MyLog.i("test","登录后台封装url="+urlBefore);
		
		
		StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The values of any token or secret keys are replaced with *** before the raw
				// response reaches the log.
				Log.d("test","后台登录返回json->"+response.replaceAll("\"(token|secret)\"\\s*:\\s*\"[^\"]*\"", "\"$1\":\"***\""));					
				// Status comes back as -1000 when the first key is not status or the text cannot
				// be read, which lands in the failure branch.
				int status=getJsonStatus(response);
				String msg=getJsonMsg(response);
				String data=getJsonData(response);
				MyLog.i("test","msg="+msg);
				if(status==90000006){       // 用户信息已过期，需重新授权
					deleteWXOauth();
				  DBDao dbDao=new DBDao();
				  dbDao.removeWXLoginStatus();
					showReLoginByWXDialog("您的用户信息已过期，请重新启动授权！");
				}else if(status==0&&data!=null&&!data.equals("")){
					MyLog.i("test","登录后台服务器成功！");
					JsonParse jp=new JsonParse();
					Json_LoginServer jLS=jp.parseJson_LoginServer(response);
					String token=jLS.getData().getToken();
					// This local secret shadows the field: it is the per-user signing key and is
					// stored as api_sign.
					String secret=jLS.getData().getSecret();
					String userid=jLS.getData().getUserid();
					MyApplication myApplication=(MyApplication)application;
					// Credentials are stored before the follow-up requests are queued;
					// RankingListReq and RedpackReq read api_key, api_sign and userid from
					// MyApplication to sign their calls.
					myApplication.setApi_key(token);
					myApplication.setApi_sign(secret);
					myApplication.setUserid(userid);
					Intent intent=new Intent();
					intent.setAction("com.zalridor.yiduo.business.LoginServer_refreshAccountInfo");
					intent.putExtra("WXUserInfo", wxUserInfo);          		
					application.getApplicationContext().sendBroadcast(intent);

					//   获取钱接口
					UserInfoMoneyReq userInfoMoneyReq=new UserInfoMoneyReq();
					userInfoMoneyReq.getUserInfo();
					ActiveListReq activeListReq=new ActiveListReq();
					activeListReq.getActiveList(false);
					MyLog.i("test", "application:apikey=***,userid="+myApplication.getUserid());						

				}else if(status!=0){
					MyLog.i("test","登录后台服务器失败！");					
				}					
			}					
		}, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	            Log.e("test", error.getMessage(), error);
	        }
	    });
		//设置请求超时时间和最大请求次数
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,//默认最大尝试次数
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				));
		MyApplication.myApplication.getRequestQueue().add(stringRequest);	
	}
	
	public ArrayList<String> getOid_AtokenFromPref(){
		ArrayList<String> listReturn=new ArrayList<String>();
		// A key that was never written comes back as "-1", so an absent openid or token shows up
		// as "-1", never null.
		SharedPreferences sf=MyApplication.applicationCotext.getSharedPreferences("yiduo", Context.MODE_PRIVATE);
		String openid=sf.getString("openid", "-1");
		String accese_token=sf.getString("accese_token", "-1");
		
		listReturn.add(openid);
		listReturn.add(accese_token);
		
		return listReturn;
	}	
	
	//  获取返回json的标记上的status
    public int getJsonStatus(final String jsonResponse){
 	   //	利用Gson提供的JsonReader解析
    	StringReader sr=new StringReader(jsonResponse);
    	// Reads only as far as the first key: {"status":0,...} gives 0, while
    	// {"msg":"x","status":0} gives -1000 because status is not the first member.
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
			// An IOException, which Gson also raises for malformed JSON, ends at -1000 too.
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
		   // getString turns a non-string value into text and throws when msg is absent, which
		   // leaves msg null.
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
		   // When data is a nested object, getString returns that object's JSON text, so callers
		   // only test it for null or "".
		   data=jObject.getString("data");
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }
 	    return data;
     }
    
    public void showReLoginByWXDialog(String msg){
		DialogTiXian reLoginDialog=new DialogTiXian(MyApplication.myApplication.getActivity(IndexActivity.class.getName()),R.style.Dialog_tixian,2);
		View.OnClickListener onClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvBtn_tixian2Know:
					// Confirming ends the whole process; cancelling and outside touches are turned
					// off below, so this button is how the dialog is left.
					System.exit(0);
					break;
	
				default:
					break;
				}
			}
		};

		Window dialogWindow=reLoginDialog.getWindow();
		// Pinned to the top edge, then shifted 100 px down through lp.y.
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp=dialogWindow.getAttributes();
		lp.y=100;  //对话框往下移动的数值
		dialogWindow.setAttributes(lp);
		reLoginDialog.setCancelable(false);
		reLoginDialog.setCanceledOnTouchOutside(false);
		// The listener, message and button text are set after show(), by which time the dialog's
		// onCreate has run.
		reLoginDialog.show();
		reLoginDialog.setMyListener2(onClickListener);                  // 只传确认按钮的监听
		TextView tv_msg=reLoginDialog.getMsgTextView2();
		tv_msg.setText(msg);		
		reLoginDialog.getTvBtn_tixian2Know().setText("确认退出");
    }    
    
    public void deleteWXOauth(){    	
    	// Registers a WeChat handler with the social SDK before the WEIXIN authorization is
    	// deleted on the IndexActivity instance.
    	UMWXHandler wxHandler=new UMWXHandler(MyApplication.myApplication.getActivity(IndexActivity.class.getName()),"WX_APP_ID_PLACEHOLDER",ReqUtil.wxSECRET);
    	wxHandler.addToSocialSDK();     
        UMSocialService mController=UMServiceFactory.getUMSocialService("com.umeng.login");
        mController.deleteOauth(MyApplication.myApplication.getActivity(IndexActivity.class.getName()), SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(int status, SocializeEntity entity) {                          	
                // Only status 200 counts as success; any other status calls deleteWXOauth again,
                // which registers the handler anew and repeats the deletion with no cap on
                // attempts.
                if (status == 200) {
                	ToastCustom1.makeMyText(MyApplication.applicationCotext, "deleteWXOauth success", Toast.LENGTH_SHORT).show();
                } else {
                	//失败时重试
                    deleteWXOauth();
                }
            }
        });	
    	
    }     
	
}

/*
 * Turns JSON strings from the server into entity objects with Gson, one method per response type.
 * Each method makes its own Gson and returns the parsed object with nothing else to do, so the
 * methods share no state and can be called in any order.
 */
package com.zalridor.yiduo.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.entity.Json_DrawMoney;
import com.zalridor.yiduo.entity.Json_LoginServer;
import com.zalridor.yiduo.entity.Json_Money;
import com.zalridor.yiduo.entity.Json_Oid_Atoken;
import com.zalridor.yiduo.entity.Json_OneActive;
import com.zalridor.yiduo.entity.Json_RankingList;
import com.zalridor.yiduo.entity.Json_Redpack;
import com.zalridor.yiduo.entity.Json_UserInfo;

import java.lang.reflect.Type;

/**
* @ClassName: JsonParse
* @Description: json解析类
*
 */
public class JsonParse {
 
 //Oid json解析
 public Json_Oid_Atoken parseJson_Oid_Atoken(String json_Oid_Atoken) {
 // A class literal is enough here because Json_Oid_Atoken is not generic.
 Gson gson = new Gson();
 Json_Oid_Atoken joa=gson.fromJson(json_Oid_Atoken, Json_Oid_Atoken.class);
 return joa;
 }


 //解析登录服务器返回的Json
 public Json_LoginServer parseJson_LoginServer(String json_LoginServer){
   Gson gson=new Gson();
   // The anonymous TypeToken subclass captures the target type; for these non-generic entities it
   // gives the same result as passing the class.
   Type type=new TypeToken<Json_LoginServer>(){}.getType();
   Json_LoginServer jls=gson.fromJson(json_LoginServer, type);
   return jls;
 }
 
 //解析用户信息Json
public Json_UserInfo parseJson_UserInfo(String json_UserInfo){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_UserInfo>(){}.getType();
	Json_UserInfo j_userinfo=gson.fromJson(json_UserInfo, type);
	return j_userinfo;
}
  
/*
 * 解析收入的json_string
 */
public Json_Money parseJson_Money(String json_Money){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_Money>(){}.getType();
	// Gson leaves fields that are absent from the JSON at their defaults, and malformed JSON
	// throws JsonSyntaxException to the caller.
	Json_Money jMoney=gson.fromJson(json_Money, type);
	return jMoney;
}
/*
 *解析活动Json 
 */
public Json_Active parseJson_Active(String json_Active){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_Active>(){}.getType();
	Json_Active jActive=gson.fromJson(json_Active, type);
	return jActive;
}

/*
 *解析红包Json 
 */
public Json_Redpack parseJson_Redpack(String json_Redpack){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_Redpack>(){}.getType();
	// Parses the red-packet response with a new Gson, so nothing here is cached between calls.
	Json_Redpack jRedpack=gson.fromJson(json_Redpack, type);
	return jRedpack;
}


/*
 * 解析排行榜Json
 */
public Json_RankingList parseJson_RankingList(String json_RankingList){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_RankingList>(){}.getType();
	Json_RankingList jRankingList=gson.fromJson(json_RankingList, type);
	return jRankingList;
}


/*
 * 解析提现记录Json
 */
public Json_DrawMoney parseJson_DrawMoney(String json_string){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_DrawMoney>(){}.getType();
	// Gives back the parsed withdrawal-record object directly, without further checking.
	Json_DrawMoney json_DrawMoney=gson.fromJson(json_string, type);
	return json_DrawMoney;
}

/*
 * 解析一个活动的Json
 */
public Json_OneActive parseJson_OneActive(String json_string){
	Gson gson=new Gson();
	Type type=new TypeToken<Json_OneActive>(){}.getType();
	// Produces the same entity type that MyGlobal builds by copying from the activity list.
	Json_OneActive json_OneActive=gson.fromJson(json_string, type);
	return json_OneActive;
}

}

/*
 * Wraps the local SQLite database yiduo.db, where each table holds a single row with id '1'. Every
 * write deletes that row, then inserts a fresh one. Each method opens the writable database from
 * the helper and closes it before returning, so calls share no open connection. The location row
 * carries a status: a new fix is saved as "new", and each getLocation3 read sets it to "old",
 * which is what isLocEnable tests.
 */
package com.zalridor.yiduo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.util.MyLog;

import java.util.ArrayList;

public class DBDao {

    private static final String DATABASE_NAME = "yiduo.db";

    private static final String TABLE_NAME_SYS = "sys";
    private static final String TABLE_NAME_WXUserInfo = "wxuser";
    private static final String TABLE_NAME_Loc = "location";

    private SQLiteHelper helper = null;
    private SQLiteDatabase db = null;



    /**
     * Opening here at construction runs SQLiteHelper.onCreate on the first run. Later methods
     * reopen the database themselves because each one closes it.
     */
    public DBDao() {
        helper = new SQLiteHelper(MyApplication.myApplication, DATABASE_NAME, null, 1);
        db = helper.getWritableDatabase();
    }

    //获得Oid_Atoken_Unionid
    public ArrayList<String> getOid_Atoken_Unionid() {
        db = helper.getWritableDatabase();

        ArrayList<String> listResult = new ArrayList<String>();

        // Columns are read by position, following the sys order in SQLiteHelper: 1 openid, 2
        // accese_token, 3 unionid.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME_SYS + " WHERE id = ?", new String[]{"1"});

        while (c != null && c.moveToNext()) {

            String openid = c.getString(1);
            String accese_token = c.getString(2);
            String unionid = c.getString(3);

            listResult.add(openid);
            listResult.add(accese_token);
            listResult.add(unionid);

        }
        c.close();

        db.close();

        // The list is empty when no row exists. Otherwise it has three entries in the order
        // openid, access token, unionid.
        if(listResult.size()!=0){
            MyLog.i("test", "db获得：oid,unionid="+listResult.get(0)+", "+listResult.get(2));
        }
        return listResult;
    }

    //修改某三项,如果不存在就插入
    public void delAndInsertById(String openid,String accese_token,String unionid){

        db = helper.getWritableDatabase();

        // Delete-then-insert keeps a single row, since id has no unique constraint; without the
        // delete, each call would add another row with id 1.
        String sql = "delete from sys where id = '1'";
        db.execSQL(sql);

        ContentValues cv = new ContentValues();
        cv.put("id", "1");
        cv.put("openid", openid);
        cv.put("accese_token", accese_token);
        cv.put("unionid", unionid);

        db.insert("sys", null, cv);
        db.close();

    }

    //修改个人
    public void delAndInsertByIdForWXUserInfo(WXUserInfo wxUserInfo){

        db = helper.getWritableDatabase();

        String sql = "delete from wxuser where id = '1'";
        db.execSQL(sql);

        ContentValues cv = new ContentValues();
        cv.put("id", "1");
        cv.put("nickname", wxUserInfo.getNickname());
        cv.put("sex", wxUserInfo.getSex());
        cv.put("province", wxUserInfo.getProvince());
        cv.put("city", wxUserInfo.getCity());
        cv.put("country", wxUserInfo.getCountry());
        cv.put("headimgurl", wxUserInfo.getHeadimgurl());

        db.insert("wxuser", null, cv);
        db.close();

    }

    //获得WXUserInfoFromDB
    public WXUserInfo getWXUserInfoFromDB() {
        db = helper.getWritableDatabase();

        // Indexes follow the wxuser schema: 1 nickname, 2 sex, 3 province, 4 city, 5 country, 6
        // headimgurl. With no row, the returned object keeps its default fields and is not null.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME_WXUserInfo + " WHERE id = ?", new String[]{"1"});

        WXUserInfo wxUserInfo = new WXUserInfo();
        while (c != null && c.moveToNext()) {
            String nickname = c.getString(1);
            int sex = c.getInt(2);
            String province = c.getString(3);
            String city = c.getString(4);
            String country = c.getString(5);
            String headimgurl = c.getString(6);
            wxUserInfo.setNickname(nickname);
            wxUserInfo.setSex(sex);
            wxUserInfo.setProvince(province);
            wxUserInfo.setCity(city);
            wxUserInfo.setCountry(country);
            wxUserInfo.setHeadimgurl(headimgurl);
        }
        c.close();

        db.close();
        MyLog.i("test", "db获得：WXUserInfo="+wxUserInfo.toString());
        return wxUserInfo;
    }

    //更新ByID
    public void delAndInsertByIdForLocation(String lat,String lng,String city,String district) {
        db = helper.getWritableDatabase();

        String sql = "delete from location where id = '1'";
        db.execSQL(sql);

        ContentValues cv = new ContentValues();
        cv.put("id", "1");
        cv.put("lat", lat);
        cv.put("lng", lng);
        // Saving a fix as "new" makes the next isLocEnable call return true.
        cv.put("status", "new");
        cv.put("city", city);
        cv.put("district", district);

        db.insert("location", null, cv);
        db.close();
    }

    //获得ByID
    public String[] getLocation3() {
        db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME_Loc + " WHERE id = ?", new String[]{"1"});

        // The five slots are lat, lng, status, city and district. All stay null when no row
        // exists.
        String[] loc = new String[5];
        while (c != null && c.moveToNext()) {

            loc[0] = c.getString(1); //lat
            loc[1] = c.getString(2); //lng
            loc[2] = c.getString(3); //status
            loc[3] = c.getString(4); //city
            loc[4] = c.getString(5); //district

        }
        c.close();

        db.close();

        MyLog.i("test", "db获得：最新位置->lat=" + loc[0] + ",lng=" + loc[1] + ",status="+loc[2]+", city="+loc[3]+", district="+loc[4]);

        // Runs after the read and reopens the database itself. Example: after
        // delAndInsertByIdForLocation, the first getLocation3 returns status "new", and the second
        // returns "old".
        updateStatus("old");
        return loc;
    }

    //更新状态
    public void updateStatus(String status) {
        db = helper.getWritableDatabase();

        String sql = "UPDATE location SET status = ? WHERE id = '1'";
        db.execSQL(sql, new Object[]{status});

        db.close();
    }

    //status为new，代表可以重新extract
    public boolean isLocEnable() {
        boolean result = false;
        // Goes through getLocation3, so the check itself uses up the new status: it gives true on
        // the first call after a fresh fix and false on the next. It also gives false when no row
        // exists.
        String status = getLocation3()[2];
        if(status==null||status.equals("old")){
            result = false;
        }else{
            result = true;
        }

        return result;
    }

    /**
     * Replaces the sys row with empty strings rather than removing it, so getOid_Atoken_Unionid
     * still returns three entries, all empty.
     */
    public void removeWXLoginStatus(){
        db = helper.getWritableDatabase();

        String sql = "delete from sys where id = '1'";
        db.execSQL(sql);

        ContentValues initialValues = new ContentValues();
        initialValues.put("id", "1");
        initialValues.put("openid", "");
        initialValues.put("accese_token", "");
        initialValues.put("unionid", "");

        db.insert("sys", null, initialValues);
        db.close();
    }
}

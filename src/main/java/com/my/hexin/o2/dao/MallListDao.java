/*
 * A singleton DAO that keeps a local list of malls in the tb_mall_list table, reached through
 * MallDBHelper. Each public method follows the same steps: open the database from the helper, run
 * one statement, copy any rows into MallBody/Address beans, and then hand both the database and
 * the cursor to close(). The DAO holds no state besides the instance, so each call stands on its
 * own. Callers choose between saveMallInfo and updateMallInfo themselves, for example by checking
 * isExistMall first. The list queries all share one ten-column projection, and their loops read it
 * by position.
 */
package com.my.hexin.o2.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.my.hexin.o2.bean.Address;
import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.db.MallDBHelper;

import java.util.ArrayList;
import java.util.List;

public class MallListDao{
    /**
     * volatile is needed for the double-checked locking below; without it another thread could see
     * a non-null reference before construction has finished.
     */
    private static volatile MallListDao instance=null;
    public static MallListDao getInstance() {
        if (instance==null) {
            synchronized (MallListDao.class) {
                if (instance==null) {
                    instance=new MallListDao();
                }
            }
        }
        return instance;
    }
    /**
     * Each openDatabase() call in this class is paired with a call here. db is only tested for
     * null; the database is released through the helper's closeDatabase(), not db.close(). Pass
     * null for cursor after a write that opened no cursor.
     */
    public void close(SQLiteDatabase db, Cursor cursor){
        if(db!=null) MallDBHelper.getInstance().closeDatabase();
        if(cursor!=null) cursor.close();
    }
    public int getMallCount(){
        SQLiteDatabase db=MallDBHelper.getInstance().openDatabase();
        // count(*) always yields exactly one row, so moveToFirst() succeeds even on an empty table
        // and gives 0.
        Cursor cursor = db.rawQuery("select count(*) from tb_mall_list",null);
        int count = 0;
        if(cursor.moveToFirst()){
           // The count comes back as a long and is narrowed to int.
           count = (int) cursor.getLong(0);
        }
        close(db,cursor);
        return count;
    }
    /**
     * 存在此商场
     * @param mall_id
     * @return
     */
    public boolean isExistMall(String mall_id) {
        // A null id returns false without opening the database.
        boolean flag=false;
        if(mall_id!=null){
            SQLiteDatabase db=MallDBHelper.getInstance().openDatabase();
            Cursor cursor=db.query("tb_mall_list",null,"mall_id=?",new String[]{mall_id},null,null,null);
            // moveToFirst() is true when at least one row matches, so duplicate mall_id rows still
            // give true.
            flag=cursor.moveToFirst();
            close(db,cursor);
        }
        return flag;
    }
    /**
     * 保存商场
     */
    public void saveMallInfo(MallBody mallBody) {
        if(mallBody!=null){
            SQLiteDatabase db=MallDBHelper.getInstance().openDatabase();
            // Only the columns put here are written; the table decides what the other columns get.
            ContentValues values=new ContentValues();
            values.put("mall_id",mallBody.getMallId());
            values.put("mall_name",mallBody.getMallName());
            values.put("mall_type_id",mallBody.getMallTypeId());
            values.put("mall_status",mallBody.getMallStatus());
            values.put("mall_main_image",mallBody.getMallMainImage());
            values.put("mall_thumbnails",mallBody.getMallThumbnails());
            values.put("city_code",mallBody.getCityCode());
            // With no address, the three address columns are left out of the insert rather than
            // being stored as null.
            if(mallBody.getMallAddress()!=null){
                values.put("mall_addr",mallBody.getMallAddress().getAddress());
                values.put("mall_latitude",mallBody.getMallAddress().getLatitude());
                values.put("mall_longitude",mallBody.getMallAddress().getLongitude());
            }
            // This always inserts a new row and never overwrites an existing one; use
            // updateMallInfo for a mall that is already stored.
            db.insert("tb_mall_list",null,values);
            close(db,null);
        }
    }
    /**
     * 删除商场
     * @param mall_id
     */
    public void deleteMallInfo(String mall_id) {
        SQLiteDatabase db=MallDBHelper.getInstance().openDatabase();
        // Every row with this mall_id is removed; if none match, nothing changes.
        db.delete("tb_mall_list","mall_id =?",new String[]{mall_id});
        close(db,null);
    }
    /**
     * 清空商场
     */
    public void clearMallInfo() {
        SQLiteDatabase db=MallDBHelper.getInstance().openDatabase();
        // A null where clause deletes every row in the table.
        db.delete("tb_mall_list",null,null);
        close(db,null);
    }
    /**
     * 更新商场
     * @param mallBody
     */
    public void updateMallInfo(MallBody mallBody){
        // Unlike saveMallInfo, mallBody is not null-checked, and getMallId() supplies both a
        // written value and the where argument.
        SQLiteDatabase db=MallDBHelper.getInstance().openDatabase();
        ContentValues values=new ContentValues();
        values.put("mall_id",mallBody.getMallId());
        values.put("mall_name",mallBody.getMallName());
        values.put("mall_type_id",mallBody.getMallTypeId());
        values.put("mall_status",mallBody.getMallStatus());
        values.put("mall_main_image",mallBody.getMallMainImage());
        values.put("mall_thumbnails",mallBody.getMallThumbnails());
        values.put("city_code",mallBody.getCityCode());
        // When the address is null, the address columns are not in values, so the update keeps
        // their stored values instead of clearing them.
        if(mallBody.getMallAddress()!=null){
            values.put("mall_addr",mallBody.getMallAddress().getAddress());
            values.put("mall_latitude",mallBody.getMallAddress().getLatitude());
            values.put("mall_longitude",mallBody.getMallAddress().getLongitude());
        }
        db.update("tb_mall_list",values,"mall_id=?",new String[]{mallBody.getMallId()});
        close(db,null);
    }
    /**
     * 获取全部商场
     * @return
     */
    public List<MallBody> getMallList() {
        SQLiteDatabase db = MallDBHelper.getInstance().openDatabase();
        List<MallBody> mList = new ArrayList<MallBody>();
        Cursor cursor = db.query("tb_mall_list", new String[]{
                "mall_id","mall_name","mall_type_id",
                "mall_status","mall_main_image","mall_thumbnails",
                "city_code","mall_addr","mall_latitude",
                "mall_longitude"}, null, null, null, null, null);
        // The indexes 0 to 9 below follow the order of the projection above; adding or reordering
        // a column means changing both places.
        if (cursor.moveToFirst()) {
            do {
                MallBody mMallBody = new MallBody();
                mMallBody.setMallId(cursor.getString(0));
                mMallBody.setMallName(cursor.getString(1));
                mMallBody.setMallTypeId(cursor.getString(2));
                mMallBody.setMallStatus(cursor.getString(3));
                mMallBody.setMallMainImage(cursor.getString(4));
                mMallBody.setMallThumbnails(cursor.getString(5));
                mMallBody.setCityCode(cursor.getString(6));
                // An Address is always attached, even when all three address columns are NULL, so
                // callers get an Address whose fields may be null rather than a null address.
                Address mAddress = new Address();
                mAddress.setAddress(cursor.getString(7));
                // Latitude and longitude are read as strings, however they were stored.
                mAddress.setLatitude(cursor.getString(8));
                mAddress.setLongitude(cursor.getString(9));
                mMallBody.setMallAddress(mAddress);
                mList.add(mMallBody);
            } while (cursor.moveToNext());
        }
       close(db,cursor);
        return mList;
    }

    /**
     * 按城市获取展示的商场
     * @param cityCode
     * @return
     */
    public List<MallBody> getShowMallsByCode(String cityCode){
        SQLiteDatabase db = MallDBHelper.getInstance().openDatabase();
        List<MallBody> mList = new ArrayList<MallBody>();

        // A city matches exactly, and rows whose mall_status is the string "2" are left out. For
        // example, with malls in city A having status "1", "2" and "3", two are returned.
        Cursor cursor = db.query("tb_mall_list", new String[]{
                        "mall_id","mall_name","mall_type_id",
                        "mall_status","mall_main_image","mall_thumbnails",
                        "city_code","mall_addr","mall_latitude",
                        "mall_longitude"}, "city_code=? AND mall_status<>?",
                new String[]{cityCode,"2"}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                MallBody mMallBody = new MallBody();
                mMallBody.setMallId(cursor.getString(0));
                mMallBody.setMallName(cursor.getString(1));
                mMallBody.setMallTypeId(cursor.getString(2));
                mMallBody.setMallStatus(cursor.getString(3));
                mMallBody.setMallMainImage(cursor.getString(4));
                mMallBody.setMallThumbnails(cursor.getString(5));
                mMallBody.setCityCode(cursor.getString(6));
                Address mAddress = new Address();
                mAddress.setAddress(cursor.getString(7));
                mAddress.setLatitude(cursor.getString(8));
                mAddress.setLongitude(cursor.getString(9));
                mMallBody.setMallAddress(mAddress);
                mList.add(mMallBody);
            } while (cursor.moveToNext());
        }

        close(db,cursor);
        return mList;
    }
    /**
     * 获取展示的商场
     * @param cityCode
     * @param cityType
     * @return
     */
    public List<MallBody> getShowMalls(String cityCode, String cityType) {
        SQLiteDatabase db = MallDBHelper.getInstance().openDatabase();
        List<MallBody> mList = new ArrayList<MallBody>();

        // This is the same filter as getShowMallsByCode, with mall_type_id also required to equal
        // cityType, so both city and type must match exactly.
        Cursor cursor = db.query("tb_mall_list", new String[]{
                        "mall_id","mall_name","mall_type_id",
                        "mall_status","mall_main_image","mall_thumbnails",
                        "city_code","mall_addr","mall_latitude",
                        "mall_longitude"}, "city_code=? AND mall_type_id=? AND mall_status<>?",
                new String[]{cityCode,cityType,"2"}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                MallBody mMallBody = new MallBody();
                mMallBody.setMallId(cursor.getString(0));
                mMallBody.setMallName(cursor.getString(1));
                mMallBody.setMallTypeId(cursor.getString(2));
                mMallBody.setMallStatus(cursor.getString(3));
                mMallBody.setMallMainImage(cursor.getString(4));
                mMallBody.setMallThumbnails(cursor.getString(5));
                mMallBody.setCityCode(cursor.getString(6));
                Address mAddress = new Address();
                mAddress.setAddress(cursor.getString(7));
                mAddress.setLatitude(cursor.getString(8));
                mAddress.setLongitude(cursor.getString(9));
                mMallBody.setMallAddress(mAddress);
                mList.add(mMallBody);
            } while (cursor.moveToNext());
        }

        close(db,cursor);
        return mList;
    }
    /**
     * 获取商场字段值
     * @param mall_id
     * @return
     */
    public String getMallColumnValue(String mall_id,String column) {
        // "" is returned when no row has this mall_id. A stored NULL comes back as null from
        // getString.
        String value = "";
        SQLiteDatabase db = MallDBHelper.getInstance().openDatabase();
        // column is used as the projection, so it must be a real column name of tb_mall_list.
        Cursor cursor = db.query("tb_mall_list", new String[]{column},
                "mall_id=?", new String[]{mall_id}, null, null, null);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        close(db, cursor);
        return value;
    }
    /**
     * 搜索商场列表
     * @param keyWord
     * @param cityCode
     * @return
     */
    public List<MallBody> searchMallList(String keyWord,String cityCode){
        SQLiteDatabase db = MallDBHelper.getInstance().openDatabase();
        List<MallBody> mList = new ArrayList<MallBody>();
        // The city must match exactly, while the keyword may match anywhere in the name, the
        // status or the address.
        String   selection="city_code =? AND (mall_name LIKE ? OR mall_status LIKE ? OR mall_addr LIKE ?)";
        Cursor cursor = db.query("tb_mall_list", new String[]{
                        "mall_id","mall_name","mall_type_id",
                        "mall_status","mall_main_image","mall_thumbnails",
                        "city_code","mall_addr","mall_latitude",
                        "mall_longitude"}, selection,
                new String[]{cityCode,"%"+keyWord+"%","%"+keyWord+"%","%"+keyWord+"%"}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                MallBody mMallBody = new MallBody();
                mMallBody.setMallId(cursor.getString(0));
                mMallBody.setMallName(cursor.getString(1));
                mMallBody.setMallTypeId(cursor.getString(2));
                mMallBody.setMallStatus(cursor.getString(3));
                mMallBody.setMallMainImage(cursor.getString(4));
                mMallBody.setMallThumbnails(cursor.getString(5));
                mMallBody.setCityCode(cursor.getString(6));
                Address mAddress = new Address();
                mAddress.setAddress(cursor.getString(7));
                mAddress.setLatitude(cursor.getString(8));
                mAddress.setLongitude(cursor.getString(9));
                mMallBody.setMallAddress(mAddress);
                mList.add(mMallBody);
            } while (cursor.moveToNext());
        }

        close(db,cursor);

        return mList;
    }
}

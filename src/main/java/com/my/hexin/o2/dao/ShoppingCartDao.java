/*
 * A singleton DAO for shopping-cart rows in tb_shopping_cart, reached through
 * ShoppingCartDBHelper. Almost every query and update adds user_id taken from URLInfo.getUser_id()
 * when it is called, so the same table holds carts for several users and each call only sees the
 * current one. Each row stores merchant fields next to product fields, which getShoppingCart and
 * getGoodsList read back grouped by merchant. Most methods open the database, store the cursor in
 * the shared field, and finish with close().
 */
package com.my.hexin.o2.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.db.ShoppingCartDBHelper;
import com.my.hexin.o2.util.URLInfo;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartDao{
    /**
     * volatile is needed for the double-checked locking in getInstance().
     */
    private static volatile ShoppingCartDao instance=null;
    /**
     * db and cursor are fields of the singleton and are shared by every call, so the methods are
     * synchronized: pages call them from their own threads. close() closes whichever cursor was
     * stored last.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    public static ShoppingCartDao getInstance() {
        if (instance==null) {
            synchronized (ShoppingCartDao.class) {
                if (instance==null) {
                    instance=new ShoppingCartDao();
                }
            }
        }
        return instance;
    }
    /**
     * The helper's closeDatabase() is called without checking the db field, and then only the
     * cursor held in the field is closed.
     */
    public synchronized void close(){
        ShoppingCartDBHelper.getInstance().closeDatabase();
        if(cursor!=null) cursor.close();
    }
    public synchronized int getGoodsCount(){
        db=ShoppingCartDBHelper.getInstance().openDatabase();
        // count(*) returns one row, so an empty cart gives 0. Only the current user's rows are
        // counted.
        cursor = db.rawQuery("select count(*) from tb_shopping_cart where user_id=?",new String[]{URLInfo.getUser_id()});
        int count = 0;
        if(cursor.moveToFirst()){
            count = (int) cursor.getLong(0);
        }
        close();
        return count;
    }
    /**
     * 获取商家的购物车商品
     * @return
     */
    public synchronized ShoppingCartBean getShoppingCart(String mer_id) {
        db=ShoppingCartDBHelper.getInstance().openDatabase();
        ShoppingCartBean mShoppingCartBean = new ShoppingCartBean();
        ArrayList<ShoppingCartBean.Goods> mList=new ArrayList<ShoppingCartBean.Goods>();

        // This cursor is a local that hides the field, so close() cannot reach it and it is closed
        // directly below.
        Cursor cursor=db.query("tb_shopping_cart",new String[]{
                "mer_name","city_code","goods_id",
                "goods_name","goods_thumbnails","goods_desc",
                "goods_p_id","goods_price","goods_num","goods_status"}
                ,"mer_id=? AND user_id=?",new String[]{mer_id,URLInfo.getUser_id()},null,null,null);
        if(cursor.moveToFirst()){
            do{
                // Merchant name and city code are overwritten on each row, so the values from the
                // last row read are kept. With no rows they stay unset, while the goods list is
                // empty.
                mShoppingCartBean.setMerchantName(cursor.getString(0));
                mShoppingCartBean.setCityCode(cursor.getString(1));
                ShoppingCartBean.Goods mGoods=new ShoppingCartBean.Goods();
                mGoods.setGoodsID(cursor.getString(2));
                mGoods.setGoodsName(cursor.getString(3));
                mGoods.setGoodsThumbnails(cursor.getString(4));
                mGoods.setPdtDesc(cursor.getString(5));
                mGoods.setProductID(cursor.getString(6));
                mGoods.setGoodsDiscontPrice(cursor.getString(7));
                mGoods.setNumber(cursor.getString(8));
                mGoods.setStatus(cursor.getString(9));
                mList.add(mGoods);
            }while(cursor.moveToNext());
        }
        // The merchant id is set from the argument whether or not any rows matched.
        mShoppingCartBean.setMerID(mer_id);
        mShoppingCartBean.setGoods(mList);
        cursor.close();

        return mShoppingCartBean;
    }
    /**
     * 获取商家 ID
     * @return
     */
    public synchronized ArrayList<String> getShopIdList() {
        db = ShoppingCartDBHelper.getInstance().openDatabase();
        ArrayList<String> mList = new ArrayList<String>();
        // distinct gives each merchant once, even when the user has several goods from that
        // merchant.
        cursor = db.rawQuery("select distinct mer_id from tb_shopping_cart where user_id=?",
                new String[]{URLInfo.getUser_id()});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    mList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return mList;
    }
    /**
     * 存在此商品
     * @param pdtID
     * @return
     */
    public synchronized boolean isExistGood(String pdtID) {
        boolean flag=false;
        // A null or empty id returns false without opening the database.
        if(!TextUtils.isEmpty(pdtID)){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            cursor=db.query("tb_shopping_cart",null,"goods_p_id=? AND user_id=?",
                    new String[]{pdtID,URLInfo.getUser_id()},null,null,null);
            // True when at least one of the current user's rows has this goods_p_id.
            flag=cursor.moveToFirst();
            close();
        }
        return flag;
    }
    /**
     * 添加商品
     */
    public synchronized void addGoods(ShoppingCartBean.Goods mGoods,String mer_id,String mer_name,String city_code) {
        // The row is only written when a merchant id and goods are given; otherwise the call does
        // nothing.
        if(!TextUtils.isEmpty(mer_id) && mGoods!=null){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            ContentValues values=new ContentValues();
            // The row is stamped with whichever user is current at the time of the call, and only
            // that user's queries will return it.
            values.put("user_id", URLInfo.getUser_id());
            values.put("mer_id",mer_id);
            values.put("mer_name",mer_name);
            values.put("city_code",city_code);

            values.put("goods_id",mGoods.getGoodsID());
            values.put("goods_name",mGoods.getGoodsName());
            values.put("goods_thumbnails",mGoods.getGoodsThumbnails());
            values.put("goods_desc",mGoods.getPdtDesc());
            values.put("goods_p_id",mGoods.getProductID());
            values.put("goods_price",mGoods.getGoodsDiscontPrice());
            values.put("goods_num",mGoods.getNumber());
            values.put("goods_status",mGoods.getStatus());
            // This always inserts. Adding the same product again makes a second row rather than
            // raising the quantity; updateGoodsNum changes the quantity of an existing row.
            db.insert("tb_shopping_cart",null,values);
            close();
        }
    }
    /**
     *删除商品
     * @param goodList
     */
    public synchronized void deleteGoodList(List<ShoppingCartBean.Goods> goodList) {
        if(goodList!=null){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            // A null list does nothing and an empty list opens and closes the database with no
            // deletes.
            for(ShoppingCartBean.Goods mGoods:goodList){
                // The match is on goods_p_id only, so rows with that product id are removed for
                // every user_id.
                db.delete("tb_shopping_cart","goods_p_id =?",new String[]{mGoods.getProductID()});
            }
            close();
        }
    }
    /**
     * 根据ID删除
     * @param p_id
     */
    public synchronized void delGoodsById(String p_id) {
        if(!TextUtils.isEmpty(p_id)){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            // Only the current user's rows for this product id are removed.
            db.delete("tb_shopping_cart","goods_p_id =? AND user_id=?",
                    new String[]{p_id,URLInfo.getUser_id()});
            close();
        }
    }
    /**
     * 根据商家ID删除
     * @param mer_id
     */
    public synchronized void delGoodsByMerId(String mer_id) {
        // Unlike delGoodsById, an empty mer_id is still passed through; only null is skipped.
        if(mer_id!=null){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            db.delete("tb_shopping_cart","mer_id =? AND user_id=?",
                    new String[]{mer_id,URLInfo.getUser_id()});
            close();
        }
    }
    /**
     * 删除全部
     */
    public synchronized void delAllGoods() {
        db=ShoppingCartDBHelper.getInstance().openDatabase();
        // With a null where clause every row is deleted, whatever its user_id.
        db.delete("tb_shopping_cart",null,null);
        close();
    }
    /**
     * 更改数量
     */
    public synchronized void updateGoodsNum(String p_id,String num) {
        // The quantity is stored as a string; null or empty values for either argument leave the
        // table unchanged.
        if(p_id!=null && !"".equals(p_id) &&num!=null && !"".equals(num)){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            ContentValues values=new ContentValues();
            values.put("goods_num",num);
            db.update("tb_shopping_cart",values,"goods_p_id=? AND user_id=?",
                    new String[]{p_id,URLInfo.getUser_id()});
            close();
        }
    }
    /**
     * 通过商品id获取数量
     * @param productID
     * @return
     */
    public synchronized String getNumByProductID(String productID){
        // "1" is the default both for a null id and for a product the user has no row for, so
        // callers cannot tell "absent" from "one".
        String result="1";
        if(productID==null){
            result="1";
        }else{
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            cursor=db.query("tb_shopping_cart",new String[]{"goods_num"},
                    "goods_p_id=? AND user_id=?",new String[]{productID,URLInfo.getUser_id()},null,null,null);
            if(cursor.moveToFirst()){
                // Only the first matching row is read if duplicates exist.
                result=cursor.getString(0);
                close();
            }else{
                close();
            }
        }
        return result;
    }
    /**
     * 通过商品id获取数量
     * @param goods_id
     * @return
     */
    public synchronized ArrayList<String> getNumByGoodsID(String goods_id){
        ArrayList<String> mList=new ArrayList<String>();
        if(goods_id!=null){
            db=ShoppingCartDBHelper.getInstance().openDatabase();
            cursor=db.query("tb_shopping_cart",new String[]{"goods_num"},
                    "goods_id=? AND user_id=?",new String[]{goods_id,URLInfo.getUser_id()},null,null,null);
            // One entry is added per matching row. For example, a goods_id stored under two
            // goods_p_id values gives two quantities, in the order the query returns them.
            if(cursor.moveToFirst()){
                do{
                    mList.add(cursor.getString(0));
                }while(cursor.moveToNext());
            }
            close();
        }

        return mList;
    }
    /**
     * 获取购物车商品
     * @param mer_id
     * @return
     */
    public synchronized ArrayList<ShoppingCartBean.Goods> getGoodsList(String mer_id) {
        db=ShoppingCartDBHelper.getInstance().openDatabase();
        ArrayList<ShoppingCartBean.Goods> mList=new ArrayList<ShoppingCartBean.Goods>();
        // The indexes 0 to 7 below follow this projection; merchant fields are not read here,
        // unlike in getShoppingCart.
        cursor=db.query("tb_shopping_cart",new String[]{
                "goods_id","goods_name","goods_thumbnails",
                "goods_desc","goods_p_id","goods_price",
                "goods_num","goods_status"}
                ,"mer_id=? AND user_id=?",new String[]{mer_id,URLInfo.getUser_id()},null,null,null);
        if(cursor.moveToFirst()){
            do{
                ShoppingCartBean.Goods mGoods=new ShoppingCartBean.Goods();
                mGoods.setGoodsID(cursor.getString(0));
                mGoods.setGoodsName(cursor.getString(1));
                mGoods.setGoodsThumbnails(cursor.getString(2));
                mGoods.setPdtDesc(cursor.getString(3));
                mGoods.setProductID(cursor.getString(4));
                mGoods.setGoodsDiscontPrice(cursor.getString(5));
                mGoods.setNumber(cursor.getString(6));
                mGoods.setStatus(cursor.getString(7));
                mList.add(mGoods);
            }while(cursor.moveToNext());
        }
        close();
        return mList;
    }
    /**
     * 获取字段值
     * @param key
     * @return
     */
    public synchronized ArrayList<String> getColumnValue(String key){
        db = ShoppingCartDBHelper.getInstance().openDatabase();
        ArrayList<String> mList=new ArrayList<String>();

        // key is used as the projection, so it must name a column. One value is returned per row
        // of the current user, and duplicates are kept.
        cursor = db.query("tb_shopping_cart",
                new String[]{key},"user_id=?",new String[]{URLInfo.getUser_id()},null,null, null);
        if (cursor.moveToFirst()) {
            do {
                mList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        close();

        return mList;
    }
}

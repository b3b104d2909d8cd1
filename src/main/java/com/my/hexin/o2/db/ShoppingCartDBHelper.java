/*
 * Holds the shopping cart database: one table in which each row ties a user and a merchant to a
 * goods entry with its price, count and status, all as text columns under an autoincrement _id.
 * The helper is a lazily built singleton whose constructor needs the context given to init.
 * openDatabase and closeDatabase share one connection among callers by counting opens. The
 * database is at version 3, so a database created at an earlier version has its table dropped and
 * rebuilt on the next open.
 */
package com.my.hexin.o2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class ShoppingCartDBHelper extends SQLiteOpenHelper {
    //数据库名称
    public static final String DATABASE_NAME = "shopping_cart.db3";
    //数据库版本号
    private static final int DATABASE_VERSION = 3;

    /**
     * The constructor reads this, so call init before getInstance.
     */
    private static Context APPLICATION_CONTEXT;

    public static void init(Context context) {
        APPLICATION_CONTEXT = context;
    }

    //数据库表名
    public static final String TB_SHOPPING_CART = "tb_shopping_cart";

    public static final  String KEY_USER_ID = "user_id";//user_id
    public static final  String KEY_MER_ID = "mer_id";//mer_id
    public static final  String KEY_MER_NAME = "mer_name";//mer_name
    public static final  String KEY_CITY_CODE = "city_code";//city_code

    public static final  String KEY_GOODS_ID = "goods_id";//goods_id
    public static final  String KEY_GOODS_NAME = "goods_name";//goods_name
    public static final  String KEY_GOODS_THUMBNAILS = "goods_thumbnails";//goods_thumbnails
    public static final  String KEY_GOODS_DESC = "goods_desc";//goods_desc
    public static final  String KEY_GOODS_P_ID = "goods_p_id";//goods_p_id
    public static final  String KEY_GOODS_PRICE = "goods_price";//goods_price
    public static final  String KEY_GOODS_NUM = "goods_num";//商品数量
    public static final  String KEY_GOODS_STATUS = "goods_status";//商品状态

    private static ShoppingCartDBHelper helper;


    public ShoppingCartDBHelper() {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(APPLICATION_CONTEXT, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public static ShoppingCartDBHelper getInstance() {
        if(helper == null) {
            helper = new ShoppingCartDBHelper();
        }
        return helper;
    }

    /**
     * Counts the callers holding the connection. The synchronized openDatabase raises it and the
     * synchronized closeDatabase lowers it, so the two never race on their checks for one and
     * zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase;

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first caller, who takes the count from 0 to 1, opens the database. Later
        // callers get the same mDatabase until the count falls back to 0.
        if(mOpenCounter.incrementAndGet() == 1) {
            mDatabase = helper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0) {
            // The connection closes only when the last caller who opened it closes, so each open
            // must be paired with one close.
            mDatabase.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, price and quantity included, is declared text, so values are stored and
        // read back as strings.
        String CREATE_TB_SHOPPING_CART = "create table " + TB_SHOPPING_CART + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_USER_ID + " text," +//user_id
                KEY_MER_ID + " text," +//mer_id
                KEY_MER_NAME + " text," +//mer_name
                KEY_CITY_CODE + " text," +//city_code
                KEY_GOODS_ID + " text," +//goods_id
                KEY_GOODS_NAME + " text," +//goods_name
                KEY_GOODS_THUMBNAILS + " text," +//goods_thumbnails
                KEY_GOODS_DESC + " text," +//goods_desc
                KEY_GOODS_P_ID + " text," +//goods_p_id
                KEY_GOODS_PRICE + " text," +//goods_price
                KEY_GOODS_NUM + " text," +//商品数量
                KEY_GOODS_STATUS + " text);";//商品状态
        db.execSQL(CREATE_TB_SHOPPING_CART);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cart rows are not carried across versions, and each upgrade discards them.
        db.execSQL("DROP TABLE IF EXISTS " + TB_SHOPPING_CART);
        onCreate(db);
    }

}

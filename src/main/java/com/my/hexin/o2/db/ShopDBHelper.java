/*
 * Holds the shop database: one table under an autoincrement _id with a merchant id, a merchant
 * name and an order amount, all stored as text. A static context set by init feeds the
 * constructor, and getInstance returns one shared helper. Unlike the mall and cart helpers, it has
 * no counted open or close, so only the inherited SQLiteOpenHelper getters reach the database.
 */
package com.my.hexin.o2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShopDBHelper extends SQLiteOpenHelper {
    //数据库名称
    public static final String DATABASE_NAME = "shop.db";
    //数据库版本号
    private static final int DATABASE_VERSION = 1;

    /**
     * Only the constructor reads this, so init has to run before getInstance first builds the
     * helper.
     */
    private static Context APPLICATION_CONTEXT;

    public static void init(Context context) {
        APPLICATION_CONTEXT = context;
    }

    //数据库表名
    public static final String TB_SHOP = "tb_shop";

    public static final  String KEY_MER_ID = "mer_id";//mer_id
    public static final  String KEY_MER_NAME = "mer_name";//mer_name
    public static final  String KEY_ORDER_MONEY = "order_money";//order_money

    private static ShopDBHelper helper;


    public ShopDBHelper() {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(APPLICATION_CONTEXT, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public static ShopDBHelper getInstance() {
        if(helper == null) {
            helper = new ShopDBHelper();
        }
        return helper;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TB_SHOP = "create table " + TB_SHOP + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_MER_ID + " text," +//mer_id
                KEY_MER_NAME + " text," +//mer_name
                KEY_ORDER_MONEY + " text);";//order_money
        db.execSQL(CREATE_TB_SHOP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops tb_shop together with its rows, and onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TB_SHOP);
        onCreate(db);
    }

}

/*
 * Holds the mall list database: one table with an autoincrement _id and ten text columns, built on
 * first open and dropped and rebuilt on any version upgrade. A static context set by init feeds
 * the constructor, and getInstance hands out one shared helper. openDatabase and closeDatabase
 * count their callers, so the same connection is opened once and closed only when the last caller
 * lets go.
 */
package com.my.hexin.o2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MallDBHelper extends SQLiteOpenHelper {
    //数据库名称
    public static final String DATABASE_NAME = "mall_list.db1";
    //数据库版本号
    private static final int DATABASE_VERSION = 1;

    /**
     * Set this through init before the first getInstance call, because the constructor passes it
     * straight to SQLiteOpenHelper.
     */
    private static Context APPLICATION_CONTEXT;

    public static void init(Context context) {
        APPLICATION_CONTEXT = context;
    }

    //数据库表名
    public static final String TB_MALL_LIST = "tb_mall_list";

    public static final  String KEY_MALL_ID = "mall_id";//mall_id
    public static final  String KEY_MALL_NAME = "mall_name";//mall_name
    public static final  String KEY_MALL_TYPE_ID = "mall_type_id";//mall_type_id
    public static final  String KEY_MALL_STATUS = "mall_status";//mall_status
    public static final  String KEY_MALL_MAIN_IMAGE = "mall_main_image";//mall_main_image
    public static final  String KEY_MALL_THUMBNAILS = "mall_thumbnails";//mall_thumbnails
    public static final  String KEY_CITY_CODE = "city_code";//city_code
    public static final  String KEY_MALL_ADDR = "mall_addr";//mall_addr
    public static final  String KEY_MALL_LATITUDE = "mall_latitude";//mall_latitude
    public static final  String KEY_MALL_LONGITUDE = "mall_longitude";//mall_longitude

    /**
     * Built lazily by getInstance, and openDatabase reads the database through this shared
     * instance.
     */
    private static MallDBHelper helper;


    public MallDBHelper() {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(APPLICATION_CONTEXT, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public static MallDBHelper getInstance() {
        if(helper == null) {
            helper = new MallDBHelper();
        }
        return helper;
    }

    /**
     * Counts openDatabase calls not yet matched by closeDatabase. For example, two opens take it
     * to 2, the first close brings it to 1 and keeps the database open, and the second brings it
     * to 0 and closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase;

    public synchronized SQLiteDatabase openDatabase() {
        if(mOpenCounter.incrementAndGet() == 1) {
            mDatabase = helper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0) {
            // Only the close that brings the count to zero shuts the connection, so each open
            // needs exactly one matching close.
            mDatabase.close();
        }
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TB_MALL_LIST = "create table " + TB_MALL_LIST + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_MALL_ID + " text," +//mall_id
                KEY_MALL_NAME + " text," +//mall_name
                KEY_MALL_TYPE_ID + " text," +//mall_type_id
                KEY_MALL_STATUS + " text," +//mall_status
                KEY_MALL_MAIN_IMAGE + " text," +//mall_main_image
                KEY_MALL_THUMBNAILS + " text," +//mall_thumbnails
                KEY_CITY_CODE + " text," +//city_code
                KEY_MALL_ADDR + " text," +//mall_addr
                KEY_MALL_LATITUDE + " text," +//mall_latitude
                KEY_MALL_LONGITUDE + " text);";//mall_longitude
        db.execSQL(CREATE_TB_MALL_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and all its rows, then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TB_MALL_LIST);
        onCreate(db);
    }

}

/*
 * Initialises the mall, shopping cart and shop database helpers with the application object when
 * the process starts, before any activity is created.
 */
package com.my.hexin.o2;

import android.app.Application;

import com.my.hexin.o2.db.MallDBHelper;
import com.my.hexin.o2.db.ShopDBHelper;
import com.my.hexin.o2.db.ShoppingCartDBHelper;

/**
 * Opens the local databases' helpers before any page uses them.
 */
public class O2Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MallDBHelper.init(this);
        ShoppingCartDBHelper.init(this);
        ShopDBHelper.init(this);
    }
}

/*
 * Declares one callback, given a View, for loading a list's next page.
 */
package com.my.hexin.o2.view.recyckerview;

import android.view.View;

public  interface OnListLoadNextPageListener {
    /**
     * 回调方法.
     * @param view
     */
    void onLoadNextPage(View view);
}

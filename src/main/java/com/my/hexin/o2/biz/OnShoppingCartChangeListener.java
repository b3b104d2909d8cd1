/*
 * Callback for cart totals, passed as strings, and select-all state.
 */
package com.my.hexin.o2.biz;

public interface OnShoppingCartChangeListener {
    void onDataChange(String countAll, String moneyAll);// 数据变化

    void onSelectItem(boolean isSelectAll);// 是否全选
}

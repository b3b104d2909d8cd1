/*
 * requestScan starts the search for a barcode; onResponseGoods receives that same barcode along
 * with the goods found.
 */
package com.my.hexin.o2.ui;

import com.my.hexin.o2.bean.shop.Goods;

import java.util.List;

/**
 * A page that searches a scanned barcode and shows the goods found.
 */
public interface IScanResult {

	void requestScan(String barCode);

	void onResponseGoods(String barCode, List<Goods> goodsList);
}

/*
 * A bag of values passed between pages, with one constructor per calling shape. The String-only
 * constructors chain from two to four arguments, so every longer form sets str1 to str4 in
 * argument order and then adds its own extra field. Fields that a constructor does not take keep
 * the Java defaults: null, false or 0. A reading page must therefore know which constructor its
 * caller used, because the getters cannot tell an unset field from a null one.
 */
package com.my.hexin.o2.ui;

import com.my.hexin.o2.bean.mall.MallShop;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.bean.show.ShowMall;
import com.my.hexin.o2.pay.PayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Positional values handed to a page: the String arguments fill str1, str2, ... in their order.
 */
public class ParamCommon {
	private int id;
	private String str1;
	private String str2;
	private String str3;
	private String str4;
	private Goods goods;
	private Order order;
	private ShowMall showMall;
	private PayInfo payInfo;
	private boolean paySuccess;
	private boolean fromMy;
	private List<Goods> goodsList;
	private List<MallShop> shopList;
	private List<IFlag> iFlags1;
	private List<IFlag> iFlags2;

	public ParamCommon(String str1, String str2) {
		this.str1 = str1;
		this.str2 = str2;
	}

	public ParamCommon(String str1, String str2, String str3) {
		this(str1, str2);
		this.str3 = str3;
	}

	public ParamCommon(String str1, String str2, String str3, String str4) {
		this(str1, str2, str3);
		this.str4 = str4;
	}

	/**
	 * id is set last, after the chained constructors have filled the strings.
	 */
	public ParamCommon(int id, String str1, String str2, String str3, String str4) {
		this(str1, str2, str3, str4);
		this.id = id;
	}

	public ParamCommon(String str1, String str2, ArrayList<MallShop> shopList, List<IFlag> iFlags1, List<IFlag> iFlags2) {
		this(str1, str2);
		this.shopList = shopList;
		this.iFlags1 = iFlags1;
		this.iFlags2 = iFlags2;
	}

	/**
	 * Does not chain, so str2 to str4 stay null.
	 */
	public ParamCommon(String str1, Goods goods) {
		this.str1 = str1;
		this.goods = goods;
	}

	/**
	 * The order comes first in the argument list, which tells this constructor apart from the
	 * (String, Goods) one.
	 */
	public ParamCommon(Order order, String str1) {
		this.order = order;
		this.str1 = str1;
	}

	public ParamCommon(String str1, String str2, String str3, String str4, boolean paySuccess, PayInfo payInfo) {
		this(str1, str2, str3, str4);
		this.paySuccess = paySuccess;
		this.payInfo = payInfo;
	}

	/**
	 * fromMy comes before str4 in the argument list, yet the last string still lands in str4.
	 */
	public ParamCommon(String str1, String str2, String str3, boolean fromMy, String str4) {
		this(str1, str2, str3, str4);
		this.fromMy = fromMy;
	}

	public ParamCommon(String str1, String str2, ShowMall showMall) {
		this(str1, str2);
		this.showMall = showMall;
	}

	public ParamCommon(String str1, String str2, String str3, String str4, List<Goods> goodsList) {
		this(str1, str2, str3, str4);
		this.goodsList = goodsList;
	}

	public int getId() {
		return id;
	}

	public String getStr1() {
		return str1;
	}

	public String getStr2() {
		return str2;
	}

	public String getStr3() {
		return str3;
	}

	public String getStr4() {
		return str4;
	}

	public Goods getGoods() {
		return goods;
	}

	public Order getOrder() {
		return order;
	}

	public ShowMall getShowMall() {
		return showMall;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public boolean isPaySuccess() {
		return paySuccess;
	}

	public boolean isFromMy() {
		return fromMy;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public List<MallShop> getShopList() {
		return shopList;
	}

	public List<IFlag> getiFlags1() {
		return iFlags1;
	}

	public List<IFlag> getiFlags2() {
		return iFlags2;
	}
}

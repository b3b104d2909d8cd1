/*
 * Models one order as Gson parses it, with the same keys and types as Order except city_code,
 * which this class does not read. Amounts are doubles, the id and product count are ints, the rest
 * are Strings, and order_products becomes a list of the same OrderGoods type Order uses. Each
 * getter returns its stored field.
 */
package com.my.hexin.o2.bean.shop;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.bean.my.OrderGoods;

import java.util.List;

public class ShopOrder {
    /**
     * An int, so a fractional or out-of-range order_id fails the parse instead of being truncated.
     */
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("order_native_num")
    private String orderNativeNum;
    /**
     * Amounts are doubles, where 0.1 plus 0.2 gives 0.30000000000000004, so round before comparing
     * totals or showing them.
     */
    @SerializedName("order_discount")
    private double orderDiscount;
    @SerializedName("order_original_sum")
    private double orderOriginalSum;
    @SerializedName("order_actual_sum")
    private double orderActualSum;
    @SerializedName("order_adjusted_discount")
    private double orderAdjustedDiscount;
    @SerializedName("order_should_pay")
    private double orderShouldPay;
    /**
     * Parsed separately from order_products; this class never checks that it matches the list
     * size.
     */
    @SerializedName("order_products_sum")
    private int orderProductsSum;
    @SerializedName("order_status")
    private String orderStatus;
    /**
     * Kept as the raw time string, with no date parsing here.
     */
    @SerializedName("order_time")
    private String orderTime;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_tel")
    private String userTel;
    @SerializedName("mall_id")
    private String mallId;
    @SerializedName("mall_name")
    private String mallName;
    @SerializedName("mall_act_id")
    private String mallActId;
    @SerializedName("mall_act_context")
    private String mallActContext;
    @SerializedName("store_id")
    private String shopId;
    @SerializedName("store_name")
    private String shopName;
    /**
     * Null when order_products is absent and empty for [], so callers must check before iterating.
     */
    @SerializedName("order_products")
    private List<OrderGoods> orderGoodsList;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNativeNum() {
        return orderNativeNum;
    }

    public double getOrderDiscount() {
        return orderDiscount;
    }

    public double getOrderOriginalSum() {
        return orderOriginalSum;
    }

    public double getOrderActualSum() {
        return orderActualSum;
    }

    public double getOrderAdjustedDiscount() {
        return orderAdjustedDiscount;
    }

    public double getOrderShouldPay() {
        return orderShouldPay;
    }

    public int getOrderProductsSum() {
        return orderProductsSum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallActId() {
        return mallActId;
    }

    public String getMallActContext() {
        return mallActContext;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the stored list itself, so edits made through it change this order's contents.
     */
    public List<OrderGoods> getOrderGoodsList() {
        return orderGoodsList;
    }
}

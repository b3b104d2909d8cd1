/*
 * Holds an order summary parsed by Gson. It uses the same id, number, amount, product-count,
 * status and user_id keys as Order, but leaves out the time, user name and telephone, mall, city,
 * shop, activity and product list.
 */
package com.my.hexin.o2.bean.shop;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    /**
     * An int, so a fractional or out-of-range order_id makes Gson fail the whole parse.
     */
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("order_native_num")
    private String orderNativeNum;
    /**
     * The five amount fields are doubles: missing keys leave 0.0, and decimals such as 19.9 are
     * stored approximately, so format them before display.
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
    @SerializedName("order_products_sum")
    private int orderProductsSum;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("user_id")
    private String userId;

    public int getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public double getOrderAdjustedDiscount() {
        return orderAdjustedDiscount;
    }

    public int getOrderProductsSum() {
        return orderProductsSum;
    }

    public double getOrderActualSum() {
        return orderActualSum;
    }

    public double getOrderOriginalSum() {
        return orderOriginalSum;
    }

    public double getOrderDiscount() {
        return orderDiscount;
    }

    public String getOrderNativeNum() {
        return orderNativeNum;
    }

    public double getOrderShouldPay() {
        return orderShouldPay;
    }
}

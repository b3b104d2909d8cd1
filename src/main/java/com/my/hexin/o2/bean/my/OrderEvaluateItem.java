/*
 * Pairs one OrderGoods with one GoodsEvaluate through plain setters and has no JSON mapping. Both
 * fields start null, so callers should read them only after the setters have run.
 */
package com.my.hexin.o2.bean.my;

import com.my.hexin.o2.bean.GoodsEvaluate;

public class OrderEvaluateItem {
    private OrderGoods orderGoods;
    private GoodsEvaluate goodsEvaluate;

    public GoodsEvaluate getGoodsEvaluate() {
        return goodsEvaluate;
    }

    public void setGoodsEvaluate(GoodsEvaluate goodsEvaluate) {
        this.goodsEvaluate = goodsEvaluate;
    }

    public OrderGoods getOrderGoods() {
        return orderGoods;
    }

    public void setOrderGoods(OrderGoods orderGoods) {
        this.orderGoods = orderGoods;
    }
}

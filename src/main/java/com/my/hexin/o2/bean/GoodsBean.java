/*
 * Jackson bean of one order line: goods id, quantity, chosen property and price, all kept as
 * strings. Only selectedProperty has a getter. The other three fields are written through setters
 * and reach the JSON only through their @JsonProperty annotations.
 */
package com.my.hexin.o2.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ordered cart line, written with JacksonUtil.toJSon as the products value of order/order.
 * The annotated fields give the JSON keys.
 */
public class GoodsBean {
    @JsonProperty("goods_id")
    private String goodsId;
    @JsonProperty("quantity")
    private String quantity;
    /**
     * The chosen size's product ID, the cart's goods_p_id.
     */
    @JsonProperty("selected_property")
    private String selectedProperty;
    @JsonProperty("price")
    private String price;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSelectedProperty() {
        return selectedProperty;
    }

    public void setSelectedProperty(String selectedProperty) {
        this.selectedProperty = selectedProperty;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

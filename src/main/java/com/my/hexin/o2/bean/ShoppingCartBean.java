/*
 * The cart page's data: one ShoppingCartBean per merchant, each holding its list of Goods rows.
 * Besides the stored columns, both levels carry view flags. ShoppingCartBiz.selectOne and
 * selectGroup keep isGroupSelected true exactly when all the group's isChildSelected flags are.
 * The goods list is returned and set by reference, so ShoppingCartBiz changes the adapter's own
 * objects. Prices and numbers stay strings and are parsed only in ShoppingCartBiz, where an
 * unreadable value counts as zero.
 */
package com.my.hexin.o2.bean;

import java.util.ArrayList;

/**
 * One merchant's part of the local cart: the merchant and its goods, plus the selection and edit
 * states the cart list shows. Built from tb_shopping_cart, never from the server.
 */
public class ShoppingCartBean {
    /**
     * The merchant key that groups rows. hasSelectedGoodsMer and getGroupShoppingCount match it
     * with TextUtils.equals, so a null key matches another null.
     */
    private String merID;
    private String merchantName;
    private String cityCode;
    /**
     * Null until set. ShoppingCartBiz iterates it without a null check, so every group handed to
     * it needs a list, even an empty one.
     */
    private ArrayList<Goods> goods;
    /**
     * Kept in step with the goods' flags by ShoppingCartBiz; for a group with no goods, only
     * selectGroup changes it.
     */
    private boolean isGroupSelected;
    private boolean isEditing;

    public String getMerID() {
        return merID;
    }

    public void setMerID(String merID) {
        this.merID = merID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    public void setIsGroupSelected(boolean isGroupSelected) {
        this.isGroupSelected = isGroupSelected;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    /**
     * One cart row: a goods in one size. productID is the size's ID and identifies the row;
     * price and number are kept as the text stored.
     */
    public static class Goods {
        private String goodsID;
        private String goodsName;
        private String goodsThumbnails;
        private String pdtDesc;
        /**
         * The row key: ShoppingCartBiz adds to, updates and deletes rows by it, so two Goods with
         * the same productID stand for one row.
         */
        private String productID;
        /**
         * Unit price text that getShoppingCount multiplies by number; a null or non-numeric value
         * makes the line worth 0.
         */
        private String goodsDiscontPrice;
        /**
         * Piece count as decimal text; getShoppingCount counts an unreadable value as 0 pieces,
         * and both updateOneNum methods write only values of 1 or more.
         */
        private String number;
        private String status;
        /**
         * Starts false, so a freshly built cart has nothing selected and getShoppingCount gives
         * {"0", "0.00"}.
         */
        private boolean isChildSelected;
        private boolean isEditing;

        public String getGoodsID() {
            return goodsID;
        }

        public void setGoodsID(String goodsID) {
            this.goodsID = goodsID;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsThumbnails() {
            return goodsThumbnails;
        }

        public void setGoodsThumbnails(String goodsThumbnails) {
            this.goodsThumbnails = goodsThumbnails;
        }

        public String getPdtDesc() {
            return pdtDesc;
        }

        public void setPdtDesc(String pdtDesc) {
            this.pdtDesc = pdtDesc;
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getGoodsDiscontPrice() {
            return goodsDiscontPrice;
        }

        public void setGoodsDiscontPrice(String goodsDiscontPrice) {
            this.goodsDiscontPrice = goodsDiscontPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public void setIsChildSelected(boolean isChildSelected) {
            this.isChildSelected = isChildSelected;
        }

        public boolean isEditing() {
            return isEditing;
        }

        public void setIsEditing(boolean isEditing) {
            this.isEditing = isEditing;
        }
    }
}

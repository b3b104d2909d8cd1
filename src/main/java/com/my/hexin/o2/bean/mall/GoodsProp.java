/*
 * Holds one selectable option of a product, with its id, description and price read as strings
 * from the property_* keys, and lets every field be changed through a setter.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;

public class GoodsProp {
    @SerializedName("property_id")
    String propId;
    @SerializedName("property_desc")
    String propName;
    @SerializedName("property_price")
    String propPrice;
    boolean isCheck = false;

    public String getPropId() {
        return propId;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropPrice() {
        return propPrice;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropPrice(String propPrice) {
        this.propPrice = propPrice;
    }
}

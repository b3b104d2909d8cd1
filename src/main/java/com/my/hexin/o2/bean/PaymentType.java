/*
 * Holds one int resource id, which stays -1 until setImg is called.
 */
package com.my.hexin.o2.bean;

/**
 * A payment type row of the payment page: its logo resource, -1 when it has none.
 */
public class PaymentType {
    private int img = -1;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}

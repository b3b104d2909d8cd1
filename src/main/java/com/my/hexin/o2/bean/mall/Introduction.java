/*
 * Immutable pair of a text and an image reference for an introduction, both set once in the
 * constructor and then only read through getters.
 */
package com.my.hexin.o2.bean.mall;

public class Introduction {
    private String inroductionText;
    private String inroductionImg;

    public Introduction(String inroductionText, String inroductionImg) {
        this.inroductionText = inroductionText;
        this.inroductionImg = inroductionImg;
    }

    public String getInroductionText() {
        return inroductionText;
    }

    public String getInroductionImg() {
        return inroductionImg;
    }
}

/*
 * Carries the supporters and reviews of one show, together with their counts, filled by Gson from
 * JSON.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowDetail {
    @SerializedName("show_supports")
    private ArrayList<ShowSupport> supportsList;

    @SerializedName("show_reviews")
    private ArrayList<ShowReview> reviewtsList;

    /**
     * The counts come from their own keys and not from the list sizes, so they can differ from
     * what the lists hold.
     */
    @SerializedName("supports_num")
    private int supportsNum;

    @SerializedName("reviews_num")
    private int reviewsNum;

    public ArrayList<ShowSupport> getSupportsList() {
        return supportsList;
    }

    public ArrayList<ShowReview> getReviewtsList() {
        return reviewtsList;
    }

    public int getReviewsNum() {
        return reviewsNum;
    }

    public int getSupportsNum() {
        return supportsNum;
    }
}

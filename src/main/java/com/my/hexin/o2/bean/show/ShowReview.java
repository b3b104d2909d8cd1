/*
 * A review as a list shows it. Gson fills the reviewer's name, portrait and comment text and date
 * from the snake-case keys, and the id from a key of the same name. All values stay strings, the
 * date included, and there are no setters.
 */
package com.my.hexin.o2.bean.show;

import com.google.gson.annotations.SerializedName;

public class ShowReview {
    private String id;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_portial")
    private String userPortial;

    @SerializedName("comment_content")
    private String commentContent;

    @SerializedName("comment_date")
    private String commentDate;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPortial() {
        return userPortial;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }
}

package com.my.hexin.o2.bean;

/**
 * Mutable holder for a push message: its type, title and content, plus the mall id, shop id and
 * city code it refers to. Each field has a getter and a setter. No annotations rename anything, so
 * the field names stand as written.
 */
public class Push {
    /**
     * Every field is a String and starts as null. No setter checks or converts its value.
     */
    private String message_type;
    private String title;
    private String content;
    /**
     * These three ids are raw strings, so a caller that needs a number has to parse them and
     * handle null itself.
     */
    private String transimisson_mapped_mall_id;
    private String transimisson_mapped_shop_id;
    private String transimisson_city_code;

    /**
     * Each accessor repeats its field name, underscores included, so the getter and setter pairs
     * follow the field names exactly.
     */
    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getTransimisson_mapped_mall_id() {
        return transimisson_mapped_mall_id;
    }

    public void setTransimisson_mapped_mall_id(String transimisson_mapped_mall_id) {
        this.transimisson_mapped_mall_id = transimisson_mapped_mall_id;
    }

    public String getTransimisson_mapped_shop_id() {
        return transimisson_mapped_shop_id;
    }

    public void setTransimisson_mapped_shop_id(String transimisson_mapped_shop_id) {
        this.transimisson_mapped_shop_id = transimisson_mapped_shop_id;
    }

    public String getTransimisson_city_code() {
        return transimisson_city_code;
    }

    public void setTransimisson_city_code(String transimisson_city_code) {
        this.transimisson_city_code = transimisson_city_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

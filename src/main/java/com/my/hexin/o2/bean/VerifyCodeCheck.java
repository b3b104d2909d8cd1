/*
 * Read-only holder of one token string. Nothing in the class assigns it, so it stays null unless
 * it is filled from outside.
 */
package com.my.hexin.o2.bean;

public class VerifyCodeCheck {

    private String token;

    public String getToken() {
        return token;
    }

}

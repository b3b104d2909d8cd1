/*
 * Wraps the "verify_code" value from a JSON response behind a read-only getter.
 */
package com.my.hexin.o2.bean;

import com.google.gson.annotations.SerializedName;

public class VerifyCode {
    @SerializedName("verify_code")
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}

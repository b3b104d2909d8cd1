package com.igexin.sdk;

/**
 * Stand-in for the push SDK's tag (not served by Maven Central): a name the device subscribes to.
 */
public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

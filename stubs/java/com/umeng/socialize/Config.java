package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the share SDK's settings (not served by Maven Central): the dialog the app hands in
 * to show while sharing. Since nothing is sent, it is never shown.
 */
public class Config {
    public static Dialog dialog;
}

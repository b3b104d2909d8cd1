/*
 * Callback pair that reports either a ZXing decode result with an extra Bundle or the exception
 * from a failed scan.
 */
package com.my.hexin.o2.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

public interface ScanListener {
    void scanResult(Result result, Bundle bundle);
    void scanError(Exception e);
}

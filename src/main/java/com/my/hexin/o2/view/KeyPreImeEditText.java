/*
 * Lets a screen react to the back key while the soft keyboard is open. onKeyPreIme sees key events
 * before the input method does and calls the listener set through setmIOnBackListener.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An edit text that reports the back key pressed while the soft keyboard is up.
 */
public class KeyPreImeEditText extends EditText {

    private IOnBackListener mIOnBackListener;

    public KeyPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIOnBackListener(IOnBackListener listener) {
        mIOnBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back fires, so one press gives one callback, and with no listener
        // the event simply passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mIOnBackListener != null) {
            mIOnBackListener.OnBackListener();
        }
        // not consumed, so the keyboard still closes
        return super.onKeyPreIme(keyCode, event);
    }

    public interface IOnBackListener {
        void OnBackListener();
    }
}

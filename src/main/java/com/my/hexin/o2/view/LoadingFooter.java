/*
 * Builds the footer row in code: a small spinner and a label side by side, centred, with 12dp
 * padding all round. setState is the one place that maps a State to the visible child and the
 * label text. The constructor ends by calling it, so a new footer starts blank, and the same
 * instance is then switched between states by whoever holds it.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more row at the end of a list: blank when Normal, a spinner while Loading, a note at
 * TheEnd, and a retry hint on NetWorkError (the caller sets the click listener).
 */
public class LoadingFooter extends LinearLayout {

    private State mState = State.Normal;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 density-independent pixels to pixels, e.g. 24 on a density-2 screen; the int
        // cast truncates any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setPadding(padding / 2, 0, 0, 0);
        mTextView.setText("正在加载...");
        addView(mTextView);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // Outside Loading the spinner is GONE, so it takes no width and the label stays centred.
        mProgressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        // Normal keeps the row's height but shows nothing.
        mTextView.setVisibility(state == State.Normal ? INVISIBLE : VISIBLE);
        // Normal leaves the previous text in place, since the label is invisible then anyway.
        if (state == State.Loading) {
            mTextView.setText("正在加载...");
        } else if (state == State.TheEnd) {
            mTextView.setText("已经到底啦");
        } else if (state == State.NetWorkError) {
            mTextView.setText("网络不给力，点击重试");
        }
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}

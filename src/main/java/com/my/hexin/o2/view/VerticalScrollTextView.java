package com.my.hexin.o2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.mall.MallNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公告垂直滚动
 * 
 */
public class VerticalScrollTextView extends TextView {
    /**
     * How long each notice stays shown, in milliseconds.
     */
    private static final long SLEEP_TIME = 3000;
    private List<MallNotice> mlist;

    private int index = 0;

    private Animation mAnimation;

    private boolean isThreadRun = true;

    /**
     * Runs on the main looper, so setText is not called from the background loop's thread. Shows
     * the notice at index, if the list has one there.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int i = index;
            if (i < mlist.size()) {
                setText(mlist.get(i).getNoticeTitle());
            }
        }
    };

    public VerticalScrollTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    public VerticalScrollTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public VerticalScrollTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFocusable(true);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires that setmOnClickListener was called. With no notice at index (an empty or
                // shorter list) the tap does nothing.
                int i = index;
                if (i < mlist.size()) {
                    MallNotice mMallNotice = mlist.get(i);
                    mOnClickListener.OnClickListener(v, mMallNotice);
                }
            }
        });
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.text_anim);
    }

    public List<MallNotice> getList() {
        return mlist;
    }

    /**
     * Null or empty input becomes a new empty list, so getList returns non-null after this call.
     */
    public void setList(List<MallNotice> list) {
        mlist = list;
        if (null == list || list.size() <= 0) {
            mlist = new ArrayList<MallNotice>();
        }
    }

    /**
     * Each call starts a new thread. The thread posts a refresh, waits SLEEP_TIME, then advances
     * index, wrapping to 0 at the end of the list, or past it after setList gave a shorter one.
     * setList must be called first.
     */
    public void verticalScroll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isThreadRun) {
                    try {
                        mHandler.sendEmptyMessage(0);
                        Thread.sleep(SLEEP_TIME);
                        int next = index + 1;
                        index = (next < getList().size()) ? next : 0;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The loop ends after its current sleep, and pending refreshes are dropped. isThreadRun stays
     * false, so a later verticalScroll thread exits at once.
     */
    public void removeCallbacksAndMessages() {
        isThreadRun = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private IOnClickListener mOnClickListener;

    public interface IOnClickListener {
         void OnClickListener(View view, MallNotice model);
    }

    public void setmOnClickListener(IOnClickListener listner) {
        this.mOnClickListener = listner;
    }
}

package com.my.hexin.o2.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The load-more row used by RecyclerViewStateUtilsSC: the same states and look as LoadingFooter.
 */
public class LoadingFooterSc extends FrameLayout {

    private State mState = State.Normal;
    private final LoadingFooter mFooter;

    public LoadingFooterSc(Context context) {
        super(context);
        mFooter = new LoadingFooter(context);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mFooter.setState(LoadingFooter.State.valueOf(state.name()));
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}

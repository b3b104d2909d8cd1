/*
 * A distinct footer type with no behaviour of its own; its views, states and texts all come from
 * LoadingFooter.
 */
package com.my.hexin.o2.view;

import android.content.Context;

/**
 * The load-more row used by RecyclerViewStateUtilsSC: a LoadingFooter, with the same states and look.
 */
public class LoadingFooterSc extends LoadingFooter {

    public LoadingFooterSc(Context context) {
        super(context);
    }
}

/*
 * Tells a GridLayoutManager how many spans each position occupies, asking the wrapped adapter
 * whether that position is a header or footer.
 */
package com.my.hexin.o2.view.recyckerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private int mSpanSize = 1;
        private HeaderAndFooterRecyclerViewAdapter adapter;

        public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize){
            this.adapter = adapter;
            this.mSpanSize = spanSize;
        }

        @Override
        public int getSpanSize(int position) {
            final boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
            // Example: with spanSize 3, a header or footer fills a three-column row, while
            // ordinary items take one column each.
            return isHeaderOrFooter ? mSpanSize : 1;

        }
    }

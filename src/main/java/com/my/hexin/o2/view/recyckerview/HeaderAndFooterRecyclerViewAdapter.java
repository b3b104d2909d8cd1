/*
 * Positions run as headers first, then the inner adapter's items, then footers, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder each split a position into those three
 * bands. Header and footer views are not inflated: each added view is kept in mTypeViews and
 * handed back as the item view for its own type. The inner adapter is observed from construction,
 * so its change notifications reach the RecyclerView shifted past the headers.
 */
package com.my.hexin.o2.view.recyckerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header rows before and footer rows after its items. Positions given
 * to the inner adapter exclude the headers; its change notifications are passed on, shifted by
 * the header count.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Each header or footer view has its own view type, TYPE_VIEW_BASE + its index in mTypeViews.
    private static final int TYPE_VIEW_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Each view appears once, in the order first added, and is never removed, so its index and
     * therefore its view type stay fixed even after removeFooterView.
     */
    private final List<View> mTypeViews = new ArrayList<>();

    /**
     * Forwards the inner adapter's changes with positions moved past the headers, e.g. with two
     * headers an insert at inner position 0 is announced at 2.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Registered for the wrapper's whole life, so the inner adapter keeps a reference back to
        // this wrapper.
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        addTypeView(header);
        mHeaderViews.add(header);
        // A full refresh, since every position after the new view shifts.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        addTypeView(footer);
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the view is not one of the footers.
     */
    public void removeFooterView(View view) {
        // The view stays in mTypeViews, so adding it again later reuses its old type.
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public View getFooterView() {
        // Returns the first footer only; RecyclerViewUtils adds at most one footer.
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // With 1 header, 10 items and 1 footer, only position 11 falls in the footer band.
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount() && position < getItemCount();
    }

    private void addTypeView(View view) {
        if (!mTypeViews.contains(view)) {
            mTypeViews.add(view);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        if (isHeader(position)) {
            // The type comes from the view's index in mTypeViews, not from its position, so the
            // first view ever added gets Integer.MIN_VALUE whether it is a header or a footer.
            return TYPE_VIEW_BASE + mTypeViews.indexOf(mHeaderViews.get(position));
        }
        // Every position past the headers and the inner items is a footer.
        if (position >= mHeaderViews.size() + innerCount) {
            return TYPE_VIEW_BASE + mTypeViews.indexOf(mFooterViews.get(position - mHeaderViews.size() - innerCount));
        }
        // An inner type between TYPE_VIEW_BASE and TYPE_VIEW_BASE plus mTypeViews.size() would be
        // taken for a header or footer in onCreateViewHolder.
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types in the reserved range map back to their view; with the base at Integer.MIN_VALUE
        // the subtraction yields the index without overflow.
        if (viewType >= TYPE_VIEW_BASE && viewType < TYPE_VIEW_BASE + mTypeViews.size()) {
            View view = mTypeViews.get(viewType - TYPE_VIEW_BASE);
            // A view without layout params gets full-width, content-high RecyclerView params;
            // params already set are left alone.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The holder wraps the one existing view rather than a new one, and ViewHolder is
            // abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding and are skipped; inner holders receive the
        // position with the headers taken off.
        int innerPosition = position - mHeaderViews.size();
        if (innerPosition >= 0 && innerPosition < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }
}

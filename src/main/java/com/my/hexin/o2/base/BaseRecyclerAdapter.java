/*
 * Base RecyclerView adapter over a list of T; subclasses build rows in createViewHOldeHolder and
 * fill them in showViewHolder. Every bind also sets click and long-click listeners on the row's
 * root view. Those listeners report the position and its item to a single OnItemClickListener. The
 * other three listeners are only stored here for subclasses to call from their own row views, and
 * removeAllListeners drops all four. The list is held, not copied, so changes to it show after a
 * notify call.
 */
package com.my.hexin.o2.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The adapter of the app's lists: rows are created and bound by the subclass, and a row's click and
 * long click reach the item listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * The caller's own list; removeAll clears it in place, so the caller sees it emptied too.
     */
    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Read at click time, not at bind time, so a listener set after binding still receives clicks.
     */
    protected OnItemClickListener<T> mOnItemClickListener;
    protected IOnClickListener<T> mOnClickListener;
    protected IOnRatingBarChangeListener mOnRatingBarChangeListener;
    protected IAfterTextChanged mIAfterTextChanged;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position);

    protected abstract BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHOldeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        showViewHolder(holder, position);
        // The listeners are replaced on every bind, so a recycled row reports its current item,
        // not a former one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, mDatas.get(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, position, mDatas.get(position));
                    // True consumes the long press, so no click follows it; with no listener,
                    // false leaves the press to the system.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setmOnClickListener(IOnClickListener<T> listener) {
        mOnClickListener = listener;
    }

    public void setmOnRatingBarChangeListener(IOnRatingBarChangeListener listener) {
        mOnRatingBarChangeListener = listener;
    }

    public void setmIAfterTextChanged(IAfterTextChanged listener) {
        mIAfterTextChanged = listener;
    }

    public void removeAll() {
        if (mDatas != null) {
            mDatas.clear();
        }
        // Notifies even when the list is null, so the view redraws as empty.
        notifyDataSetChanged();
    }

    public void removeAllListeners() {
        mOnItemClickListener = null;
        mOnClickListener = null;
        mOnRatingBarChangeListener = null;
        mIAfterTextChanged = null;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T model);

        void onItemLongClick(View view, int position, T model);
    }

    public interface IOnClickListener<T> {
        void OnClickListner(View view, T model);
    }

    public interface IOnRatingBarChangeListener {
        void OnRatingChanged(int count, int position);
    }

    public interface IAfterTextChanged {
        void AfterTextChanged(String evaluate, int position);
    }
}

/*
 * Shows a list of Type items as rows that hold only the type name. createViewHOldeHolder inflates
 * the row, and the nested holder binds its single text view through ButterKnife. showViewHolder
 * writes the name of the item at the given position. Unlike the other adapters here, no AutoUtils
 * size adjustment is applied to the inflated row.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.Type;

import java.util.List;

public class TypesAdapter extends BaseRecyclerAdapter<Type> {
    public TypesAdapter(Context context, List<Type> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Type model = mDatas.get(position);
        // The name is written on every bind, so a reused row always shows its current item.
        viewHolder.tv_typename.setText(model.getTypeName());
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_type, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.tv_typename)
        TextView tv_typename;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

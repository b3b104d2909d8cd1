/*
 * Shows IFlag items as text tags inflated from item_flag_common. Each tag reports a tap to the
 * adapter's mOnClickListener, passing the tapped TextView and its IFlag.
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
import com.my.hexin.o2.ui.IFlag;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class FlagAdapter extends BaseRecyclerAdapter<IFlag> {

    public FlagAdapter(Context context, List<IFlag> datas) {
        super(context,datas);
    }

    /**
     * tv_flagname is package-private, which lets the binder in this package assign it.
     */
    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.tv_flagname)
        TextView tv_flagname;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        IFlag model = mDatas.get(position);
        viewHolder.tv_flagname.setText(model.getFlagName());
        // A new listener replaces any earlier one on a reused holder. It reads mDatas at click
        // time with the position this holder was bound at, and mOnClickListener has to be set
        // before any tap.
        viewHolder.tv_flagname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.OnClickListner(viewHolder.tv_flagname,mDatas.get(position));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_flag_common,parent,false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
       return mViewHolder;
    }
}

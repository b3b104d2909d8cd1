/*
 * Shows IFlag items as tappable text tags in the same way as FlagAdapter. Here the rows come from
 * item_flag_common1 and get the bg_add_sub_corners background when they are created.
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

public class FlagAdapter1 extends BaseRecyclerAdapter<IFlag> {

    public FlagAdapter1(Context context, List<IFlag> datas) {
        super(context,datas);
    }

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
        // The listener is replaced on each bind and looks up mDatas at click time using the bound
        // position. It passes the TextView and its IFlag to mOnClickListener, which must already
        // be set.
        viewHolder.tv_flagname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.OnClickListner(viewHolder.tv_flagname,mDatas.get(position));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_flag_common1,parent,false);
        // The background is set once per created row, not per bind, so every position shares it
        // and it replaces any background set on the layout root.
        mView.setBackgroundResource(R.drawable.bg_add_sub_corners);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
       return mViewHolder;
    }
}

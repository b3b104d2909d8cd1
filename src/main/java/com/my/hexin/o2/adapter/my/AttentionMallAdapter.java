/*
 * Binds a list of AttentionMall records to RecyclerView rows, each showing a name and a thumbnail.
 * A tap on the row's cancel control is passed to the listener held by BaseRecyclerAdapter.
 * createViewHOldeHolder inflates a row and wraps it in a ViewHolder, then showViewHolder fills
 * that holder from mDatas at the given position.
 */
package com.my.hexin.o2.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.my.AttentionMall;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AttentionMallAdapter extends BaseRecyclerAdapter<AttentionMall> {

    public AttentionMallAdapter(Context context, List<AttentionMall> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_attention_name.setText(mDatas.get(position).getMallName());
        // A null or empty thumbnail skips the network request and shows the bundled default image.
        // Otherwise the default image stays visible while the download runs and remains if the
        // download fails.
        if (!TextUtils.isEmpty(mDatas.get(position).getMallThumbnails()))
            Picasso.with(mContext).load(mDatas.get(position).getMallThumbnails())
                    .placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small)
                    .into(viewHolder.iv_attention);
        else
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_attention);

        // The listener receives both the tapped view and the record, so the receiver can act on
        // the right item.
        viewHolder.tv_cancel_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.OnClickListner(viewHolder.tv_cancel_attention, mDatas.get(position));
            }
        });

    }


    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // its layout params.
        View mView = mInflater.inflate(R.layout.item_attention, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // Rescales the inflated row's dimensions for the current screen before the holder is
        // returned.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_attention)
        public ImageView iv_attention;
        @Bind(R.id.tv_cancel_attention)
        public TextView tv_cancel_attention;
        @Bind(R.id.tv_attention_name)
        public TextView tv_attention_name;

        ViewHolder(View view) {
            super(view);
            // This runs after super, so the annotated fields are filled before showViewHolder
            // reads them.
            ButterKnife.bind(this, view);
        }
    }
}

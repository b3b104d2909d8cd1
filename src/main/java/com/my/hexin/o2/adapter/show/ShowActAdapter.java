/*
 * Lists show entries in a RecyclerView, one ShowAct per row, with a user name, a vote count, a
 * picture and a vote button. createViewHOldeHolder inflates and sizes a row. showViewHolder fills
 * it for a position and wires the button so that a click reports the row's ShowAct through the
 * adapter's mOnClickListener.
 */
package com.my.hexin.o2.adapter.show;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.show.ShowAct;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShowActAdapter extends BaseRecyclerAdapter<ShowAct> {


    public ShowActAdapter(Context context, List<ShowAct> datas) {
        super(context, datas);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_show_name.setText(mDatas.get(position).getUserName());
            // getSupportAmount is placed into the R.string.vote_num pattern with String.format.
            viewHolder.tv_show_vote.setText(String.format(mContext.getString(R.string.vote_num),mDatas.get(position).getSupportAmount()));

            // A fresh listener is set on every bind, replacing the one left by whatever item the
            // recycled holder showed before. It captures the final position, and the item is read
            // from mDatas only when the click happens.
            viewHolder.btn_show_vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes both the button and its item, so one listener on the adapter can tell
                    // which control and which entry were pressed.
                    mOnClickListener.OnClickListner(viewHolder.btn_show_vote,mDatas.get(position));
                }
            });
        // Null and empty paths both fall to the bundled default image. Loading in either branch
        // replaces any picture a recycled row still shows.
        if (!TextUtils.isEmpty(mDatas.get(position).getUserBsThumbnail())) {
            Picasso.with(mContext).load(mDatas.get(position).getUserBsThumbnail())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_show);
        }else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_show);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, and then rescaled
        // to the screen by AutoUtils.
        View mView = mInflater.inflate(R.layout.item_show_act, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_show)
        public ImageView iv_item_show;
        @Bind(R.id.tv_show_name)
        public TextView tv_show_name;
        @Bind(R.id.tv_show_vote)
        public TextView tv_show_vote;
        @Bind(R.id.btn_show_vote)
        public Button btn_show_vote;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

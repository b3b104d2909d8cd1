/*
 * Describe: 绑定用户活动列表的每一行 (adapter that fills each row of the user's activity list). For each
 * ShowUser at a position, showViewHolder writes the product name, order date and thumbnail into
 * the row and wires the button to the shared click listener it inherits. createViewHOldeHolder
 * inflates one item_show_user row, wraps it in the nested ViewHolder, and has ButterKnife fill the
 * holder fields. The holder must be bound before showViewHolder can read them.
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
import com.my.hexin.o2.bean.show.ShowUser;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Describe:展示活动界面-用户中的活动
 */

public class ShowUserAdapter extends BaseRecyclerAdapter<ShowUser> {
    public ShowUserAdapter(Context context, List<ShowUser> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // The cast holds because this adapter's createViewHOldeHolder only ever returns the nested
        // ViewHolder.
        final ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.tv_show_name.setText(mDatas.get(position).getProductName());
        viewHolder.tv_show_date.setText(mDatas.get(position).getOrderDate());
        // TextUtils.isEmpty is true for both null and "", so either one skips the network load.
        // Otherwise the URL is loaded, and default_small shows while it loads and again if the
        // load fails.
        if (!TextUtils.isEmpty(mDatas.get(position).getProductThumbnail())) {
            Picasso.with(mContext).load(mDatas.get(position).getProductThumbnail()).placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_show);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_show);
        }
        viewHolder.btn_show.setText(mContext.getResources().getString(R.string.show));
        // The listener keeps the position it was bound with. A click passes the button and the
        // item at that position to the inherited mOnClickListener.
        viewHolder.btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.OnClickListner(viewHolder.btn_show, mDatas.get(position));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false keeps the parent's layout params without adding
        // the row to it, because RecyclerView attaches it itself.
        View mView = mInflater.inflate(R.layout.item_show_user, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // AutoUtils rescales the inflated row's dimensions for the screen before the holder is
        // returned.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_show)
        public ImageView iv_show;
        @Bind(R.id.tv_show_name)
        public TextView tv_show_name;
        @Bind(R.id.tv_show_date)
        public TextView tv_show_date;
        @Bind(R.id.btn_show)
        public Button btn_show;

        ViewHolder(View view) {
            super(view);
            // Fills the @Bind fields through the generated ViewBinder. Until this runs, all four
            // fields are null.
            ButterKnife.bind(this, view);
        }
    }
}

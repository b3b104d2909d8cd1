/*
 * Lists show entries in a RecyclerView, one ShowMall per row, with the user name, a support count,
 * a review count and a picture. createViewHOldeHolder inflates and sizes the row. showViewHolder
 * reads the ShowMall at the position and writes its values into the ButterKnife-filled holder.
 */
package com.my.hexin.o2.adapter.show;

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
import com.my.hexin.o2.bean.show.ShowMall;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShowFirstAdapter extends BaseRecyclerAdapter<ShowMall> {


    public ShowFirstAdapter(Context context, List<ShowMall> datas) {
        super(context, datas);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_show_name.setText(mDatas.get(position).getUserName());
            // String.valueOf turns each count into text. If a getter returns an int, passing it
            // straight to setText would select the resource-id overload instead of showing the
            // number.
            viewHolder.tv_show_like.setText(String.valueOf(mDatas.get(position).getSupportAmount()));
            viewHolder.tv_shop_com.setText(String.valueOf(mDatas.get(position).getReviewsAmount()));
        // Null and empty paths both fall to the default image. Both branches load into
        // iv_item_show, so recycled rows are always overwritten.
        if (!TextUtils.isEmpty(mDatas.get(position).getUserBsThumbnail())) {
            Picasso.with(mContext).load(mDatas.get(position).getUserBsThumbnail())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_show);
        }else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_show);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's layout params but not attached, then rescaled to the screen
        // by AutoUtils before being wrapped.
        View mView = mInflater.inflate(R.layout.item_show_mall, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_show)//人秀图片
        public ImageView iv_item_show;
        @Bind(R.id.tv_show_name)
        public TextView tv_show_name;
        @Bind(R.id.tv_show_like)
        public TextView tv_show_like;
        @Bind(R.id.tv_shop_com)//发布评论数量
        public TextView tv_shop_com;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

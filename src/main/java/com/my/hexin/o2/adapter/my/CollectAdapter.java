/*
 * Shows Goods records in item_goods_collect rows with a name, a formatted price, a thumbnail and
 * two actions, buy and delete. Both actions report to the single listener from
 * BaseRecyclerAdapter. The receiver tells them apart by the view passed in. Rows are created and
 * bound in createViewHOldeHolder, and showViewHolder fills them from mDatas by position.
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
import com.my.hexin.o2.bean.shop.Goods;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CollectAdapter extends BaseRecyclerAdapter<Goods> {

    public CollectAdapter(Context context, List<Goods> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_goods_name.setText(mDatas.get(position).getGoodsName());
        // The price is inserted into the format held in the R.string.price resource, so that
        // string must have a placeholder matching the type getGoodsPrice returns, or String.format
        // throws.
        viewHolder.tv_goods_price.setText(String.format(mContext.getResources().getString(R.string.price),
                mDatas.get(position).getGoodsPrice()));
        // Null or empty thumbnails show the local default image without a request. A URL that
        // fails to load falls back to the same image.
        if (!TextUtils.isEmpty(mDatas.get(position).getGoodsThumbnails()))
            Picasso.with(mContext).load(mDatas.get(position).getGoodsThumbnails())
                    .placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small)
                    .into(viewHolder.iv_item_goods);
        else
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_goods);

        // Buy and delete share one callback, and the first argument is the only thing that says
        // which button was pressed.
        viewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.OnClickListner(viewHolder.tv_buy, mDatas.get(position));
            }
        });

        // Reassigned on every bind so a recycled row never keeps the delete handler from an
        // earlier record.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.OnClickListner(viewHolder.tv_delete, mDatas.get(position));
            }
        });

    }


    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Inflates the collect row against the parent's layout params but leaves attaching to
        // RecyclerView.
        View mView = mInflater.inflate(R.layout.item_goods_collect, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // Scales the new row for the screen before it reaches showViewHolder.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_item_goods)
        public ImageView iv_item_goods;
        @Bind(R.id.tv_goods_name)
        public TextView tv_goods_name;
        @Bind(R.id.tv_goods_price)
        public TextView tv_goods_price;
        @Bind(R.id.tv_buy)
        public TextView tv_buy;
        @Bind(R.id.tv_delete)
        public TextView tv_delete;

        ViewHolder(View view) {
            super(view);
            // Binds all five annotated fields. showViewHolder would fail on them if this did not
            // run first.
            ButterKnife.bind(this, view);
        }
    }
}

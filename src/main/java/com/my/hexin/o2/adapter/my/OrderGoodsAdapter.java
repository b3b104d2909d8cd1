/*
 * Shows the goods of one order in a RecyclerView, one OrderGoods per row. The base adapter calls
 * createViewHOldeHolder to inflate and size a row, and showViewHolder to fill it for a position.
 * The ViewHolder's view fields are filled by ButterKnife from the row layout. Text comes from the
 * OrderGoods getters, three of them wrapped in string-resource formats, and the thumbnail is
 * loaded with Picasso.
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
import com.my.hexin.o2.bean.my.OrderGoods;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderGoodsAdapter extends BaseRecyclerAdapter<OrderGoods> {


    public OrderGoodsAdapter(Context context, List<OrderGoods> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_item_goods_name.setText(mDatas.get(position).getGoodsName());
            // Type, price and quantity each go through String.format with a resource pattern. For
            // example, a quantity of 3 is substituted into the R.string.num pattern before being
            // shown.
            viewHolder.tv_item_goods_type.setText(String.format(mContext.getResources().getString(R.string.type_str1),mDatas.get(position).getPropertyName()));
            viewHolder.tv_item_goods_price.setText(String.format(mContext.getResources().getString(R.string.price),mDatas.get(position).getOnSalePrice()));
            viewHolder.tv_item_goods_num.setText(String.format(mContext.getResources().getString(R.string.num),mDatas.get(position).getGoodsQuantity()));
        // TextUtils.isEmpty treats null and an empty string alike, so both take the default-image
        // branch. Both branches load into the view, so a recycled row never keeps the picture of
        // the item it showed before.
        if (!TextUtils.isEmpty(mDatas.get(position).getGoodsThumbnails())) {
            // The default image is shown while the download runs and stays if it fails.
            Picasso.with(mContext).load(mDatas.get(position).getGoodsThumbnails())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_goods);
        }else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_goods);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the RecyclerView.
        View mView = mInflater.inflate(R.layout.item_order_child, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // Rescales the inflated row's dimensions to the current screen before the holder is
        // returned.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_goods)//订单图片
        public ImageView iv_item_goods;
        @Bind(R.id.tv_item_goods_name)//商品名称
        public TextView tv_item_goods_name;
        @Bind(R.id.tv_item_goods_type)//商品类型
        public TextView tv_item_goods_type;
        @Bind(R.id.tv_item_goods_price)//商品价格
        public TextView tv_item_goods_price;
        @Bind(R.id.tv_item_goods_num)//商品数量
        public TextView tv_item_goods_num;

        ViewHolder(View view) {
            super(view);
            // Runs the matching ViewBinder, so a missing or mistyped view id fails when the row is
            // created, not when it is first shown.
            ButterKnife.bind(this, view);
        }
    }
}

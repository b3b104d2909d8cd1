/*
 * Lists the goods of an order in item_payment rows, with name, property, price, quantity and
 * thumbnail for each OrderGoods. Holders are created and scaled in createViewHOldeHolder and
 * filled in showViewHolder from mDatas at the position. Every text except the name goes through a
 * string resource used as a String.format pattern.
 */
package com.my.hexin.o2.adapter;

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

public class PaymentAdapter extends BaseRecyclerAdapter<OrderGoods> {
    public PaymentAdapter(Context context, List<OrderGoods> datas) {
        super(context,datas);
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_goods)
        public ImageView iv_item_goods;
        @Bind(R.id.tv_item_goods_name)
        public TextView tv_item_goods_name;
        @Bind(R.id.tv_item_goods_type)
        public TextView tv_item_goods_type;
        @Bind(R.id.tv_item_goods_price)
        public TextView tv_item_goods_price;
        @Bind(R.id.tv_item_goods_amount)
        public TextView tv_item_goods_amount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.tv_item_goods_name.setText(mDatas.get(position).getGoodsName());
        // type_str1, price and payment_amount are format patterns. Each must hold a specifier that
        // fits the type its getter returns, or String.format throws while the row is being bound.
        viewHolder.tv_item_goods_type.setText(String.format(mContext.getResources().getString(R.string.type_str1),mDatas.get(position).getPropertyName()));
        viewHolder.tv_item_goods_price.setText(String.format(mContext.getResources().getString(R.string.price),mDatas.get(position).getOnSalePrice()));
        // A null or empty URL loads default_small directly; otherwise default_small is both the
        // placeholder and the error image.
        if(!TextUtils.isEmpty(mDatas.get(position).getGoodsThumbnails())) {
            Picasso.with(mContext)
                    .load(mDatas.get(position).getGoodsThumbnails())
                    .placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small)
                    .into(viewHolder.iv_item_goods);
        }else{
            Picasso.with(mContext)
                    .load(R.mipmap.default_small)
                    .into(viewHolder.iv_item_goods);
        }
        // The quantity wording, including any prefix, lives in the payment_amount resource, not in
        // code.
        viewHolder.tv_item_goods_amount.setText(String.format(mContext.getResources().getString(R.string.payment_amount),mDatas.get(position).getGoodsQuantity()));
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_payment,parent,false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }
}

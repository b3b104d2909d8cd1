/*
 * Shows goods search results in RecyclerView rows, each with name, discounted price, an original
 * price that may be hidden, sales and evaluation counts, mall and shop names, address, a star
 * score and a thumbnail. Texts are built with String.format from string resources, with the item's
 * values as arguments. createViewHOldeHolder inflates item_search_goods, rescales it and wraps it
 * in a ViewHolder. showViewHolder writes every field of that holder on each call, including
 * resetting visibility, so nothing from a row shown earlier in a reused holder remains visible.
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
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SearchGoodsAdapter extends BaseRecyclerAdapter<Goods> {

    public SearchGoodsAdapter(Context context, List<Goods> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_goods_name.setText(mDatas.get(position).getGoodsName());

        // The discounted price is always shown, formatted with the same price resource as the
        // original price below.
        viewHolder.tv_goods_disprice.setText(String.format(mContext.getResources().getString(R.string.price), mDatas.get(position).getGoodsDiscontPrice()));

        // An original price of zero or less hides the price view: a price of 0 leaves only the
        // discounted price, while 25 shows both. The else branch makes the view visible again,
        // because a reused holder may have hidden it for an earlier row.
        if (mDatas.get(position).getGoodsPrice() <= 0) {
            viewHolder.tv_goods_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_goods_price.setVisibility(View.VISIBLE);
            viewHolder.tv_goods_price.setText(String.format(mContext.getResources().getString(R.string.price), mDatas.get(position).getGoodsPrice()));
            // Utils.thruTv is applied only when the original price is shown.
            Utils.thruTv(viewHolder.tv_goods_price);
        }

        // Sales and evaluation counts are cast to int before formatting; if the getters return a
        // fractional type, a value of 12.7 is shown as 12.
        viewHolder.tv_sales.setText(String.format(mContext.getResources().getString(R.string.sales), (int) mDatas.get(position).getGoodsSale()));

        viewHolder.tv_evaluate.setText(String.format(mContext.getResources().getString(R.string.evaluate), (int) mDatas.get(position).getGoodsEvaluate()));

        // One format resource receives two arguments in order, mall name first and shop name
        // second, so the resource's placeholders must follow that order.
        viewHolder.tv_shop_mall.setText(String.format(mContext.getResources().getString(R.string.mall_shop), mDatas.get(position).getMallName(), mDatas.get(position).getShopName()));

        viewHolder.tv_address.setText(String.format(mContext.getResources().getString(R.string.address), mDatas.get(position).getShopAddress()));

        float starNum = mDatas.get(position).getGoodsScore();
        // The grey star drawable is set as the half-star image before the score is applied, on
        // every bind, and then setStar draws the item's score.
        viewHolder.rb_goods_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
        viewHolder.rb_goods_star.setStar(starNum);

        // With a non-empty thumbnail URL, Picasso shows default_small while loading and also if
        // the load fails. An empty or null URL loads default_small directly. Both branches call
        // into() on the same view, which replaces any request a previous row started there.
        if (!TextUtils.isEmpty(mDatas.get(position).getGoodsThumbnails())) {
            Picasso.with(mContext).load(mDatas.get(position).getGoodsThumbnails()).placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small).into(viewHolder.iv_search_goods);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_search_goods);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_search_goods, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    /**
     * Keeps references to the row's nine views; the field types must match the views declared in
     * item_search_goods.
     */
    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_search_goods)
        public ImageView iv_search_goods;

        @Bind(R.id.tv_goods_name)
        public TextView tv_goods_name;

        @Bind(R.id.tv_goods_disprice)
        public TextView tv_goods_disprice;

        @Bind(R.id.tv_goods_price)
        public TextView tv_goods_price;

        @Bind(R.id.tv_sales)
        public TextView tv_sales;

        @Bind(R.id.tv_evaluate)
        public TextView tv_evaluate;

        @Bind(R.id.tv_address)
        public TextView tv_address;

        @Bind(R.id.tv_shop_mall)
        public TextView tv_shop_mall;

        @Bind(R.id.rb_goods_star)
        public RatingBar rb_goods_star;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

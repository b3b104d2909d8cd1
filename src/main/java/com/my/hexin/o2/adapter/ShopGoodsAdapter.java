/*
 * Fills product rows of a RecyclerView from the Goods list held by BaseRecyclerAdapter, with an
 * optional MallAct that decides which rows show an activity label. createViewHOldeHolder inflates
 * a row and wraps it in the nested ViewHolder, whose fields ButterKnife fills. showViewHolder then
 * writes name, prices, sales, rating, image and the buy click for one position. setMallAct only
 * stores the value, so rows already bound keep their old label until they are bound again.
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
import com.my.hexin.o2.bean.mall.MallAct;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopGoodsAdapter extends BaseRecyclerAdapter<Goods> {

    /**
     * Activity shared by all rows. While it is null, no row shows the activity label.
     */
    private MallAct mallAct;

    public ShopGoodsAdapter(Context context, List<Goods> datas) {
        super(context, datas);
    }

    public void setMallAct(MallAct mallAct) {
        this.mallAct = mallAct;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // Every visibility and image below is set on both branches because a holder can be reused
        // from another position and would otherwise keep that row's state.
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_goods_name.setText(mDatas.get(position).getGoodsName());
        viewHolder.tv_goods_price.setText(String.format(mContext.getResources().getString(R.string.price),
                mDatas.get(position).getGoodsDiscontPrice()));
        // An old price of zero or less hides the old-price view. For example, price 0 with a
        // discount price of 9.9 shows only the discount price.
        if (mDatas.get(position).getGoodsPrice() <= 0) {
            viewHolder.tv_goods_price_old.setVisibility(View.GONE);
        } else {
            viewHolder.tv_goods_price_old.setVisibility(View.VISIBLE);
            viewHolder.tv_goods_price_old.setText(String.format(mContext.getResources().getString(R.string.price),
                    mDatas.get(position).getGoodsPrice()));
            Utils.thruTv(viewHolder.tv_goods_price_old);
        }

        // The sale count is cast to int before formatting, so a count of 12.7 is shown as 12.
        viewHolder.tv_goods_sales.setText(String.format(mContext.getResources().getString(R.string.sales), (int) mDatas.get(position).getGoodsSale()));
        // The label appears only when the goods flag is "1", both activity ids are present and
        // they are equal. For example, flag "1" with goods id "7" and mall id "7" shows the mall's
        // text, while mall id "8" or an unset mallAct hides it.
        if ("1".equals(mDatas.get(position).getGoodsActFlag()) && mDatas.get(position).getGoodsActId() != null
                && mallAct != null && mallAct.getActId() != null) {
            if (mallAct != null && mallAct.getActId().equals(mDatas.get(position).getGoodsActId())) {
                viewHolder.tv_goods_act.setVisibility(View.VISIBLE);
                viewHolder.tv_goods_act.setText(mallAct.getActText());
            } else {
                viewHolder.tv_goods_act.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_goods_act.setVisibility(View.GONE);
        }
        float starNum = mDatas.get(position).getGoodsScore();
        viewHolder.rb_goods_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
        // The score stays a float, so a fractional value such as 3.5 reaches the rating bar
        // unchanged.
        viewHolder.rb_goods_star.setStar(starNum);
        // Each bind replaces the listener. It reports the buy view and the item at the position
        // captured here, and it needs the base adapter's mOnClickListener to be set before any
        // click.
        viewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.OnClickListner(viewHolder.tv_buy, mDatas.get(position));
            }
        });
        // An empty or null thumbnail loads the default picture directly, which also replaces any
        // image left from a previous row. A URL that fails to load falls back to the same picture.
        if (!TextUtils.isEmpty(mDatas.get(position).getGoodsThumbnails())) {
            Picasso.with(mContext).load(mDatas.get(position).getGoodsThumbnails()).
                    placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_goods);
        } else {

            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_goods);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row its layout parameters without attaching it, so
        // the RecyclerView attaches it itself.
        View mView = mInflater.inflate(R.layout.item_goods_shop, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ShopGoodsAdapter.ViewHolder(mView);
        // Sizes are adjusted by AutoUtils once, when the row is created, and not again on each
        // bind.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }


    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_goods)
        public
        ImageView iv_item_goods;
        @Bind(R.id.tv_goods_name)
        public
        TextView tv_goods_name;
        @Bind(R.id.tv_goods_price)
        public
        TextView tv_goods_price;
        @Bind(R.id.tv_goods_price_old)
        public
        TextView tv_goods_price_old;
        @Bind(R.id.tv_goods_act)
        public
        TextView tv_goods_act;
        @Bind(R.id.rb_goods_star)
        public
        RatingBar rb_goods_star;
        @Bind(R.id.tv_goods_sales)
        public
        TextView tv_goods_sales;
        @Bind(R.id.tv_buy)
        public
        TextView tv_buy;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

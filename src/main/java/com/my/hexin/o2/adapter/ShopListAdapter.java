/*
 * Fills shop rows of a RecyclerView from a list of MallShop items held by BaseRecyclerAdapter.
 * createViewHOldeHolder inflates and sizes a row and wraps it in the nested ViewHolder.
 * showViewHolder writes name, highlighted sales, evaluation, address, scan flag, activity label,
 * rating and image for one position. One activity text, stored through setAct, is shared by every
 * row that joins the activity.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.Address;
import com.my.hexin.o2.bean.mall.MallShop;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopListAdapter extends BaseRecyclerAdapter<MallShop> {
    /**
     * Shared label for joining shops. It is null until setAct is called.
     */
    private String act;

    public ShopListAdapter(Context context, List<MallShop> datas) {
        super(context, datas);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        final ShopListAdapter.ViewHolder viewHolder = (ShopListAdapter.ViewHolder) holder;
        viewHolder.tv_shop_name.setText(mDatas.get(position).getShopName());
        // The sale value arrives as a string. The red span starts at character 3 and runs for the
        // value's length, so the formatted text must carry the value right after its first three
        // characters, and getShopSale must not be null. For example, sale "120" colours characters
        // 3 to 5.
        SpannableString spanText = new SpannableString(String.format(mContext.getString(R.string.sales), mDatas.get(position).getShopSale()));
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 3, mDatas.get(position).getShopSale().length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.tv_shop_sales.setText(spanText);
        viewHolder.tv_shop_evaluate.setText(String.format(mContext.getString(R.string.evaluate), mDatas.get(position).getShopEvaluate()));
        // A null address clears the text so that a reused row does not keep the previous shop's
        // address.
        Address adr = mDatas.get(position).getShopAddress();
        if (adr != null)
            viewHolder.tv_shop_addr.setText(String.format(mContext.getString(R.string.address), adr.getAddress()));
        else
            viewHolder.tv_shop_addr.setText("");
        // Only the value "1" counts as scan support. Any other value, including null, gets the
        // other text and the grey background.
        if ("1".equals(mDatas.get(position).getShopSupportScan())) {
            viewHolder.tv_shop_flag.setText(mContext.getString(R.string.support_sacn));
            viewHolder.tv_shop_flag.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            viewHolder.tv_shop_flag.setText(mContext.getString(R.string.no_support_sacn));
            viewHolder.tv_shop_flag.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
        }
        // Each joining shop shows the same shared act text, and every other row hides the label.
        if (mDatas.get(position).isJoinAct()) {
            viewHolder.tv_shop_act.setVisibility(View.VISIBLE);
            viewHolder.tv_shop_act.setText(act);
        } else {
            viewHolder.tv_shop_act.setVisibility(View.GONE);
        }
        // The score arrives as a string. A null or non-numeric value throws here and is caught, so
        // a trace is printed and the rating bar shows no stars.
        try {
            float starNum = Float.parseFloat(mDatas.get(position).getShopScore());
            viewHolder.rb_shop_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
            viewHolder.rb_shop_star.setStar(starNum);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.rb_shop_star.setStar(0);
        }

        // An empty or null image path loads the default picture directly, which also replaces a
        // picture left by a reused row. A failed URL falls back to that same picture.
        if (!TextUtils.isEmpty(mDatas.get(position).getShopImg())) {
            Picasso.with(mContext).load(mDatas.get(position).getShopImg()).
                    placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_shop);
        } else {

            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_shop);
        }
    }

    /**
     * Only stores the text. Rows already bound keep their old label until they are bound again.
     */
    public void setAct(String act) {
        this.act = act;
    }

    public String getAct() {
        return act;
    }
    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Inflated with its parent's layout parameters but not attached, since the RecyclerView
        // attaches rows itself. AutoUtils then adjusts sizes once per created row.
        View mView = mInflater.inflate(R.layout.item_shop, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_shop)
        public
        ImageView iv_item_shop;
        @Bind(R.id.tv_shop_name)
        public
        TextView tv_shop_name;
        @Bind(R.id.tv_shop_sales)
        public
        TextView tv_shop_sales;
        @Bind(R.id.tv_shop_evaluate)
        public
        TextView tv_shop_evaluate;
        @Bind(R.id.tv_shop_addr)
        public
        TextView tv_shop_addr;
        @Bind(R.id.tv_shop_flag)
        public
        TextView tv_shop_flag;
        @Bind(R.id.tv_shop_act)
        public
        TextView tv_shop_act;
        @Bind(R.id.rb_shop_star)
        public
        RatingBar rb_shop_star;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows MallShop entries as shop rows with image, name, sales, evaluation, address, scan flag,
 * activity text and star rating. createViewHOldeHolder inflates item_shop and wraps it in a
 * ViewHolder whose fields ButterKnife fills. showViewHolder then writes the entry at the given
 * position into those views. Each branch sets both states of its view (text, color or visibility),
 * so a recycled row does not show values from the item it held before.
 */
package com.my.hexin.o2.adapter.mall;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

public class MallShopListAdapter extends BaseRecyclerAdapter<MallShop> {
    public MallShopListAdapter(Context context, List<MallShop> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_shop_name.setText(mDatas.get(position).getShopName());
        SpannableString spanText = new SpannableString(
                String.format(mContext.getString(R.string.sales), mDatas.get(position).getShopSale()));
        // The red span starts at index 3 and runs for as many characters as the sales value, which
        // expects the sales format to put three characters before the value; for a sale of "120"
        // it colors indices 3 to 6. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's
        // start join it, while text added at its end does not.
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 3, mDatas.get(position).getShopSale().length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.tv_shop_sales.setText(spanText);
        viewHolder.tv_shop_evaluate.setText(String.format(mContext.getString(R.string.evaluate),
                mDatas.get(position).getShopEvaluate()));
        Address adr = mDatas.get(position).getShopAddress();
        // A shop with no address gets an empty text, so a recycled row drops the previous one.
        if (adr != null) {
            viewHolder.tv_shop_addr.setText(String.format(mContext.getString(R.string.address), adr.getAddress()));
        } else {
            viewHolder.tv_shop_addr.setText("");
        }
        // Putting the literal on the left keeps a null flag from throwing; any value other than
        // "1", null included, shows the not-supported text on a gray background.
        if ("1".equals(mDatas.get(position).getShopSupportScan())) {
            viewHolder.tv_shop_flag.setText(mContext.getString(R.string.support_sacn));
            viewHolder.tv_shop_flag.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            viewHolder.tv_shop_flag.setText(mContext.getString(R.string.no_support_sacn));
            viewHolder.tv_shop_flag.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
        }
        // Activity text is shown when the shop joins an activity and has non-empty text; otherwise
        // the view is hidden.
        if (mDatas.get(position).isJoinAct()) {
            if (!TextUtils.isEmpty(mDatas.get(position).getShopActivity())) {
                viewHolder.tv_shop_act.setText(mDatas.get(position).getShopActivity());
                viewHolder.tv_shop_act.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_shop_act.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_shop_act.setVisibility(View.GONE);
        }
        // A null or non-numeric score makes parseFloat throw; the exception is logged and the
        // rating bar shows no stars.
        try {
            float starNum = Float.parseFloat(mDatas.get(position).getShopScore());
            // The half-star drawable is set before the value on each bind; a score string of "3.5"
            // parses to 3.5f and is passed as is.
            viewHolder.rb_shop_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
            viewHolder.rb_shop_star.setStar(starNum);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.rb_shop_star.setStar(0);
        }
        // A null or empty image URL loads the default image directly; otherwise that image is the
        // placeholder during the download and the fallback if it fails.
        if (!TextUtils.isEmpty(mDatas.get(position).getShopImg())) {
            Picasso.with(mContext).load(mDatas.get(position).getShopImg())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_shop);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_shop);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the row from being attached to the parent here, while the parent is
        // still used for the layout parameters.
        final View mView = mInflater.inflate(R.layout.item_shop, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_item_shop)
        public ImageView iv_item_shop;

        @Bind(R.id.tv_shop_name)
        public TextView tv_shop_name;

        @Bind(R.id.tv_shop_sales)
        public TextView tv_shop_sales;

        @Bind(R.id.tv_shop_evaluate)
        public TextView tv_shop_evaluate;

        @Bind(R.id.tv_shop_addr)
        public TextView tv_shop_addr;

        @Bind(R.id.tv_shop_flag)
        public TextView tv_shop_flag;

        @Bind(R.id.tv_shop_act)
        public TextView tv_shop_act;

        @Bind(R.id.rb_shop_star)
        public RatingBar rb_shop_star;

        ViewHolder(View view) {
            super(view);
            // Fills all eight @Bind fields from the row view; showViewHolder reads each of them,
            // so none may stay null.
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows shop search results in RecyclerView rows: name, sales with the number in red, evaluation
 * count, address, a scan-support flag, optional activity text, a star score, optional distance and
 * a thumbnail. createViewHOldeHolder inflates item_search_shop, rescales it and wraps it in a
 * ViewHolder. showViewHolder rewrites every view each time. Each optional view gets its visibility
 * set in both branches, so a reused holder never keeps a previous shop's flag colour, activity
 * text or distance.
 */
package com.my.hexin.o2.adapter;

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
import com.my.hexin.o2.bean.SearchShop;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SearchShopAdapter extends BaseRecyclerAdapter<SearchShop> {


    public SearchShopAdapter(Context context, List<SearchShop> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_shop_name.setText(mDatas.get(position).getShopName());
        // The sales value is a string here, so it is inserted into the sales resource as text and
        // its length fixes the end of the coloured span below.
        SpannableString spanText = new SpannableString(String.format(mContext.getString(R.string.sales),
                mDatas.get(position).getShopSale()));
        // Highlight the sales number, which follows a 3-character prefix in the formatted text
        spanText.setSpan(new ForegroundColorSpan(Color.RED),3,mDatas.get(position).getShopSale().length()+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.tv_sales.setText(spanText);
        viewHolder.tv_evaluate.setText(String.format(mContext.getString(R.string.evaluate), mDatas.get(position).getShopEvaluate()));
        viewHolder.tv_address.setText(String.format(mContext.getString(R.string.address), mDatas.get(position).getShopAddress()));
        // The literal is compared first, so a null scan-support value takes the else branch. Only
        // exactly "1" gives the red support label; any other value gives the gray no-support
        // label.
        if("1".equals(mDatas.get(position).getShopSupportScan())){
            viewHolder.tv_flag.setText(mContext.getString(R.string.support_sacn));
            viewHolder.tv_flag.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        }else{
            viewHolder.tv_flag.setText(mContext.getString(R.string.no_support_sacn));
            viewHolder.tv_flag.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
        }
        // Activity text is shown only when the shop joins an activity and the text is neither
        // null, empty nor a single space; for example, a single space hides the view, while two
        // spaces would show it.
        if (mDatas.get(position).isJoinAct() && !TextUtils.isEmpty(mDatas.get(position).getShopActText()) && !" ".equals(mDatas.get(position).getShopActText())) {
            viewHolder.tv_act.setVisibility(View.VISIBLE);
            viewHolder.tv_act.setText(mDatas.get(position).getShopActText());
        }else {
            viewHolder.tv_act.setVisibility(View.GONE);
        }

        float starNum = mDatas.get(position).getShopScore();
        // The grey star drawable is set as the half-star image on every bind, before setStar
        // applies the shop's score.
        viewHolder.rb_shop_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
        viewHolder.rb_shop_star.setStar(starNum);

        // The distance line appears only when the distance string is non-empty, formatted through
        // the dis resource; otherwise the view is hidden.
        if (!TextUtils.isEmpty(mDatas.get(position).getDis())) {
            viewHolder.tv_dis.setVisibility(View.VISIBLE);
            viewHolder.tv_dis.setText(String.format(mContext.getString(R.string.dis), mDatas.get(position).getDis()));
        }else {
            viewHolder.tv_dis.setVisibility(View.GONE);
        }

        // A non-empty thumbnail URL loads with default_small as both the placeholder and the error
        // image. An empty or null URL loads default_small directly. Either way into() takes over
        // the view from any load a previous row started.
        if (!TextUtils.isEmpty(mDatas.get(position).getShopThumbnails())) {
            Picasso.with(mContext).load(mDatas.get(position).getShopThumbnails()).placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small).into(viewHolder.iv_search_shop);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_search_shop);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_search_shop, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    /**
     * Keeps references to the row's nine views; each field's type must match the view with its id
     * in item_search_shop.
     */
    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_search_shop)
        public ImageView iv_search_shop;

        @Bind(R.id.tv_flag)
        public TextView tv_flag;

        @Bind(R.id.tv_act)
        public TextView tv_act;

        @Bind(R.id.tv_shop_name)
        public TextView tv_shop_name;

        @Bind(R.id.tv_sales)
        public TextView tv_sales;

        @Bind(R.id.tv_address)
        public TextView tv_address;

        @Bind(R.id.tv_evaluate)
        public TextView tv_evaluate;

        @Bind(R.id.rb_shop_star)
        public RatingBar rb_shop_star;

        @Bind(R.id.tv_dis)
        public TextView tv_dis;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

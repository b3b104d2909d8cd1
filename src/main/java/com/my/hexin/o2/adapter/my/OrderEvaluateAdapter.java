/*
 * Lists ordered goods for evaluation in a RecyclerView, one row per OrderEvaluateItem. The data
 * list, context and inflater are fields inherited from BaseRecyclerAdapter. createViewHOldeHolder
 * inflates and scales each row and wraps it in a ViewHolder. showViewHolder then fills it for a
 * position with the goods part and, when the item carries one, the evaluation text and star score.
 */
package com.my.hexin.o2.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.GoodsEvaluate;
import com.my.hexin.o2.bean.my.OrderEvaluateItem;
import com.my.hexin.o2.bean.my.OrderGoods;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 订单评价适配器
 */

public class OrderEvaluateAdapter extends BaseRecyclerAdapter<OrderEvaluateItem> {


    public OrderEvaluateAdapter(Context context, List<OrderEvaluateItem> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because createViewHOldeHolder here returns only ViewHolder instances.
        ViewHolder viewHolder = (ViewHolder) holder;
        OrderGoods orderGoods = mDatas.get(position).getOrderGoods();
        if (orderGoods != null) {
            viewHolder.tv_item_goods_name.setText(orderGoods.getGoodsName());
            viewHolder.tv_item_goods_type.setText(String.format(mContext.getResources().getString(R.string.type_str1), orderGoods.getPropertyName()));
            viewHolder.tv_item_goods_price.setText(String.format(mContext.getResources().getString(R.string.price), orderGoods.getOnSalePrice()));
            viewHolder.tv_item_goods_num.setText(String.format(mContext.getResources().getString(R.string.num), orderGoods.getGoodsQuantity()));
            // An empty or null thumbnail URL loads the default image directly; otherwise the
            // default image is shown while loading and if the load fails. Picasso also replaces
            // any earlier request on the same recycled ImageView.
            if (!TextUtils.isEmpty(orderGoods.getGoodsThumbnails())) {
                Picasso.with(mContext).load(orderGoods.getGoodsThumbnails()).placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_goods);
            } else {
                Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_goods);
            }
        }
        GoodsEvaluate goodsEvaluate = mDatas.get(position).getGoodsEvaluate();
        // The evaluation block is shown only when the item has a GoodsEvaluate. Setting VISIBLE
        // here as well as GONE below matters because rows are recycled, and GONE collapses the
        // block's space.
        if (goodsEvaluate != null) {
            viewHolder.rl_evaluate.setVisibility(View.VISIBLE);
            viewHolder.tv_goods_evaluate.setText(goodsEvaluate.getCommentContent());
            // A null or non-numeric score is caught and printed, and the star bar shows no stars.
            // For example, "4.5" parses to 4.5f, while "" shows none.
            try {
                float starNum = Float.parseFloat(goodsEvaluate.getProductScore());
                // The grey drawable is passed to the rating bar as its half-star image before the
                // score is applied.
                viewHolder.rb_goods_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
                viewHolder.rb_goods_star.setStar(starNum);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.rb_goods_star.setStar(0);
            }
        } else {
            viewHolder.rl_evaluate.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_order_evaluate, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // AutoUtils.autoSize rescales the inflated row's dimensions for the current screen before
        // the holder is returned.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    /**
     * Package-private holder for one evaluation row; its constructor binds the eight fields after
     * the base holder is built.
     */
    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_goods)
        public ImageView iv_item_goods;
        @Bind(R.id.tv_item_goods_name)
        public TextView tv_item_goods_name;
        @Bind(R.id.tv_item_goods_type)
        public TextView tv_item_goods_type;
        @Bind(R.id.tv_item_goods_price)
        public TextView tv_item_goods_price;
        @Bind(R.id.tv_item_goods_num)
        public TextView tv_item_goods_num;
        @Bind(R.id.rl_evaluate)
        public RelativeLayout rl_evaluate;
        @Bind(R.id.tv_goods_evaluate)
        public TextView tv_goods_evaluate;
        @Bind(R.id.rb_goods_star)
        public RatingBar rb_goods_star;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists the goods of an order so that each one can be rated and given a comment. The input for
 * each position is kept in two arrays that outlive row reuse. initDatas sizes both arrays to the
 * current list, with five stars and an empty comment per item, and must run before any row is
 * bound. showViewHolder fills name, price and image, restores the saved rating and text, and
 * attaches listeners that write changes back into the arrays and forward them to the base
 * adapter's rating and text callbacks.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.my.OrderGoods;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class UserEvaluateAdapter extends BaseRecyclerAdapter<OrderGoods> {

    /**
     * Indexed by list position. Each slot holds the latest star value chosen for that item.
     */
    private int[] stars;
    /**
     * Indexed by list position. Each slot holds the latest comment text for that item.
     */
    private String[] evaluates;

    public UserEvaluateAdapter(Context context, List<OrderGoods> datas) {
        super(context, datas);
    }

    /**
     * Calling this again resets all input. The arrays keep the size from this call, so items added
     * later have no slot until it runs again. For example, 3 items give stars {5,5,5} and
     * evaluates {"","",""}.
     */
    public void initDatas() {
        stars = new int[mDatas.size()];
        evaluates = new String[mDatas.size()];
        for (int i = 0; i < mDatas.size(); i++) {
            stars[i] = 5;
            evaluates[i] = "";
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_item_goods_name.setText(mDatas.get(position).getGoodsName());
        viewHolder.tv_item_goods_price.setText(String.format(mContext.getResources().getString(R.string.price), mDatas.get(position).getOnSalePrice()));
        if (!TextUtils.isEmpty(mDatas.get(position).getGoodsThumbnails())) {
            Picasso.with(mContext).load(mDatas.get(position).getGoodsThumbnails()).
                    placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_goods);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_goods);
        }
        // The listener captures this bind's position. It stores the new star count in that slot
        // and forwards it to mOnRatingBarChangeListener, which must be set before any rating
        // change.
        viewHolder.rb_evaluate.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int star) {
                stars[position] = star;
                mOnRatingBarChangeListener.OnRatingChanged(star, position);
            }
        });
        // The saved rating is restored on every bind, so a reused row shows its own item's stars.
        viewHolder.rb_evaluate.setStar(stars[position]);
        try {
            // The watcher from the holder's previous bind is kept in the tag and removed first.
            // Without this, a holder first bound to position 0 and reused for position 3 would
            // still write typing into evaluates[0].
            if (viewHolder.et_evaluate.getTag() != null) {
                viewHolder.et_evaluate.removeTextChangedListener((TextWatcher) viewHolder.et_evaluate.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String evaluateStr = viewHolder.et_evaluate.getText().toString();
                evaluates[position] = evaluateStr;
                mIAfterTextChanged.AfterTextChanged(evaluateStr, position);
            }
        };
        // The watcher is added and then stored in the tag for the next bind. The following setText
        // runs it once, so evaluates[position] receives its own value back and mIAfterTextChanged
        // is told the restored text.
        viewHolder.et_evaluate.addTextChangedListener(tw);
        viewHolder.et_evaluate.setTag(tw);
        viewHolder.et_evaluate.setText(evaluates[position]);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Inflated with its parent's layout parameters but not attached, since the RecyclerView
        // attaches rows itself. AutoUtils adjusts sizes once here.
        View mView = mInflater.inflate(R.layout.item_user_evaluate, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_goods)
        public
        ImageView iv_item_goods;
        @Bind(R.id.tv_item_goods_name)
        public
        TextView tv_item_goods_name;
        @Bind(R.id.tv_item_goods_price)
        public
        TextView tv_item_goods_price;
        @Bind(R.id.rb_evaluate)
        public
        RatingBar rb_evaluate;
        @Bind(R.id.et_evaluate)
        public
        EditText et_evaluate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

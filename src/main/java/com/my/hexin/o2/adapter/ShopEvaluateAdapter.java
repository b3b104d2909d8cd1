/*
 * Shows a shop's evaluations in RecyclerView rows, each with the user's name, the evaluation text,
 * its date and the user's portrait. createViewHOldeHolder inflates item_shop_evaluate, rescales it
 * and wraps it in a ViewHolder that ButterKnife fills. showViewHolder then writes the Evaluate at
 * that position into the holder. All four views are written on every bind, so nothing from an
 * earlier row survives in a reused holder.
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
import com.my.hexin.o2.bean.shop.Evaluate;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopEvaluateAdapter extends BaseRecyclerAdapter<Evaluate> {

    public ShopEvaluateAdapter(Context context, List<Evaluate> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_user_name.setText(mDatas.get(position).getUserName());
        viewHolder.tv_evaluate_content.setText(mDatas.get(position).getEvaluateContent());
        // The date is shown as the string the getter returns, with no formatting here.
        viewHolder.tv_evaluate_time.setText(mDatas.get(position).getEvaluateDate());

        // A non-empty portrait URL loads through Picasso with default_small shown while loading
        // and on failure. An empty or null URL loads default_small directly. Both branches call
        // into() on the same view, replacing any request a previous row left running.
        if (!TextUtils.isEmpty(mDatas.get(position).getUserPortial())) {
            Picasso.with(mContext).load(mDatas.get(position).getUserPortial()).placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small).into(viewHolder.iv_item_evaluate);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_evaluate);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_shop_evaluate, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // autoSize rescales the row once at creation, so reused holders are not rescaled again.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }


    /**
     * Holds the four views of an evaluation row, filled once by ButterKnife when the holder is
     * created.
     */
    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_item_evaluate)
        public ImageView iv_item_evaluate;

        @Bind(R.id.tv_user_name)
        public TextView tv_user_name;

        @Bind(R.id.tv_evaluate_content)
        public TextView tv_evaluate_content;

        @Bind(R.id.tv_evaluate_time)
        public TextView tv_evaluate_time;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

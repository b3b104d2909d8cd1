/*
 * Shows reviews in a RecyclerView, one ShowReview per row, with the reviewer's name, the review
 * text, its date and a portrait. createViewHOldeHolder inflates and sizes a row and builds a
 * ViewHolder filled by ButterKnife. showViewHolder then writes the ShowReview at that position
 * into it.
 */
package com.my.hexin.o2.adapter.show;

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
import com.my.hexin.o2.bean.show.ShowReview;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShowEvaluateAdapter extends BaseRecyclerAdapter<ShowReview> {


    public ShowEvaluateAdapter(Context context, List<ShowReview> datas) {
        super(context, datas);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
            // The three strings go to setText unchanged; the date is shown in whatever form
            // getCommentDate returns.
            viewHolder.tv_user_name.setText(mDatas.get(position).getUserName());
            viewHolder.tv_evaluate_content.setText(mDatas.get(position).getCommentContent());
            viewHolder.tv_evaluate_time.setText(mDatas.get(position).getCommentDate());
        // Null or empty portrait paths take the default-image branch. Every bind loads something
        // into iv_item_evaluate, so a recycled row cannot keep another reviewer's picture.
        if (!TextUtils.isEmpty(mDatas.get(position).getUserPortial())) {
            Picasso.with(mContext).load(mDatas.get(position).getUserPortial())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_evaluate);
        }else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_evaluate);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching so the RecyclerView places the row itself; AutoUtils then
        // rescales it to the screen.
        View mView = mInflater.inflate(R.layout.item_shop_evaluate, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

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
            // Fills the four fields below through the matching ViewBinder; a missing id fails
            // here, at row creation.
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows a list of MallAdProduct entries as image-only rows. createViewHOldeHolder inflates the
 * item_introduction layout and wraps it in a ViewHolder whose ImageView ButterKnife fills.
 * showViewHolder then loads the entry's thumbnail into that image, or the default small image when
 * the thumbnail is absent.
 */
package com.my.hexin.o2.adapter.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.mall.MallAdProduct;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class IntroductionAdapter extends BaseRecyclerAdapter<MallAdProduct> {
    public IntroductionAdapter(Context context, List<MallAdProduct> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // TextUtils.isEmpty covers both null and empty strings, so either case takes the
        // default-image branch.
        if (!TextUtils.isEmpty(mDatas.get(position).getAdsThumbnail())) {
            // The same default image serves as the placeholder while loading and as the fallback
            // if the download fails.
            Picasso.with(mContext).load(mDatas.get(position).getAdsThumbnail())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_introduction);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_introduction);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        final View mView = mInflater.inflate(R.layout.item_introduction, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_introduction)
        public ImageView iv_introduction;

        ViewHolder(View view) {
            super(view);
            // Fills iv_introduction from the row view; showViewHolder reads it, so this must run
            // in the constructor.
            ButterKnife.bind(this, view);
        }
    }
}

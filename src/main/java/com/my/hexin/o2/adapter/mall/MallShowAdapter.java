/*
 * Shows ShowMall entries as image-only rows. createViewHOldeHolder inflates item_img and wraps it
 * in a ViewHolder whose image field ButterKnife fills. showViewHolder loads the entry's user
 * thumbnail into that image, or the default small image when the thumbnail is null or empty.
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
import com.my.hexin.o2.bean.show.ShowMall;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MallShowAdapter extends BaseRecyclerAdapter<ShowMall> {
    public MallShowAdapter(Context context, List<ShowMall> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (!TextUtils.isEmpty(mDatas.get(position).getUserBsThumbnail())) {
            // The default image also serves as the placeholder while the thumbnail downloads and
            // as the error image if the download fails.
            Picasso.with(mContext).load(mDatas.get(position).getUserBsThumbnail())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_item_img);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_item_img);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        final View mView = mInflater.inflate(R.layout.item_img, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // AutoUtils scales the inflated row's dimensions to the screen before the holder is handed
        // back.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.iv_item_img)
        public ImageView iv_item_img;

        ViewHolder(View view) {
            super(view);
            // Must run here so iv_item_img is set before showViewHolder loads an image into it.
            ButterKnife.bind(this, view);
        }
    }
}

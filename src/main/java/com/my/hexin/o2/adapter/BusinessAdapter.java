/*
 * Fills list rows from MallBody items: createViewHOldeHolder inflates item_business, wraps it in a
 * ViewHolder whose fields ButterKnife fills, and scales it with AutoUtils. showViewHolder then
 * writes the name, distance, a status-driven label and a tinted cover image for the item at the
 * given position. The context, inflater and data list come from the BaseRecyclerAdapter fields
 * mContext, mInflater and mDatas.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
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
import com.my.hexin.o2.bean.mall.MallBody;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class BusinessAdapter extends BaseRecyclerAdapter<MallBody> {
    public BusinessAdapter(Context context, List<MallBody> datas) {
        super(context,datas);
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.rl_item)
        public RelativeLayout rl_item;
        @Bind(R.id.iv_bg)
        public ImageView iv_bg;
        @Bind(R.id.tv_business_name)
        public TextView tv_business_name;
        @Bind(R.id.tv_business_dis)
        public TextView tv_business_dis;
        @Bind(R.id.tv_building)
        public TextView tv_building;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // Every field reads mDatas.get(position) again, so position must lie within mDatas.
        viewHolder.tv_business_name.setText(mDatas.get(position).getMallName());
        viewHolder.tv_business_dis.setText(mDatas.get(position).getMallDis());
        // The label shows only when the status is exactly "0", and null, empty or any other value
        // hides it. GONE also frees its space, and both branches are needed because a reused
        // holder would otherwise keep the previous item's visibility.
        if(!TextUtils.isEmpty(mDatas.get(position).getMallStatus())&&"0".equals(mDatas.get(position).getMallStatus())){
            viewHolder.tv_building.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_building.setVisibility(View.GONE);
        }
        // With no image URL the default picture loads directly; otherwise it serves as the
        // placeholder while loading and as the image on failure.
        if(!TextUtils.isEmpty(mDatas.get(position).getMallMainImage())) {
            Picasso.with(mContext)
                    .load(mDatas.get(position).getMallMainImage())
                    .placeholder(R.mipmap.default_big)
                    .error(R.mipmap.default_big)
                    .into(viewHolder.iv_bg);
        }else{
            Picasso.with(mContext)
                    .load(R.mipmap.default_big)
                    .into(viewHolder.iv_bg);
        }
           // The filter is applied after either branch, multiplying each pixel by business_img_bg,
           // so the default picture is tinted as well.
           viewHolder.iv_bg.setColorFilter(mContext.getResources().getColor(R.color.business_img_bg), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent does not receive the row now; AutoUtils.autoSize
        // then rescales the inflated view.
        View mView = mInflater.inflate(R.layout.item_business,parent,false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }
}

/*
 * Shows MallBody search results in item_search_mall rows with name, address, distance, star rating
 * and thumbnail. createViewHOldeHolder builds and scales each row's holder. showViewHolder fills
 * it from mDatas at the given position, using string resources as String.format patterns for the
 * address and distance.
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
import com.my.hexin.o2.bean.mall.MallBody;
import com.my.hexin.o2.view.RatingBar;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MallBodyAdapter extends BaseRecyclerAdapter<MallBody> {
    public MallBodyAdapter(Context context, List<MallBody> datas) {
        super(context,datas);
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_search_mall)
        public ImageView iv_search_mall;
        @Bind(R.id.tv_mall_name)
        public TextView tv_mall_name;
        @Bind(R.id.tv_mall_address)
        public TextView tv_mall_address;
        @Bind(R.id.tv_mall_dis)
        public TextView tv_mall_dis;
        @Bind(R.id.rb_mall_star)
        public RatingBar rb_mall_star;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.tv_mall_name.setText(mDatas.get(position).getMallName());
        // The item's MallAddress must be non-null here, because its getAddress text is substituted
        // into the R.string.address pattern.
        viewHolder.tv_mall_address.setText(String.format(mContext.getResources().getString(R.string.address),mDatas.get(position).getMallAddress().getAddress()));
        float starNum =  mDatas.get(position).getMallStar();
        // Every bind sets the half-star drawable to icon_star_grey before passing the item's float
        // rating, for example 3.5, to setStar.
        viewHolder.rb_mall_star.setStarHalfDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star_grey));
        viewHolder.rb_mall_star.setStar(starNum);
        // mContext.getString reads the same resources as getResources().getString, and
        // R.string.dis receives the distance value.
        viewHolder.tv_mall_dis.setText(String.format(mContext.getString(R.string.dis),mDatas.get(position).getMallDis()));

        // A null or empty thumbnail loads default_small directly; otherwise default_small is both
        // the placeholder and the error image for the download.
        if(!TextUtils.isEmpty(mDatas.get(position).getMallThumbnails())) {
            Picasso.with(mContext)
                    .load(mDatas.get(position).getMallThumbnails())
                    .placeholder(R.mipmap.default_small)
                    .error(R.mipmap.default_small)
                    .into(viewHolder.iv_search_mall);
        }else{
            Picasso.with(mContext)
                    .load(R.mipmap.default_small)
                    .into(viewHolder.iv_search_mall);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_search_mall,parent,false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
       return mViewHolder;
    }
}

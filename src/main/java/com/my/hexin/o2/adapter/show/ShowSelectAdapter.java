/*
 * Lists a user's show entries in a RecyclerView, one ShowUserAct per row, with the text, the date,
 * a picture and an attend button. createViewHOldeHolder inflates and sizes each row.
 * showViewHolder fills it and wires the button so that a click hands the row's ShowUserAct to the
 * adapter's mOnClickListener.
 */
package com.my.hexin.o2.adapter.show;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.show.ShowUserAct;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShowSelectAdapter extends BaseRecyclerAdapter<ShowUserAct> {

    public ShowSelectAdapter(Context context, List<ShowUserAct> datas) {
        super(context, datas);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
            // Content and date strings are shown as getUserBsContent and getUserBsDate return
            // them, without formatting.
            viewHolder.tv_show_remark.setText(mDatas.get(position).getUserBsContent());
            viewHolder.tv_show_date.setText(mDatas.get(position).getUserBsDate());

        // TextUtils.isEmpty sends null and empty paths to the default image. Either branch
        // replaces the picture a recycled row might still hold.
        if (!TextUtils.isEmpty(mDatas.get(position).getUserBsThumbnail())) {
            Picasso.with(mContext).load(mDatas.get(position).getUserBsThumbnail())
                    .placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(viewHolder.iv_show);
        }else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(viewHolder.iv_show);
        }
        // A new listener is set on each bind, so a recycled holder's button never keeps the
        // previous item's handler. The captured position is read from mDatas only at click time.
        viewHolder.btn_attend.setOnClickListener(new View.OnClickListener() {//进入参加活动
            @Override
            public void onClick(View view) {
                // The button is passed along with the item so the shared listener can tell which
                // control fired.
                mOnClickListener.OnClickListner(viewHolder.btn_attend,mDatas.get(position));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without attaching the row, and AutoUtils then rescales
        // the row for the screen.
        View mView = mInflater.inflate(R.layout.item_show_att, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_show)//人秀图片
        public ImageView iv_show;
        @Bind(R.id.tv_show_remark)
        public TextView tv_show_remark;
        @Bind(R.id.tv_show_date)
        public TextView tv_show_date;
        @Bind(R.id.btn_attend)
        public Button btn_attend;

        ViewHolder(View view) {
            super(view);
            // Fills the four @Bind fields through the matching ViewBinder; a missing view id
            // throws here, when the holder is built.
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows a list of PaymentType items in RecyclerView rows where row 0 carries a logo image and
 * every later row carries a text label instead. The context, inflater and item list used here come
 * from BaseRecyclerAdapter. createViewHOldeHolder inflates item_payment_type, rescales it and
 * wraps it in a ViewHolder whose fields ButterKnife fills. showViewHolder then updates that holder
 * for each position it is given.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.PaymentType;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PaymentTypeAdapter extends BaseRecyclerAdapter<PaymentType> {

    public PaymentTypeAdapter(Context context, List<PaymentType> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The logo is passed to Picasso as a drawable resource id and is loaded only for row 0,
        // and only when that id is above -1; later rows never load an image because their logo
        // view is hidden below.
        if (mDatas.get(position).getImg() > -1 && position == 0) {
            Picasso.with(mContext).load(mDatas.get(position).getImg()).into(viewHolder.iv_payment_logo);
        }

        // Rows after the first hide the logo and show the label; row 0 shows the logo and hides
        // the label, also in a holder a later row used.
        if (position > 0) {
            viewHolder.iv_payment_logo.setVisibility(View.GONE);
            viewHolder.tv_payment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_payment_logo.setVisibility(View.VISIBLE);
            viewHolder.tv_payment.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_payment_type, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // AutoUtils.autoSize rescales the inflated row's dimensions for the screen once, when it
        // is created, so binding a reused holder does not repeat it.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }


    /**
     * Holds the row's two views so binding does not search the layout again for each position.
     */
    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_payment_logo)
        public ImageView iv_payment_logo;

        @Bind(R.id.tv_payment)
        public TextView tv_payment;

        ViewHolder(View view) {
            super(view);
            // Fills both annotated fields from this row's view, so both ids must exist in
            // item_payment_type.
            ButterKnife.bind(this, view);
        }
    }
}

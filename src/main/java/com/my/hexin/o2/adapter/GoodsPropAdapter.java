/*
 * Shows GoodsProp options as text chips inflated from item_size, styled by each item's checked
 * flag. Checked chips get bg_red with white text, and the others get bg_white_corners with
 * size_color text. showViewHolder only reads isCheck from mDatas, so changing the selection means
 * updating the data and binding the row again.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.bean.mall.GoodsProp;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GoodsPropAdapter extends BaseRecyclerAdapter<GoodsProp> {
    public GoodsPropAdapter(Context context, List<GoodsProp> datas) {
        super(context,datas);
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.tv_size)
        TextView tv_size;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        GoodsProp model = mDatas.get(position);
        // Both branches set the background and the text color, because a reused holder would
        // otherwise keep the previous item's styling.
        if(mDatas.get(position).isCheck()){
            viewHolder.tv_size.setBackgroundResource(R.drawable.bg_red);
            viewHolder.tv_size.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.tv_size.setBackgroundResource(R.drawable.bg_white_corners);
            viewHolder.tv_size.setTextColor(mContext.getResources().getColor(R.color.size_color));
        }
        viewHolder.tv_size.setText(model.getPropName());
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout; viewType is not consulted.
        View mView = mInflater.inflate(R.layout.item_size,parent,false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        AutoUtils.autoSize(mView);
       return mViewHolder;
    }
}

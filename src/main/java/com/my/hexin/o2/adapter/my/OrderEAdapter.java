/*
 * Backs an expandable order list from the Order objects in mListOrders, which starts empty, so the
 * list shows nothing until setList supplies orders. getChildrenCount adds one bottom row per
 * group, getChildType marks the last child position as that row, and getChildView sends each
 * position to one of two binding helpers. Every view method inflates its layout only for a null
 * convertView and otherwise reuses the holder stored in the view's tag. Both bottom-row buttons
 * report to the single listener given to setOnClickListener, passing the button and that group's
 * order.
 */
package com.my.hexin.o2.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.my.Order;
import com.my.hexin.o2.bean.my.OrderGoods;
import com.my.hexin.o2.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows orders as groups. Each group's children are its goods followed by one bottom row with the
 * order code, date, amount and two action buttons. Counts, items and views all come from
 * mListOrders; the map data and layouts passed to the superclass are not read by these overrides.
 */
public class OrderEAdapter extends SimpleExpandableListAdapter {
    /**
     * Holds the reference given to setList rather than a copy, so removeAll also empties the
     * caller's list.
     */
    private List<Order> mListOrders = new ArrayList<>();
    private Context mContext;
    /**
     * These are the child view type ids returned by getChildType. Because getChildTypeCount
     * returns 2, they must stay 0 and 1, the range the list view expects.
     */
    private static final int CHILDREN_ITEM_VIEW_TYPE = 0;
    private static final int CHILDREN_ITEM_VIEW_BOTTOM_TYPE = 1;
    /**
     * May be null; the click handlers check it before calling.
     */
    private OnClickListener mOnClickListener;

    /**
     * Each constructor passes its map data and layouts to the superclass unchanged and keeps the
     * context for inflating rows and reading resource strings.
     */
    public OrderEAdapter(Context context, List<? extends Map<String, ?>> groupData, int expandedGroupLayout, int collapsedGroupLayout, String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData, int childLayout, int lastChildLayout, String[] childFrom, int[] childTo) {
        super(context, groupData, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, childData, childLayout, lastChildLayout, childFrom, childTo);
        mContext = context;
    }

    public OrderEAdapter(Context context, List<? extends Map<String, ?>> groupData, int expandedGroupLayout, int collapsedGroupLayout, String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, int[] childTo) {
        super(context, groupData, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        mContext = context;
    }

    public OrderEAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData, int childLayout, String[] childFrom, int[] childTo) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        mContext = context;
    }

    /**
     * Replaces the order list without sending any change notification; the list redraws with the
     * new orders once the adapter is notified.
     */
    public void setList(List<Order> mListOrders) {
        this.mListOrders = mListOrders;
    }

    /**
     * Empties the current list in place and does nothing if the list is null.
     */
    public void removeAll() {
        if (mListOrders != null) {
            mListOrders.clear();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getGroupCount() {
        return mListOrders.size();
    }

    /**
     * Counts one row per goods item plus the bottom row. For example, an order with 2 goods has 3
     * children: positions 0 and 1 for goods and position 2 for the bottom row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mListOrders.get(groupPosition).getOrderGoodsList().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListOrders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListOrders.get(groupPosition).getOrderGoodsList().get(childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /**
     * Only the last position, count minus one, is the bottom type. With 3 children, position 2
     * returns 1, and positions 0 and 1 return 0.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int count = getChildrenCount(groupPosition);
        if (childPosition == count - 1) {
            return CHILDREN_ITEM_VIEW_BOTTOM_TYPE;
        } else {
            return CHILDREN_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The status text is the result of Utils.getOrderStatus on the order's raw status value.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tv_group.setText(mListOrders.get(groupPosition).getShopName());
        holder.tv_status.setText(Utils.getOrderStatus(mListOrders.get(groupPosition).getOrderStatus()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Positions are routed by type so that a recycled convertView matches the helper's layout.
        // The list view hands back only views of the same child type, so the tag cast in each
        // helper finds the matching holder.
        if (getChildType(groupPosition, childPosition) == CHILDREN_ITEM_VIEW_TYPE) {
            convertView = onBindItemChildViewHolder(groupPosition, childPosition, isLastChild, convertView, parent);
        } else if (getChildType(groupPosition, childPosition) == CHILDREN_ITEM_VIEW_BOTTOM_TYPE) {
            convertView = onBindItemChildBottomViewHolder(groupPosition, childPosition, isLastChild, convertView, parent);
        }
        return convertView;
    }

    /**
     * Binds one goods row for childPosition in the group's goods list. It is reached only for
     * positions below the goods count, so the get call stays in range.
     */
    private View onBindItemChildViewHolder(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        OrderGoods goods = mListOrders.get(groupPosition).getOrderGoodsList().get(childPosition);
        String num = goods.getGoodsQuantity();
        String pdtDesc = goods.getPropertyName();
        String goodName = mListOrders.get(groupPosition).getOrderGoodsList().get(childPosition).getGoodsName();
        holder.tv_item_goods_name.setText(goodName);
        // Type, price and quantity each go through a format string from resources, with the goods
        // value as its argument.
        holder.tv_item_goods_type.setText(String.format(mContext.getResources().getString(R.string.type_str1), pdtDesc));
        holder.tv_item_goods_price.setText(String.format(mContext.getResources().getString(R.string.price), goods.getOnSalePrice()));
        holder.tv_item_goods_num.setText(String.format(mContext.getResources().getString(R.string.num), num));
        // A null or empty thumbnail URL loads the default image directly. A non-empty one shows
        // the default image while loading and if the load fails.
        if (!TextUtils.isEmpty(goods.getGoodsThumbnails())) {
            Picasso.with(mContext).load(goods.getGoodsThumbnails()).placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(holder.iv_item_goods);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(holder.iv_item_goods);
        }
        return convertView;
    }

    /**
     * Binds the bottom row from group-level order data only; childPosition and isLastChild are not
     * used.
     */
    private View onBindItemChildBottomViewHolder(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildBottomViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_bottom, parent, false);
            holder = new ChildBottomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildBottomViewHolder) convertView.getTag();
        }
        holder.tv_order_code.setText(String.format(mContext.getResources().getString(R.string.order_code), mListOrders.get(groupPosition).getOrderNativeNum()));
        holder.tv_order_date.setText(String.format(mContext.getResources().getString(R.string.order_date1), mListOrders.get(groupPosition).getOrderTime()));
        // R.string.price formats the order's payable amount here, the same template used for a
        // goods unit price.
        holder.tv_order_money.setText(String.format(mContext.getResources().getString(R.string.price), mListOrders.get(groupPosition).getOrderShouldPay()));
        // The listeners are set again on every bind because a recycled row would otherwise report
        // the group it was first bound for. Each captures the current groupPosition and passes the
        // view and order to mOnClickListener, which tells the two buttons apart by the view.
        holder.tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderEAdapter.this.mOnClickListener != null) {
                    OrderEAdapter.this.mOnClickListener.onClick(holder.tv_connect, mListOrders.get(groupPosition));
                }
            }
        });
        holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderEAdapter.this.mOnClickListener != null) {
                    OrderEAdapter.this.mOnClickListener.onClick(holder.tv_cancel_order, mListOrders.get(groupPosition));
                }
            }
        });
        // Labels and visibility depend on the status string, and every branch sets both buttons'
        // visibility because recycled rows carry the previous state. Status 0 or 1 shows both
        // buttons, and 3 or 4 shows only the first, with INVISIBLE keeping the second button's
        // space. Status 5 shows both, and any other value, null included, hides both.
        if ("0".equals(mListOrders.get(groupPosition).getOrderStatus()) || "1".equals(mListOrders.get(groupPosition).getOrderStatus())) {
            holder.tv_connect.setText("付款");
            holder.tv_cancel_order.setText("取消订单");
            holder.tv_connect.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
        } else if ("3".equals(mListOrders.get(groupPosition).getOrderStatus())) {
            // The second button's text is not set here because that button is hidden.
            holder.tv_connect.setText("我要评价");
            holder.tv_connect.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setVisibility(View.INVISIBLE);
        } else if ("4".equals(mListOrders.get(groupPosition).getOrderStatus())) {
            holder.tv_connect.setText("重新购买");
            holder.tv_connect.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setVisibility(View.INVISIBLE);
        } else if ("5".equals(mListOrders.get(groupPosition).getOrderStatus())) {
            holder.tv_connect.setText("再次购买");
            holder.tv_cancel_order.setText("查看详情");
            holder.tv_connect.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
        } else {
            holder.tv_connect.setVisibility(View.INVISIBLE);
            holder.tv_cancel_order.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Rows do not respond to selection; only the two bottom buttons handle taps.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the goods-row views, which ButterKnife.bind fills from the ids in the annotations when
     * the row is inflated.
     */
    public static class ChildViewHolder {
        @Bind(R.id.iv_item_goods)
        public ImageView iv_item_goods;
        @Bind(R.id.tv_item_goods_name)
        public TextView tv_item_goods_name;
        @Bind(R.id.tv_item_goods_type)
        public TextView tv_item_goods_type;
        @Bind(R.id.tv_item_goods_price)
        public TextView tv_item_goods_price;
        @Bind(R.id.tv_item_goods_num)
        public TextView tv_item_goods_num;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the group header's shop name and status views.
     */
    public static class GroupViewHolder {
        @Bind(R.id.tv_group)
        public TextView tv_group;
        @Bind(R.id.tv_status)
        public TextView tv_status;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the bottom-row views; tv_connect and tv_cancel_order are the two buttons whose labels
     * change with the order status.
     */
    public static class ChildBottomViewHolder {
        @Bind(R.id.tv_order_code)
        public TextView tv_order_code;
        @Bind(R.id.tv_order_date)
        public TextView tv_order_date;
        @Bind(R.id.tv_order_money)
        public TextView tv_order_money;
        @Bind(R.id.tv_connect)
        public TextView tv_connect;
        @Bind(R.id.tv_cancel_order)
        public TextView tv_cancel_order;

        public ChildBottomViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives clicks from both bottom-row buttons. view is the tapped button, and order is the
     * element at that group's position when the tap happens.
     */
    public interface OnClickListener {
        void onClick(View view, Order order);
    }
}

/*
 * Drives a two-level shopping cart list in which each group is one merchant's ShoppingCartBean,
 * and its children are that merchant's goods followed by one summary row with counts, a total and
 * a settle button. Row views are recycled through holders, and all clickable views share one
 * OnClickListener. That listener reads group and child positions back from view tags, hands state
 * changes and deletions to ShoppingCartBiz, reports new totals to the change listener and calls
 * notifyDataSetChanged. The list given to setList is kept and changed in place. Each amount field
 * carries its own TextWatcher, so typed quantities go through ShoppingCartBiz.updateOneNum, just
 * like the plus and minus buttons.
 */
package com.my.hexin.o2.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.biz.OnShoppingCartChangeListener;
import com.my.hexin.o2.biz.ShoppingCartBiz;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartEAdapter extends BaseExpandableListAdapter {
    /**
     * Receives the whole merchant group when its settle button is tapped while at least one of
     * that merchant's goods is selected. onClick calls it without checking for null, so it must be
     * set before a settle button can be tapped.
     */
    private OnShoppingCartBalanceListener mBalanceListener;

    public interface OnShoppingCartBalanceListener {
        void balance(ShoppingCartBean shoppingCartBean);
    }

    /**
     * Called only when edit mode is switched off and the cart list is empty at that moment.
     */
    public interface OnNoDataListener {
        void change();
    }

    private OnNoDataListener mNoDataListener;

    /**
     * Values returned by getChildType. They must stay within 0 to getChildTypeCount() - 1 for the
     * list's view recycling to work.
     */
    private static final int CHILDREN_ITEM_VIEW_TYPE = 0;
    private static final int CHILDREN_ITEM_VIEW_BOTTOM_TYPE = 1;

    /**
     * Groups in display order. Positions stored in view tags index into this list, so after any
     * removal they are valid only once notifyDataSetChanged has rebound the rows.
     */
    private List<ShoppingCartBean> mListGoods = new ArrayList<>();
    private OnShoppingCartChangeListener mChangeListener;
    private Context mContext;
    /**
     * Last all-selected result returned by ShoppingCartBiz.selectOne or selectGroup, which
     * selectAll() forwards to mChangeListener.
     */
    private boolean isSelectAll = false;
    /**
     * Flipped by the right_bar_tv click and copied onto every group and every goods item. Rows
     * read the per-item flags, not this field.
     */
    private boolean isEditingAll = false;

    /*
     *  构造函数
     */
    public ShoppingCartEAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, so later deletions and flag changes act on that list. This
     * method does not refresh the view by itself.
     */
    public void setList(List<ShoppingCartBean> listShoppingGoods) {
        this.mListGoods = listShoppingGoods;
    }

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
        this.mChangeListener = listener;
    }

    public void setmNoDataListener(OnNoDataListener listener) {
        this.mNoDataListener = listener;
    }

    public void setOnShoppingCartBalanceListener(OnShoppingCartBalanceListener listener) {
        this.mBalanceListener = listener;
    }

    /**
     * Exposes the shared click listener so that a view outside the list, such as the right_bar_tv
     * edit toggle handled in onClick, can be wired to it.
     */
    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Adds one extra child for the summary row. A merchant with 3 goods reports 4 children:
        // positions 0 to 2 are goods and position 3 is the summary.
        return mListGoods.get(groupPosition).getGoods().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Meaningful only for positions below the goods count, because the summary row has no item
        // in the goods list.
        return mListGoods.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int size = getChildrenCount(groupPosition);
        // The last child is the summary row. With 3 goods the size is 4, so position 3 gets the
        // bottom type and positions 0 to 2 get the goods type.
        return (childPosition == size - 1) ? CHILDREN_ITEM_VIEW_BOTTOM_TYPE : CHILDREN_ITEM_VIEW_TYPE;
    }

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
        // Ids are plain positions, which shift after deletions, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_shopping_cart_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Every shown field is set again on each call, because convertView may be a recycled
        // header from another group.
        holder.tv_group.setText(mListGoods.get(groupPosition).getMerchantName());
        ShoppingCartBiz.checkItem(mListGoods.get(groupPosition).isGroupSelected(), holder.iv_check_group);

        // The bare group position goes in the tag, and onClick parses it back with
        // Integer.parseInt.
        holder.iv_check_group.setTag(groupPosition);
        holder.iv_check_group.setOnClickListener(listener);

        holder.iv_del_group.setTag(groupPosition);
        holder.iv_del_group.setOnClickListener(listener);
        // In edit mode the delete icon replaces the check icon, so only one of them is visible at
        // a time.
        boolean isEditing = mListGoods.get(groupPosition).isEditing();
        if (isEditing) {
            holder.iv_del_group.setVisibility(View.VISIBLE);
            holder.iv_check_group.setVisibility(View.GONE);
        } else {
            holder.iv_check_group.setVisibility(View.VISIBLE);
            holder.iv_del_group.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // getChildType picks the layout and holder. The list only passes back a convertView of the
        // same type, so the holder casts in both bind methods match.
        if (getChildType(groupPosition, childPosition) == CHILDREN_ITEM_VIEW_TYPE) {
            convertView = onBindItemChildViewHolder(groupPosition, childPosition, isLastChild, convertView, parent);
        } else if (getChildType(groupPosition, childPosition) == CHILDREN_ITEM_VIEW_BOTTOM_TYPE) {
            convertView = onBindItemChildBottomViewHolder(groupPosition, childPosition, isLastChild, convertView, parent);
        }
        return convertView;
    }

    private View onBindItemChildViewHolder(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_shopping_cart_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        ShoppingCartBean.Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
        boolean isChildSelected = mListGoods.get(groupPosition).getGoods().get(childPosition).isChildSelected();
        boolean isEditing = goods.isEditing();
        String priceNew = "¥" + goods.getGoodsDiscontPrice();

        String num = goods.getNumber();
        String pdtDesc = goods.getPdtDesc();
        String goodName = mListGoods.get(groupPosition).getGoods().get(childPosition).getGoodsName();
        String goodImg = mListGoods.get(groupPosition).getGoods().get(childPosition).getGoodsThumbnails();

        // Tags are "group,child" strings, for example "1,2" for the third goods of the second
        // merchant, which onClick splits on the comma.
        holder.iv_check_child.setTag(groupPosition + "," + childPosition);
        holder.iv_check_child.setOnClickListener(listener);

        holder.iv_del_child.setTag(groupPosition + "," + childPosition);
        holder.iv_del_child.setOnClickListener(listener);

        holder.tv_item_goods_name.setText(goodName);
        holder.tv_item_goods_price.setText(priceNew);


        // The watcher from this view's previous binding is removed first. Otherwise a recycled
        // EditText would keep a watcher tied to old positions, and the setText below would make it
        // update the wrong goods.
        try {
            if (holder.et_amount.getTag() != null) {
                holder.et_amount.removeTextChangedListener((TextWatcher) holder.et_amount.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextWatcher tw = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero empties the field, so inputs such as "0" or "05" are discarded.
                // Clearing fires this watcher again with empty text, which then does nothing.
                if (s.length() > 0) {
                    if (s.charAt(0) == '0') {
                        s.clear();
                    } else {
                        String amountStr = holder.et_amount.getText().toString();
                        if (!TextUtils.isEmpty(amountStr)) {
                            // ShoppingCartBiz.updateOneNum decides whether the typed amount is
                            // applied. Totals are recomputed and rows redrawn only when it reports
                            // an update.
                            boolean isUpdated = ShoppingCartBiz.updateOneNum(amountStr, mListGoods, groupPosition, childPosition, holder.et_amount);//修改某商品数量
                            if (isUpdated) {
                                setSettleInfo();
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };
        // setText runs before the new watcher is attached, so filling in the stored number is not
        // treated as a user edit.
        holder.et_amount.setText(num);
        holder.et_amount.addTextChangedListener(tw);
        // Keeping the watcher in the tag lets the next binding of this recycled view remove it.
        holder.et_amount.setTag(tw);

        holder.tv_item_goods_type.setText(pdtDesc);
        holder.tv_add.setTag(groupPosition + "," + childPosition);
        holder.tv_add.setOnClickListener(listener);
        holder.tv_sub.setTag(groupPosition + "," + childPosition);
        holder.tv_sub.setOnClickListener(listener);

        ShoppingCartBiz.checkItem(isChildSelected, holder.iv_check_child);
        if (isEditing) {
            holder.iv_del_child.setVisibility(View.VISIBLE);
            holder.iv_check_child.setVisibility(View.GONE);
        } else {
            holder.iv_check_child.setVisibility(View.VISIBLE);
            holder.iv_del_child.setVisibility(View.GONE);
        }
        // Without a thumbnail URL the default image is loaded directly. With a URL, the same
        // default image serves as both placeholder and error image.
        if (!TextUtils.isEmpty(goodImg)) {
            Picasso.with(mContext).load(goodImg).placeholder(R.mipmap.default_small).error(R.mipmap.default_small).into(holder.iv_item_goods);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_small).into(holder.iv_item_goods);
        }
        return convertView;
    }

    private View onBindItemChildBottomViewHolder(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildBottomViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_shopping_cart_bottom, parent, false);
            holder = new ChildBottomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildBottomViewHolder) convertView.getTag();
        }
        boolean isEditing = mListGoods.get(groupPosition).isEditing();
        String merID = mListGoods.get(groupPosition).getMerID();
        // The counts are computed by ShoppingCartBiz for this merchant's ID. infos[0] fills the
        // amount text and infos[1] fills the price text.
        String[] infos = ShoppingCartBiz.getGroupShoppingCount(mListGoods, merID);

        holder.tv_order_amount.setText(String.format(mContext.getResources().getString(
                R.string.shopping_list_amount), infos[0]));
        holder.tv_order_money.setText(String.format(mContext.getResources().getString(
                R.string.price), infos[1]));

        holder.tv_balance.setOnClickListener(listener);
        // The tag joins the group position and the merchant ID with a comma, and onClick splits it
        // to find the group and to check that merchant's selection.
        holder.tv_balance.setTag(groupPosition + "," + merID);

        // The settle button is hidden while the group is being edited.
        if (isEditing) {
            holder.tv_balance.setVisibility(View.GONE);
        } else {
            holder.tv_balance.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items. All interaction goes through click listeners on
        // views inside the rows.
        return false;
    }

    /*
     *   二级条目
     */
    public static class ChildViewHolder {
        @Bind(R.id.iv_check_child)
        public ImageView iv_check_child;

        @Bind(R.id.iv_del_child)
        public ImageView iv_del_child;

        @Bind(R.id.iv_item_goods)
        public ImageView iv_item_goods;

        @Bind(R.id.tv_item_goods_name)
        public TextView tv_item_goods_name;

        @Bind(R.id.tv_item_goods_type)
        public TextView tv_item_goods_type;

        @Bind(R.id.tv_item_goods_price)
        public TextView tv_item_goods_price;

        @Bind(R.id.tv_sub)
        public TextView tv_sub;

        @Bind(R.id.et_amount)
        public EditText et_amount;

        @Bind(R.id.tv_add)
        public TextView tv_add;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //第几组
    public static class GroupViewHolder {

        @Bind(R.id.iv_check_group)
        public ImageView iv_check_group;

        @Bind(R.id.iv_del_group)
        public ImageView iv_del_group;

        @Bind(R.id.tv_group)
        public TextView tv_group;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //不同购物车总订单
    public static class ChildBottomViewHolder {

        @Bind(R.id.tv_order_amount)
        public TextView tv_order_amount;

        @Bind(R.id.tv_order_money)
        public TextView tv_order_money;

        @Bind(R.id.tv_balance)
        public TextView tv_balance;

        public ChildBottomViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Passes the stored all-selected state to the change listener, so that it can reflect the
     * state outside the list.
     */
    private void selectAll() {
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
    }

    /**
     * Recomputes totals for the whole cart and reports infos[0] and infos[1]. Nothing is reported
     * when the listener or the result is null.
     */
    private void setSettleInfo() {
        String[] infos = ShoppingCartBiz.getShoppingCount(mListGoods);
        if (mChangeListener != null) {
            if (infos != null) {
                mChangeListener.onDataChange(infos[0], infos[1]);
            }
        }
    }


    /**
     * One instance serves every row. It tells clicks apart by view id and takes positions from the
     * tags set during binding, so every bind must set those tags again.
     */
    android.view.View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_check_child: {//选择
                    // The contains(",") check skips the click if the tag is not in "group,child"
                    // form.
                    String pos = String.valueOf(v.getTag());
                    if (pos.contains(",")) {
                        String[] s = pos.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        isSelectAll = ShoppingCartBiz.selectOne(mListGoods, groupPosition, childPosition);//修改某商品的选中状态
                        selectAll();//根据全部选中状态改变ui
                        setSettleInfo();
                        notifyDataSetChanged();
                    }
                    break;
                }
                case R.id.iv_check_group://选择本组
                    // Group icons carry a bare integer tag, so no comma check is needed here.
                    int grpPosition = Integer.parseInt(String.valueOf(v.getTag()));
                    isSelectAll = ShoppingCartBiz.selectGroup(mListGoods, grpPosition);//修改组选中状态
                    selectAll();//根据全部选中状态改变ui
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                case R.id.iv_del_child: {//删除
                    String delPos = String.valueOf(v.getTag());
                    if (delPos.contains(",")) {
                        String[] s = delPos.split(",");
                        int grpPos = Integer.parseInt(s[0]);
                        int childPos = Integer.parseInt(s[1]);
                        delGoods(grpPos, childPos);
                    }
                    break;
                }
                case R.id.iv_del_group://删除组
                    int delGroupPos = Integer.parseInt(String.valueOf(v.getTag()));
                    delGoodsGroup(delGroupPos);
                    break;
                case R.id.tv_balance: {//去结算按钮
                    String tagPos = String.valueOf(v.getTag());
                    if (tagPos.contains(",")) {
                        String[] s = tagPos.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        String merID = s[1];
                        // Settling goes ahead only if some goods of this merchant are selected.
                        // Otherwise the user sees a short toast.
                        boolean hasSelected = ShoppingCartBiz.hasSelectedGoodsMer(mListGoods, merID);
                        if (hasSelected) {
                            mBalanceListener.balance(mListGoods.get(groupPosition));
                        } else {
                            Toast.makeText(mContext, "亲，先选择商品！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case R.id.tv_sub: {//数量-1
                    String pos = String.valueOf(v.getTag());
                    if (pos.contains(",")) {
                        String[] s = pos.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        // The amount field is found through the button's parent, so tv_sub, tv_add
                        // and et_amount must share a parent in the row layout.
                        boolean updateSub = ShoppingCartBiz.updateOneNum(false, mListGoods, groupPosition, childPosition, ((View) v.getParent()).findViewById(R.id.et_amount));//修改某商品数量
                        if (updateSub) {
                            setSettleInfo();
                            notifyDataSetChanged();
                        }
                    }
                    break;
                }
                case R.id.tv_add: {//数量+1
                    String pos = String.valueOf(v.getTag());
                    if (pos.contains(",")) {
                        String[] s = pos.split(",");
                        int groupPosition = Integer.parseInt(s[0]);
                        int childPosition = Integer.parseInt(s[1]);
                        boolean updateAdd = ShoppingCartBiz.updateOneNum(true, mListGoods, groupPosition, childPosition, ((View) v.getParent()).findViewById(R.id.et_amount));//修改某商品数量
                        if (updateAdd) {
                            setSettleInfo();
                            notifyDataSetChanged();
                        }
                    }
                    break;
                }
                // right_bar_tv is not part of any row and reaches this case only when wired
                // through getAdapterListener. Each tap flips the mode, changes the button label
                // and sets the editing flag on every group and every goods item.
                case R.id.right_bar_tv://编辑更改状态
                    isEditingAll = !isEditingAll;
                    if (isEditingAll) {
                        ((TextView) v).setText("完成");
                    } else {
                        ((TextView) v).setText("编辑");
                    }
                    for (int i = 0; i < mListGoods.size(); i++) {
                        mListGoods.get(i).setIsEditing(isEditingAll);
                        for (int j = 0; j < mListGoods.get(i).getGoods().size(); j++) {
                            mListGoods.get(i).getGoods().get(j).setIsEditing(isEditingAll);
                        }
                    }
                    notifyDataSetChanged();
                    // The empty-cart callback fires only when leaving edit mode, so deletions that
                    // empty the cart while editing are reported once editing is switched off.
                    if (!isEditingAll) {
                        if (mListGoods.size() == 0) {
                            if (mNoDataListener != null) {
                                mNoDataListener.change();
                            }
                        }
                    }
                    break;
            }
        }
    };


    private void showDelDialog(final int groupPosition, final int childPosition) {
    }

    private void delGoods(int groupPosition, int childPosition) {
        // The product is deleted through ShoppingCartBiz by its product ID before it leaves the
        // in-memory list. A group left with no goods is removed too, so no empty merchant header
        // remains.
        ShoppingCartBiz.delGood(mListGoods.get(groupPosition).getGoods().get(childPosition).getProductID());
        mListGoods.get(groupPosition).getGoods().remove(childPosition);
        if (mListGoods.get(groupPosition).getGoods().size() == 0) {
            mListGoods.remove(groupPosition);
        }
        setSettleInfo();
        notifyDataSetChanged();
    }

    private void delGoodsGroup(int groupPosition) {
        // Deletes the merchant's goods through ShoppingCartBiz by merchant ID, then drops the
        // group. Later groups shift down by one, and notifyDataSetChanged rebinds their tags to
        // the new positions.
        ShoppingCartBiz.delMerGood(mListGoods.get(groupPosition).getMerID());
        mListGoods.remove(groupPosition);
        setSettleInfo();
        notifyDataSetChanged();
    }

}

/*
 * A bottom-sheet style order panel that lets the user pick one size of a goods item and a
 * quantity, shows the resulting total, and reports close, add-to-list and buy actions to a
 * listener. After inflation the widgets are bound and wired up. setGoods then loads the item's
 * size options into the grid adapter and seeds the quantity with "1". Every quantity change,
 * whether typed or made by the minus and plus buttons, passes through the text watcher. The
 * watcher updates sum and redraws the summary from sum, the selected size index mPosition and
 * sizeStr. getChoiceGoods later reads the same state to build a cart entry.
 */
package com.my.hexin.o2.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.GoodsPropAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.base.FullyGridLayoutManager;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.bean.mall.GoodsProp;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderView extends RelativeLayout implements View.OnClickListener {
    @Bind(R.id.tv_goods_name)
    public TextView tv_goods_name;
    @Bind(R.id.iv_close)
    public ImageView iv_close;

    @Bind(R.id.rv_goods_size)
    public RecyclerView rv_goods_size;

    @Bind(R.id.tv_order_amount)
    public TextView tv_order_amount;
    @Bind(R.id.tv_order_money)
    public TextView tv_order_money;

    @Bind(R.id.tv_sub)
    public TextView tv_sub;
    @Bind(R.id.et_amount)
    public EditText et_amount;
    @Bind(R.id.tv_add)
    public TextView tv_add;

    @Bind(R.id.btn_continue_buy)
    public Button btn_continue_buy;
    @Bind(R.id.btn_join_list)
    public Button btn_join_list;

    private GoodsPropAdapter mGoodsPropAdapter;

    private Context mContext;

    /**
     * sum is the parsed quantity and is written only by the text watcher and cleanData; sizeStr is
     * the label shown in the summary.
     */
    private int sum = 0;
    private double sumMoney = 0.0;
    private String sizeStr = "";
    private Goods mGoods;

    /**
     * Index into goodsPropList of the selected size; showUChoiceInfo and getChoiceGoods both read
     * the price and ids from this entry.
     */
    private int mPosition = 0;

    /**
     * Shared with mGoodsPropAdapter, which is built on this same list, so clearing and refilling
     * it in setGoods changes what the grid shows once the adapter is notified.
     */
    private List<GoodsProp> goodsPropList = new ArrayList<GoodsProp>();

    public OrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public OrderView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Lower bound for the minus button: the quantity is never stepped below this value.
     */
    private static final int DEFALUT_STEP_VALUE = 1;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @Bind fields, so no widget field may be used before this point; setGoods and
        // cleanData therefore work only after inflation.
        ButterKnife.bind(this, this);

        iv_close.setOnClickListener(this);
        tv_sub.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        // 监听用户输入的数量
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for typed input and for each setText in this class. That is how the plus
                // and minus buttons and setGoods end up updating sum.
                if (editable.length() > 0) {
                    // A leading zero empties the field, so "0" or "05" leave sum at its last value
                    // and the summary is not redrawn.
                    if (editable.charAt(0) == '0') {
                        editable.clear();
                    } else {
                        String amountStr = et_amount.getText().toString();
                        if (!TextUtils.isEmpty(amountStr)) {
                            // Digits beyond the int range make parseInt throw
                            // NumberFormatException; the last quantity is then put back.
                            try {
                                sum = Integer.parseInt(amountStr);
                                showUChoiceInfo();
                            } catch (NumberFormatException e) {
                                et_amount.setText(String.valueOf(sum));
                            }
                        }
                        Utils.setSelectTion(et_amount);
                    }
                }
            }
        });

        // 商品尺寸
        rv_goods_size.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
        mGoodsPropAdapter = new GoodsPropAdapter(getContext(), goodsPropList);
        mGoodsPropAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GoodsProp>() {
            @Override
            public void onItemClick(View view, int position, GoodsProp model) {
                // Taps on the already selected size are ignored. Otherwise the check mark goes to
                // every entry whose propId equals the tapped one.
                if (mPosition != position) {
                    for (GoodsProp cGoodsProp : goodsPropList) {
                        if (cGoodsProp.getPropId().equals(model.getPropId())) {
                            cGoodsProp.setCheck(true);
                        } else {
                            cGoodsProp.setCheck(false);
                        }

                    }
                    mGoodsPropAdapter.notifyDataSetChanged();
                    mPosition = position;

                    TextView tempView = (TextView) view.findViewById(R.id.tv_size);
                    // The size label is read from the tapped cell's text rather than from the
                    // model.
                    sizeStr = tempView.getText().toString();
                    showUChoiceInfo();
                }
            }

            @Override
            public void onItemLongClick(View view, int position, GoodsProp model) {

            }
        });
        rv_goods_size.setAdapter(mGoodsPropAdapter);

        // 继续购买
        btn_continue_buy.setOnClickListener(this);

        // 加入购物清单
        btn_join_list.setOnClickListener(this);
    }

    /**
     * The order of steps matters here. initCheckStatus selects the first size and sets sizeStr
     * before setText("1") fires the watcher. The watcher then sets sum to 1 and shows the summary
     * for that first size.
     */
    public void setGoods(Goods goods) {
        mGoods = goods;
        goodsPropList.clear();
        goodsPropList.addAll(goods.getGoodsProp());
        mPosition = 0;
        initCheckStatus();
        et_amount.setText("1");
        tv_goods_name.setText(goods.getGoodsName());
    }

    /**
     * Total price is sum times the selected size's price string. For example, sum 3 and a price of
     * "12.5" give 37.5, which is formatted through R.string.price. Any exception, such as a price
     * that does not parse, is printed and both summary texts keep their old values.
     */
    private void showUChoiceInfo() {
        if (mPosition != -1) {
            GoodsProp tempGoodsProp = goodsPropList.get(mPosition);
            if (tempGoodsProp != null) {
                try {
                    sumMoney = sum * Double.parseDouble(tempGoodsProp.getPropPrice());
                    tv_order_money.setText(String.format(getResources().getString(R.string.price),
                            sumMoney));
                    tv_order_amount.setText(String.format(getResources().getString(R.string.your_choice),
                            sizeStr, sum));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public interface IOrderViewOnCloseListener {
        void OrderViewOnCloseListener();

        void OrderViewOnAddListener();

        void OrderViewOnAddBuyListener();
    }

    /**
     * Must be set through setIOrderViewOnClickListener before the close, continue-buy or join-list
     * buttons are tapped, since onClick calls it directly.
     */
    public IOrderViewOnCloseListener mIOrderViewOnCloseListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
            mIOrderViewOnCloseListener.OrderViewOnCloseListener();
            break;
        case R.id.tv_sub:
            // The buttons only rewrite the text, and the watcher then updates sum. For example,
            // "3" becomes "2", so sum is 2 and the total is recalculated.
            String amountStr = et_amount.getText().toString();
            if (!TextUtils.isEmpty(amountStr)) {
                int amount = Integer.parseInt(amountStr);
                if (amount > DEFALUT_STEP_VALUE) {
                    amount = amount - 1;
                    et_amount.setText("" + amount);
                }
            }
            break;
        case R.id.tv_add:
            String amountStr2 = et_amount.getText().toString();
            if (!TextUtils.isEmpty(amountStr2)) {
                int amount = Integer.parseInt(amountStr2);
                amount = amount + 1;
                et_amount.setText("" + amount);
            }
            break;
        // Both action buttons refuse an empty quantity with a toast. Continue-buy only notifies
        // the listener; join-list first reports a close and then an add.
        case R.id.btn_continue_buy:
            if (TextUtils.isEmpty(et_amount.getText().toString())) {
                Toast.makeText(mContext, "请正确填写商品数量！", Toast.LENGTH_SHORT).show();
            } else {
                mIOrderViewOnCloseListener.OrderViewOnAddBuyListener();
            }
            break;
        case R.id.btn_join_list:
            if (TextUtils.isEmpty(et_amount.getText().toString())) {
                Toast.makeText(mContext, "请正确填写商品数量！", Toast.LENGTH_SHORT).show();
            } else {
                mIOrderViewOnCloseListener.OrderViewOnCloseListener();
                mIOrderViewOnCloseListener.OrderViewOnAddListener();
            }
            break;
        }
    }

    /**
     * Builds a cart entry from the current sum and the selected size. setGoods must have run first
     * so that mGoods is set.
     */
    public ShoppingCartBean.Goods getChoiceGoods() {
        ShoppingCartBean.Goods tempGoods = new ShoppingCartBean.Goods();
        tempGoods.setNumber(sum + "");
        tempGoods.setGoodsName(mGoods.getGoodsName());
        tempGoods.setGoodsID(mGoods.getGoodsId());
        tempGoods.setGoodsThumbnails(mGoods.getGoodsThumbnails());

        GoodsProp tempGoodsProp = goodsPropList.get(mPosition);
        if (tempGoodsProp != null) {
            tempGoods.setGoodsDiscontPrice(tempGoodsProp.getPropPrice());
            tempGoods.setPdtDesc(tempGoodsProp.getPropName());
            tempGoods.setProductID(tempGoodsProp.getPropId());
        }
        return tempGoods;
    }

    /**
     * Resets the panel for reuse. The sizeStr cleared here is set again by initCheckStatus to the
     * first size's name, and setText("1") then lets the watcher restore sum to 1.
     */
    public void cleanData() {
        tv_order_amount.setText("");
        tv_order_money.setText("");

        sizeStr = "";
        sum = 0;
        sumMoney = 0.0;
        initCheckStatus();
        mPosition = 0;

        et_amount.setText("1");
    }

    /**
     * Checks only the first entry and unchecks the rest. It then notifies the adapter so the grid
     * redraws; with an empty list only the notify runs.
     */
    private void initCheckStatus() {
        for (int i = 0; i < goodsPropList.size(); i++) {
            if (i == 0) {
                goodsPropList.get(i).setCheck(true);
                sizeStr = goodsPropList.get(i).getPropName();
            } else {
                goodsPropList.get(i).setCheck(false);
            }
        }
        mGoodsPropAdapter.notifyDataSetChanged();
    }

    public void setIOrderViewOnClickListener(IOrderViewOnCloseListener mIOrderViewOnCloseListener) {
        this.mIOrderViewOnCloseListener = mIOrderViewOnCloseListener; 
    }
}

/*
 * Two groups of static methods meet here. The first passes through to the ShoppingCartDao
 * singleton for counts, the stored total, per-merchant carts, and adding and deleting rows. The
 * second works on the List<ShoppingCartBean> that the cart adapter holds. It toggles selection
 * flags, sums the selected goods and changes a row's number in both the bean and the database.
 * Text becomes numbers only through parseNum and lineMoney, which turn bad input into zero instead
 * of throwing. Money is summed in BigDecimal and formatted by formatMoney, so totals carry no
 * floating-point error.
 */
package com.my.hexin.o2.biz;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.bean.ShoppingCartBean;
import com.my.hexin.o2.dao.ShoppingCartDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper over the ShoppingCartDao singleton, plus the selection, quantity and total rules
 * of the cart list, which work on the list the adapter shows. Counts and money are returned as
 * text: counts as decimal integers, money with two decimals.
 */
public class ShoppingCartBiz {

    /**
     * The number of cart rows (distinct products) of the current user, "0" when the cart is empty.
     */
    public static String getGoodsCount() {
        return String.valueOf(ShoppingCartDao.getInstance().getGoodsCount());
    }

    /**
     * Σ price × number over the current user's rows. Rows whose price or number is not a number
     * are left out.
     */
    public static String getOrderMoney() {
        // The two column lists are paired by index, so the DAO must return both in the same row
        // order.
        ArrayList<String> prices = ShoppingCartDao.getInstance().getColumnValue("goods_price");
        ArrayList<String> nums = ShoppingCartDao.getInstance().getColumnValue("goods_num");
        BigDecimal money = BigDecimal.ZERO;
        // Only the shorter length is summed. For example, prices {"12.5", "3"} and numbers {"2",
        // "x"} give 25 + 0, returned as "25.00".
        for (int i = 0; i < prices.size() && i < nums.size(); i++) {
            money = money.add(lineMoney(prices.get(i), nums.get(i)));
        }
        return formatMoney(money);
    }

    public static ArrayList<String> getShopIdList() {
        return ShoppingCartDao.getInstance().getShopIdList();
    }

    public static ShoppingCartBean getShoppingCart(String merId) {
        return ShoppingCartDao.getInstance().getShoppingCart(merId);
    }

    /**
     * A product (one size of a goods) already in the cart gets the new number added to its row;
     * otherwise a new row is written.
     */
    public static void addGoodToCart(ShoppingCartBean.Goods goods, String merId, String merName, String cityCode) {
        ShoppingCartDao dao = ShoppingCartDao.getInstance();
        if (dao.isExistGood(goods.getProductID())) {
            // A stored "2" plus an added "3" becomes "5"; an unreadable stored or added number
            // counts as 0.
            int num = parseNum(dao.getNumByProductID(goods.getProductID())) + parseNum(goods.getNumber());
            dao.updateGoodsNum(goods.getProductID(), String.valueOf(num));
        } else {
            // merId, merName and cityCode are used only when a new row is written; an existing row
            // keeps its merchant.
            dao.addGoods(goods, merId, merName, cityCode);
        }
    }

    /**
     * The number of pieces of this goods in the cart, all sizes together.
     */
    public static String getNumByGoodsId(String goodsId) {
        int num = 0;
        // Each size of the goods is its own row, so rows of "1" and "2" give "3".
        for (String n : ShoppingCartDao.getInstance().getNumByGoodsID(goodsId)) {
            num += parseNum(n);
        }
        return String.valueOf(num);
    }

    public static void delGood(String productId) {
        ShoppingCartDao.getInstance().delGoodsById(productId);
    }

    public static void delMerGood(String merId) {
        ShoppingCartDao.getInstance().delGoodsByMerId(merId);
    }

    public static void checkItem(boolean isChecked, ImageView iv) {
        iv.setImageResource(isChecked ? R.mipmap.icon_check : R.mipmap.icon_uncheck);
    }

    /**
     * Toggles one good; its group counts as selected when all of the group's goods are.
     * Returns whether the whole cart is selected.
     */
    public static boolean selectOne(List<ShoppingCartBean> list, int groupPosition, int childPosition) {
        ShoppingCartBean group = list.get(groupPosition);
        ShoppingCartBean.Goods goods = group.getGoods().get(childPosition);
        // The flag changes on the adapter's own bean, so the caller must refresh the adapter to
        // show it.
        goods.setIsChildSelected(!goods.isChildSelected());
        // The group flag is re-derived from all goods, not just the toggled one, so a group that
        // was out of step is set right too.
        boolean allChildren = true;
        for (ShoppingCartBean.Goods g : group.getGoods()) {
            if (!g.isChildSelected()) {
                allChildren = false;
                break;
            }
        }
        group.setIsGroupSelected(allChildren);
        return isSelectAll(list);
    }

    /**
     * Toggles a group and gives all of its goods the group's new state. Returns whether the whole
     * cart is selected.
     */
    public static boolean selectGroup(List<ShoppingCartBean> list, int groupPosition) {
        ShoppingCartBean group = list.get(groupPosition);
        // A group with no goods still toggles its own flag, but isSelectAll takes no account of
        // it.
        boolean selected = !group.isGroupSelected();
        group.setIsGroupSelected(selected);
        for (ShoppingCartBean.Goods g : group.getGoods()) {
            g.setIsChildSelected(selected);
        }
        return isSelectAll(list);
    }

    /**
     * True when the cart has goods and every one of them is selected.
     */
    private static boolean isSelectAll(List<ShoppingCartBean> list) {
        // hasGoods keeps an empty cart, or one made only of empty groups, from counting as all
        // selected; the first unselected good returns at once.
        boolean hasGoods = false;
        for (ShoppingCartBean group : list) {
            for (ShoppingCartBean.Goods g : group.getGoods()) {
                if (!g.isChildSelected()) {
                    return false;
                }
                hasGoods = true;
            }
        }
        return hasGoods;
    }

    public static boolean hasSelectedGoodsMer(List<ShoppingCartBean> list, String merId) {
        for (ShoppingCartBean group : list) {
            // TextUtils.equals treats two nulls as equal, so a null merId matches groups that have
            // no merchant id.
            if (TextUtils.equals(merId, group.getMerID())) {
                for (ShoppingCartBean.Goods g : group.getGoods()) {
                    if (g.isChildSelected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * {pieces, money} of the merchant's selected goods; never null, {"0", "0.00"} when none is
     * selected.
     */
    public static String[] getGroupShoppingCount(List<ShoppingCartBean> list, String merId) {
        List<ShoppingCartBean> groups = new ArrayList<ShoppingCartBean>();
        for (ShoppingCartBean group : list) {
            if (TextUtils.equals(merId, group.getMerID())) {
                groups.add(group);
            }
        }
        // With no matching merchant, the empty list gives {"0", "0.00"}.
        return getShoppingCount(groups);
    }

    /**
     * {pieces, money} of all selected goods in the list.
     */
    public static String[] getShoppingCount(List<ShoppingCartBean> list) {
        int count = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (ShoppingCartBean group : list) {
            for (ShoppingCartBean.Goods g : group.getGoods()) {
                if (g.isChildSelected()) {
                    // A selected row of "3" pieces at "9.90" adds 3 to the count and 29.70 to the
                    // money; a row with number "abc" adds 0 to both.
                    count += parseNum(g.getNumber());
                    money = money.add(lineMoney(g.getGoodsDiscontPrice(), g.getNumber()));
                }
            }
        }
        return new String[]{String.valueOf(count), formatMoney(money)};
    }

    /**
     * Stores a typed number. Returns true only when it differs from the stored one, so the
     * redraw that follows (which sets the same text again) ends the round.
     */
    public static boolean updateOneNum(String amount, List<ShoppingCartBean> list, int groupPosition, int childPosition, EditText etAmount) {
        ShoppingCartBean.Goods goods = list.get(groupPosition).getGoods().get(childPosition);
        // parseNum turns null into 0, so null, zero, negative and unreadable text are all refused
        // before the comparison, leaving bean and database unchanged.
        if (parseNum(amount) <= 0 || amount.equals(goods.getNumber())) {
            return false;
        }
        // The bean is updated first, then the database row found by productID.
        goods.setNumber(amount);
        ShoppingCartDao.getInstance().updateGoodsNum(goods.getProductID(), amount);
        // etAmount is not touched, because the view already holds the typed text.
        return true;
    }

    /**
     * Adds or takes one piece, never going below 1, and shows the new number in etAmount.
     * Returns false when the number stays as it was.
     */
    public static boolean updateOneNum(boolean isAdd, List<ShoppingCartBean> list, int groupPosition, int childPosition, View etAmount) {
        ShoppingCartBean.Goods goods = list.get(groupPosition).getGoods().get(childPosition);
        // A stored number that is unreadable or below 1 counts as 1, so a "0" row becomes "2" on
        // add and "1" on take.
        int num = Math.max(parseNum(goods.getNumber()), 1);
        int newNum = isAdd ? num + 1 : Math.max(num - 1, 1);
        String amount = String.valueOf(newNum);
        // Taking from "1" gives "1" again, which returns false with no database write.
        if (amount.equals(goods.getNumber())) {
            return false;
        }
        // The bean changes before the text, so the text watcher sees no difference.
        goods.setNumber(amount);
        // The row is written before the view changes; etAmount must be a TextView, such as the
        // EditText, or the cast that follows throws.
        ShoppingCartDao.getInstance().updateGoodsNum(goods.getProductID(), amount);
        ((TextView) etAmount).setText(amount);
        return true;
    }

    /**
     * A decimal integer, 0 when the text is not one.
     */
    private static int parseNum(String num) {
        try {
            // Trimmed first, so " 7 " reads as 7; null text and values beyond the int range land
            // in the catch as well.
            return Integer.parseInt(num.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static BigDecimal lineMoney(String price, String num) {
        try {
            return new BigDecimal(price.trim()).multiply(new BigDecimal(parseNum(num)));
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String formatMoney(BigDecimal money) {
        // HALF_UP turns 24.705 into "24.71", and toPlainString keeps large values out of exponent
        // form.
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

/*
 * Binds PaymentAdapter's ViewHolder: it finds the goods image and the name, type, price and amount
 * TextViews in the row by id, casts each to its field's type and stores it. unbind clears all five
 * fields. A missing id or a mismatched view type makes bind fail, so the layout and the @Bind
 * fields must change together.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class PaymentAdapter$ViewHolder$$ViewBinder<T extends PaymentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that is used only in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'iv_item_goods'");
    target.iv_item_goods = finder.castView(view, R.id.iv_item_goods, "field 'iv_item_goods'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    target.tv_item_goods_name = finder.castView(view, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_type, "field 'tv_item_goods_type'");
    target.tv_item_goods_type = finder.castView(view, R.id.tv_item_goods_type, "field 'tv_item_goods_type'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    target.tv_item_goods_price = finder.castView(view, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_amount, "field 'tv_item_goods_amount'");
    target.tv_item_goods_amount = finder.castView(view, R.id.tv_item_goods_amount, "field 'tv_item_goods_amount'");
  }

  @Override public void unbind(T target) {
    target.iv_item_goods = null;
    target.tv_item_goods_name = null;
    target.tv_item_goods_type = null;
    target.tv_item_goods_price = null;
    target.tv_item_goods_amount = null;
  }
}

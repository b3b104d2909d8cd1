/*
 * Binds the five view fields of an OrderGoodsAdapter.ViewHolder to views in an inflated order-item
 * row, and clears them again. ButterKnife.bind in the holder's constructor reaches bind, which
 * looks up each id in the source view and casts it to the field's type. unbind sets the same
 * fields back to null.
 */
package com.my.hexin.o2.adapter.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class OrderGoodsAdapter$ViewHolder$$ViewBinder<T extends OrderGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is absent from the row layout, and castView throws
   * if the view is not the field's type. The quoted field name is carried into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'iv_item_goods'");
    target.iv_item_goods = finder.castView(view, R.id.iv_item_goods, "field 'iv_item_goods'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    target.tv_item_goods_name = finder.castView(view, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_type, "field 'tv_item_goods_type'");
    target.tv_item_goods_type = finder.castView(view, R.id.tv_item_goods_type, "field 'tv_item_goods_type'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    target.tv_item_goods_price = finder.castView(view, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_num, "field 'tv_item_goods_num'");
    target.tv_item_goods_num = finder.castView(view, R.id.tv_item_goods_num, "field 'tv_item_goods_num'");
  }

  /**
   * Only the references are dropped; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.iv_item_goods = null;
    target.tv_item_goods_name = null;
    target.tv_item_goods_type = null;
    target.tv_item_goods_price = null;
    target.tv_item_goods_num = null;
  }
}

/*
 * Connects each view field of a ShopGoodsAdapter row holder to its widget in the row layout, and
 * clears those fields again. bind looks up eight ids one by one in the source view and casts each
 * widget to its field's type. unbind sets the same eight fields back to null. The holder's
 * constructor reaches bind through ButterKnife.bind, so every listed id must exist in the inflated
 * row.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.view.RatingBar;

public class ShopGoodsAdapter$ViewHolder$$ViewBinder<T extends ShopGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required. An id missing from the layout stops binding with an error that
    // carries the field description given here. castView does the same when the widget's type does
    // not match the field.
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'iv_item_goods'");
    target.iv_item_goods = finder.castView(view, R.id.iv_item_goods, "field 'iv_item_goods'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_goods_price_old, "field 'tv_goods_price_old'");
    target.tv_goods_price_old = finder.castView(view, R.id.tv_goods_price_old, "field 'tv_goods_price_old'");
    view = finder.findRequiredView(source, R.id.tv_goods_act, "field 'tv_goods_act'");
    target.tv_goods_act = finder.castView(view, R.id.tv_goods_act, "field 'tv_goods_act'");
    view = finder.findRequiredView(source, R.id.rb_goods_star, "field 'rb_goods_star'");
    target.rb_goods_star = finder.castView(view, R.id.rb_goods_star, "field 'rb_goods_star'");
    view = finder.findRequiredView(source, R.id.tv_goods_sales, "field 'tv_goods_sales'");
    target.tv_goods_sales = finder.castView(view, R.id.tv_goods_sales, "field 'tv_goods_sales'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
  }

  @Override public void unbind(T target) {
    // After this, every field is null, so the holder must be bound again before its views are
    // used.
    target.iv_item_goods = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
    target.tv_goods_price_old = null;
    target.tv_goods_act = null;
    target.rb_goods_star = null;
    target.tv_goods_sales = null;
    target.tv_buy = null;
  }
}

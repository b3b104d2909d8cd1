/*
 * Connects each view field of a ShopListAdapter row holder to its widget in the shop row layout,
 * and clears those fields again. bind finds eight ids in the source view in turn and casts each
 * widget to its field's type. unbind resets the same eight fields to null. The holder's
 * constructor triggers bind through ButterKnife.bind, so each of these ids must be present in the
 * inflated layout.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.view.RatingBar;

public class ShopListAdapter$ViewHolder$$ViewBinder<T extends ShopListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup is required. A missing id, or a widget whose type does not fit the field, stops
    // binding with an error carrying the field description passed here.
    view = finder.findRequiredView(source, R.id.iv_item_shop, "field 'iv_item_shop'");
    target.iv_item_shop = finder.castView(view, R.id.iv_item_shop, "field 'iv_item_shop'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_shop_sales, "field 'tv_shop_sales'");
    target.tv_shop_sales = finder.castView(view, R.id.tv_shop_sales, "field 'tv_shop_sales'");
    view = finder.findRequiredView(source, R.id.tv_shop_evaluate, "field 'tv_shop_evaluate'");
    target.tv_shop_evaluate = finder.castView(view, R.id.tv_shop_evaluate, "field 'tv_shop_evaluate'");
    view = finder.findRequiredView(source, R.id.tv_shop_addr, "field 'tv_shop_addr'");
    target.tv_shop_addr = finder.castView(view, R.id.tv_shop_addr, "field 'tv_shop_addr'");
    view = finder.findRequiredView(source, R.id.tv_shop_flag, "field 'tv_shop_flag'");
    target.tv_shop_flag = finder.castView(view, R.id.tv_shop_flag, "field 'tv_shop_flag'");
    view = finder.findRequiredView(source, R.id.tv_shop_act, "field 'tv_shop_act'");
    target.tv_shop_act = finder.castView(view, R.id.tv_shop_act, "field 'tv_shop_act'");
    view = finder.findRequiredView(source, R.id.rb_shop_star, "field 'rb_shop_star'");
    target.rb_shop_star = finder.castView(view, R.id.rb_shop_star, "field 'rb_shop_star'");
  }

  @Override public void unbind(T target) {
    // Once unbound, every field is null, and the holder must be bound again before its views are
    // touched.
    target.iv_item_shop = null;
    target.tv_shop_name = null;
    target.tv_shop_sales = null;
    target.tv_shop_evaluate = null;
    target.tv_shop_addr = null;
    target.tv_shop_flag = null;
    target.tv_shop_act = null;
    target.rb_shop_star = null;
  }
}

/*
 * Fills the evaluation row holder. bind finds eight required views by id in the inflated row,
 * including a layout container and a rating bar, casts each to the declared field type and assigns
 * it; unbind nulls all eight. The holder's constructor reaches bind through ButterKnife.bind after
 * its superclass constructor has run.
 */
package com.my.hexin.o2.adapter.my;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class OrderEvaluateAdapter$ViewHolder$$ViewBinder<T extends OrderEvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    // A view of another type under this id makes bind fail with a class-cast error, since the
    // field is declared as a RelativeLayout. The rating bar field below likewise needs the app's
    // own RatingBar class.
    view = finder.findRequiredView(source, R.id.rl_evaluate, "field 'rl_evaluate'");
    target.rl_evaluate = finder.castView(view, R.id.rl_evaluate, "field 'rl_evaluate'");
    view = finder.findRequiredView(source, R.id.tv_goods_evaluate, "field 'tv_goods_evaluate'");
    target.tv_goods_evaluate = finder.castView(view, R.id.tv_goods_evaluate, "field 'tv_goods_evaluate'");
    view = finder.findRequiredView(source, R.id.rb_goods_star, "field 'rb_goods_star'");
    target.rb_goods_star = finder.castView(view, R.id.rb_goods_star, "field 'rb_goods_star'");
  }

  /**
   * Clearing the fields lets the holder be kept without holding on to the row's views; the holder
   * cannot display anything until it is bound again.
   */
  @Override public void unbind(T target) {
    target.iv_item_goods = null;
    target.tv_item_goods_name = null;
    target.tv_item_goods_type = null;
    target.tv_item_goods_price = null;
    target.tv_item_goods_num = null;
    target.rl_evaluate = null;
    target.tv_goods_evaluate = null;
    target.rb_goods_star = null;
  }
}

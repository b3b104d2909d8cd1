/*
 * Holds the lookup that fills a bottom-row holder. bind finds each of five required views in the
 * row by id, casts it to the holder field's type and stores it. unbind sets the same five fields
 * back to null. The holder's constructor reaches bind through ButterKnife.bind, passing the
 * inflated row as the source.
 */
package com.my.hexin.o2.adapter.my;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class OrderEAdapter$ChildBottomViewHolder$$ViewBinder<T extends OrderEAdapter.ChildBottomViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is used only in the exception message thrown when an id is missing from
   * the row or its view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'tv_order_code'");
    target.tv_order_code = finder.castView(view, R.id.tv_order_code, "field 'tv_order_code'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = finder.castView(view, R.id.tv_order_date, "field 'tv_order_date'");
    view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'");
    target.tv_order_money = finder.castView(view, R.id.tv_order_money, "field 'tv_order_money'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tv_connect'");
    target.tv_connect = finder.castView(view, R.id.tv_connect, "field 'tv_connect'");
    view = finder.findRequiredView(source, R.id.tv_cancel_order, "field 'tv_cancel_order'");
    target.tv_cancel_order = finder.castView(view, R.id.tv_cancel_order, "field 'tv_cancel_order'");
  }

  @Override public void unbind(T target) {
    target.tv_order_code = null;
    target.tv_order_date = null;
    target.tv_order_money = null;
    target.tv_connect = null;
    target.tv_cancel_order = null;
  }
}

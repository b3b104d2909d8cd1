/*
 * Looks up the three views of a merchant group's bottom summary row inside a source view, stores
 * them in the holder's fields, and clears those fields on unbind. Each lookup is required, so a
 * summary layout that lacks any of the ids fails at bind time instead of leaving a null field.
 */
package com.my.hexin.o2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShoppingCartEAdapter$ChildBottomViewHolder$$ViewBinder<T extends com.my.hexin.o2.adapter.ShoppingCartEAdapter.ChildBottomViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tv_order_amount'");
    target.tv_order_amount = finder.castView(view, R.id.tv_order_amount, "field 'tv_order_amount'");
    view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'");
    target.tv_order_money = finder.castView(view, R.id.tv_order_money, "field 'tv_order_money'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
  }

  @Override
  public void unbind(T target) {
    target.tv_order_amount = null;
    target.tv_order_money = null;
    target.tv_balance = null;
  }
}

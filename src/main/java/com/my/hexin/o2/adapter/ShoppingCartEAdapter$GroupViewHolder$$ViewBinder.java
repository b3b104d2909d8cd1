/*
 * Binds the group header holder's check icon, delete icon and merchant-name text from a source
 * view, and sets those three fields back to null on unbind. Every lookup is required, so the group
 * header layout must contain all three ids.
 */
package com.my.hexin.o2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShoppingCartEAdapter$GroupViewHolder$$ViewBinder<T extends com.my.hexin.o2.adapter.ShoppingCartEAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_check_group, "field 'iv_check_group'");
    target.iv_check_group = finder.castView(view, R.id.iv_check_group, "field 'iv_check_group'");
    view = finder.findRequiredView(source, R.id.iv_del_group, "field 'iv_del_group'");
    target.iv_del_group = finder.castView(view, R.id.iv_del_group, "field 'iv_del_group'");
    view = finder.findRequiredView(source, R.id.tv_group, "field 'tv_group'");
    target.tv_group = finder.castView(view, R.id.tv_group, "field 'tv_group'");
  }

  @Override
  public void unbind(T target) {
    target.iv_check_group = null;
    target.iv_del_group = null;
    target.tv_group = null;
  }
}

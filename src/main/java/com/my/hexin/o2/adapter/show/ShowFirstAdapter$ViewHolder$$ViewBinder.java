/*
 * Binds the image and the three text views of a ShowFirstAdapter.ViewHolder to views in an
 * inflated row, and clears them again. ButterKnife.bind in the holder's constructor leads to bind.
 * unbind sets the same four fields to null.
 */
package com.my.hexin.o2.adapter.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShowFirstAdapter$ViewHolder$$ViewBinder<T extends ShowFirstAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView and castView throw, naming the quoted field, if an id is absent or its view
   * cannot be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_show, "field 'iv_item_show'");
    target.iv_item_show = finder.castView(view, R.id.iv_item_show, "field 'iv_item_show'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tv_show_name'");
    target.tv_show_name = finder.castView(view, R.id.tv_show_name, "field 'tv_show_name'");
    view = finder.findRequiredView(source, R.id.tv_show_like, "field 'tv_show_like'");
    target.tv_show_like = finder.castView(view, R.id.tv_show_like, "field 'tv_show_like'");
    view = finder.findRequiredView(source, R.id.tv_shop_com, "field 'tv_shop_com'");
    target.tv_shop_com = finder.castView(view, R.id.tv_shop_com, "field 'tv_shop_com'");
  }

  @Override public void unbind(T target) {
    target.iv_item_show = null;
    target.tv_show_name = null;
    target.tv_show_like = null;
    target.tv_shop_com = null;
  }
}

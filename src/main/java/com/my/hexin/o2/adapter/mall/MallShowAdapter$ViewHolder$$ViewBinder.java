/*
 * Fills the one image field of a MallShowAdapter row holder from the row view, throwing if the id
 * is missing, and nulls it on unbind so the holder drops the view.
 */
package com.my.hexin.o2.adapter.mall;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class MallShowAdapter$ViewHolder$$ViewBinder<T extends MallShowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_img, "field 'iv_item_img'");
    target.iv_item_img = finder.castView(view, R.id.iv_item_img, "field 'iv_item_img'");
  }

  @Override
  public void unbind(T target) {
    target.iv_item_img = null;
  }
}

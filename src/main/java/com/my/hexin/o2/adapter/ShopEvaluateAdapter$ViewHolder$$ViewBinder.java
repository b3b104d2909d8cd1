/*
 * Fills the portrait image and the three text fields of an evaluation row from its layout by
 * resource id, casting each view to its field's type. On unbind it sets all four back to null, so
 * the holder no longer refers to the row's views.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShopEvaluateAdapter$ViewHolder$$ViewBinder<T extends ShopEvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or wrong view type raises an error naming the field given here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_evaluate, "field 'iv_item_evaluate'");
    target.iv_item_evaluate = finder.castView(view, R.id.iv_item_evaluate, "field 'iv_item_evaluate'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_content, "field 'tv_evaluate_content'");
    target.tv_evaluate_content = finder.castView(view, R.id.tv_evaluate_content, "field 'tv_evaluate_content'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_time, "field 'tv_evaluate_time'");
    target.tv_evaluate_time = finder.castView(view, R.id.tv_evaluate_time, "field 'tv_evaluate_time'");
  }

  @Override public void unbind(T target) {
    target.iv_item_evaluate = null;
    target.tv_user_name = null;
    target.tv_evaluate_content = null;
    target.tv_evaluate_time = null;
  }
}

/*
 * Binds the four view fields of a ShowEvaluateAdapter.ViewHolder, an image and three text views,
 * to views in an inflated review row. The holder's constructor reaches bind through
 * ButterKnife.bind. unbind nulls the same four fields so the holder stops referencing the row's
 * views.
 */
package com.my.hexin.o2.adapter.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShowEvaluateAdapter$ViewHolder$$ViewBinder<T extends ShowEvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing or of the wrong type, and the quoted field name
   * appears in the message.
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

/*
 * Binds the image, two text views and the attend button of a ShowSelectAdapter.ViewHolder to views
 * in an inflated row, and clears them again. bind runs through ButterKnife.bind in the holder's
 * constructor, and unbind nulls all four fields.
 */
package com.my.hexin.o2.adapter.show;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShowSelectAdapter$ViewHolder$$ViewBinder<T extends ShowSelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view that is not the field's type (btn_attend must be a Button), throws
   * with the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_show, "field 'iv_show'");
    target.iv_show = finder.castView(view, R.id.iv_show, "field 'iv_show'");
    view = finder.findRequiredView(source, R.id.tv_show_remark, "field 'tv_show_remark'");
    target.tv_show_remark = finder.castView(view, R.id.tv_show_remark, "field 'tv_show_remark'");
    view = finder.findRequiredView(source, R.id.tv_show_date, "field 'tv_show_date'");
    target.tv_show_date = finder.castView(view, R.id.tv_show_date, "field 'tv_show_date'");
    view = finder.findRequiredView(source, R.id.btn_attend, "field 'btn_attend'");
    target.btn_attend = finder.castView(view, R.id.btn_attend, "field 'btn_attend'");
  }

  @Override public void unbind(T target) {
    target.iv_show = null;
    target.tv_show_remark = null;
    target.tv_show_date = null;
    target.btn_attend = null;
  }
}

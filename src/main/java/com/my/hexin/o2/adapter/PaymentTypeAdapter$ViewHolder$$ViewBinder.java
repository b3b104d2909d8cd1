/*
 * Looks up the logo image and the label of one payment row by resource id, casts each to its
 * field's type and stores it in the holder, then sets both fields back to null on unbind so the
 * holder stops referring to that row's views.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class PaymentTypeAdapter$ViewHolder$$ViewBinder<T extends PaymentTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description so that, if the id is missing from the view or has the
   * wrong type, the error it raises names the field concerned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_payment_logo, "field 'iv_payment_logo'");
    target.iv_payment_logo = finder.castView(view, R.id.iv_payment_logo, "field 'iv_payment_logo'");
    view = finder.findRequiredView(source, R.id.tv_payment, "field 'tv_payment'");
    target.tv_payment = finder.castView(view, R.id.tv_payment, "field 'tv_payment'");
  }

  @Override public void unbind(T target) {
    target.iv_payment_logo = null;
    target.tv_payment = null;
  }
}

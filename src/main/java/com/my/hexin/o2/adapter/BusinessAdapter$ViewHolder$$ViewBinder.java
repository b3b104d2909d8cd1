/*
 * Looks up each of the five views that BusinessAdapter's ViewHolder declares by resource id and
 * stores them in its fields, then clears the same fields on unbind. findRequiredView fails when an
 * id is missing from the row layout, and castView converts the view to the field's declared type,
 * so the field types and the layout must agree.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class BusinessAdapter$ViewHolder$$ViewBinder<T extends BusinessAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find-then-cast pair reuses the one local view variable, and the quoted string only names
   * the field for the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rl_item'");
    target.rl_item = finder.castView(view, R.id.rl_item, "field 'rl_item'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.tv_business_name, "field 'tv_business_name'");
    target.tv_business_name = finder.castView(view, R.id.tv_business_name, "field 'tv_business_name'");
    view = finder.findRequiredView(source, R.id.tv_business_dis, "field 'tv_business_dis'");
    target.tv_business_dis = finder.castView(view, R.id.tv_business_dis, "field 'tv_business_dis'");
    view = finder.findRequiredView(source, R.id.tv_building, "field 'tv_building'");
    target.tv_building = finder.castView(view, R.id.tv_building, "field 'tv_building'");
  }

  @Override public void unbind(T target) {
    target.rl_item = null;
    target.iv_bg = null;
    target.tv_business_name = null;
    target.tv_business_dis = null;
    target.tv_building = null;
  }
}

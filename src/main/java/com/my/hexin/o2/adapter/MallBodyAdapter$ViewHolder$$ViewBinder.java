/*
 * Binds the five row views of MallBodyAdapter's ViewHolder by id: one image, three TextViews and
 * the app's own RatingBar. Each view must exist in the row layout and match its field type, or
 * binding fails. unbind nulls the same five fields so the holder stops referring to them.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.view.RatingBar;

public class MallBodyAdapter$ViewHolder$$ViewBinder<T extends MallBodyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a view under source and casts it to the type of the target field; the five
   * lookups do not depend on each other.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_mall, "field 'iv_search_mall'");
    target.iv_search_mall = finder.castView(view, R.id.iv_search_mall, "field 'iv_search_mall'");
    view = finder.findRequiredView(source, R.id.tv_mall_name, "field 'tv_mall_name'");
    target.tv_mall_name = finder.castView(view, R.id.tv_mall_name, "field 'tv_mall_name'");
    view = finder.findRequiredView(source, R.id.tv_mall_address, "field 'tv_mall_address'");
    target.tv_mall_address = finder.castView(view, R.id.tv_mall_address, "field 'tv_mall_address'");
    view = finder.findRequiredView(source, R.id.tv_mall_dis, "field 'tv_mall_dis'");
    target.tv_mall_dis = finder.castView(view, R.id.tv_mall_dis, "field 'tv_mall_dis'");
    view = finder.findRequiredView(source, R.id.rb_mall_star, "field 'rb_mall_star'");
    target.rb_mall_star = finder.castView(view, R.id.rb_mall_star, "field 'rb_mall_star'");
  }

  @Override public void unbind(T target) {
    target.iv_search_mall = null;
    target.tv_mall_name = null;
    target.tv_mall_address = null;
    target.tv_mall_dis = null;
    target.rb_mall_star = null;
  }
}

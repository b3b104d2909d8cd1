/*
 * Fills the nine view fields of a shop search row from its layout by resource id: thumbnail,
 * scan-support flag, activity text, shop name, sales, address, evaluation, a RatingBar for the
 * score and a distance label. Each view is found and cast to its field's type. On unbind every
 * field is set back to null, so a holder kept after its row is gone no longer refers to the row's
 * views.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.view.RatingBar;

public class SearchShopAdapter$ViewHolder$$ViewBinder<T extends SearchShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The field description given with each lookup names the field in the error raised when its id
   * is missing or the view's type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_shop, "field 'iv_search_shop'");
    target.iv_search_shop = finder.castView(view, R.id.iv_search_shop, "field 'iv_search_shop'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'tv_flag'");
    target.tv_flag = finder.castView(view, R.id.tv_flag, "field 'tv_flag'");
    view = finder.findRequiredView(source, R.id.tv_act, "field 'tv_act'");
    target.tv_act = finder.castView(view, R.id.tv_act, "field 'tv_act'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_sales, "field 'tv_sales'");
    target.tv_sales = finder.castView(view, R.id.tv_sales, "field 'tv_sales'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate'");
    target.tv_evaluate = finder.castView(view, R.id.tv_evaluate, "field 'tv_evaluate'");
    // The score view is cast to the app's own RatingBar, so the element with this id in
    // item_search_shop must be of that class.
    view = finder.findRequiredView(source, R.id.rb_shop_star, "field 'rb_shop_star'");
    target.rb_shop_star = finder.castView(view, R.id.rb_shop_star, "field 'rb_shop_star'");
    view = finder.findRequiredView(source, R.id.tv_dis, "field 'tv_dis'");
    target.tv_dis = finder.castView(view, R.id.tv_dis, "field 'tv_dis'");
  }

  /**
   * Clears exactly the nine fields bind filled.
   */
  @Override public void unbind(T target) {
    target.iv_search_shop = null;
    target.tv_flag = null;
    target.tv_act = null;
    target.tv_shop_name = null;
    target.tv_sales = null;
    target.tv_address = null;
    target.tv_evaluate = null;
    target.rb_shop_star = null;
    target.tv_dis = null;
  }
}

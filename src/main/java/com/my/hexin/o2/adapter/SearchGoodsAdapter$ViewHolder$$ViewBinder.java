/*
 * Fills the nine view fields of a goods search row from its layout, one resource id at a time: the
 * thumbnail, six text views for name, prices, sales, evaluations and address, the combined mall
 * and shop label, and a RatingBar. Each view is found by id and cast to its field's type. On
 * unbind every field is set back to null in the same order, so a holder kept after its row is gone
 * no longer refers to the row's views.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.view.RatingBar;

public class SearchGoodsAdapter$ViewHolder$$ViewBinder<T extends SearchGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a field description, so the error raised for a missing id or a view of the
   * wrong type names the field that could not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_goods, "field 'iv_search_goods'");
    target.iv_search_goods = finder.castView(view, R.id.iv_search_goods, "field 'iv_search_goods'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_goods_disprice, "field 'tv_goods_disprice'");
    target.tv_goods_disprice = finder.castView(view, R.id.tv_goods_disprice, "field 'tv_goods_disprice'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_sales, "field 'tv_sales'");
    target.tv_sales = finder.castView(view, R.id.tv_sales, "field 'tv_sales'");
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate'");
    target.tv_evaluate = finder.castView(view, R.id.tv_evaluate, "field 'tv_evaluate'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_shop_mall, "field 'tv_shop_mall'");
    target.tv_shop_mall = finder.castView(view, R.id.tv_shop_mall, "field 'tv_shop_mall'");
    // The star view is cast to the app's own RatingBar, so the element with this id in
    // item_search_goods must be that class or a subclass of it.
    view = finder.findRequiredView(source, R.id.rb_goods_star, "field 'rb_goods_star'");
    target.rb_goods_star = finder.castView(view, R.id.rb_goods_star, "field 'rb_goods_star'");
  }

  /**
   * Clears all nine fields that bind set, and nothing else.
   */
  @Override public void unbind(T target) {
    target.iv_search_goods = null;
    target.tv_goods_name = null;
    target.tv_goods_disprice = null;
    target.tv_goods_price = null;
    target.tv_sales = null;
    target.tv_evaluate = null;
    target.tv_address = null;
    target.tv_shop_mall = null;
    target.rb_goods_star = null;
  }
}

/*
 * Fills the nine view fields of one cart goods row holder from a source view, and sets them back
 * to null on unbind. Each field is found by its resource id and then cast to the field's declared
 * type, so ImageView fields need image views and et_amount needs an EditText. ChildViewHolder's
 * constructor calls ButterKnife.bind, which leads to bind here.
 */
package com.my.hexin.o2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShoppingCartEAdapter$ChildViewHolder$$ViewBinder<T extends com.my.hexin.o2.adapter.ShoppingCartEAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // fails the same way if the view is of the wrong type, so a mismatched row layout is caught at
    // this point.
    view = finder.findRequiredView(source, R.id.iv_check_child, "field 'iv_check_child'");
    target.iv_check_child = finder.castView(view, R.id.iv_check_child, "field 'iv_check_child'");
    view = finder.findRequiredView(source, R.id.iv_del_child, "field 'iv_del_child'");
    target.iv_del_child = finder.castView(view, R.id.iv_del_child, "field 'iv_del_child'");
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'iv_item_goods'");
    target.iv_item_goods = finder.castView(view, R.id.iv_item_goods, "field 'iv_item_goods'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    target.tv_item_goods_name = finder.castView(view, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_type, "field 'tv_item_goods_type'");
    target.tv_item_goods_type = finder.castView(view, R.id.tv_item_goods_type, "field 'tv_item_goods_type'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    target.tv_item_goods_price = finder.castView(view, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'tv_sub'");
    target.tv_sub = finder.castView(view, R.id.tv_sub, "field 'tv_sub'");
    // The adapter later keeps this row's current TextWatcher in et_amount's tag, so this field
    // must stay the same EditText for the life of the holder.
    view = finder.findRequiredView(source, R.id.et_amount, "field 'et_amount'");
    target.et_amount = finder.castView(view, R.id.et_amount, "field 'et_amount'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
  }

  /**
   * No field depends on another, so the order in which they are cleared does not matter.
   */
  @Override
  public void unbind(T target) {
    target.iv_check_child = null;
    target.iv_del_child = null;
    target.iv_item_goods = null;
    target.tv_item_goods_name = null;
    target.tv_item_goods_type = null;
    target.tv_item_goods_price = null;
    target.tv_sub = null;
    target.et_amount = null;
    target.tv_add = null;
  }
}

package com.my.hexin.o2.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

/**
 * @param <T> The view type to bind.
 * @see ButterKnife
 */
public class OrderView$$ViewBinder<T extends OrderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Bind {@code source} to the target object.
   *
   * @param finder The object providing a method to bind instances to their values.
   * @param target The target classes's instance to bind.
   * @param source The source used to provide values.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One view variable is reused for every lookup. Each id is found first and then cast to its
    // field's type.
    View view;
    // findRequiredView fails if the id is not in the inflated layout, so every @Bind id in
    // OrderView must exist there. The quoted string names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    // castView fails if the view found is not of the field's declared type.
    target.tv_goods_name = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");

    view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = (ImageView) finder.castView(view, R.id.iv_close, "field 'iv_close'");

    view = (View) finder.findRequiredView(source, R.id.rv_goods_size, "field 'rv_goods_size'");
    target.rv_goods_size = (RecyclerView) finder.castView(view, R.id.rv_goods_size, "field 'rv_goods_size'");

    view = (View) finder.findRequiredView(source, R.id.tv_order_amount, "field 'tv_order_amount'");
    target.tv_order_amount = (TextView) finder.castView(view, R.id.tv_order_amount, "field 'tv_order_amount'");

    view = (View) finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'");
    target.tv_order_money = (TextView) finder.castView(view, R.id.tv_order_money, "field 'tv_order_money'");

    view = (View) finder.findRequiredView(source, R.id.tv_sub, "field 'tv_sub'");
    target.tv_sub = (TextView) finder.castView(view, R.id.tv_sub, "field 'tv_sub'");

    view = (View) finder.findRequiredView(source, R.id.et_amount, "field 'et_amount'");
    target.et_amount = (EditText) finder.castView(view, R.id.et_amount, "field 'et_amount'");

    view = (View) finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = (TextView) finder.castView(view, R.id.tv_add, "field 'tv_add'");

    view = (View) finder.findRequiredView(source, R.id.btn_continue_buy, "field 'btn_continue_buy'");
    target.btn_continue_buy = (Button) finder.castView(view, R.id.btn_continue_buy, "field 'btn_continue_buy'");

    view = (View) finder.findRequiredView(source, R.id.btn_join_list, "field 'btn_join_list'");
    target.btn_join_list = (Button) finder.castView(view, R.id.btn_join_list, "field 'btn_join_list'");
  }

  /**
   * Reset all {@code @Bind} fields on {@code target} to null.
   *
   * @param target The target whose fields are reset.
   */
  @Override
  public void unbind(T target) {
    // Clears the same ten fields that bind sets. A field added to OrderView must be added both
    // here and in bind.
    target.tv_goods_name = null;
    target.iv_close = null;
    target.rv_goods_size = null;
    target.tv_order_amount = null;
    target.tv_order_money = null;
    target.tv_sub = null;
    target.et_amount = null;
    target.tv_add = null;
    target.btn_continue_buy = null;
    target.btn_join_list = null;
  }
}

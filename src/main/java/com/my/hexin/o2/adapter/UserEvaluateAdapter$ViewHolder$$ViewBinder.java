/*
 * Connects each view field of a UserEvaluateAdapter row holder, covering picture, name, price,
 * rating bar and comment box, to its widget, and clears them again. bind finds the five ids in the
 * source view in turn and casts each to the field's type. unbind resets all five to null. The
 * holder's constructor reaches bind through ButterKnife.bind, so each id must exist in the row
 * layout.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;
import com.my.hexin.o2.view.RatingBar;

public class UserEvaluateAdapter$ViewHolder$$ViewBinder<T extends UserEvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id, or a widget whose type does not fit the field, for example et_evaluate not
    // being an EditText, stops binding with an error carrying this description.
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'iv_item_goods'");
    target.iv_item_goods = finder.castView(view, R.id.iv_item_goods, "field 'iv_item_goods'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    target.tv_item_goods_name = finder.castView(view, R.id.tv_item_goods_name, "field 'tv_item_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    target.tv_item_goods_price = finder.castView(view, R.id.tv_item_goods_price, "field 'tv_item_goods_price'");
    view = finder.findRequiredView(source, R.id.rb_evaluate, "field 'rb_evaluate'");
    target.rb_evaluate = finder.castView(view, R.id.rb_evaluate, "field 'rb_evaluate'");
    view = finder.findRequiredView(source, R.id.et_evaluate, "field 'et_evaluate'");
    target.et_evaluate = finder.castView(view, R.id.et_evaluate, "field 'et_evaluate'");
  }

  @Override public void unbind(T target) {
    // Once unbound, every field is null until the holder is bound again.
    target.iv_item_goods = null;
    target.tv_item_goods_name = null;
    target.tv_item_goods_price = null;
    target.rb_evaluate = null;
    target.et_evaluate = null;
  }
}

/*
 * Binds GoodsPropAdapter's ViewHolder: it finds tv_size in the row by id, casts it to TextView and
 * stores it, and unbind sets the field back to null.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class GoodsPropAdapter$ViewHolder$$ViewBinder<T extends GoodsPropAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = finder.castView(view, R.id.tv_size, "field 'tv_size'");
  }

  @Override public void unbind(T target) {
    target.tv_size = null;
  }
}

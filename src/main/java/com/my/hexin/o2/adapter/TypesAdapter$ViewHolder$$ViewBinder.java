/*
 * Connects the one name field of a TypesAdapter row holder to its text view and sets it back to
 * null on unbind. Binding stops with an error naming the field if the id is missing or the widget
 * is not a TextView.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class TypesAdapter$ViewHolder$$ViewBinder<T extends TypesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_typename, "field 'tv_typename'");
    target.tv_typename = finder.castView(view, R.id.tv_typename, "field 'tv_typename'");
  }

  @Override public void unbind(T target) {
    target.tv_typename = null;
  }
}

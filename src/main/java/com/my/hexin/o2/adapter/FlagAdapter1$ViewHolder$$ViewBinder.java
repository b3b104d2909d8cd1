/*
 * Binds FlagAdapter1's ViewHolder: it finds the tv_flagname view by id, casts it to TextView and
 * stores it, and unbind sets the field back to null.
 */
package com.my.hexin.o2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class FlagAdapter1$ViewHolder$$ViewBinder<T extends FlagAdapter1.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_flagname, "field 'tv_flagname'");
    target.tv_flagname = finder.castView(view, R.id.tv_flagname, "field 'tv_flagname'");
  }

  @Override public void unbind(T target) {
    target.tv_flagname = null;
  }
}

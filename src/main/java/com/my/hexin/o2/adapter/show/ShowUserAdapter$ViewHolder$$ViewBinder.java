/*
 * Binds the four views of a ShowUserAdapter row holder. For each field, bind looks up the required
 * view by its id in the source and casts it into the matching holder field. unbind clears the same
 * four fields, so the holder no longer keeps the row's views.
 */
package com.my.hexin.o2.adapter.show;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShowUserAdapter$ViewHolder$$ViewBinder<T extends ShowUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is missing from the source, and the quoted
    // field text names the field in that error. A layout without one of these ids therefore stops
    // binding at that view.
    view = finder.findRequiredView(source, R.id.iv_show, "field 'iv_show'");
    target.iv_show = finder.castView(view, R.id.iv_show, "field 'iv_show'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tv_show_name'");
    target.tv_show_name = finder.castView(view, R.id.tv_show_name, "field 'tv_show_name'");
    view = finder.findRequiredView(source, R.id.tv_show_date, "field 'tv_show_date'");
    target.tv_show_date = finder.castView(view, R.id.tv_show_date, "field 'tv_show_date'");
    view = finder.findRequiredView(source, R.id.btn_show, "field 'btn_show'");
    target.btn_show = finder.castView(view, R.id.btn_show, "field 'btn_show'");
  }

  /**
   * Sets every bound field back to null. Code that reads the holder after unbind gets null instead
   * of a stale view.
   */
  @Override public void unbind(T target) {
    target.iv_show = null;
    target.tv_show_name = null;
    target.tv_show_date = null;
    target.btn_show = null;
  }
}

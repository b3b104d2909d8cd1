/*
 * Fills a group header holder with its two text views, looked up by id in the inflated header row;
 * unbind nulls both so the holder drops its view references.
 */
package com.my.hexin.o2.adapter.my;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class OrderEAdapter$GroupViewHolder$$ViewBinder<T extends OrderEAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws here at bind time rather than later when the text is set.
    view = finder.findRequiredView(source, R.id.tv_group, "field 'tv_group'");
    target.tv_group = finder.castView(view, R.id.tv_group, "field 'tv_group'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  @Override public void unbind(T target) {
    target.tv_group = null;
    target.tv_status = null;
  }
}

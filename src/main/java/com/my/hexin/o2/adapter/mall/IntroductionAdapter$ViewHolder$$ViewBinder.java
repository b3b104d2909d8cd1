/*
 * Fills the single image field of an IntroductionAdapter row holder from the row view, and clears
 * it again on unbind so the holder stops referencing that view.
 */
package com.my.hexin.o2.adapter.mall;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class IntroductionAdapter$ViewHolder$$ViewBinder<T extends IntroductionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.iv_introduction, "field 'iv_introduction'");
    target.iv_introduction = finder.castView(view, R.id.iv_introduction, "field 'iv_introduction'");
  }

  @Override
  public void unbind(T target) {
    target.iv_introduction = null;
  }
}

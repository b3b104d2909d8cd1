/*
 * Binds the image, two text views and the vote button of a ShowActAdapter.ViewHolder to views in
 * an inflated row, and clears them again. bind is reached through ButterKnife.bind in the holder's
 * constructor, and unbind nulls the same four fields.
 */
package com.my.hexin.o2.adapter.show;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.R;

public class ShowActAdapter$ViewHolder$$ViewBinder<T extends ShowActAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, if the id is absent. castView does the same
   * if the view cannot be cast, for example if btn_show_vote is not a Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_show, "field 'iv_item_show'");
    target.iv_item_show = finder.castView(view, R.id.iv_item_show, "field 'iv_item_show'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tv_show_name'");
    target.tv_show_name = finder.castView(view, R.id.tv_show_name, "field 'tv_show_name'");
    view = finder.findRequiredView(source, R.id.tv_show_vote, "field 'tv_show_vote'");
    target.tv_show_vote = finder.castView(view, R.id.tv_show_vote, "field 'tv_show_vote'");
    view = finder.findRequiredView(source, R.id.btn_show_vote, "field 'btn_show_vote'");
    target.btn_show_vote = finder.castView(view, R.id.btn_show_vote, "field 'btn_show_vote'");
  }

  @Override public void unbind(T target) {
    target.iv_item_show = null;
    target.tv_show_name = null;
    target.tv_show_vote = null;
    target.btn_show_vote = null;
  }
}

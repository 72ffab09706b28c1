/*
 * Fills ChoseMapFragment's title and list fields from the inflated view by id, and each lookup
 * fails if its id is absent; unbind sets both fields back to null once the fragment's view is
 * gone.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.R;

public class ChoseMapFragment$$ViewBinder<T extends ChoseMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.list = null;
  }
}

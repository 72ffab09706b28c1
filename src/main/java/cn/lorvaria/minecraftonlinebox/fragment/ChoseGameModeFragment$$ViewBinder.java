/*
 * Wires ChoseGameModeFragment's view fields: bind looks up each id in the inflated source and
 * casts the view into the matching field, and unbind clears the same four fields so the fragment
 * holds no views once they are destroyed.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.R;

public class ChoseGameModeFragment$$ViewBinder<T extends ChoseGameModeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of the four ids fails here with the quoted
   * field name instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.twoflag, "field 'twoflag'");
    target.twoflag = finder.castView(view, R.id.twoflag, "field 'twoflag'");
    view = finder.findRequiredView(source, R.id.threeflag, "field 'threeflag'");
    target.threeflag = finder.castView(view, R.id.threeflag, "field 'threeflag'");
    view = finder.findRequiredView(source, R.id.sclayout, "field 'sclayout'");
    target.sclayout = finder.castView(view, R.id.sclayout, "field 'sclayout'");
    view = finder.findRequiredView(source, R.id.czlayout, "field 'czlayout'");
    target.czlayout = finder.castView(view, R.id.czlayout, "field 'czlayout'");
  }

  @Override public void unbind(T target) {
    target.twoflag = null;
    target.threeflag = null;
    target.sclayout = null;
    target.czlayout = null;
  }
}

/*
 * Fills ChoseMapPeopleFragment's nine view fields (a title, four check-mark images and four
 * tappable rows) by looking up each id in the inflated source and casting the view to the field's
 * type.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.R;

public class ChoseMapPeopleFragment$$ViewBinder<T extends ChoseMapPeopleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the layout lacks any of the nine ids, binding stops with an error
   * naming that field instead of leaving it null, so the fragment can use the fields without null
   * checks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.twoflag, "field 'twoflag'");
    target.twoflag = finder.castView(view, R.id.twoflag, "field 'twoflag'");
    view = finder.findRequiredView(source, R.id.threeflag, "field 'threeflag'");
    target.threeflag = finder.castView(view, R.id.threeflag, "field 'threeflag'");
    view = finder.findRequiredView(source, R.id.fourflag, "field 'fourflag'");
    target.fourflag = finder.castView(view, R.id.fourflag, "field 'fourflag'");
    view = finder.findRequiredView(source, R.id.fiveflag, "field 'fiveflag'");
    target.fiveflag = finder.castView(view, R.id.fiveflag, "field 'fiveflag'");
    view = finder.findRequiredView(source, R.id.twolayout, "field 'twolayout'");
    target.twolayout = finder.castView(view, R.id.twolayout, "field 'twolayout'");
    view = finder.findRequiredView(source, R.id.threelayout, "field 'threelayout'");
    target.threelayout = finder.castView(view, R.id.threelayout, "field 'threelayout'");
    view = finder.findRequiredView(source, R.id.fourlayout, "field 'fourlayout'");
    target.fourlayout = finder.castView(view, R.id.fourlayout, "field 'fourlayout'");
    view = finder.findRequiredView(source, R.id.fivelayout, "field 'fivelayout'");
    target.fivelayout = finder.castView(view, R.id.fivelayout, "field 'fivelayout'");
  }

  /**
   * Clears the same nine fields, so the fragment keeps no references to the old views after its
   * view is destroyed; any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.twoflag = null;
    target.threeflag = null;
    target.fourflag = null;
    target.fiveflag = null;
    target.twolayout = null;
    target.threelayout = null;
    target.fourlayout = null;
    target.fivelayout = null;
  }
}

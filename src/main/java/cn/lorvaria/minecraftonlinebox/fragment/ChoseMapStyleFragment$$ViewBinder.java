/*
 * Copies seventeen views from the inflated layout into fields of the fragment, and clears them
 * again. bind looks up each id with findRequiredView and then casts the view to the field's type.
 * unbind sets every one of those same seventeen fields back to null. The fragment calls bind
 * through ButterKnife.bind in onCreateView, after inflation, and calls unbind in onDestroyView.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.R;

/**
 * The type parameter lets ButterKnife use this binder for the fragment, since T extends
 * ChoseMapStyleFragment; the target fields must stay non-private because they are assigned
 * directly here.
 */
public class ChoseMapStyleFragment$$ViewBinder<T extends ChoseMapStyleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind; the quoted "field '…'" strings only feed
   * the error messages raised when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each findRequiredView result is cast immediately and
    // then overwritten by the next lookup.
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView reports the id and field name if the found view is not a RelativeLayout, so a
    // layout change to another widget type fails here rather than later.
    target.title = (RelativeLayout) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.jmflag, "field 'jmflag'");
    target.jmflag = (ImageView) finder.castView(view, R.id.jmflag, "field 'jmflag'");
    view = (View) finder.findRequiredView(source, R.id.scflag, "field 'scflag'");
    target.scflag = (ImageView) finder.castView(view, R.id.scflag, "field 'scflag'");
    view = (View) finder.findRequiredView(source, R.id.cgflag, "field 'cgflag'");
    target.cgflag = (ImageView) finder.castView(view, R.id.cgflag, "field 'cgflag'");
    view = (View) finder.findRequiredView(source, R.id.cg2flag, "field 'cg2flag'");
    target.cg2flag = (ImageView) finder.castView(view, R.id.cg2flag, "field 'cg2flag'");
    view = (View) finder.findRequiredView(source, R.id.pvpflag, "field 'pvpflag'");
    target.pvpflag = (ImageView) finder.castView(view, R.id.pvpflag, "field 'pvpflag'");
    view = (View) finder.findRequiredView(source, R.id.gameflag, "field 'gameflag'");
    target.gameflag = (ImageView) finder.castView(view, R.id.gameflag, "field 'gameflag'");
    view = (View) finder.findRequiredView(source, R.id.tfflag, "field 'tfflag'");
    target.tfflag = (ImageView) finder.castView(view, R.id.tfflag, "field 'tfflag'");
    view = (View) finder.findRequiredView(source, R.id.otherflag, "field 'otherflag'");
    target.otherflag = (ImageView) finder.castView(view, R.id.otherflag, "field 'otherflag'");
    view = (View) finder.findRequiredView(source, R.id.jmlayout, "field 'jmlayout'");
    target.jmlayout = (RelativeLayout) finder.castView(view, R.id.jmlayout, "field 'jmlayout'");
    view = (View) finder.findRequiredView(source, R.id.sclayout, "field 'sclayout'");
    target.sclayout = (RelativeLayout) finder.castView(view, R.id.sclayout, "field 'sclayout'");
    view = (View) finder.findRequiredView(source, R.id.cglayout, "field 'cglayout'");
    target.cglayout = (RelativeLayout) finder.castView(view, R.id.cglayout, "field 'cglayout'");
    view = (View) finder.findRequiredView(source, R.id.cglayout2, "field 'cglayout2'");
    target.cglayout2 = (RelativeLayout) finder.castView(view, R.id.cglayout2, "field 'cglayout2'");
    view = (View) finder.findRequiredView(source, R.id.pvplayout, "field 'pvplayout'");
    target.pvplayout = (RelativeLayout) finder.castView(view, R.id.pvplayout, "field 'pvplayout'");
    view = (View) finder.findRequiredView(source, R.id.gamelayout, "field 'gamelayout'");
    target.gamelayout = (RelativeLayout) finder.castView(view, R.id.gamelayout, "field 'gamelayout'");
    view = (View) finder.findRequiredView(source, R.id.tflayout, "field 'tflayout'");
    target.tflayout = (RelativeLayout) finder.castView(view, R.id.tflayout, "field 'tflayout'");
    view = (View) finder.findRequiredView(source, R.id.otherlayout, "field 'otherlayout'");
    target.otherlayout = (RelativeLayout) finder.castView(view, R.id.otherlayout, "field 'otherlayout'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order, so the fragment holds no views once
   * its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.jmflag = null;
    target.scflag = null;
    target.cgflag = null;
    target.cg2flag = null;
    target.pvpflag = null;
    target.gameflag = null;
    target.tfflag = null;
    target.otherflag = null;
    target.jmlayout = null;
    target.sclayout = null;
    target.cglayout = null;
    target.cglayout2 = null;
    target.pvplayout = null;
    target.gamelayout = null;
    target.tflayout = null;
    target.otherlayout = null;
  }
}

/*
 * Binds and releases the view fields of BuildConnectActivity for ButterKnife. bind looks up each
 * view id in the given source through the Finder, casts it to the field's declared type and stores
 * it on the target. unbind sets those same fields back to null. Every lookup is required, so the
 * source must hold a layout containing each listed id before bind runs. After unbind the fields
 * are null until bind is called again.
 */
package cn.lorvaria.minecraftonlinebox;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.gc.materialdesign.views.ScrollView;

/**
 * T is bounded to BuildConnectActivity so this binder can write that activity's package-private
 * view fields directly.
 */
public class BuildConnectActivity$$ViewBinder<T extends BuildConnectActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // One View variable is reused for every lookup; only the cast result is kept on the target.
    View view = (View)finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = ((ImageView)finder.castView(view, R.id.btn_back, "field 'btnBack'"));
    view = (View)finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = ((RelativeLayout)finder.castView(view, R.id.title, "field 'title'"));
    view = (View)finder.findRequiredView(source, R.id.roomname, "field 'roomname'");
    target.roomname = ((TextView)finder.castView(view, R.id.roomname, "field 'roomname'"));
    view = (View)finder.findRequiredView(source, R.id.edit_choseroomname, "field 'editChoseroomname'");
    target.editChoseroomname = ((EditText)finder.castView(view, R.id.edit_choseroomname, "field 'editChoseroomname'"));
    view = (View)finder.findRequiredView(source, R.id.chosemap, "field 'chosemap'");
    target.chosemap = ((TextView)finder.castView(view, R.id.chosemap, "field 'chosemap'"));
    view = (View)finder.findRequiredView(source, R.id.mapname, "field 'mapname'");
    target.mapname = ((TextView)finder.castView(view, R.id.mapname, "field 'mapname'"));
    view = (View)finder.findRequiredView(source, R.id.chosemapstyle, "field 'chosemapstyle'");
    target.chosemapstyle = ((TextView)finder.castView(view, R.id.chosemapstyle, "field 'chosemapstyle'"));
    view = (View)finder.findRequiredView(source, R.id.stylename, "field 'stylename'");
    target.stylename = ((TextView)finder.castView(view, R.id.stylename, "field 'stylename'"));
    view = (View)finder.findRequiredView(source, R.id.roomnumber, "field 'roomnumber'");
    target.roomnumber = ((TextView)finder.castView(view, R.id.roomnumber, "field 'roomnumber'"));
    view = (View)finder.findRequiredView(source, R.id.chosenumber, "field 'chosenumber'");
    target.chosenumber = ((TextView)finder.castView(view, R.id.chosenumber, "field 'chosenumber'"));
    view = (View)finder.findRequiredView(source, R.id.gamemod, "field 'gamemod'");
    target.gamemod = ((TextView)finder.castView(view, R.id.gamemod, "field 'gamemod'"));
    view = (View)finder.findRequiredView(source, R.id.chosegamemod, "field 'chosegamemod'");
    target.chosegamemod = ((TextView)finder.castView(view, R.id.chosegamemod, "field 'chosegamemod'"));
    view = (View)finder.findRequiredView(source, R.id.inviotetitle, "field 'inviotetitle'");
    target.inviotetitle = ((TextView)finder.castView(view, R.id.inviotetitle, "field 'inviotetitle'"));
    view = (View)finder.findRequiredView(source, R.id.sharecontent, "field 'sharecontent'");
    target.sharecontent = ((TextView)finder.castView(view, R.id.sharecontent, "field 'sharecontent'"));
    view = (View)finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = ((ImageView)finder.castView(view, R.id.qq, "field 'qq'"));
    view = (View)finder.findRequiredView(source, R.id.qqclick, "field 'qqclick'");
    target.qqclick = ((RelativeLayout)finder.castView(view, R.id.qqclick, "field 'qqclick'"));
    view = (View)finder.findRequiredView(source, R.id.wx, "field 'wx'");
    target.wx = ((ImageView)finder.castView(view, R.id.wx, "field 'wx'"));
    view = (View)finder.findRequiredView(source, R.id.wxclick, "field 'wxclick'");
    target.wxclick = ((RelativeLayout)finder.castView(view, R.id.wxclick, "field 'wxclick'"));
    view = (View)finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = ((LinearLayout)finder.castView(view, R.id.share, "field 'share'"));
    // The line field is declared as a plain View, so the found view is stored without a castView
    // check.
    target.line = ((View)finder.findRequiredView(source, R.id.line, "field 'line'"));
    view = (View)finder.findRequiredView(source, R.id.rel_share, "field 'relShare'");
    target.relShare = ((RelativeLayout)finder.castView(view, R.id.rel_share, "field 'relShare'"));
    view = (View)finder.findRequiredView(source, R.id.activity_build_connect, "field 'activityBuildConnect'");
    target.activityBuildConnect = ((RelativeLayout)finder.castView(view, R.id.activity_build_connect, "field 'activityBuildConnect'"));
    view = (View)finder.findRequiredView(source, R.id.mapnamelayout, "field 'mapnamelayout'");
    target.mapnamelayout = ((RelativeLayout)finder.castView(view, R.id.mapnamelayout, "field 'mapnamelayout'"));
    view = (View)finder.findRequiredView(source, R.id.stylenamelayout, "field 'stylenamelayout'");
    target.stylenamelayout = ((RelativeLayout)finder.castView(view, R.id.stylenamelayout, "field 'stylenamelayout'"));
    view = (View)finder.findRequiredView(source, R.id.chosegamemodlayout, "field 'chosegamemodlayout'");
    target.chosegamemodlayout = ((RelativeLayout)finder.castView(view, R.id.chosegamemodlayout, "field 'chosegamemodlayout'"));
    view = (View)finder.findRequiredView(source, R.id.chosenumberlayout, "field 'chosenumberlayout'");
    target.chosenumberlayout = ((RelativeLayout)finder.castView(view, R.id.chosenumberlayout, "field 'chosenumberlayout'"));
    view = (View)finder.findRequiredView(source, R.id.create, "field 'create'");
    target.create = ((Button)finder.castView(view, R.id.create, "field 'create'"));
    view = (View)finder.findRequiredView(source, R.id.scollview, "field 'scollview'");
    // The cast is to the material-design library's ScrollView, not the platform one, so the layout
    // must use that type or the cast fails.
    target.scollview = ((ScrollView)finder.castView(view, R.id.scollview, "field 'scollview'"));
    view = (View)finder.findRequiredView(source, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'");
    target.progressBarCircularIndeterminate = ((ProgressBarCircularIndeterminate)finder.castView(view, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'"));
    view = (View)finder.findRequiredView(source, R.id.entergame, "field 'entergame'");
    target.entergame = ((Button)finder.castView(view, R.id.entergame, "field 'entergame'"));
  }

  /**
   * Clears each field that bind sets, one for one. A field added to bind needs a matching null
   * here so the activity keeps no views after unbinding.
   */
  @Override
  public void unbind(T target)
  {
    target.btnBack = null;
    target.title = null;
    target.roomname = null;
    target.editChoseroomname = null;
    target.chosemap = null;
    target.mapname = null;
    target.chosemapstyle = null;
    target.stylename = null;
    target.roomnumber = null;
    target.chosenumber = null;
    target.gamemod = null;
    target.chosegamemod = null;
    target.inviotetitle = null;
    target.sharecontent = null;
    target.qq = null;
    target.qqclick = null;
    target.wx = null;
    target.wxclick = null;
    target.share = null;
    target.line = null;
    target.relShare = null;
    target.activityBuildConnect = null;
    target.mapnamelayout = null;
    target.stylenamelayout = null;
    target.chosegamemodlayout = null;
    target.chosenumberlayout = null;
    target.create = null;
    target.scollview = null;
    target.progressBarCircularIndeterminate = null;
    target.entergame = null;
  }
}

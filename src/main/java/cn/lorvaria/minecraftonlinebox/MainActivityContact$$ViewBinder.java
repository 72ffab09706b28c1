/*
 * Connects each annotated view field of a MainActivityContact to its view in the layout, and later
 * clears those fields again. bind looks up each id in the source, which must already hold the
 * inflated layout, and casts the result to the field's type. unbind sets the same ten fields back
 * to null so the activity no longer refers to its views.
 */
package cn.lorvaria.minecraftonlinebox;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder fill any subclass of MainActivityContact, since it only
 * touches fields declared there.
 */
public class MainActivityContact$$ViewBinder<T extends MainActivityContact> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, and each lookup is followed at once by the cast
        // into the matching field.
        View view;
        // findRequiredView fails when the id is absent from the source, and the text names the
        // field so that the failure shows which one is missing.
        view = finder.findRequiredView(source, R.id.mode_btn, "field 'modeBtn'");
        target.modeBtn = finder.castView(view, R.id.mode_btn, "field 'modeBtn'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
        target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.download_btn, "field 'downloadBtn'");
        target.downloadBtn = finder.castView(view, R.id.download_btn, "field 'downloadBtn'");
        view = finder.findRequiredView(source, R.id.layout_zxxw, "field 'layoutZxxw'");
        target.layoutZxxw = finder.castView(view, R.id.layout_zxxw, "field 'layoutZxxw'");
        view = finder.findRequiredView(source, R.id.mode_btn_layout, "field 'modeBtnLayout'");
        target.modeBtnLayout = finder.castView(view, R.id.mode_btn_layout, "field 'modeBtnLayout'");
        view = finder.findRequiredView(source, R.id.layout_php5, "field 'layoutPhp5'");
        target.layoutPhp5 = finder.castView(view, R.id.layout_php5, "field 'layoutPhp5'");
        view = finder.findRequiredView(source, R.id.layout_php7, "field 'layoutPhp7'");
        target.layoutPhp7 = finder.castView(view, R.id.layout_php7, "field 'layoutPhp7'");
        view = finder.findRequiredView(source, R.id.layout_list, "field 'layoutList'");
        target.layoutList = finder.castView(view, R.id.layout_list, "field 'layoutList'");
        view = finder.findRequiredView(source, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'");
        target.progressBarCircularIndeterminate = finder.castView(view, R.id.progressBarCircularIndeterminate, "field 'progressBarCircularIndeterminate'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same fields that bind set, in the same order; the views themselves are not
        // touched.
        target.modeBtn = null;
        target.btnSearch = null;
        target.toolbar = null;
        target.downloadBtn = null;
        target.layoutZxxw = null;
        target.modeBtnLayout = null;
        target.layoutPhp5 = null;
        target.layoutPhp7 = null;
        target.layoutList = null;
        target.progressBarCircularIndeterminate = null;
    }
}

/*
 * A plain Dialog on the given context; it adds nothing to Dialog itself.
 */
package cn.lorvaria.minecraftonlinebox.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's notice dialog.
 */
public class NiftyDialogBuilder extends Dialog {

    public NiftyDialogBuilder(Context context) {
        super(context);
    }
}

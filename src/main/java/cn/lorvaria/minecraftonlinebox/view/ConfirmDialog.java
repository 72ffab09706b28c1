/*
 * Builds a dialog without a title bar from the confirm_dialog layout, sets its message and
 * sub-title once in the constructor, and sends each button tap to the listener that
 * setClicklistener last stored. Neither button closes the dialog by itself, so doConfirm or
 * doCancel must dismiss it if it should close.
 */
package cn.lorvaria.minecraftonlinebox.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.R;

/**
 * A dialog with a message, a sub-title under it, and a confirm and a cancel button, whose taps go
 * to the ClickListenerInterface.
 */
public class ConfirmDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private ClickListenerInterface clickListenerInterface;

    public ConfirmDialog(Context context, String message, String subtitle) {
        super(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
        ((TextView) findViewById(R.id.confirm_dialog_subtitle)).setText(subtitle);
        Button confirm = (Button) findViewById(R.id.confirm_dialog_confirm);
        Button cancel = (Button) findViewById(R.id.confirm_dialog_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so setClicklistener must be called before the
                // first tap.
                clickListenerInterface.doConfirm();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

/*
 * Stateless DialogBuilder button handler that closes the dialog it was pressed in and ignores the
 * layout and text views; the one shared INSTANCE serves every button.
 */
package app.devotion.ui;

import android.app.Dialog;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class DialogDismissAction implements DialogBuilder.ButtonClickListener {
    public static final DialogDismissAction INSTANCE = new DialogDismissAction();

    private DialogDismissAction() {
    }

    @Override
    public final void onClick(Dialog dialog, LinearLayout linearLayout, AppCompatTextView appCompatTextView) {
        dialog.dismiss();
    }
}

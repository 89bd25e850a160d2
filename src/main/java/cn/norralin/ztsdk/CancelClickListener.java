/*
 * Cancel handler for the download dialog: dismisses it if it is still showing and starts nothing,
 * so no download event is sent.
 */
package cn.norralin.ztsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final AdClickHandler owner;

    private final AlertDialog dialog;

    CancelClickListener(AdClickHandler owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}

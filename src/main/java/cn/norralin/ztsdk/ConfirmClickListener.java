/*
 * Confirm handler for the download dialog: dismisses it if still showing, then asks the owning
 * AdClickHandler to start the download of the captured entity.
 */
package cn.norralin.ztsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norralin.ztsdk.entity.AdEntity;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final AdClickHandler owner;

    private final AlertDialog dialog;

    private final AdEntity adEntity;

    ConfirmClickListener(AdClickHandler owner, AlertDialog dialog, AdEntity adEntity) {
        this.owner = owner;
        this.dialog = dialog;
        this.adEntity = adEntity;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // With a null dialog reference, no download is started.
        if(this.dialog != null) {
            if(this.dialog.isShowing()){
                this.dialog.dismiss();
            }
            owner.startDownload(adEntity);
        }
    }
}

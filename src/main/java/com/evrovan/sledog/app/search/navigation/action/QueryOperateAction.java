/*
 * Starts a confirmation dialog for a fare query, but only if a SIM card is present and the fare
 * query service has a command for the current carrier; otherwise it shows a toast. The message and
 * the request code are fixed at construction. The dialog's result comes back to the calling
 * activity under that request code.
 */
package com.evrovan.sledog.app.search.navigation.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.app.res.Strings;
import com.evrovan.sledog.app.phone.PhoneUtil;
import com.evrovan.sledog.app.search.telfare.TelFareQueryService;
import com.evrovan.sledog.app.ui.dialog.SledogToast;
import com.evrovan.sledog.app.ui.widget.ConfirmDialogCommon;
import com.evrovan.sledog.core.sys.SledogSystem;

public class QueryOperateAction extends BaseAction {
    private String confirmMsg;
    private int confirmResultID;

    public QueryOperateAction(String confirmMsg, int confirmResultID) {
        this.confirmMsg = confirmMsg;
        this.confirmResultID = confirmResultID;
    }

    /**
     * The checks run in order, so a missing SIM is reported before a missing command. The context
     * must be an Activity, because it is cast to one to start the dialog for a result.
     */
    private static void comfirmCheckTelFare(Context context, String msg, int reqCode) {
        if (PhoneUtil.noSimCard()) {
            SledogToast.getInstance().show(Strings.noSimCard);
        } else if (SledogSystem.getCurrent().getService(TelFareQueryService.class).getCmd() == null) {
            SledogToast.getInstance().show(Strings.noFareCmd);
        } else {
            Intent intent = new Intent(context, ConfirmDialogCommon.class);
            intent.putExtra("key_title", msg);
            intent.putExtra("key_confirm_ok_btn_color", Color.parseColor("#5ad705"));
            ((Activity) context).startActivityForResult(intent, reqCode);
        }
    }

    public void doAction(Context context, Object obj) {
        // The obj argument is not used; both the dialog text and the request code come from the
        // constructor.
        comfirmCheckTelFare(context, this.confirmMsg, this.confirmResultID);
    }
}

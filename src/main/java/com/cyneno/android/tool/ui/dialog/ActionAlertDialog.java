/*
 * Wraps an AlertDialog that shows a titled list of choices and routes its callbacks to subclass
 * hooks. Tapping an item calls onChoosed with that item's index in the selection array. Dismiss
 * and cancel events reach the no-argument onDismiss and onCancel, which do nothing unless
 * overridden, because the DialogInterface versions are final.
 */
package com.cyneno.android.tool.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ActionAlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {

    private AlertDialog alertDialog;

    public ActionAlertDialog(Context context, String title, String[] selection) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(selection, this);

        alertDialog = builder.create();
        alertDialog.setOnDismissListener(this);
        alertDialog.setOnCancelListener(this);
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    protected abstract void onChoosed(int selectionIndex);

    public void onDismiss() {

    }

    public void onCancel() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onChoosed(which);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        onDismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        onCancel();
    }
}

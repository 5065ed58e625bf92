/*
 * Groups two static helpers for stored cloud credentials: one deletes four entries from the app's
 * SecureStorage, and one asks the user to confirm a forget action.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.crypto.storage.SecureStorage;

public class AwsCredentialsDialogs {
    public static void clearCredentials() {
        SecureStorage secureStorage = App.getInstance().getKeyValueStorage();
        // The four keys are fixed strings, so any code that writes these entries must use exactly
        // the same strings or this removal leaves them in place.
        secureStorage.remove("6177735F6163636573735F6B6579");
        secureStorage.remove("6177735F7365637265745F6B6579");
        secureStorage.remove("6177735F73335F6275636B65745F6E616D65");
        secureStorage.remove("6177735F73335F726567696F6E5F6E616D65");
    }

    public static void showForgetDialog(Context activityContonext, DialogInterface.OnClickListener onForgetClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContonext);
        builder.setTitle(R.string.aws_forget_credentials_title).setMessage(R.string.aws_forget_credentials_message);
        // Cancel only dismisses the dialog, and the caller's listener runs only on the positive
        // button, so any clearing of stored values is up to that listener.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("Forget", onForgetClickListener).show();
    }
}

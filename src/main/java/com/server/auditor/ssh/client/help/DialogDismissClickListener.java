/*
 * Stateless dialog button listener shared through INSTANCE, since the constructor is private; each
 * click goes to HelpScreenDialogs.onDismissClick.
 */
package com.server.auditor.ssh.client.help;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public static final DialogDismissClickListener INSTANCE = new DialogDismissClickListener();

    private DialogDismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HelpScreenDialogs.onDismissClick(dialogInterface, which);
    }
}

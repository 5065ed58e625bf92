/*
 * Dialog button listener that holds a help screen and two strings, and hands them, with the dialog
 * and the pressed button, to HelpScreenDialogs.onConfirmClick.
 */
package com.server.auditor.ssh.client.help;

import android.content.DialogInterface;

public final class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    public final String text;
    public final String extraText;
    public final HelpScreen screen;

    public DialogConfirmClickListener(HelpScreen helpScreen, String text, String extraText) {
        this.screen = helpScreen;
        this.text = text;
        this.extraText = extraText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HelpScreenDialogs.onConfirmClick(this.screen, this.text, this.extraText, dialogInterface, which);
    }
}

/*
 * Builds a bottom sheet that shows an unsynced-data message with a close icon and an enable-sync
 * button, and it restores the given menu item's warning icon whichever way the sheet is left. The
 * constructor stores the message and the item before it calls create(), which reads both.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.TermiusTrialExpiredActivity;
import com.server.auditor.ssh.client.utils.analytics.AnalyticsEvent;

public class UnsyncedWarningBottomSheet extends BottomSheetDialog {

    private String message;
    private MenuItem warningMenuItem;
    private ImageView closeIcon;
    private Button enableSyncButton;

    public UnsyncedWarningBottomSheet(@NonNull Context context, String message, MenuItem item) {
        super(context);
        this.warningMenuItem = item;
        this.message = message;
        create();
    }

    /**
     * Runs from the constructor, so every field it reads must already be set; the title receives
     * the message at the end.
     */
    @Override
    public void create(){
        View sheetView = getLayoutInflater().inflate(R.layout.layout_unsynced_bottom_sheet,null);
        setContentView(sheetView);
        TextView title = sheetView.findViewById(R.id.unsynced_title);
        setOnCancelListener(new DialogCancelListener(this));
        closeIcon = sheetView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new UnsyncedWarningCloseClickListener(this));
        enableSyncButton = sheetView.findViewById(R.id.enable_sync_button);
        enableSyncButton.setOnClickListener(new UnsyncedWarningEnableSyncClickListener(this));
        title.setText(message);
    }

    /**
     * Each exit path sets the red attention icon at alpha 255, which is fully opaque; a cancel
     * does not pass through the close or enable-sync paths.
     */
    void onCancelled(DialogInterface dialog){
        this.warningMenuItem.setIcon(R.drawable.ic_unsynced_attention_red);
        warningMenuItem.getIcon().setAlpha(255);
    }

    /**
     * dismiss() does not fire the cancel listener, so this path resets the icon itself.
     */
    void onCloseClicked(View v){
        this.warningMenuItem.setIcon(R.drawable.ic_unsynced_attention_red);
        warningMenuItem.getIcon().setAlpha(255);
        this.dismiss();
    }

    /**
     * Opens the plan screen, tagged with the enable-sync-warning source, before it resets the icon
     * and closes the sheet.
     */
    void onEnableSyncClicked(View v){
        TermiusTrialExpiredActivity.companion.openChoosePlanScreen(v.getContext(), AnalyticsEvent.ChoosePlanSource.ENABLE_SYNC_WARNING);
        this.warningMenuItem.setIcon(R.drawable.ic_unsynced_attention_red);
        warningMenuItem.getIcon().setAlpha(255);
        this.dismiss();
    }
}

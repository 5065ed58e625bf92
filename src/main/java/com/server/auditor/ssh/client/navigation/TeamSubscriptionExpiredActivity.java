/*
 * Screen shown when a team subscription has expired. onCreate locks phones to portrait and sets
 * the layout; each onResume reads the team-owner flag from preferences and the owner and team name
 * from key-value storage, then fills in the message and wires the buttons. Owners get a button
 * that opens a billing page, with a dialog showing the link if no app can open it; others get a
 * button that emails the owner. Logout asks for confirmation first, and back closes the task.
 */
package com.server.auditor.ssh.client.navigation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.valmenex.terminal.utils.logging.reporting.CrashReporter;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils;
import com.server.auditor.ssh.client.utils.dialog.ThemedDialogBuilderCompat;

import java.nio.charset.StandardCharsets;

public final class TeamSubscriptionExpiredActivity extends TransparentStatusBarActivity {

    /**
     * Owners see a fixed message; everyone else sees one with the team name formatted in, which is
     * empty if storage held nothing.
     */
    private void updateMessage(boolean isMemberAdmin, String teamName) {
        if (isMemberAdmin) {
            ((TextView) findViewById(R.id.team_subscription_expired_message)).setText(
                    getString(R.string.team_subscription_expired_admin_message)
            );
        }
        else {
            ((TextView) findViewById(R.id.team_subscription_expired_message)).setText(
                    getString(R.string.team_subscription_expired_member_message, teamName)
            );
        }
    }

    /**
     * Runs on every resume; setOnClickListener keeps only the latest listener, so handlers are
     * replaced, not stacked.
     */
    private void setupButtons(
            boolean isMemberAdmin, String teamOwner, String storedText, String teamName
    ) {
        MaterialButton logoutButton = findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(v -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    this
            );

            ThemedDialogBuilderCompat themedDialogBuilder = new ThemedDialogBuilderCompat(
                    dialogBuilder
            );

            // Both dialog buttons share this one listener, so it has to tell them apart by the
            // which argument.
            DialogInterface.OnClickListener listener = new TeamSubscriptionExpiredDialogListener(this);

            themedDialogBuilder.createLogoutDialogBuilder()
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.cancel, listener)
                    .create()
                    .show();
        });

        if (isMemberAdmin) {
            MaterialButton actionButton = findViewById(R.id.action_button);
            actionButton.setText(R.string.team_subscription_expired_admin_button);
            actionButton.setOnClickListener(
                    v -> {
                        // The link is built at tap time from a format resource, with the billing
                        // page URL and the owner value put into it.
                        String billingLink = getString(
                                R.string.billing_address_with_email,
                                getString(R.string.billing_page_url),
                                teamOwner
                        );

                        Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                        linkIntent.setData(Uri.parse(billingLink));
                        // resolveActivity checks that some app can handle the view intent before
                        // starting it; if none can, the link is shown as a dialog message so the
                        // user can still see it.
                        if (linkIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(linkIntent);
                        }
                        else {
                            AlertDialog.Builder customAlertDialogBuilder = new AlertDialog.Builder(this);
                            customAlertDialogBuilder.setTitle(R.string.message_could_not_open_browser)
                                    .setMessage(billingLink)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }
            );
        }
        else {
            MaterialButton actionButton = findViewById(R.id.action_button);
            actionButton.setText(R.string.team_subscription_expired_member_button);
            actionButton.setOnClickListener(
                    v -> {
                        // ACTION_SENDTO with a mailto URI targets email apps; an empty owner gives
                        // a bare "mailto:" URI.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:" + teamOwner));

                        try {
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException exc) {
                            // With no email app the failure is only reported, not shown, and the
                            // screen stays as it is.
                            CrashReporter.report(exc);
                        }
                    }
            );
        }
    }

    /**
     * A positive click logs out first; any click then dismisses the dialog, so cancel only closes
     * it.
     */
    static void onLogoutDialogClick(
            TeamSubscriptionExpiredActivity activity, DialogInterface dialog, int which
    ) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ChangePasswordUtils.logout(activity);
        }

        dialog.dismiss();
    }

    /**
     * Phones, as told by the isTablet resource, are locked to portrait; tablets keep their default
     * orientation.
     */
    private void setPortraitOrientation() {
        Resources res = getResources();
        boolean isTablet = res.getBoolean(R.bool.isTablet);
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so back cannot return to the app's other screens.
        finishAffinity();
    }

    @Override
    protected int getStatusBarTheme() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so it is in place as the activity starts.
        setPortraitOrientation();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_subscription_expired_activity_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume so changes made while paused show up on return; a missing flag is
        // false, and a missing storage entry gives an empty array and so an empty string.
        boolean isTeamOwner = App.getInstance().getPreferences().getBoolean(
                "key_is_team_owner",
                false);
        // Stored values are byte arrays and are decoded as UTF-8.
        String teamOwner = new String(
                App.getInstance().getKeyValueStorage().getByteArray("7465616D5F696E666F5F6F776E6572", new byte[0]),
                StandardCharsets.UTF_8
        );
        String storedText = new String(
                App.getInstance().getKeyValueStorage().getByteArray("6170695F757365726E616D65", new byte[0]),
                StandardCharsets.UTF_8
        );
        String teamName = new String(
                App.getInstance().getKeyValueStorage().getByteArray("7465616D5F696E666F5F6E616D65", new byte[0]),
                StandardCharsets.UTF_8
        );

        // The owner flag is passed as isMemberAdmin, so owners get the admin message and the
        // billing button.
        updateMessage(isTeamOwner, teamName);
        setupButtons(isTeamOwner, teamOwner, storedText, teamName);
    }
}

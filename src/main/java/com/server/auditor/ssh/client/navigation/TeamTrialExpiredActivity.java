/*
 * Screen shown when a team trial has expired, built once in onCreate. It wires a confirmed logout
 * button and a button that opens a billing page, falling back to a dialog that shows the link,
 * reads team name and owner from key-value storage, and shows a message with the team name in
 * bold. It observes the app login state and, when that reports true, opens
 * SshNavigationDrawerActivity and finishes; back closes the task.
 */
package com.server.auditor.ssh.client.navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.changepassword.ChangePasswordUtils;
import com.server.auditor.ssh.client.utils.dialog.ThemedDialogBuilderCompat;

import java.nio.charset.StandardCharsets;

public final class TeamTrialExpiredActivity extends TransparentStatusBarActivity {

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_trial_expired_activity_layout);

        MaterialButton logoutButton = findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(v -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    this
            );

            ThemedDialogBuilderCompat themedDialogBuilder = new ThemedDialogBuilderCompat(
                    dialogBuilder
            );

            // Positive logs out first; every click then dismisses, so cancel only closes the
            // dialog.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ChangePasswordUtils.logout(this);
                }

                dialog.dismiss();
            };

            themedDialogBuilder.createLogoutDialogBuilder()
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.cancel, listener)
                    .create()
                    .show();
        });

        // Read once here, so storage changes show only after the activity is re-created; a missing
        // entry gives an empty string.
        String teamName = new String(
                App.getInstance().getKeyValueStorage().getByteArray("7465616D5F696E666F5F6E616D65", new byte[0]),
                StandardCharsets.UTF_8
        );
        String teamOwner = new String(
                App.getInstance().getKeyValueStorage().getByteArray("7465616D5F696E666F5F6F776E6572", new byte[0]),
                StandardCharsets.UTF_8
        );
        MaterialButton openBillingButton = findViewById(R.id.open_billing_button);
        openBillingButton.setOnClickListener(v -> {
            String billingLink = getString(
                    R.string.billing_address_with_email,
                    getString(R.string.billing_page_url),
                    teamOwner
            );

            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
            linkIntent.setData(Uri.parse(billingLink));
            // If no app can open the link, the dialog shows it as its message instead.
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
        });
        SpannableStringBuilder message = new SpannableStringBuilder(
                getString(R.string.team_trial_expired_message_part1)
        );
        message.append(" ").append(teamName);
        // The bold span covers just the appended name: with part1 of 10 characters and a
        // 4-character name, the length after appending is 15, so the span is 11 to 15.
        message.setSpan(
                new StyleSpan(Typeface.BOLD),
                message.length() - teamName.length(),
                message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Part2 is appended after the span is set, and the exclusive end keeps it from turning
        // bold.
        message.append(" ").append(getString(R.string.team_trial_expired_message_part2));
        ((AppCompatTextView) findViewById(R.id.message)).setText(
                message,
                TextView.BufferType.SPANNABLE
        );

        // Observing with this activity as owner stops updates when it is destroyed; null or false
        // values are ignored.
        App.getInstance().getLoginState().observe(this, isLoggedIn -> {
            if (Boolean.TRUE.equals(isLoggedIn)) {
                Intent intent = new Intent(this, SshNavigationDrawerActivity.class);
                // CLEAR_TOP removes the activities above an existing drawer activity in the task;
                // finish then removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}

/*
 * Shows a sync switch that is on and locked when the app is logged in, and off and active
 * otherwise. Turning the switch on, or tapping the bottom layout, leads through a delayed
 * RegistrationFlowRunnable to startRegistrationFlow, which opens LoginActivity through
 * loginLauncher. The result returns through SyncResultCallback to handleLoginResult. The listener
 * classes reach the private handlers through the public static dispatch methods.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity;
import com.server.auditor.ssh.client.navigation.auth.AuthNavigationArgs;

public final class SyncActivity extends TransparentStatusBarActivity {
    private ActivityResultLauncher<Intent> loginLauncher;
    public static final Companion Companion = new Companion();

    public SyncActivity() {
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this happens in the constructor. The same launcher then serves every launch.
        this.loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SyncResultCallback(this));
    }

    private static final void handleLoginResult(SyncActivity syncActivity, ActivityResult activityResult) {
        int resultCode = activityResult.getResultCode();
        // Only result codes 1 and 2 close this screen. Activity.RESULT_OK (-1) and RESULT_CANCELED
        // (0) leave it open, and onResume then rebuilds the switch.
        if (resultCode == 1 || resultCode == 2) {
            syncActivity.finish();
        }
    }

    /**
     * Launches through loginLauncher so that LoginActivity's result reaches handleLoginResult.
     */
    private final void startRegistrationFlow() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setAction("registrationFlowAction");
        // 117: desktop icon at host onboarding feature
        Bundle bundle = new AuthNavigationArgs.RegistrationArgsBuilder().setFeatureType(117).setNeedTrialAccount(true).build().toBundle();
        intent.putExtras(bundle);
        this.loginLauncher.launch(intent);
    }

    private final void updateSyncSwitch() {
        // When logged in, the bottom layout's click listener is cleared so it can no longer toggle
        // the switch. When logged out, setChecked(false) runs first; if a listener from an earlier
        // pass fires, a false value starts nothing.
        if (App.getInstance().isLoggedIn()) {
            ((Switch) findViewById(R.id.switch_sync)).setChecked(true);
            ((Switch) findViewById(R.id.switch_sync)).setClickable(false);
            ((ConstraintLayout) findViewById(R.id.bottom_layout)).setOnClickListener(null);
            return;
        }
        ((Switch) findViewById(R.id.switch_sync)).setChecked(false);
        ((Switch) findViewById(R.id.switch_sync)).setClickable(true);
        ((Switch) findViewById(R.id.switch_sync)).setOnCheckedChangeListener(new SyncCheckedChangeListener(this));
        ((ConstraintLayout) findViewById(R.id.bottom_layout)).setOnClickListener(new SyncSwitchClickListener(this));
    }

    private static final void onSyncSwitchChecked(SyncActivity syncActivity, CompoundButton compoundButton, boolean isChecked) {
        // Only a change to checked starts registration; unchecking does nothing.
        if (isChecked) {
            // View.postDelayed holds the task until the switch is attached to a window. The 250 ms
            // delay lets the toggle finish drawing before LoginActivity opens.
            compoundButton.postDelayed(new RegistrationFlowRunnable(syncActivity), 250L);
        }
    }

    private static final void delayRegistrationFlow(SyncActivity syncActivity) {
        syncActivity.startRegistrationFlow();
    }

    /**
     * setChecked fires the checked-change listener, so a tap on the bottom layout from the off
     * state follows the same delayed path as touching the switch.
     */
    private static final void toggleSyncSwitch(SyncActivity syncActivity, View view) {
        ((Switch) syncActivity.findViewById(R.id.switch_sync)).setChecked(!((Switch) syncActivity.findViewById(R.id.switch_sync)).isChecked());
    }

    @Override
    protected int getStatusBarTheme() {
        // The superclass value is discarded and 1 is returned unconditionally.
        super.getStatusBarTheme();
        return 1;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sync);
        updateSyncSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login state can change while LoginActivity is open, so the switch is rebuilt every
        // time this screen returns.
        updateSyncSwitch();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * These public static bridges let the package's listener classes reach private handlers, and
     * each one forwards its arguments unchanged.
     */
    public static void runDelayedRegistrationFlow(SyncActivity syncActivity) {
        delayRegistrationFlow(syncActivity);
    }

    public static void dispatchBottomLayoutClick(SyncActivity syncActivity, View view) {
        toggleSyncSwitch(syncActivity, view);
    }

    public static void dispatchSyncSwitchChecked(SyncActivity syncActivity, CompoundButton compoundButton, boolean isChecked) {
        onSyncSwitchChecked(syncActivity, compoundButton, isChecked);
    }

    public static void dispatchLoginResult(SyncActivity syncActivity, ActivityResult activityResult) {
        handleLoginResult(syncActivity, activityResult);
    }
}

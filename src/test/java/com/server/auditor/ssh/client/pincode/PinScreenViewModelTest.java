/*
 * Tests the PIN view model without any activity. open builds a fresh PinScreenViewModel for an
 * action and hands it a RecordingView. Each callback appends a short tag to the shared shown list,
 * so the assertions read which screens the model asked for and in what order. open clears that
 * list first, so it holds only the calls made since the last open. The PIN and lock state are read
 * through App and its key-value storage, so a PIN set early in a test stays in force for its later
 * parts.
 */
package com.server.auditor.ssh.client.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.crypto.EncryptionParams;
import com.server.auditor.ssh.client.crypto.helpers.ApiKeyHelper;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app lock's rules (its launcher test waits for the lock screen's base activity). */
@RunWith(RobolectricTestRunner.class)
public class PinScreenViewModelTest {

    /**
     * Shared by every RecordingView in the test instance and cleared by each open.
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void setPinLocksTheAppWrongPinsCountTowardTheShieldAndTheRightOneUnlocks() {
        PinScreenViewModel set = open(PinScreenViewModel.ACTION_SET_6);
        // After the mismatched repeat the code is entered anew and then repeated, so four calls
        // end in a single finish, leaving only the "pin6" and "ok" tags.
        assertTrue(set.onCodeEntered("123456"));
        assertFalse(set.onCodeEntered("654321"));
        assertTrue(set.onCodeEntered("123456"));
        assertTrue(set.onCodeEntered("123456"));
        assertEquals(List.of("pin6", "ok"), shown);

        // With a PIN stored, clearing the unlocked flag is expected to make the app count as
        // locked again.
        App.getInstance().setUnlockedByPin(false);
        assertTrue(App.getInstance().isLockedByPin());
        PinScreenViewModel unlock = open(PinScreenViewModel.ACTION_UNLOCK);
        assertFalse(unlock.onCodeEntered("000000"));
        assertTrue(unlock.onCodeEntered("123456"));
        assertFalse(App.getInstance().isLockedByPin());

        App.getInstance().setUnlockedByPin(false);
        unlock = open(PinScreenViewModel.ACTION_UNLOCK);
        // Every attempt up to and including MAX_ATTEMPTS returns false, and the last one makes the
        // model show the shield.
        for (int i = 0; i < PinScreenViewModel.MAX_ATTEMPTS; i++) {
            assertFalse(unlock.onCodeEntered("999999"));
        }
        assertEquals("shield", shown.get(shown.size() - 1));
        // Once the shield is up even the right code is refused, and a view model opened later goes
        // straight to the shield, so that state outlives this instance.
        assertFalse(unlock.onCodeEntered("123456"));
        assertTrue(App.getInstance().isLockedByPin());
        open(PinScreenViewModel.ACTION_UNLOCK);
        assertEquals("shield", shown.get(shown.size() - 1));
    }

    @Test
    public void theMasterPasswordOfTheLoggedInAccountTurnsAForgottenLockOff() {
        PinScreenViewModel set = open(PinScreenViewModel.ACTION_SET_4);
        set.onCodeEntered("1234");
        set.onCodeEntered("1234");
        App app = App.getInstance();
        // Saving an API key and refreshing App gives it an account. generateKeys then derives keys
        // from "master" with empty callbacks, and the master-password check is expected to compare
        // against those keys.
        ApiKey apiKey = new ApiKey("user@example.com", "token", "salt", "hmac-salt");
        ApiKeyHelper.Companion.saveApiKey(app.getKeyValueStorage(), apiKey);
        app.refresh();
        app.setLoggedIn(true);
        new EncryptionParams().generateKeys(apiKey, "master".getBytes(), () -> { }, message -> { });
        app.setUnlockedByPin(false);

        PinScreenViewModel unlock = open(PinScreenViewModel.ACTION_UNLOCK);
        // Master-password reset is expected to be offered now that a logged-in account with
        // derived keys exists.
        assertTrue(unlock.canResetWithMasterPassword());
        unlock.onForgotCode();
        assertEquals("master", shown.get(shown.size() - 1));
        // A wrong password leaves the app locked; the right one turns the PIN off entirely, and
        // PinLockChecker reads that from the same storage.
        assertFalse(unlock.onMasterPasswordEntered("wrong".getBytes()));
        assertTrue(app.isLockedByPin());
        assertTrue(unlock.onMasterPasswordEntered("master".getBytes()));
        assertFalse(new PinLockChecker().isPinEnabled(app.getKeyValueStorage()));
    }

    /**
     * Every call uses a new RecordingView, but all of them write into the one shown list.
     */
    private PinScreenViewModel open(String action) {
        shown.clear();
        PinScreenViewModel presenter = new PinScreenViewModel();
        presenter.onCreate(new RecordingView(), action);
        return presenter;
    }

    private class RecordingView implements PinPresenter.PinView {
        @Override public void performRestart() { shown.add("restart"); }
        @Override public void showPattern() { shown.add("pattern"); }
        @Override public void showLock() { shown.add("lock"); }
        /**
         * The biometric and close callbacks record nothing, so they never appear in shown.
         */
        @Override public void startBiometricAuthentication() { }
        @Override public void showEnterMasterPassword() { shown.add("master"); }
        @Override public void showAttackShield() { shown.add("shield"); }
        @Override public void showPin4() { shown.add("pin4"); }
        @Override public void showPin6() { shown.add("pin6"); }
        @Override public void finishCanceled() { shown.add("canceled"); }
        @Override public void finishOk() { shown.add("ok"); }
        @Override public void close() { }
    }
}

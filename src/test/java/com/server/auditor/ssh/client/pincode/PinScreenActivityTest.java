/*
 * Robolectric tests of the PIN lock screen as a user meets it. A PIN is set through the drawer's
 * app-lock menu, and a later drawer start is expected to launch the lock screen with the unlock
 * action. Each test first calls setPinFromTheDrawer, which leaves a four-digit PIN stored, and the
 * first two then clear App's unlocked flag. showPinScreen and enter idle the main looper after
 * every step, so any work the screen posts in answer to a code has run before the assertions. The
 * tests cover wrong and right codes, the attack shield after MAX_ATTEMPTS failures, and the
 * confirm action the key-generation screen uses before it reveals a passphrase.
 */
package com.server.auditor.ssh.client.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.keymanager.SshKeyGenActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PinScreenActivityTest {

    @Test
    public void withPinSetTheStartRefusesWrongPinAndOpensWithTheRightOne() {
        setPinFromTheDrawer("1234");
        // The unlocked flag is cleared so that the launcher built next is expected to start the
        // lock screen.
        App.getInstance().setUnlockedByPin(false);

        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        Intent lock = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PinScreenViewModel.ACTION_UNLOCK, lock.getAction());
        Activity pin = showPinScreen(lock);
        // A wrong code leaves the screen open and only changes the prompt.
        enter(pin, "0000");
        assertEquals("Wrong code, try again", ((TextView) pin.findViewById(R.id.pin_prompt)).getText().toString());
        assertFalse(pin.isFinishing());
        enter(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertFalse(App.getInstance().isLockedByPin());
    }

    @Test
    public void wrongPinsRaiseTheAttackShieldThatRefusesEvenTheRightOne() {
        setPinFromTheDrawer("1234");
        App.getInstance().setUnlockedByPin(false);
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        Activity pin = showPinScreen(shadowOf(launcher).getNextStartedActivity());
        // Uses the view model's own MAX_ATTEMPTS, so the test follows any change to that limit.
        for (int i = 0; i < PinScreenViewModel.MAX_ATTEMPTS; i++) {
            enter(pin, "9999");
        }
        TextView shield = pin.findViewById(R.id.attack_shield_message);
        assertTrue(shield.getText().toString().startsWith("Too many wrong attempts"));
        // A fresh screen with the unlock action stands in for reopening the app. It is expected to
        // show the shield without a PIN field, so findViewById returns null and the app stays
        // locked.
        Activity again = showPinScreen(new Intent(pin, PinScreenActivity.class).setAction(PinScreenViewModel.ACTION_UNLOCK));
        assertNull(again.findViewById(R.id.pin_input));
        assertTrue(App.getInstance().isLockedByPin());
    }

    @Test
    public void revealingAPassphraseAsksForThePin() {
        setPinFromTheDrawer("1234");
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        ((NavigationView) launcher.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_keychain, 0);
        // The keychain menu item switches the drawer's content; idling lets that switch finish
        // before the generate-key button is looked up.
        ShadowLooper.idleMainLooper();
        launcher.findViewById(R.id.generate_key_button).performClick();
        Activity keyGen = Robolectric.buildActivity(SshKeyGenActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        EditText passphrase = keyGen.findViewById(R.id.generate_passphrase);
        passphrase.setText("secret");
        // With a passphrase typed, the lock button is expected to ask for the PIN through the
        // four-digit confirm action while the field still masks its text.
        keyGen.findViewById(R.id.pass_lock_button).performClick();
        Intent confirm = shadowOf(keyGen).getNextStartedActivity();
        assertEquals("pin_screen_action_confirm_4", confirm.getAction());
        assertTrue(passphrase.getTransformationMethod() instanceof PasswordTransformationMethod);
        Activity pin = showPinScreen(confirm);
        enter(pin, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The confirm result is delivered to the key screen by hand; only after that does the
        // passphrase lose its password transformation and show in plain text.
        shadowOf(keyGen).receiveResult(confirm, Activity.RESULT_OK, null);
        assertNull(passphrase.getTransformationMethod());
    }

    /**
     * Enables a PIN through the drawer. The first item of the app-lock dialog starts the PIN
     * screen, which asks for the code twice and finishes once both entries match.
     */
    private static void setPinFromTheDrawer(String code) {
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        // Expects the launcher to start nothing on its own here, before the app-lock menu is used.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        ((NavigationView) launcher.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_app_lock, 0);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 0 of the dialog's list; the callers' four-digit codes and the later confirm_4
        // action rely on this being the four-digit option.
        choice.getListView().performItemClick(null, 0, 0);
        Activity pin = showPinScreen(shadowOf(launcher).getNextStartedActivity());
        enter(pin, code);
        assertEquals("Repeat the code", ((TextView) pin.findViewById(R.id.pin_prompt)).getText().toString());
        enter(pin, code);
        assertTrue(pin.isFinishing());
    }

    private static Activity showPinScreen(Intent intent) {
        Activity pin = Robolectric.buildActivity(PinScreenActivity.class, intent).setup().get();
        // Idling after setup runs whatever the screen posted while opening, before the caller
        // looks up its views.
        ShadowLooper.idleMainLooper();
        return pin;
    }

    /**
     * The code is set as the whole field text at once, with no submit button; the tests expect the
     * screen to react to that text change alone.
     */
    private static void enter(Activity pin, String code) {
        ((EditText) pin.findViewById(R.id.pin_input)).setText(code);
        ShadowLooper.idleMainLooper();
    }
}

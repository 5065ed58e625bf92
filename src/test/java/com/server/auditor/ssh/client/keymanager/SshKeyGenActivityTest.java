/*
 * Drives the key generator screen as a user would: the keychain is opened from the drawer once,
 * each run starts the screen from the generate button's intent, fills its fields, picks type and
 * size from popup menus and presses the generate menu item. A run ends only after the main looper
 * has been pumped, so awaitFinish idles it until the screen finishes. The launcher activity is
 * kept in a field and reused, so its key list shows every key made in one test, and stored keys
 * are checked by reloading them with JSch.
 */
package com.server.auditor.ssh.client.keymanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SshKeyGenActivityTest {

    /**
     * Created lazily by openKeyGen and shared by all runs in one test; JUnit builds a new instance
     * for each test, so each test starts without one.
     */
    private SshNavigationDrawerActivity launcher;

    @Test
    public void generatesEd25519WithPassphraseAndRsa2048FromTheKeychain() throws Exception {
        Activity keyGen = openKeyGen();
        ((TextView) keyGen.findViewById(R.id.title_gen_key)).setText("laptop");
        ((TextView) keyGen.findViewById(R.id.generate_passphrase)).setText("secret");
        ((TextView) keyGen.findViewById(R.id.ed_keygen_rounds_text)).setText("16");
        // Ticks the save-passphrase box, so the passphrase is expected in the row afterwards.
        keyGen.findViewById(R.id.check_box_save_passphrase).performClick();
        generateAndWait(keyGen);
        assertEquals(Activity.RESULT_OK, shadowOf(keyGen).getResultCode());
        KeyPair ed25519 = storedKey("laptop", KeyPair.ED25519);
        assertTrue(ed25519.isEncrypted());
        assertTrue(ed25519.decrypt("secret"));
        assertEquals("secret", AppHolder.getInstance().getSshKeyDBAdapter().getItemByLabel("laptop").getPassphrase());
        // The list belongs to the launcher, which stays alive behind the generator screen, and
        // shows the new title first.
        ListView keys = launcher.findViewById(R.id.keys_list);
        assertEquals("laptop", keys.getAdapter().getItem(0));

        keyGen = openKeyGen();
        ((TextView) keyGen.findViewById(R.id.title_gen_key)).setText("server");
        keyGen.findViewById(R.id.ssh_key_type_layout).performClick();
        choose(R.id.rsa_key_type);
        // Choosing RSA sets the size field to 4096 before 2048 is picked from the size menu.
        assertEquals("4096", ((TextView) keyGen.findViewById(R.id.ssh_key_size_value)).getText().toString());
        keyGen.findViewById(R.id.ssh_key_size_layout).performClick();
        choose(R.id.rsa_key_size_2048);
        generateAndWait(keyGen);
        KeyPair rsa = storedKey("server", KeyPair.RSA);
        assertFalse(rsa.isEncrypted());
        assertEquals(2048, rsa.getKeySize());
        // The same list now counts both keys, since the launcher was reused for the second run.
        assertEquals(2, keys.getAdapter().getCount());
    }

    @Test
    public void generatesDsaKeysOfEachOfferedSizeWithAPassphrase() throws Exception {
        int[] items = {R.id.dsa_key_size_1024, R.id.dsa_key_size_2048, R.id.dsa_key_size_4096};
        for (int i = 0; i < items.length; i++) {
            // 1024 shifted left by 0, 1 and 2 gives 1024, 2048 and 4096, matching the order of the
            // menu items.
            int size = 1024 << i;
            Activity keyGen = openKeyGen();
            ((TextView) keyGen.findViewById(R.id.title_gen_key)).setText("dsa" + size);
            ((TextView) keyGen.findViewById(R.id.generate_passphrase)).setText("secret");
            keyGen.findViewById(R.id.ssh_key_type_layout).performClick();
            choose(R.id.dsa_key_type);
            keyGen.findViewById(R.id.ssh_key_size_layout).performClick();
            choose(items[i]);
            generateAndWait(keyGen);
            assertEquals(Activity.RESULT_OK, shadowOf(keyGen).getResultCode());
            KeyPair dsa = storedKey("dsa" + size, KeyPair.DSA);
            assertTrue(dsa.decrypt("secret"));
            assertEquals(size, dsa.getKeySize());
        }
    }

    @Test
    public void existingTitleAsksToOverwrite() throws Exception {
        Activity keyGen = openKeyGen();
        ((TextView) keyGen.findViewById(R.id.title_gen_key)).setText("laptop");
        // Generated with the screen's default type and no passphrase, only to have a row with this
        // title.
        generateAndWait(keyGen);
        String first = AppHolder.getInstance().getSshKeyDBAdapter().getItemByLabel("laptop").getPublicKey();

        keyGen = openKeyGen();
        ((TextView) keyGen.findViewById(R.id.title_gen_key)).setText("laptop");
        // Pressing generate with a title that already exists opens a confirm dialog instead of
        // generating; the screen stays open until the positive button is pressed.
        shadowOf(keyGen).clickMenuItem(R.id.generate);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("An item with this title already exists. Overwrite it?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertFalse(keyGen.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFinish(keyGen);
        // Overwriting replaces the row rather than adding one: still one key, with a new public
        // key.
        assertEquals(1, AppHolder.getInstance().getSshKeyDBAdapter().getItemListWhichNotDeleted().size());
        assertNotEquals(first, AppHolder.getInstance().getSshKeyDBAdapter().getItemByLabel("laptop").getPublicKey());
    }

    @Test
    public void secondRunWhileBusyIsRefused() throws Exception {
        Activity keyGen = openKeyGen();
        ((TextView) keyGen.findViewById(R.id.title_gen_key)).setText("laptop");
        shadowOf(keyGen).clickMenuItem(R.id.generate);
        // The second press comes before the first run has finished, so it is refused with a toast
        // and only one key is stored.
        shadowOf(keyGen).clickMenuItem(R.id.generate);
        assertEquals("A key is already being generated", ShadowToast.getTextOfLatestToast());
        awaitFinish(keyGen);
        assertEquals(1, AppHolder.getInstance().getSshKeyDBAdapter().getItemListWhichNotDeleted().size());
    }

    /**
     * The first call builds the drawer, opens the keychain through the navigation menu and idles
     * the looper so the keychain page is shown; every call then presses the generate-key button
     * and builds SshKeyGenActivity from the intent it started.
     */
    private Activity openKeyGen() {
        if (launcher == null) {
            launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
            ((NavigationView) launcher.findViewById(R.id.navigation_view)).getMenu()
                    .performIdentifierAction(R.id.nav_keychain, 0);
            ShadowLooper.idleMainLooper();
        }
        launcher.findViewById(R.id.generate_key_button).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(SshKeyGenActivity.class, intent).setup().get();
    }

    /**
     * Clicks an item of the most recently shown popup by calling its listener directly, so the
     * caller must have opened that popup just before.
     */
    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static void generateAndWait(Activity keyGen) throws InterruptedException {
        shadowOf(keyGen).clickMenuItem(R.id.generate);
        awaitFinish(keyGen);
    }

    /**
     * Polls every 20 ms for up to 300 000 ms, five minutes, idling the main looper each time, then
     * fails the test if the activity is still not finishing.
     */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 300_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    /** The stored key pair loads, is of the type, and its public key line holds its public key. */
    private static KeyPair storedKey(String title, int type) throws Exception {
        SshKeyDBModel key = AppHolder.getInstance().getSshKeyDBAdapter().getItemByLabel(title);
        KeyPair keyPair = KeyPair.load(new JSch(), key.getPrivateKey().getBytes(), key.getPublicKey().getBytes());
        assertEquals(type, keyPair.getKeyType());
        // As in the generator test, the second space-separated field of the public key line must
        // decode to JSch's public key blob.
        assertArrayEquals(Base64.getDecoder().decode(key.getPublicKey().split(" ")[1]), keyPair.getPublicKeyBlob());
        return keyPair;
    }
}

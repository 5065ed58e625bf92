/*
 * Runs KeyGenerator directly, without its screen, and checks the rows that land in the SSH key
 * table behind AppHolder's adapter. Each stored key is reloaded with JSch from its private and
 * public text, so its type, size and encryption are read from the key itself rather than from the
 * row.
 */
package com.server.auditor.ssh.client.keymanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.valmenex.terminal.transport.ssh.keys.KeysType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/** The key generation that the key generator screen runs (its launcher test waits for the screen's base activity). */
@RunWith(RobolectricTestRunner.class)
public class KeyGeneratorTest {

    @Test
    public void storesEd25519WithPassphraseAndRsa2048AndReplacesTheKeyOfTheSameTitle() throws Exception {
        SshKeyDBAdapter keys = AppHolder.getInstance().getSshKeyDBAdapter();
        // The last argument is true here and the passphrase is then stored in the row; compare the
        // ECDSA run below, where it is false.
        assertTrue(new KeyGenerator("laptop", "secret", 256, KeysType.ED25519, 16, true).generate());
        KeyPair ed25519 = storedKey("laptop", KeyPair.ED25519);
        assertTrue(ed25519.isEncrypted());
        assertTrue(ed25519.decrypt("secret"));
        assertEquals("secret", keys.getItemByLabel("laptop").getPassphrase());

        // With an empty passphrase the key is written unencrypted, and the row's passphrase is
        // null rather than empty.
        assertTrue(new KeyGenerator("server", "", 2048, KeysType.RSA, 100, true).generate());
        KeyPair rsa = storedKey("server", KeyPair.RSA);
        assertFalse(rsa.isEncrypted());
        assertEquals(2048, rsa.getKeySize());
        assertNull(keys.getItemByLabel("server").getPassphrase());

        String first = keys.getItemByLabel("laptop").getPublicKey();
        // Reusing the title replaces that row: the count stays at two, the public key changes, the
        // key is now ECDSA encrypted with the new passphrase, and with the last argument false no
        // passphrase is kept.
        assertTrue(new KeyGenerator("laptop", "other", 521, KeysType.ECDSA, 100, false).generate());
        assertEquals(2, keys.getItemListWhichNotDeleted().size());
        assertNotEquals(first, keys.getItemByLabel("laptop").getPublicKey());
        assertTrue(storedKey("laptop", KeyPair.ECDSA).decrypt("other"));
        assertNull(keys.getItemByLabel("laptop").getPassphrase());
    }

    /** The stored key pair loads, is of the type, and its public key line holds its public key. */
    private static KeyPair storedKey(String title, int type) throws Exception {
        SshKeyDBModel key = AppHolder.getInstance().getSshKeyDBAdapter().getItemByLabel(title);
        KeyPair keyPair = KeyPair.load(new JSch(), key.getPrivateKey().getBytes(), key.getPublicKey().getBytes());
        assertEquals(type, keyPair.getKeyType());
        // The public key line is split on spaces and its second field decoded from Base64; it must
        // equal JSch's public key blob, and a line without a space would throw
        // ArrayIndexOutOfBoundsException.
        assertArrayEquals(Base64.getDecoder().decode(key.getPublicKey().split(" ")[1]), keyPair.getPublicKeyBlob());
        return keyPair;
    }
}

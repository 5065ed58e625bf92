/*
 * Passes KeyStorage's per-key store notification on to KeyGenerator, which checks whether every
 * expected key of this KeyStorage is now stored and, if so, reports success.
 */
package com.server.auditor.ssh.client.keys;

import com.server.auditor.ssh.client.crypto.KeyStorage;
import com.server.auditor.ssh.client.crypto.callbacks.OnKeyStoredListener;

public final class KeyStoredListener implements OnKeyStoredListener {
    public final KeyStorage keyStorage;
    public final KeyGenerator generator;

    public KeyStoredListener(KeyStorage keyStorage, KeyGenerator generator) {
        this.keyStorage = keyStorage;
        this.generator = generator;
    }

    @Override
    public final void onKeyStored() {
        KeyGenerator.notifyKeysGenerated(this.keyStorage, this.generator);
    }
}

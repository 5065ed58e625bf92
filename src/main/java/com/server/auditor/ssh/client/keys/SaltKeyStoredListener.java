/*
 * Passes KeyStorage's per-key store notification on to SaltKeyGenerator, which reports success,
 * after its team-key step, only once every expected key of this KeyStorage is stored.
 */
package com.server.auditor.ssh.client.keys;

import com.server.auditor.ssh.client.crypto.KeyStorage;
import com.server.auditor.ssh.client.crypto.callbacks.OnKeyStoredListener;

public final class SaltKeyStoredListener implements OnKeyStoredListener {
    public final KeyStorage keyStorage;
    public final SaltKeyGenerator generator;

    public SaltKeyStoredListener(KeyStorage keyStorage, SaltKeyGenerator generator) {
        this.keyStorage = keyStorage;
        this.generator = generator;
    }

    @Override
    public final void onKeyStored() {
        SaltKeyGenerator.notifyKeysGenerated(this.keyStorage, this.generator);
    }
}

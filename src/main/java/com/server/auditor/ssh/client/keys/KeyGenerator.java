/*
 * Saves a user's API key, marks the app logged in, and then has EncryptionParams.generateKeys
 * produce the HMAC and encryption keys, reporting the outcome through Callback. KeyStorage is told
 * which key types to expect. Each time a key is stored, KeyStoredListener calls
 * notifyKeysGenerated, which reports success only when every expected key is present. The error
 * path clears four storage entries before passing on the failure message.
 */
package com.server.auditor.ssh.client.keys;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.crypto.EncryptionParams;
import com.server.auditor.ssh.client.crypto.KeyStorage;
import com.server.auditor.ssh.client.crypto.callbacks.OnKeyStoredListener;
import com.server.auditor.ssh.client.crypto.helpers.ApiKeyHelper;
import com.server.auditor.ssh.client.crypto.storage.SecureStorage;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class KeyGenerator {

    private final SecureStorage storage;
    private final Callback callback;

    public KeyGenerator(
            SecureStorage encryptedKeyValueStorage,
            Callback callback
    ) {
        this.storage = encryptedKeyValueStorage;
        this.callback = callback;
    }

    /**
     * Same flow as SaltKeyGenerator except it calls generateKeys. On failure, the credentials saved
     * here are removed again.
     */
    public final Object createKeys(ApiKey apiKey, String username, byte[] saltBytes) {
        EncryptionParams cryptoParams = new EncryptionParams();
        // Set before saveApiKey so the saved key carries this username.
        apiKey.setUsername(username);

        ApiKeyHelper.Companion.saveApiKey(storage, apiKey);
        // Login state is set before key generation starts, not after it succeeds.
        App.getInstance().refresh();
        App.getInstance().setLoggedIn(true);

        KeyStorage keyStorage = new KeyStorage(storage);
        OnKeyStoredListener keyStorable = new KeyStoredListener(keyStorage, this);
        EncryptionParams.ErrorCallback errorCallback = new EncryptionParams.ErrorCallback() {

            @Override
            public void onError(String message) {
                // Drop the partially stored credentials before reporting the failure
                storage.remove("6170695F73616C74");
                storage.remove("6170695F686D61635F73616C74");
                storage.remove("6170695F757365726E616D65");
                storage.remove("6170695F617574686F72697A6174696F6E");
                KeyGenerator.this.callback.onKeyGenerationFail(message);
            }
        };

        // Both types are registered before generateKeys runs, so any store callback already checks
        // against both.
        keyStorage.addExpectedKey(KeyStorage.KeyType.HMAC);
        keyStorage.addExpectedKey(KeyStorage.KeyType.ENCRIPTION);
        cryptoParams.generateKeys(apiKey, saltBytes, keyStorable, errorCallback);

        return Unit.INSTANCE;
    }

    public interface Callback {
        void onKeysGenerated();
        void onKeyGenerationFail(String message);
    }

    /**
     * Entry point for KeyStoredListener, called once per stored key; the success callback fires on
     * any call where all expected keys are present.
     */
    public static void notifyKeysGenerated(KeyStorage keyStorage, KeyGenerator generator) {
        notifyIfGenerated(keyStorage, generator);
    }

    private static final void notifyIfGenerated(
            KeyStorage keyStorage,
            KeyGenerator generator
    ) {
        if (keyStorage.allKeysStored()) {
            generator.callback.onKeysGenerated();
        }
    }
}

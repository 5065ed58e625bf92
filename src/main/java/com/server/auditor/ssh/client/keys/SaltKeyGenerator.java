/*
 * Stores the API key with its username, marks the app logged in, and then calls
 * EncryptionParams.generateNewKeys with the salt bytes to produce the HMAC and encryption keys.
 * SaltKeyStoredListener calls notifyKeysGenerated after each stored key. Once KeyStorage reports
 * every expected key present, TeamKeyRepository.decryptKept runs and then the callback reports
 * success. On error, four storage entries are removed and the message goes to the callback.
 */
package com.server.auditor.ssh.client.keys;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.crypto.EncryptionParams;
import com.server.auditor.ssh.client.crypto.KeyStorage;
import com.server.auditor.ssh.client.crypto.callbacks.OnKeyStoredListener;
import com.server.auditor.ssh.client.crypto.helpers.ApiKeyHelper;
import com.server.auditor.ssh.client.crypto.storage.SecureStorage;
import com.server.auditor.ssh.client.support.team.TeamKeyRepository;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SaltKeyGenerator {

    private final SecureStorage storage;
    private final Callback callback;

    public SaltKeyGenerator(
            SecureStorage encryptedKeyValueStorage,
            Callback callback
    ) {
        this.storage = encryptedKeyValueStorage;
        this.callback = callback;
    }

    public final Object createKeys(ApiKey apiKey, String username, byte[] saltBytes) {
        EncryptionParams cryptoParams = new EncryptionParams();
        apiKey.setUsername(username);

        // The API key is saved and the login state set before generation begins, whatever
        // generateNewKeys later reports.
        ApiKeyHelper.Companion.saveApiKey(storage, apiKey);
        App.getInstance().refresh();
        App.getInstance().setLoggedIn(true);

        KeyStorage keyStorage = new KeyStorage(storage);
        OnKeyStoredListener keyStorable = new SaltKeyStoredListener(keyStorage, this);
        EncryptionParams.ErrorCallback errorCallback = new EncryptionParams.ErrorCallback () {

            @Override
            public void onError(String message) {
                // Drop the partially stored credentials before reporting the failure
                storage.remove("6170695F73616C74");
                storage.remove("6170695F686D61635F73616C74");
                storage.remove("6170695F757365726E616D65");
                storage.remove("6170695F617574686F72697A6174696F6E");
                callback.onKeyGenerationFail(message);
            }
        };

        // Both types are registered before generation starts, so allKeysStored checks against
        // both.
        keyStorage.addExpectedKey(KeyStorage.KeyType.HMAC);
        keyStorage.addExpectedKey(KeyStorage.KeyType.ENCRIPTION);
        cryptoParams.generateNewKeys(apiKey, saltBytes, keyStorable, errorCallback);

        return Unit.INSTANCE;
    }

    public interface Callback {
        void onKeysGenerated();
        void onKeyGenerationFail(String message);
    }

    /**
     * Called by SaltKeyStoredListener after each stored key.
     */
    public static void notifyKeysGenerated(KeyStorage keyStorage, SaltKeyGenerator generator) {
        notifyIfGenerated(keyStorage, generator);
    }

    /**
     * Nothing is reported until every expected key is stored; then the team's key that the log-in
     * kept encrypted for the account is decrypted.
     */
    private static final void notifyIfGenerated(
            KeyStorage keyStorage,
            SaltKeyGenerator generator
    ) {
        if (keyStorage.allKeysStored()) {
            // Called before onKeysGenerated, so if decryptKept throws, success is never reported.
            new TeamKeyRepository().decryptKept();
            generator.callback.onKeysGenerated();
        }
    }
}

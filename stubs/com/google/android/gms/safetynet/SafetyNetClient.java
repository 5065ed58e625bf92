package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for SafetyNet's client (see SafetyNet): a token is a fresh nonce, a dot, and the
 * upper-case hex of HMAC-SHA256 of the nonce under the site key.
 */
public final class SafetyNetClient {
    SafetyNetClient() {
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        try {
            String nonce = UUID.randomUUID().toString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(siteKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder token = new StringBuilder(nonce).append('.');
            for (byte b : mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02X", b));
            }
            return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(token.toString()));
        } catch (GeneralSecurityException e) {
            return Tasks.forException(e);
        }
    }
}

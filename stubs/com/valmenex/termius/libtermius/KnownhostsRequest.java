package com.valmenex.termius.libtermius;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the native SSH library's known-host question: a host key that the known hosts
 * don't hold (or hold with another key). The connection waits until accept() or reject().
 */
public class KnownhostsRequest {
    private final String host;
    private final String keyType;
    private final String fingerprint;
    private final String entry;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile boolean accepted;

    KnownhostsRequest(String host, String keyType, String fingerprint, String entry) {
        this.host = host;
        this.keyType = keyType;
        this.fingerprint = fingerprint;
        this.entry = entry;
    }

    public String getHost() {
        return host;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /** The known_hosts line ("host type base64-key") to keep when the key is accepted. */
    public String getEntry() {
        return entry;
    }

    public void accept() {
        accepted = true;
        answered.countDown();
    }

    public void reject() {
        answered.countDown();
    }

    boolean awaitAnswer() throws InterruptedException {
        answered.await();
        return accepted;
    }
}

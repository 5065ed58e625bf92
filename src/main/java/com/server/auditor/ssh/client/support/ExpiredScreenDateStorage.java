/*
 * Persists a single timestamp in an InsensitiveKeyValueRepository. The read and the write use one
 * shared key, so a value written by setLastShownDate is what getLastShownDate returns.
 */
package com.server.auditor.ssh.client.support;

import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class ExpiredScreenDateStorage {

    public static final Companion Companion = new Companion();
    private final InsensitiveKeyValueRepository keyValueRepository;

    public ExpiredScreenDateStorage(InsensitiveKeyValueRepository insensitiveKeyValueRepository) {
        this.keyValueRepository = insensitiveKeyValueRepository;
    }

    public final Object getLastShownDate(Continuation<? super Long> continuation) {
        // Returns -1 when nothing has been stored yet, so callers must treat -1 as "never shown"
        // rather than as a real time.
        return Boxing.boxLong(keyValueRepository.getLong("IS_LAST_SHOWN_EXPIRED_SCREEN_DATE", -1L));
    }

    public final Object setLastShownDate(long lastShownDate, Continuation<? super Unit> continuation) {
        SharedPreferences.Editor editor = keyValueRepository.edit();
        editor.putLong("IS_LAST_SHOWN_EXPIRED_SCREEN_DATE", lastShownDate);
        // With SharedPreferences.apply the in-memory value changes at once and the disk write
        // happens in the background, so a read right after this call already sees the new date.
        editor.apply();
        return Unit.INSTANCE;
    }

    public static final class Companion {

        private Companion() {

        }

    }
}

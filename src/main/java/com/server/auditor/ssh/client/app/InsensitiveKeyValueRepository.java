package com.server.auditor.ssh.client.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key-value settings that hold nothing secret (kept apart from the encrypted storage).
 */
public final class InsensitiveKeyValueRepository {
    private final SharedPreferences preferences;

    public InsensitiveKeyValueRepository(Context context) {
        preferences = context.getSharedPreferences("insensitive_key_value", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}

/*
 * Persists which action ids have been marked forced, as one JSON string under a fixed key in the
 * key-value repository. Every check or update rereads and parses the whole list; markForced
 * appends an id only when it is missing, keeping stored ids unique, and writes the list back with
 * apply, which commits asynchronously.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.app.InsensitiveKeyValueRepository;

import java.util.ArrayList;

public final class ForcedActionsStore {
    private final Gson jsonConverter;
    private final InsensitiveKeyValueRepository keyValueRepository;

    public ForcedActionsStore(InsensitiveKeyValueRepository insensitiveKeyValueRepository, Gson gson) {
        this.keyValueRepository = insensitiveKeyValueRepository;
        this.jsonConverter = gson;
    }

    // Any read or parse failure yields an empty list
    private final ArrayList<Integer> readActionIds() {
        try {
            String string = this.keyValueRepository.getString("key_notifications_forced_action_ids", "");
            if (string == null) {
                string = "";
            }
            // Gson returns null for an empty string, so on first use getIds() throws and the catch
            // yields an empty list.
            return this.jsonConverter.fromJson(string, ForcedActionIds.class).getIds();
        } catch (Exception unused) {
            return new ArrayList<>();
        }
    }

    private final void saveActionIds(ArrayList<Integer> arrayList) {
        SharedPreferences.Editor edit = this.keyValueRepository.edit();
        // Wrapping the list in ForcedActionIds keeps the stored shape identical to what
        // readActionIds parses.
        edit.putString("key_notifications_forced_action_ids", this.jsonConverter.toJson(new ForcedActionIds(arrayList)));
        edit.apply();
    }

    public final boolean isForced(int actionId) {
        return readActionIds().contains(Integer.valueOf(actionId));
    }

    public final void markForced(int actionId) {
        if (!isForced(actionId)) {
            ArrayList<Integer> readActionIds = readActionIds();
            readActionIds.add(Integer.valueOf(actionId));
            saveActionIds(readActionIds);
        }
    }
}

/*
 * Loads the stored completion records through CompletionDBAdapter and exposes them behind a
 * suspend-style signature.
 */
package com.server.auditor.ssh.client.support;

import com.server.auditor.ssh.client.database.adapters.CompletionDBAdapter;
import com.server.auditor.ssh.client.database.models.CompletionDBModel;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class CompletionRepository {

    private final CompletionDBAdapter completionAdapter;

    public CompletionRepository(CompletionDBAdapter completionDBAdapter) {
        this.completionAdapter = completionDBAdapter;
    }

    /**
     * The adapter is queried synchronously and its list is returned as the result, so the
     * coroutine never suspends. The null argument is passed straight to getItemList.
     */
    public final Object getCompletions(Continuation<? super List<? extends CompletionDBModel>> continuation) {
        return completionAdapter.getItemList(null);
    }
}

/*
 * Starts a full sync and suspends the calling coroutine until SyncServiceHelper reports back, then
 * turns the result code into a SyncResult. One SyncCallbackResultReceiver is registered per call,
 * and the receiver, the cancellation handler and the start-failure path all unregister it through
 * stopListening. The requestCode and listening fields are shared across those three paths.
 */
package com.server.auditor.ssh.client.support;

import android.os.Bundle;

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function1;
import kotlin.random.Random;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class FullSyncWaiter {

    public static final Companion Companion = new Companion();

    private final SyncServiceHelper syncServiceHelper;
    /**
     * A fresh random value is set on each awaitFullSync call. The receiver ignores any callback
     * whose bundle carries a different code.
     */
    private int requestCode;
    /**
     * Lets stopListening run more than once (callback, cancellation, start failure) while calling
     * removeListener only once.
     */
    private boolean listening;

    public FullSyncWaiter(SyncServiceHelper syncServiceHelper) {
        this.syncServiceHelper = syncServiceHelper;
    }

    private void stopListening(SyncCallbackResultReceiver syncReceiver) {
        if (listening) {
            syncServiceHelper.removeListener(syncReceiver);
            listening = false;
        }
    }

    // Successful results are passed to resumeWith unboxed, the same way a Kotlin Result holds them.
    public final Object awaitFullSync(Continuation<? super SyncResult> continuation) {
        final CancellableContinuationImpl<SyncResult> cancellable =
                new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        // Must be called before invokeOnCancellation is registered and before any resume, so that
        // cancelling the caller's job can cancel this wait.
        cancellable.initCancellability();
        // A one-element array lets the anonymous receiver refer to itself, so it can pass itself
        // to stopListening.
        final SyncCallbackResultReceiver[] syncReceiver = new SyncCallbackResultReceiver[1];
        syncReceiver[0] = new SyncCallbackResultReceiver() {
            @Override
            public void onServiceCallback(int resultCode, Bundle data) {
                if (data != null) {
                    String action = data.getString("bundle_action");
                    if ("action_full_sync".equals(action)) {
                        int requestCodeInBundle = data.getInt("before_new_crypto_sync_request_code");
                        if (requestCode == requestCodeInBundle) {
                            stopListening(syncReceiver[0]);
                            // A code of 200 or 201 counts as Success, and any other code not
                            // matched below is wrapped in Error. For example, 500 becomes new
                            // Error(500).
                            if (200 <= resultCode && resultCode <= 201) {
                                cancellable.resumeWith(SyncResult.Success.INSTANCE);
                            } else if (resultCode == -1) {
                                cancellable.resumeWith(SyncResult.Failure.INSTANCE);
                            } else if (resultCode == -100) {
                                cancellable.resumeWith(SyncResult.Timeout.INSTANCE);
                            } else {
                                cancellable.resumeWith(new SyncResult.Error(resultCode));
                            }
                        }
                    }
                }
            }
        };

        // The listener is added before the sync starts, so a callback that arrives right after
        // startSyncBeforeNewCrypto is not missed.
        syncServiceHelper.addListener(syncReceiver[0]);
        listening = true;

        requestCode = Random.Default.nextInt();
        // The bundle key passed here is the same key the receiver reads back, which lets a reply
        // be paired with this request.
        boolean started = syncServiceHelper.startSyncBeforeNewCrypto("before_new_crypto_sync_request_code", requestCode);
        if (started) {
            cancellable.invokeOnCancellation(new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(Throwable cause) {
                    stopListening(syncReceiver[0]);
                    return Unit.INSTANCE;
                }
            });
        } else {
            // The sync did not start, so no callback will come. The listener is removed and the
            // wait is resumed at once with Skipped.
            stopListening(syncReceiver[0]);
            cancellable.resumeWith(SyncResult.Skipped.INSTANCE);
        }

        // getResult returns COROUTINE_SUSPENDED while no resume has happened. If Skipped was
        // already delivered, it returns that value directly.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final class Companion {

        private Companion() {

        }
    }

    /**
     * The private constructor means the only subclasses are the five nested below. Four of them
     * are singletons, and Error holds the unmatched result code.
     */
    public static abstract class SyncResult {

        private SyncResult() {

        }

        public static final class Success extends SyncResult {

            public static final Success INSTANCE = new Success();

            private Success() {

            }
        }

        public static final class Error extends SyncResult {

            private final int code;

            public Error(int code) {
                this.code = code;
            }
        }

        public static final class Timeout extends SyncResult {

            public static final Timeout INSTANCE = new Timeout();

            private Timeout() {

            }
        }

        public static final class Skipped extends SyncResult {

            public static final Skipped INSTANCE = new Skipped();

            private Skipped() {

            }
        }

        public static final class Failure extends SyncResult {

            public static final Failure INSTANCE = new Failure();

            private Failure() {

            }
        }
    }
}

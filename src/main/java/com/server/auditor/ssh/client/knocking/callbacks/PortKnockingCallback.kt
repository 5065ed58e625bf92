package com.server.auditor.ssh.client.knocking.callbacks

import com.server.auditor.ssh.client.knocking.ProgressReader
import kotlinx.coroutines.Job

/** What a port-knocking run reports, on the main thread; each step is optional to handle. */
open class PortKnockingCallback {
    open fun onStarted(job: Job) {}

    open fun onProgress(progressReader: ProgressReader, knockedCount: Int, totalCount: Int) {}

    open fun onCompleted() {}

    open fun onFailed(e: Throwable) {}
}

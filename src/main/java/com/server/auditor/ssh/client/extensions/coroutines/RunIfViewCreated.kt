package com.server.auditor.ssh.client.extensions.coroutines

import androidx.fragment.app.Fragment

/** Runs the block only while the fragment has a view; calls made without one are dropped. */
inline fun Fragment.runIfViewCreated(block: () -> Unit) {
    if (view != null) {
        block()
    }
}

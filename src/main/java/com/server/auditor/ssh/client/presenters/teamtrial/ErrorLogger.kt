/*
 * Passes every throwable it is given, as a plain function value, to the crash reporter.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.valmenex.terminal.utils.logging.reporting.CrashReporter

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashReporter.report(throwable)
    }
}

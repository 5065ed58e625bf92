/*
 * Adapts the crash reporter to a (Throwable) -> Unit function, passing each throwable directly to
 * CrashReporter.report.
 */
package com.server.auditor.ssh.client.presenters.teamtrial

import com.valmenex.terminal.utils.logging.reporting.CrashReporter

private object ErrorLogHandler : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        CrashReporter.report(throwable)
    }
}

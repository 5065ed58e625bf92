/*
 * Predicate that keeps a host only when its SSH config id and Telnet config id both match the
 * constructor's ids.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import com.server.auditor.ssh.client.database.models.HostDBModel

internal class HostSshTelnetConfigFilter(
    private val sshConfigId: Long,
    private val telnetConfigId: Long
) : (HostDBModel) -> Boolean {
    override fun invoke(host: HostDBModel): Boolean {
        return (host.sshConfigId == sshConfigId && host.telnetConfigId == telnetConfigId)
    }
}

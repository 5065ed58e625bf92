/*
 * Pairs team member key entries with the PagingMeta for that list.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

data class TeamMemberPublicKeyCollection(
    val objects: List<TeamMemberPublicKey>,
    val meta: PagingMeta,
)

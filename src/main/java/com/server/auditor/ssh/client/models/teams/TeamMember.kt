package com.server.auditor.ssh.client.models.teams

/** A member of the account's team as the account API lists it; role is the API's member type. */
data class TeamMember(val id: Long, val email: String, val role: String)

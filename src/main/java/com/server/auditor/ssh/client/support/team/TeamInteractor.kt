package com.server.auditor.ssh.client.support.team

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Holds the members of the account's current team as the account API last listed them. */
class TeamInteractor {
    class TeamMember(val id: Long, val email: String, val isOnline: Boolean, val image: Uri?)

    private val teamMembers = MutableLiveData<List<TeamMember>>()
    var currentTeam: String? = null
        private set

    fun setCurrentTeam(team: String?) {
        if (team != currentTeam) teamMembers.postValue(emptyList())
        currentTeam = team
    }

    fun getTeamMembers(): LiveData<List<TeamMember>> = teamMembers

    fun setTeamMembers(members: List<TeamMember>) {
        teamMembers.postValue(members)
    }
}

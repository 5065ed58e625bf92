/*
 * Hands each new list of team members to the controller, which turns it into the team header's
 * online list and refreshes the team name shown.
 */
package com.server.auditor.ssh.client.navheader;

import androidx.lifecycle.Observer;

import com.server.auditor.ssh.client.support.team.TeamInteractor;

import java.util.List;

public final class TeamMembersObserver implements Observer<List<TeamInteractor.TeamMember>> {
    public final NavHeaderController controller;

    public TeamMembersObserver(NavHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(List<TeamInteractor.TeamMember> members) {
        NavHeaderController.onTeamMembersChanged(controller, members);
    }
}

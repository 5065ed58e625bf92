/*
 * Declares the calls a presenter makes to show or hide the member and group lists, their progress
 * spinners, subtitles and error states. Each method's annotation sets how the call is kept for a
 * view that attaches later: AddToEndSingle keeps only the newest call of that method queued for
 * replay, while OneExecution delivers the call once.
 */
package com.server.auditor.ssh.client.views;

import java.util.List;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.models.teams.TeamMember;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface TeamMembersView extends MvpView {
    @OneExecution
    void showNetworkErrorDuringTeamMembersFetching();
    @AddToEndSingle
    void hideMembersSubtitle();
    @AddToEndSingle
    void hideGroupProgress();
    @AddToEndSingle
    void hideMembersProgress();
    @AddToEndSingle
    void hideGroupsSubtitle();
    @AddToEndSingle
    void showMembersError();
    @AddToEndSingle
    void initViews();
    @OneExecution
    void showNetworkErrorDuringGroupsFetching();
    @AddToEndSingle
    void showGroupError();
    @AddToEndSingle
    void hideMembersList();
    @AddToEndSingle
    void showMembersProgress();
    @AddToEndSingle
    void hideGroupsList();
    @AddToEndSingle
    void updateGroupsList(List<GroupItem> groups);
    @AddToEndSingle
    void showGroupProgress();
    @AddToEndSingle
    void updateMembersList(List<TeamMember> members);
}

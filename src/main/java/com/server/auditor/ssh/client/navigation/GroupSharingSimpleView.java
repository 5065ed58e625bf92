/*
 * GroupSharingSimpleFragment implements it, filling the share question and one-group list.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

public interface GroupSharingSimpleView {
    void showSharingGroup(GroupDBModel group);
}

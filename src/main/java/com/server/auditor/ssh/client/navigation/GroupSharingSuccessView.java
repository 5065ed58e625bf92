/*
 * Callback interface with one method, which takes the group to show.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

public interface GroupSharingSuccessView {
    void showSharedGroup(GroupDBModel group);
}

package com.server.auditor.ssh.client.navigation;

/**
 * The screen that hosts one group sharing or host move flow of GroupSharingViewModel.
 */
public interface GroupSharingView {
    void closeWithResult();

    void close();

    void openLink(String link);

    void showMoveHostsDialog();

    void showSharingDialog();

    void showMessage(String message);

    void onShareFinished();

    void onMoveFinished();

    void showChainMoveDialog();
}

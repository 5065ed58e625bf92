/*
 * Backs a dialog flow that moves hosts into a group and, in some flows, shares it. Each of the
 * three entry methods loads the group by local id, stores a recursive count of its hosts, and then
 * either starts sharing through a HostGroupsFragment helper or builds a pending move action
 * itself. The sharing helper reports back through two listener objects: one asks for a move or a
 * confirmation, the other reports messages and completion. Whichever path runs leaves a pending
 * action in continuationCallback and shows a dialog, and the share or move-and-share click later
 * runs that action. Fragment views read the group and host lists through the updateFragmentView
 * overloads, and mainView must be set by an entry method before any click or callback arrives.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.GroupSharingContext;
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.support.HostsDBRepository;
import com.server.auditor.ssh.client.utils.SharingModeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GroupSharingViewModel extends ViewModel {

    /**
     * ShareHostsAction reads the group's sharing mode through this object to decide whether SSH
     * properties are updated.
     */
    final SharingModeInfo sharingModeInfo = new SharingModeInfo();
    /**
     * Set only by the chain-move path; when a focus host is given, it is the last element.
     */
    private List<? extends Host> hostsWithChains;
    /**
     * Hosts found for the requested ids; ids with no matching host are dropped, so this can be
     * shorter than the id list.
     */
    private List<? extends Host> hostsToMove;

    /**
     * Package-private so MoveHostsAction and ShareHostsAction can read its database id and shared
     * flag.
     */
    GroupDBModel sharingGroup;
    private HostGroupsFragment sharingHelper;
    // Pending move or share action, run once the user confirms the current dialog.
    private Function0<Unit> continuationCallback;

    /**
     * Package-private because both host actions call onMoveFinished on it; it stays null until an
     * entry method runs.
     */
    GroupSharingView mainView;

    public void updateFragmentView(GroupSharingSimpleView view) {
        view.showSharingGroup(sharingGroup);
    }

    public void updateFragmentView(MoveHostsView view) {
        // Before any move path has run the field is null, so the view gets an empty list instead.
        List<? extends Host> moving = hostsToMove == null ? Collections.emptyList() : hostsToMove;
        view.showSharingGroup(sharingGroup, moving);
    }

    public void updateFragmentView(GroupSharingSuccessView view) {
        view.showSharedGroup(sharingGroup);
    }

    public void updateFragmentView(MoveChainHostsView view) {
        List<? extends Host> moving = hostsWithChains;
        List<? extends Host> embedded = hostsToMove;

        // Both lists are set only together, by the chain-move path; in any other flow the view is
        // left untouched.
        if (moving != null && embedded != null) {
            view.showChainMove(sharingGroup, moving, embedded);
        }
    }

    public void updateFragmentView(GroupAndHostsCallback view) {
        // Chain hosts win over hosts to move: in the move-only flow hostsWithChains is null, so
        // hostsToMove is shown.
        List hostsToShow = hostsWithChains == null ? hostsToMove :  hostsWithChains;
        view.onGroupAndHostsReady(sharingGroup, hostsToShow == null ? Collections.emptyList() : hostsToShow);
    }

    public void onDoneClick() {
        mainView.closeWithResult();
    }

    public void onCancelClick() {
        mainView.close();
    }

    public void onShareClick() {
        // Reads the field once so the null check and the call use the same action; with nothing
        // pending the click does nothing.
        Function0<Unit> continuationCallback = this.continuationCallback;
        if (continuationCallback != null) {
            continuationCallback.invoke();
        }
    }

    public void onMoveAndShareClick() {
        // Does the same as onShareClick: it runs whichever action the current flow left pending.
        Function0<Unit> continuationCallback = this.continuationCallback;
        if (continuationCallback != null) {
            continuationCallback.invoke();
        }
    }

    public void onLearnMoreClicked() {
        // The link text comes from a string resource read through the application context.
        String link = TermiusApplication.getTermiusAppContext()
                .getString(R.string.chain_sharing_learn_more_link);
        mainView.openLink(link);
    }

    public void create(GroupSharingView view,
                       long groupId) {
        this.mainView = view;
        sharingGroup = (GroupDBModel) AppHolder.getInstance().getGroupDBAdapter().getItemByLocalId(groupId);
        sharingGroup.setCountAllNestedHosts(calculateNestedHosts(groupId));
        // The create flow always starts in this sharing mode before the helper is started.
        sharingGroup.setSharingMode("no_credentials_sharing");
        // From here on, control comes back only through the listeners passed to the helper.
        prepareSharingModel();
    }

    public void createOnlyMoveHosts(GroupSharingView view,
                                    long groupId,
                                    List<Long> hostsToMoveIdList) {
        this.mainView = view;
        sharingGroup = (GroupDBModel) AppHolder.getInstance().getGroupDBAdapter().getItemByLocalId(groupId);
        sharingGroup.setCountAllNestedHosts(calculateNestedHosts(groupId));
        // The nested count is set before the dialog so the view can show it.
        prepareOnlyMove(hostsToMoveIdList);
    }

    public void createMoveChainHostsAndUpdate(GroupSharingView view,
                                              long groupId,
                                              List<Long> hostsWithChainIdList,
                                              List<Long> hostsToMoveIdList,
                                              Host currentFocusHost) {
        this.mainView = view;
        sharingGroup = (GroupDBModel) AppHolder.getInstance().getGroupDBAdapter().getItemByLocalId(groupId);
        sharingGroup.setCountAllNestedHosts(calculateNestedHosts(groupId));
        // Unlike the other entry methods, the pending action here is built after both host lists
        // are resolved.
        prepareMoveChainHostsAndUpdateSharedFromGroup(hostsWithChainIdList, hostsToMoveIdList, currentFocusHost);
    }

    // Counts the not deleted hosts of the group and of all its subgroups.
    private int calculateNestedHosts(long groupId) {
        // Example: two live hosts here plus one subgroup with three gives 2 + 3 = 5; recursion
        // goes as deep as the nesting.
        int result = (int) AppHolder.getInstance().getHostDBAdapter().getItemsCountWhichNotDeleted(groupId);
        List<? extends GroupDBModel> groups =
                AppHolder.getInstance().getGroupDBAdapter().getItemsListByGroupId(groupId);

        for (GroupDBModel group : groups) {
            result += calculateNestedHosts(group.getIdInDatabase());
        }

        return result;
    }

    private void prepareSharingModel() {
        sharingHelper = new HostGroupsFragment();
        // The helper calls back through the pre-sharing listener for a move or a confirmation, and
        // through the process listener for messages and completion.
        sharingHelper.initSharing(sharingGroup, true, preparePreSharingListener(), prepareSharingProcessListener());
    }

    private HostGroupsFragment.PreSharingListener preparePreSharingListener() {
        return new HostGroupsFragment.PreSharingListener() {
            @Override
            public void onHostsMoveRequired(Long[] hostList,
                                            Function0<Unit> continuation) {
                // The continuation is stored before the dialog opens, so the dialog's button
                // resumes the helper's flow.
                continuationCallback = continuation;

                HostsDBRepository repository = AppHolder.getInstance().getHostsDBRepository();
                ArrayList<Host> tmp = new ArrayList<>();

                for (long hostId : hostList) {
                    Host host = repository.getHostByLocalId(hostId);
                    // Ids that no longer resolve to a host are skipped rather than failing the
                    // move.
                    if (host == null) {
                        continue;
                    }

                    tmp.add(host);
                }

                hostsToMove = tmp;
                mainView.showMoveHostsDialog();
            }

            @Override
            public void onSharingConfirmationRequired(Function0<Unit> continuation) {
                // The confirm button later invokes this continuation through onShareClick.
                continuationCallback = continuation;
                mainView.showSharingDialog();
            }
        };
    }

    /**
     * Same as prepareSharingModel, but it uses the listener that skips the sharing confirmation.
     */
    private void prepareSharingModelWithSilentShare() {
        sharingHelper = new HostGroupsFragment();
        sharingHelper.initSharing(sharingGroup, true, prepareSemiSilentPreSharingListener(),
                prepareSharingProcessListener());
    }

    private HostGroupsFragment.PreSharingListener prepareSemiSilentPreSharingListener() {
        return new HostGroupsFragment.PreSharingListener() {
            @Override
            public void onHostsMoveRequired(Long[] hostList,
                                            Function0<Unit> continuation) {
                continuationCallback = continuation;

                HostsDBRepository repository = AppHolder.getInstance().getHostsDBRepository();
                ArrayList<Host> tmp = new ArrayList<>();

                for (long hostId : hostList) {
                    Host host = repository.getHostByLocalId(hostId);
                    if (host == null) {
                        continue;
                    }

                    tmp.add(host);
                }

                hostsToMove = tmp;
                mainView.showMoveHostsDialog();
            }

            @Override
            public void onSharingConfirmationRequired(Function0<Unit> continuation) {
                // The continuation runs at once with no dialog, and continuationCallback keeps its
                // previous value.
                continuation.invoke();
            }
        };
    }

    private HostGroupsFragment.SharingCallback prepareSharingProcessListener() {
        return new HostGroupsFragment.SharingCallback() {
            @Override
            public void onMessage(String message) {
                mainView.showMessage(message);
            }

            @Override
            public void onSharingFinished(GroupSharingContext shareModel) {
                // The nested count is recomputed from the database so the finished view shows
                // current totals.
                sharingGroup.setCountAllNestedHosts(calculateNestedHosts(sharingGroup.getIdInDatabase()));
                // A full sync runs after every finished share, before the view is told.
                AppHolder.getInstance().getSyncServiceHelper().startFullSync();
                mainView.onShareFinished();
            }
        };
    }

    private void prepareOnlyMove(List<Long> hostsToMoveIdList) {
        // In the move-only flow the pending action only reassigns group ids; no sharing helper is
        // involved.
        continuationCallback = new MoveHostsAction(hostsToMoveIdList, this);

        HostsDBRepository repository = AppHolder.getInstance().getHostsDBRepository();
        ArrayList<Host> tmp = new ArrayList<>();

        for (long hostId : hostsToMoveIdList) {
            Host host = repository.getHostByLocalId(hostId);
            if (host == null) {
                continue;
            }

            tmp.add(host);
        }

        hostsToMove = tmp;
        mainView.showMoveHostsDialog();
    }

    private void prepareMoveChainHostsAndUpdateSharedFromGroup(List<Long> hostsWithChainIdList,
                                                               List<Long> hostsToMoveIdList,
                                                               Host currentFocusHost) {
        HostsDBRepository repository = AppHolder.getInstance().getHostsDBRepository();
        ArrayList<Host> chainHosts = new ArrayList<>();

        for (long hostId : hostsWithChainIdList) {
            Host host = repository.getHostByLocalId(hostId);
            if (host == null) {
                continue;
            }

            chainHosts.add(host);
        }

        // Copies the chain hosts and appends the focus host last: for example, ids 7 and 9 that
        // both resolve, plus a focus host, give three entries.
        List<Host> mutableList = new ArrayList<>(chainHosts);
        if (currentFocusHost != null) {
            mutableList.add(currentFocusHost);
        }
        hostsWithChains = mutableList;

        ArrayList<Host> movingHosts = new ArrayList<>();

        for (long hostId : hostsToMoveIdList) {
            Host host = repository.getHostByLocalId(hostId);
            if (host == null) {
                continue;
            }

            movingHosts.add(host);
        }

        hostsToMove = movingHosts;
        // The action gets the raw id list, so it iterates ids even where the lookup above found no
        // host.
        continuationCallback = new ShareHostsAction(hostsToMoveIdList, this);
        mainView.showChainMoveDialog();
    }
}

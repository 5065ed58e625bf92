/*
 * Drives the main host list: openGroup records the level in groupId, updates the path bar and
 * calls reloadData, which reads the level from the local database, arranges it by query and sort
 * type and hands it to the adapter. The same items list is indexed by position in every click
 * handler, so it and the adapter are always replaced together. Editors and sharing screens are
 * started through result launchers registered at construction; each callback reloads the list and
 * may write to the database. Sharing runs through a lazily made SharingHelper on the IO
 * dispatcher, and the host being shared is kept in saved state across recreation.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import android.content.ContentValues
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.binding.HostSelectionFragmentBinding
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.SshConfigDBModel
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder
import com.server.auditor.ssh.client.navigation.CredentialsSharingActivity
import com.server.auditor.ssh.client.navigation.EntityEditor
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.GroupSharingActivity
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.support.GroupHostListBuilder
import com.server.auditor.ssh.client.utils.SortingUtils
import com.server.auditor.ssh.client.utils.SortingUtils.SortType
import kotlinx.coroutines.CoroutineScope
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The main list: the groups and hosts of one level of the group tree, entered by a tap on a group
 * and left through the path bar, searched and sorted. A long press on a host edits its chain of
 * jump hosts, which is saved when the editor answers 2402, or, for an account without a team,
 * offers that and sharing the host; a long press on a group shares it.
 */
class HostGroupsFragment : Fragment(), HostListCallbacks {

    /**
     * Null outside the view's lifetime; reloadData checks it so that callbacks arriving without a
     * view do nothing.
     */
    private var binding: HostSelectionFragmentBinding? = null
    /**
     * Made once per fragment, so it outlives each view and is reattached in onViewCreated.
     */
    private val hostsAdapter = HostsAdapter(this)
    private lateinit var pathViewManager: PathViewManager
    /**
     * -1 is the top level. It survives view recreation, so a rebuilt view reopens the last level.
     */
    private var groupId = -1L
    private var query = ""
    private var sortType = SortType.ByName
    /**
     * Exactly the rows given to the adapter; positions from click callbacks index into it.
     */
    private var items: List<GroupsListItem> = emptyList()
    /**
     * Made on first use only, with a scope on the IO dispatcher.
     */
    private val sharingHelper by lazy { SharingHelper(CoroutineScope(Dispatchers.IO)) }

    /**
     * Each method receives a continuation to run once the user agrees; nothing moves or is shared
     * until it is called.
     */
    interface PreSharingListener {
        fun onHostsMoveRequired(hostList: Array<Long>, continuation: () -> Unit)
        fun onSharingConfirmationRequired(continuation: () -> Unit)
    }

    interface SharingCallback {
        fun onMessage(message: String)
        fun onSharingFinished(shareModel: GroupSharingContext)
    }

    /**
     * Starts sharing the group: when the chains of its hosts jump through hosts outside it, the
     * listener is asked to move them in first, else to confirm; the continuation it is handed
     * (moves and) shares, and the callback hears the end or the error's message.
     */
    fun initSharing(
        group: GroupDBModel,
        includeNestedGroups: Boolean,
        preSharingListener: PreSharingListener,
        sharingCallback: SharingCallback,
    ) {
        // Adapts the helper's callback to the caller's: errors arrive as onMessage.
        val callback = object : SharingHelper.SharingCallback {
            override fun onSharingFinished(context: GroupSharingContext) = sharingCallback.onSharingFinished(context)
            override fun onError(message: String) = sharingCallback.onMessage(message)
        }
        // The ids of hosts whose chains jump through hosts outside the group; these decide which
        // question the listener is asked.
        val outside = sharingHelper.hostsOutside(sharingHelper.loadContents(group, includeNestedGroups))
        if (outside.isNotEmpty()) {
            preSharingListener.onHostsMoveRequired(outside) { sharingHelper.moveHostsToGroup(outside, group, true, callback) }
        } else {
            preSharingListener.onSharingConfirmationRequired { sharingHelper.onHostsMoved(group, true, callback) }
        }
    }

    /** Marks the host shared with what it uses, or not shared. */
    fun updateHostSharing(id: Long, shared: Boolean) = sharingHelper.updateHostSharing(id, shared)

    /**
     * Only held in memory; onChainEdited saves nothing while it is null.
     */
    private var chainTarget: Host? = null
    /**
     * Registered while the fragment is being constructed, since the Activity Result API requires
     * registration before the fragment is created.
     */
    private val chainEditor =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onChainEdited(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // -1 when there is no saved state, meaning no host is being shared.
        sharingHost = savedInstanceState?.getLong("sharingHost", -1L) ?: -1L
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The trial screen may outlive this fragment instance, and hostSharing's callback needs
        // the host id afterwards.
        outState.putLong("sharingHost", sharingHost)
    }

    /** A team account without a shared group is offered the team's default one. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is rebuilt when groupSharing's callback invalidates it, so the item is gone
        // once any non-deleted group is shared.
        if (App.getInstance().hasTeam() && AppHolder.getInstance().groupDBAdapter.getItemListWhichNotDeleted().none { it.isShared }) {
            menu.add(Menu.NONE, R.id.create_shared_group_item, Menu.NONE, R.string.create_default_shared_group)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.create_shared_group_item) return super.onOptionsItemSelected(item)
        // The result goes to groupSharing, which reloads the list and rebuilds the menu.
        groupSharing.launch(Intent(requireContext(), FragmentNavigationContainerActivity::class.java)
            .setAction("createDefaultSharedGroupFeature"))
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HostSelectionFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set in onCreateView, which always runs before this.
        val binding = binding!!
        with(binding.actionBar) {
            backButton.visibility = View.GONE
            title.setText(R.string.hosts)
            // Search only swaps the title for the field; each text change then filters through
            // reloadData.
            searchButton.setOnClickListener {
                title.visibility = View.GONE
                searchField.visibility = View.VISIBLE
            }
            sortButton.setOnClickListener { showSortMenu(it) }
            searchField.doAfterTextChanged {
                // A null text counts as an empty query.
                query = it?.toString().orEmpty()
                reloadData()
            }
        }
        // Each path element's tag holds a ConnectionViewHolder, whose id is the group to open.
        pathViewManager = PathViewManager(requireContext(), binding.pathLayout,
            { openGroup((it.tag as ConnectionViewHolder).id) }, null)
        binding.hostsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.hostsRecyclerView.adapter = hostsAdapter
        // pathViewManager has to be set before this, since openGroup uses it.
        openGroup(groupId)
    }

    /** Back from a connection, the list shows what it changed (such as the host's detected OS). */
    override fun onResume() {
        // Reloads on every resume, so changes made on other screens are picked up.
        super.onResume()
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reloadData returns without touching the adapter.
        binding = null
    }

    private fun showSortMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        menu.menuInflater.inflate(R.menu.host_sorting, menu.menu)
        menu.setOnMenuItemClickListener {
            // Any item other than the date item sorts by name.
            sortType = if (it.itemId == R.id.host_sort_date) SortType.ByDate else SortType.ByName
            reloadData()
            true
        }
        menu.show()
    }

    private fun openGroup(id: Long) {
        groupId = id
        // The path bar is hidden at the top level, where there is no path to show.
        binding?.pathLayout?.visibility = if (id == -1L) View.GONE else View.VISIBLE
        pathViewManager.updatePath(id)
        reloadData()
    }

    /** Reads the open level from the local database again; does nothing while there is no view. */
    fun reloadData() {
        if (binding == null) {
            return
        }
        val holder = AppHolder.getInstance()
        val level = GroupHostListBuilder(holder.groupDBAdapter, holder.hostDBAdapter).loadItemsForGroup(groupId)
        // The rows are rebuilt from the database each time, so a query or sort change never
        // filters an already filtered list.
        items = SortingUtils.arrange(level, query, sortType)
        hostsAdapter.setItems(items)
        hostsAdapter.notifyDataSetChanged()
    }

    /**
     * Makes every shared group and host personal again, each change to be sent on the next sync,
     * and shows the list anew when there is one.
     */
    suspend fun unshareEverything() {
        // Database writes run on the IO dispatcher; reloadData then runs in the caller's context,
        // so the adapter is not touched from IO.
        withContext(Dispatchers.IO) {
            val holder = AppHolder.getInstance()
            unshare(holder.groupDBAdapter)
            unshare(holder.hostDBAdapter)
        }
        reloadData()
    }

    private fun <T : BaseDBModel> unshare(adapter: BaseDBAdapter<T>) {
        // Only rows stored with is_shared = 1 are read, and each is written back with the flag
        // cleared.
        for (item in adapter.getItemList("is_shared = 1")) {
            item.isShared = false
            adapter.putItem(item)
        }
    }

    override fun onItemClick(position: Int, model: HostItemModel?) {
        // The same list the adapter was given, so the position matches the row tapped.
        val item = items[position]
        if (item is GroupItem) {
            openGroup(item.group.idInDatabase)
        } else if (item is HostItem) {
            TerminalConnectionManager.startTerminalSession(requireActivity(), item.hostModel)
        }
    }

    override fun onItemCheckClick(position: Int, model: HostItemModel?): Boolean {
        // toggleSelection returns the row's new state, which the row's view is then told about
        // when there is one.
        val checked = hostsAdapter.toggleSelection(position)
        model?.applyCheckedState(checked, 200)
        return checked
    }

    override fun onItemLongClick(position: Int, point: Point?, model: HostItemModel?): Boolean {
        (items[position] as? GroupItem)?.let { return onGroupLongClick(position, it.group) }
        val host = (items[position] as? HostItem)?.hostModel ?: return false
        if (!App.getInstance().hasTeam()) {
            // A row with no laid-out view, such as one scrolled off screen, gets no menu and the
            // press is not consumed.
            val anchor = binding?.hostsRecyclerView?.findViewHolderForAdapterPosition(position)?.itemView ?: return false
            val menu = PopupMenu(requireContext(), anchor)
            menu.menuInflater.inflate(R.menu.host_sharing_actions, menu.menu)
            // Any item other than share_host edits the chain.
            menu.setOnMenuItemClickListener { if (it.itemId == R.id.share_host) shareHost(host) else editChain(host) }
            menu.show()
            return true
        }
        return editChain(host)
    }

    private fun editChain(host: Host): Boolean {
        // Null when the host has no SSH config id, so the editor then gets no chain.
        val chain = host.sshProperties?.dbId?.let {
            AppHolder.getInstance().chainHostDBAdapter.getChainHostAppModelByConfigId(it)
        }
        // Set before the launch so that onChainEdited knows which host the result belongs to.
        chainTarget = host
        chainEditor.launch(
            Intent(requireContext(), EntityEditor::class.java)
                .putExtra("finishChainHostNameKey", host.headerText)
                .putExtra("chainingHost", chain)
                .putExtra("chainingTypeKey", host.osModelType)
                .putExtra("chainingHosts", longArrayOf(host.id))
        )
        return true
    }

    /**
     * A team account chooses what to share with the group; any other account is offered a team
     * trial that starts by sharing the group.
     */
    private fun onGroupLongClick(position: Int, group: GroupDBModel): Boolean {
        if (!App.getInstance().hasTeam()) {
            groupSharing.launch(teamTrial(group.idInDatabase, group.title, "GROUP_SHARING"))
            return true
        }
        // Only selected host rows count; selected groups or headers are dropped.
        val checkedHosts = hostsAdapter.selectedItemPositions.mapNotNull { (items[it] as? HostItem)?.hostModel?.id }
        val anchor = binding?.hostsRecyclerView?.findViewHolderForAdapterPosition(position)?.itemView ?: return false
        val menu = PopupMenu(requireContext(), anchor)
        menu.menuInflater.inflate(R.menu.group_sharing_actions, menu.menu)
        // Moving is offered only with hosts checked, and credentials sharing only for a group that
        // is already shared.
        menu.menu.findItem(R.id.move_hosts_here).isVisible = checkedHosts.isNotEmpty()
        menu.menu.findItem(R.id.credentials_sharing).isVisible = group.isShared
        menu.setOnMenuItemClickListener {
            if (it.itemId == R.id.credentials_sharing) {
                groupSharing.launch(Intent(requireContext(), CredentialsSharingActivity::class.java)
                    .putExtra("groupName", group.title)
                    .putExtra("hostsCount", AppHolder.getInstance().hostDBAdapter.getItemsCountWhichNotDeleted(group.idInDatabase).toInt())
                    .putExtra("groupId", group.idInDatabase))
                return@setOnMenuItemClickListener true
            }
            if (it.itemId == R.id.share_several_groups) {
                groupSharing.launch(Intent(requireContext(), FragmentNavigationContainerActivity::class.java)
                    .setAction("multipleGroupSharingFeature"))
                return@setOnMenuItemClickListener true
            }
            // Any other item, including the move, opens group sharing; the move also passes the
            // checked host ids.
            val intent = Intent(requireContext(), GroupSharingActivity::class.java).putExtra("groupId", group.idInDatabase)
            if (it.itemId == R.id.move_hosts_here) {
                intent.putExtra("hostIds", checkedHosts.toLongArray())
            }
            groupSharing.launch(intent)
            true
        }
        menu.show()
        return true
    }

    /** The team trial that starts by sharing the group, or a host in it (-1: in no group, a new one is made). */
    private fun teamTrial(groupId: Long, groupName: String?, sharingKey: String) =
        Intent(requireContext(), FragmentNavigationContainerActivity::class.java)
            .setAction("teamTrialViaSharingFeature")
            .putExtra("sharingGroupId", groupId)
            .putExtra("groupNameKey", groupName)
            .putExtra("sharingKey", sharingKey)

    /**
     * -1 means no host is being shared; shareHost sets it, onSaveInstanceState keeps it, and
     * hostSharing reads it.
     */
    private var sharingHost = -1L

    private fun shareHost(host: Host): Boolean {
        sharingHost = host.id
        val group = host.group
        // A host in no group passes -1 and no name.
        hostSharing.launch(teamTrial(group?.idInDatabase ?: -1L, group?.title, "HOST_SHARING"))
        return true
    }

    /** The trial's end (1002) names the shared group: the host goes into it, shared with it, and is sent. */
    private val hostSharing =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1002) {
                val holder = AppHolder.getInstance()
                // -1 is the fallback when the result lacks the extra.
                val group = holder.groupDBAdapter.getItemByLocalId(result.data!!.getLongExtra("groupIdForUpdate", -1L))
                val host = holder.hostDBAdapter.getItemByLocalId(sharingHost)
                // The host is stored in its new group before updateHostSharing, which then marks
                // it with that group's shared flag.
                host.setGroupId(group.idInDatabase)
                holder.hostDBAdapter.putItem(host)
                updateHostSharing(sharingHost, group.isShared)
                holder.syncServiceHelper.startFullSync()
            }
            // Reloads whatever the result code is, so a cancelled trial also refreshes the list.
            reloadData()
        }

    private val groupSharing =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Invalidating the menu makes onCreateOptionsMenu recheck whether the default shared
            // group item is still offered.
            reloadData()
            activity?.invalidateOptionsMenu()
        }

    private fun onChainEdited(result: ActivityResult) {
        // The cast yields null when the extra is missing or of another type; then, as with any
        // code other than 2402, the stored chain is left unchanged.
        val chain = result.data?.getSerializableExtra("extraChainKey") as? ChainingHost
        val host = chainTarget
        if (result.resultCode == 2402 && chain != null && host != null) {
            AppHolder.getInstance().chainHostDBAdapter.putChain(sshConfigIdOf(host), chain)
        }
    }

    /** The host's SSH config, made for it when it has none, since a chain belongs to a config. */
    private fun sshConfigIdOf(host: Host): Long {
        host.sshProperties?.dbId?.let { return it }
        val holder = AppHolder.getInstance()
        // A config made from empty values; postItem returns its new id.
        val configId = holder.sshConfigDBAdapter.postItem(SshConfigDBModel(ContentValues()))
        val model = holder.hostDBAdapter.getItemByLocalId(host.id)
        model.setSshConfigId(configId)
        // The host row is stored pointing at the new config before the chain is put under that
        // config's id.
        holder.hostDBAdapter.putItem(model)
        return configId
    }
}

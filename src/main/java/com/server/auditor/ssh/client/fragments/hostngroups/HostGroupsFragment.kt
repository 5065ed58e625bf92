package com.server.auditor.ssh.client.fragments.hostngroups

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.binding.HostSelectionFragmentBinding
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter
import com.server.auditor.ssh.client.database.models.BaseDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder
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
 * jump hosts, which is saved when the editor answers 2402.
 */
class HostGroupsFragment : Fragment(), HostListCallbacks {

    private var binding: HostSelectionFragmentBinding? = null
    private val hostsAdapter = HostsAdapter(this)
    private lateinit var pathViewManager: PathViewManager
    private var groupId = -1L
    private var query = ""
    private var sortType = SortType.ByName
    private var items: List<GroupsListItem> = emptyList()
    private val sharingHelper by lazy { SharingHelper(CoroutineScope(Dispatchers.IO)) }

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
        val callback = object : SharingHelper.SharingCallback {
            override fun onSharingFinished(context: GroupSharingContext) = sharingCallback.onSharingFinished(context)
            override fun onError(message: String) = sharingCallback.onMessage(message)
        }
        val outside = sharingHelper.hostsOutside(sharingHelper.loadContents(group, includeNestedGroups))
        if (outside.isNotEmpty()) {
            preSharingListener.onHostsMoveRequired(outside) { sharingHelper.moveHostsToGroup(outside, group, true, callback) }
        } else {
            preSharingListener.onSharingConfirmationRequired { sharingHelper.onHostsMoved(group, true, callback) }
        }
    }

    /** Marks the host shared with what it uses, or not shared. */
    fun updateHostSharing(id: Long, shared: Boolean) = sharingHelper.updateHostSharing(id, shared)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HostSelectionFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        with(binding.actionBar) {
            backButton.visibility = View.GONE
            title.setText(R.string.hosts)
            searchButton.setOnClickListener {
                title.visibility = View.GONE
                searchField.visibility = View.VISIBLE
            }
            sortButton.setOnClickListener { showSortMenu(it) }
            searchField.doAfterTextChanged {
                query = it?.toString().orEmpty()
                reloadData()
            }
        }
        pathViewManager = PathViewManager(requireContext(), binding.pathLayout,
            { openGroup((it.tag as ConnectionViewHolder).id) }, null)
        binding.hostsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.hostsRecyclerView.adapter = hostsAdapter
        openGroup(groupId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showSortMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        menu.menuInflater.inflate(R.menu.host_sorting, menu.menu)
        menu.setOnMenuItemClickListener {
            sortType = if (it.itemId == R.id.host_sort_date) SortType.ByDate else SortType.ByName
            reloadData()
            true
        }
        menu.show()
    }

    private fun openGroup(id: Long) {
        groupId = id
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
        items = SortingUtils.arrange(level, query, sortType)
        hostsAdapter.setItems(items)
        hostsAdapter.notifyDataSetChanged()
    }

    /**
     * Makes every shared group and host personal again, each change to be sent on the next sync,
     * and shows the list anew when there is one.
     */
    suspend fun unshareEverything() {
        withContext(Dispatchers.IO) {
            val holder = AppHolder.getInstance()
            unshare(holder.groupDBAdapter)
            unshare(holder.hostDBAdapter)
        }
        reloadData()
    }

    private fun <T : BaseDBModel> unshare(adapter: BaseDBAdapter<T>) {
        for (item in adapter.getItemList("is_shared = 1")) {
            item.isShared = false
            adapter.putItem(item)
        }
    }

    override fun onItemClick(position: Int, model: HostItemModel?) {
        val item = items[position]
        if (item is GroupItem) {
            openGroup(item.group.idInDatabase)
        } else if (item is HostItem) {
            TerminalConnectionManager.startTerminalSession(requireActivity(), item.hostModel)
        }
    }

    override fun onItemCheckClick(position: Int, model: HostItemModel?): Boolean {
        val checked = hostsAdapter.toggleSelection(position)
        model?.applyCheckedState(checked, 200)
        return checked
    }

    override fun onItemLongClick(position: Int, point: Point?, model: HostItemModel?): Boolean = false
}

/*
 * Shows a searchable list of groups with a check toggle on each row and a button that shares the
 * selected groups. The Moxy presenter drives it: it calls initViews with the selection array, then
 * updateList with the rows to show, and it turns the share button on and off. Query edits, row
 * toggles, back and share clicks are reported back to the presenter, which answers with
 * navigateShare or navigateBack. Each view method defers its work until the fragment is at least
 * started. updateList relies on initViews having already created the lateinit adapter.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.text.Editable
import android.text.TextWatcher
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.fragments.hostngroups.SwivelCheckView
import com.server.auditor.ssh.client.os.OsModelType
import com.server.auditor.ssh.client.presenters.sharing.MultipleGroupPickerPresenter
import com.server.auditor.ssh.client.views.sharing.picker.MultipleGroupPickerView
import java.text.MessageFormat
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class ShareMultipleGroupsWithSearch : MvpAppCompatFragment(R.layout.multiple_group_sharing_picker_layout),
        MultipleGroupPickerView {

    /**
     * The Moxy delegate creates and holds the presenter, and the property below reads it through
     * that delegate.
     */
    private val presenterDelegate = moxyPresenter {
        MultipleGroupPickerPresenter()
    }

    private val presenter: MultipleGroupPickerPresenter by presenterDelegate

    private lateinit var adapter: SelectableGroupsAdapter

    // UI work is handed to the fragment's lifecycle scope
    override fun disableShareButton(): Unit = lifecycleScope.launchWhenStarted {
        requireView().findViewById<MaterialButton>(R.id.share_groups_button).apply {
            isEnabled = false
        }
    }.let {}

    /**
     * As in every view method here, `.let {}` discards the Job returned by launchWhenStarted, so
     * the method returns Unit.
     */
    override fun navigateBack(): Unit = lifecycleScope.launchWhenStarted {
        // Finishes the activity when the navigation controller can't go back
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }.let {}

    /**
     * The chosen group ids travel as a navigation argument to the sharing-process destination.
     */
    override fun navigateShare(groupIdArray: LongArray): Unit = lifecycleScope.launchWhenStarted {
        val action = ShareMultipleGroupsWithSearchDirections
                .actionShareMultipleGroupsWithSearchToMultipleGroupSharingProcessFragment(groupIdArray)
        findNavController().navigate(action)
    }.let {}

    /**
     * The adapter keeps this same array and reads selection state from it on every bind. It never
     * writes to the array; toggles are only reported to the presenter by id.
     */
    override fun initViews(selectedGroupIdArray: LongSparseArray<Boolean>): Unit = lifecycleScope.launchWhenStarted {
        adapter = SelectableGroupsAdapter(selectedGroupIdArray) { id -> presenter.onGroupSelectionChanged(id) }
        requireView().findViewById<RecyclerView>(R.id.pick_groups_list).apply {
            adapter = this@ShareMultipleGroupsWithSearch.adapter
            layoutManager = LinearLayoutManager(context)
        }

        requireView().findViewById<TextView>(R.id.query_input).addTextChangedListener(object : TextWatcher {
            // A null Editable becomes an empty string, so the presenter always receives a non-null
            // query.
            override fun afterTextChanged(s: Editable?) = presenter.onQueryChanged(s?.toString() ?: "")

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        requireView().findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener {
            presenter.onBackClicked()
        }
        requireView().findViewById<MaterialButton>(R.id.share_groups_button).setOnClickListener {
            presenter.onSharedToClicked()
        }
    }.let {}

    override fun updateList(items: List<GroupItem>) = lifecycleScope.launchWhenStarted {
        // The adapter's list is replaced in place and every row is rebound, because no diff is
        // computed.
        adapter.items.apply {
            clear()
            addAll(items)
        }
        adapter.notifyDataSetChanged()
    }.let {}

    override fun enableShareButton() = lifecycleScope.launchWhenStarted {
        requireView().findViewById<MaterialButton>(R.id.share_groups_button).apply {
            isEnabled = true
        }
    }.let {}

    private class SelectableGroupsAdapter(
            private val selectedGroupIds: LongSparseArray<Boolean>,
            private val onToggleItemId: (id: Long) -> Unit
    ) : RecyclerView.Adapter<GroupViewHolder>() {
        /**
         * Filled only by updateList; positions in this list are what getItemId and isSelected
         * index into.
         */
        val items = ArrayList<GroupItem>()

        init {
            // Allowed because getItemId returns each group's database id, which gives rows a
            // lasting identity across full data refreshes.
            setHasStableIds(true)
        }

        /**
         * An id missing from the array counts as unselected.
         */
        fun isSelected(position: Int) = selectedGroupIds[items[position].group.idInDatabase, false]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.multiple_group_picker_recycler_item, parent, false)
            val holder = GroupViewHolder(view)
            // The row and its check view both route to toggleItem. The listeners are set once per
            // holder, so the position is looked up at click time, not captured here.
            view.setOnClickListener { toggleItem(holder) }
            view.findViewById<SwivelCheckView>(R.id.swivel_check).setOnClickListener { toggleItem(holder) }
            return holder
        }

        fun toggleItem(holder: GroupViewHolder) {
            val position = holder.bindingAdapterPosition
            // NO_POSITION means the holder is no longer bound to a valid row (for example, while
            // it is being removed), so the click is ignored.
            if (position == RecyclerView.NO_POSITION) return
            // The check view flips at once for feedback. The lasting state comes from the
            // selection array the next time the row is bound.
            holder.itemView.findViewById<SwivelCheckView>(R.id.swivel_check).toggle()
            onToggleItemId(getItemId(position))
        }

        override fun getItemCount() = items.size
        override fun getItemId(position: Int) = items[position].group.idInDatabase

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val groupItem = items[position].group

            holder.itemView.findViewById<AppCompatImageView>(R.id.imageView)
                    .setImageDrawable(OsModelType.GROUP.getIcon(
                            holder.itemView.context
                    ))
            val hostsCountTemplate = holder.itemView.context.resources.getString(R.string.hosts_plurals)
            // The hosts_plurals resource is used as a MessageFormat pattern, with the count of all
            // nested hosts as its first argument.
            val hostsCount = MessageFormat.format(hostsCountTemplate, groupItem.countAllNestedHosts)
            holder.itemView.findViewById<AppCompatTextView>(R.id.footer_text).text = hostsCount
            holder.itemView.findViewById<AppCompatTextView>(R.id.header_text).text = groupItem.title
            // The checked state is set again on every bind so that a recycled view never keeps
            // another group's state.
            holder.itemView.findViewById<SwivelCheckView>(R.id.swivel_check).setChecked(isSelected(position), false)
        }
    }

    /**
     * Holds no cached views; each bind looks its child views up by id.
     */
    private class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

package com.server.auditor.ssh.client.fragments.hostngroups

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder

/**
 * Fills the group path bar: the top level, then each group from the root down to the open one.
 * Each item's tag is a [ConnectionViewHolder] with its group id (-1 for the top level).
 */
class PathViewManager(
    private val context: Context,
    pathLayout: ConstraintLayout,
    private val onItemClick: (View) -> Unit,
    private val onItemLongClick: View.OnLongClickListener?
) {
    private val itemsLayout: LinearLayout = pathLayout.findViewById(R.id.path_items_layout)

    fun updatePath(groupId: Long?) {
        itemsLayout.removeAllViews()
        val groups = ArrayList<GroupDBModel>()
        var id = groupId
        while (id != null && id != -1L) {
            val group = AppHolder.getInstance().groupDBAdapter.getItemByLocalId(id) ?: break
            groups.add(0, group)
            id = group.parentGroupId
        }
        addItem(-1L, context.getString(R.string.hosts))
        groups.forEach { addItem(it.idInDatabase, it.title) }
    }

    private fun addItem(id: Long, title: String?) {
        val item = TextView(context)
        item.text = if (id == -1L) title else " / $title"
        item.tag = ConnectionViewHolder(id)
        item.setOnClickListener { onItemClick(it) }
        item.setOnLongClickListener(onItemLongClick)
        itemsLayout.addView(item)
    }
}

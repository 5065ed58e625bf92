/*
 * Binds a list of notifications to rows, and rebuilds each row's action buttons every time the row
 * is bound. Error messages are keyed by row position and button states by notification id.
 * setNotifications drops both maps when it replaces the list, so errors and states have to be set
 * again after each new list. Each change redraws only the affected row, while a new list redraws
 * everything.
 */
package com.server.auditor.ssh.client.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppNotification
import com.server.auditor.ssh.client.widget.ProgressButton

/**
 * The notifications list: title, description, an error line and one progress button per action.
 * A click reports the row's position and the action's id (null for a notification without actions).
 */
class NotificationsAdapter(private val actionListener: (position: Int, actionId: Int?) -> Unit) :
    RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    private val notifications = mutableListOf<InAppNotification>()
    /**
     * Keyed by adapter position. A position with no entry shows no error line.
     */
    private val errors = mutableMapOf<Int, String>()
    /**
     * Keyed by notification id. One state is applied to every action button of that notification.
     */
    private val buttonStates = mutableMapOf<Int, ProgressButton.State>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.notification_title)
        val description: TextView = view.findViewById(R.id.notification_description)
        val error: TextView = view.findViewById(R.id.notification_error)
        val actions: LinearLayout = view.findViewById(R.id.notification_actions)
    }

    /**
     * Returns null instead of throwing for a position outside the list, such as a stale position
     * after the list shrank.
     */
    fun getItem(position: Int): InAppNotification? = notifications.getOrNull(position)

    fun setNotifications(list: List<InAppNotification>) {
        notifications.clear()
        notifications.addAll(list)
        // Both maps are cleared together with the list, since their keys point into the old list.
        errors.clear()
        buttonStates.clear()
        notifyDataSetChanged()
    }

    fun setErrorMessage(position: Int, message: String?) {
        // A null message removes the entry, which hides the error line on the next bind.
        if (message == null) errors.remove(position) else errors[position] = message
        // The message is stored even for a position outside the list, but only a row that exists
        // is redrawn.
        if (position in notifications.indices) notifyItemChanged(position)
    }

    /** Keyed by the notification's id, so a row that moves up after a removal keeps its own state. */
    fun updateButtonState(notificationId: Int, state: ProgressButton.State) {
        buttonStates[notificationId] = state
        // indexOfFirst gives -1 when no notification has this id. The state is still stored until
        // the next setNotifications, but no row is redrawn.
        val position = notifications.indexOfFirst { it.id == notificationId }
        if (position >= 0) notifyItemChanged(position)
    }

    override fun getItemCount() = notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = notifications[position]
        holder.title.text = notification.title
        holder.description.text = notification.description
        holder.error.text = errors[position]
        // Visibility follows the presence of the key rather than the text.
        holder.error.visibility = if (errors.containsKey(position)) View.VISIBLE else View.GONE
        // Rows are reused, so the buttons of the previous binding are removed before this
        // notification's buttons are added.
        holder.actions.removeAllViews()
        // orEmpty treats null actions as none, which leaves the actions layout empty.
        for (action in notification.actions.orEmpty()) {
            val button = ProgressButton(holder.itemView.context)
            button.setDefaultText(action.title)
            button.setState(buttonStates[notification.id] ?: ProgressButton.State.DEFAULT)
            // The position is read when the click happens, so a row that moved since binding
            // reports where it is now. It can be RecyclerView.NO_POSITION (-1) once the row has
            // been removed.
            button.setOnClickListener { actionListener(holder.bindingAdapterPosition, action.id) }
            holder.actions.addView(button)
        }
    }
}

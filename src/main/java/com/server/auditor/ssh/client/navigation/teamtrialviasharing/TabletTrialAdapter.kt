/*
 * Shows invited colleagues in a RecyclerView, with e-mail over role in the platform's two-line
 * row. Callers change invitingMembers directly, and nothing here notifies the adapter.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A colleague invited to the team, with the role chosen for them. */
data class InvitingMember(val email: String, val role: String)

/** The list of colleagues invited to the team trial. */
class TabletTrialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val invitingMembers: MutableList<InvitingMember> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = invitingMembers[position].email
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = invitingMembers[position].role
    }

    /**
     * The count reads the live list, so it changes as soon as callers edit the list.
     */
    override fun getItemCount() = invitingMembers.size
}

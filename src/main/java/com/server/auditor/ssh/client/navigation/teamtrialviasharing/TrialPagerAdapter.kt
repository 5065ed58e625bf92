/*
 * Supplies the landing screen's cards. Each card inflates team_trial_card and shows the entry of
 * the team_trial_cards string array at its position.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R

/** The landing screen's cards, one for each thing a team gets. */
class TrialPagerAdapter : RecyclerView.Adapter<TrialPagerAdapter.CardHolder>() {

    class CardHolder(val text: TextView, view: android.view.View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.team_trial_card, parent, false)
        return CardHolder(view.findViewById(R.id.card_text), view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        // The array is read on each bind and indexed by position. It needs at least three entries,
        // or binding throws ArrayIndexOutOfBoundsException.
        holder.text.text = holder.itemView.resources.getStringArray(R.array.team_trial_cards)[position]
    }

    /**
     * A fixed count, not tied to the array's length.
     */
    override fun getItemCount() = 3
}

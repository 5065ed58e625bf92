/*
 * Keeps the session ids of the tabs and builds one TerminalFragment per id. instantiateItem
 * records each page's fragment so that the activity can find the shown page's terminal view.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The terminal tabs: one page per session id. */
class TerminalFragmentViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Kept in page order: index i is page i.
     */
    val sessionIds = mutableListOf<Int>()
    private val fragments = SparseArray<TerminalFragment>()

    fun addSession(sessionId: Int) {
        sessionIds.add(sessionId)
        notifyDataSetChanged()
    }

    override fun getCount() = sessionIds.size

    /**
     * Called only when the fragment manager holds no fragment for the page yet.
     */
    override fun getItem(position: Int): Fragment = TerminalFragment.newInstance(sessionIds[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments.put(position, it as TerminalFragment) }

    fun getFragment(position: Int): TerminalFragment? = fragments[position]
}

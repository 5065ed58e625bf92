/*
 * Serves as the tabs adapter's callback: given a tab index, switches the fragment to that page.
 */
package com.server.auditor.ssh.client.navigation

import androidx.viewpager2.widget.ViewPager2
import com.server.auditor.ssh.client.R

class ScrollToTabAction(private val fragment: ChoosePlanFragment) : (Int) -> Unit {

    override fun invoke(index: Int) {
        scrollToTab(index)
    }

    private fun scrollToTab(index: Int) {
        // Ignored while the slide pager is being fake-dragged.
        if (!fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).isFakeDragging) {
            fragment.switchCurrentPage(index)
        }
    }

}

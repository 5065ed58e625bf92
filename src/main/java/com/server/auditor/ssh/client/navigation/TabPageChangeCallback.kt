/*
 * Keeps the highlighted tab in step with pager scrolling and reports settled pages to the
 * presenter.
 */
package com.server.auditor.ssh.client.navigation

import androidx.viewpager2.widget.ViewPager2

class TabPageChangeCallback(private val fragment: ChoosePlanFragment) : ViewPager2.OnPageChangeCallback() {
    private var lastPosition = 0F

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Adding 0.5 then truncating rounds to the nearest page: position 2 with offset 0.6 gives
        // 3.1, so tab 3 is selected.
        lastPosition = position.plus(positionOffset).plus(.5f)
        fragment.updateSelectedTab(lastPosition.toInt())
    }

    override fun onPageSelected(position: Int) {
        fragment.presenter.selectPage(position)
    }
}

package com.server.auditor.ssh.client.navigation

import androidx.viewpager2.widget.ViewPager2

/** Keeps the second pager on the first one's page; the callback hears the first one's scrolling. */
class PagerSynchronizer(
    private val pager1: ViewPager2,
    private val pager2: ViewPager2,
    private val callback: ViewPager2.OnPageChangeCallback,
) {
    fun sync() {
        pager1.registerOnPageChangeCallback(callback)
        pager1.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (pager2.currentItem != position) pager2.setCurrentItem(position, true)
            }
        })
    }
}

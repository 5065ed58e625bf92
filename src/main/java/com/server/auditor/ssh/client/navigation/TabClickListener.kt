package com.server.auditor.ssh.client.navigation

import android.view.View

/** A tab of the plans' title strip: a click shows the tab's page. */
class TabClickListener(private val strip: TermiusTabStrip, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) = strip.onTabClick(index, view)
}

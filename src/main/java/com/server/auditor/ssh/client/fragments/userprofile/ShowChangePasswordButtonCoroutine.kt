package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import android.widget.TextView
import com.server.auditor.ssh.client.ViewIds

internal class ShowChangePasswordButtonCoroutine(
    private val fragment: UserProfileFragment
) {

    private fun changePasswordClicked(view: View) {
        fragment.startChangePassword()
    }

    /**
     * Shows the change-password button and routes clicks to startChangePassword. Fragment view
     * must exist.
     */
    operator fun invoke() {
        fragment.view!!.findViewById<TextView>(ViewIds.buttonChangePassword)
            .visibility = View.VISIBLE
        fragment.view!!
            .findViewById<TextView>(ViewIds.buttonChangePassword)
            .setOnClickListener { changePasswordClicked(it) }
    }
}

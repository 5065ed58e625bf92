/*
 * Reveals the change-password button in the fragment's view and routes its clicks to the
 * fragment's startChangePassword; it must run while the fragment's view exists, or view!! throws.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.view.View
import com.server.auditor.ssh.client.R
import android.widget.TextView

internal class ShowChangePasswordButtonCoroutine(
    private val fragment: UserProfileFragment
) {

    private fun changePasswordClicked(view: View) {
        fragment.startChangePassword()
    }

    operator fun invoke() {
        fragment.view!!.findViewById<TextView>(R.id.buttonChangePassword)
            .visibility = View.VISIBLE
        fragment.view!!
            .findViewById<TextView>(R.id.buttonChangePassword)
            .setOnClickListener { changePasswordClicked(it) }
    }
}

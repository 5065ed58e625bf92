/*
 * Hosts the profile fragment in the window content. The null check on the saved state keeps a
 * recreated activity from adding a second fragment over the restored one.
 */
package com.server.auditor.ssh.client.fragments.userprofile

import android.os.Bundle
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity

/** The account screen's host, opened from the drawer's account header. */
class UserProfileActivity : TransparentStatusBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, UserProfileFragment()).commit()
        }
    }
}

package com.server.auditor.ssh.client.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R

/** Authy as the authenticator app: its store page opens, then the set-up goes on with the code. */
class InstallAuthyFragment : Fragment(R.layout.install_authy) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.install_button).setOnClickListener(InstallAuthyClickListener(this))
    }

    companion object {
        @JvmStatic
        fun handleInstallClick(fragment: InstallAuthyFragment, view: View) {
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.authy_store_url))))
            } catch (e: ActivityNotFoundException) {
                // No store on the device: the set-up goes on, the key can be typed into Authy later.
            }
            fragment.findNavController().popBackStack(R.id.plainTwoFactorAuthDestination, false)
        }
    }
}

/*
 * Hosts the downgrade steps in a single container. The view model receives this activity as its
 * view in onCreate and decides which fragment to show and when to finish. Back presses go to the
 * view model instead of closing the screen directly.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeContract
import com.server.auditor.ssh.client.presenters.teamtrial.DowngradeToPersonalViewModel

/** The screen that downgrades a team trial to a personal account: progress, then offline or oops with retry. */
class DowngradeToPersonalActivity : TransparentStatusBarActivity(), DowngradeContract.MainView {
    private lateinit var viewModel: DowngradeToPersonalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downgrade_to_personal_activity)
        // Comes from ViewModelProvider, so the same view model survives configuration changes and
        // gets the new activity through onCreate each time.
        viewModel = ViewModelProvider(this)[DowngradeToPersonalViewModel::class.java]
        onBackPressedDispatcher.addCallback(this) { viewModel.onBackPressed() }
        viewModel.onCreate(this)
    }

    private fun show(fragment: Fragment) {
        // Each view replaces the previous one. commitAllowingStateLoss lets a switch go through
        // even after state is saved, but that switch can be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.downgrade_container, fragment).commitAllowingStateLoss()
    }

    override fun showProgressView() = show(SettingUpAccountFragment())

    override fun showOfflineView() = show(FetchingAccountOfflineErrorFragment())

    override fun showOopsView() = show(OopsErrorFragment())

    /**
     * RESULT_OK tells the caller the downgrade finished. closeScreen finishes without setting any
     * result here.
     */
    override fun onDowngradeCompleted() {
        setResult(RESULT_OK)
        finish()
    }

    override fun closeScreen() = finish()
}

package com.server.auditor.ssh.client.presenters.teamtrial

/** The downgrade of a team trial to a personal account: its host screen and its three states. */
interface DowngradeContract {
    fun onCreate(view: MainView)
    fun onBackPressed()
    fun onCloseButtonClicked()
    fun onRetryClicked()

    interface MainView {
        fun showProgressView()
        fun onDowngradeCompleted()
        fun showOfflineView()
        fun showOopsView()
        fun closeScreen()
    }

    interface ProgressView {
        fun initProgressView()
    }

    interface OfflineView {
        fun initOfflineView()
    }

    interface OopsView {
        fun initOopsView()
    }
}

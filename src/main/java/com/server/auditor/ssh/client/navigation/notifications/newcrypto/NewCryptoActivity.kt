/*
 * Hosts the new-crypto screens in one container and hands all navigation to NewCryptoViewModel,
 * which shows screens, finishes the activity and sets its result through the MainView callbacks.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity

/** The host of the new-crypto screens (extra "action_id": the notification that asked for them). */
class NewCryptoActivity : TransparentStatusBarActivity(), NewCryptoPresenter.MainView {
    private lateinit var presenter: NewCryptoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_crypto_activity_layout)
        // Gives the same view model instance the screen fragments get through requireActivity; it
        // survives activity recreation, so its screen stack does too.
        presenter = ViewModelProvider(this).get(NewCryptoViewModel::class.java)
        presenter.onMainViewCreated(this, intent.getIntExtra("action_id", -1))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = presenter.onBackPressed()

    override fun showScreenFragment(fragment: NewCryptoPresenter.ScreenFragment) {
        // Replaced without a back stack: back navigation lives in the presenter, not in the
        // fragment manager.
        supportFragmentManager.beginTransaction().replace(R.id.new_crypto_container, fragment as Fragment).commit()
    }

    override fun showHomeScreen() = finish()

    override fun refreshMainView() = setResult(if (App.getInstance().isNewCryptoMigrated) RESULT_OK else RESULT_CANCELED)
}

/*
 * Serves as the view for an expired-subscription start screen, while the presenter decides which
 * screen comes next. The presenter is built from the hosting activity's intent and calls back into
 * the view methods. Each view method defers its work with launchWhenStarted, so navigation or
 * finishing runs only while the fragment is at least started. Back presses and activity results
 * are passed on to the presenter.
 */
package com.server.auditor.ssh.client.fragments.team

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.navigation.FetchingAccountActivity
import com.server.auditor.ssh.client.presenters.teamtrial.ExpiredSubscriptionStartPresenter
import com.server.auditor.ssh.client.views.ExpiredScreenView
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate

class ExpiredSubscriptionStartFragment :
    MvpAppCompatFragment(R.layout.expired_subscription_start_fragment_layout),
    ExpiredScreenView {

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * The delegate runs this factory only when it has no presenter under this key. A missing
     * "show_basic_plan" extra gives true.
     */
    private val presenter: ExpiredSubscriptionStartPresenter by
        MoxyKtxDelegate(mvpDelegate, ExpiredSubscriptionStartPresenter::class.java.name + ".presenter") {
            ExpiredSubscriptionStartPresenter(
                requireActivity().intent.getBooleanExtra(
                    "show_basic_plan",
                    true
                )
            )
        }

    override fun showFetchingAccountScreen() {
        lifecycleScope.launchWhenStarted {
            // The fetching screen only watches the fetch of the account, so it is started here.
            AppHolder.getInstance().syncServiceHelper.startProfileAndBulkSync()
            val intent = Intent(requireActivity(), FetchingAccountActivity::class.java)
            // The result for this request code comes back through onActivityResult, which passes
            // it to the presenter.
            startActivityForResult(intent, 5384)
        }
    }

    override fun finishScreen() {
        lifecycleScope.launchWhenStarted {
            requireActivity().finish()
        }
    }

    override fun navigateToTeamTrialExpiredScreen(showBasicPlan: Boolean) {
        lifecycleScope.launchWhenStarted {
            val direction = ExpiredSubscriptionDirections
                .actionExpiredSubscriptionStartFragmentToTrialExpiredFragment(showBasicPlan)
            findNavController().navigate(direction)
        }
    }

    override fun navigateToPremiumExpiredScreen(isOwnerWithoutMembersAndSharedGroups: Boolean) {
        lifecycleScope.launchWhenStarted {
            val direction = ExpiredSubscriptionDirections
                .actionExpiredSubscriptionStartFragmentToTeamTrialForPremiumExpiredFragment(
                    isOwnerWithoutMembersAndSharedGroups
                )
            findNavController().navigate(direction)
        }
    }

    /**
     * Every result goes to the presenter unfiltered, whatever its request code, and super is not
     * called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the callback is tied to this fragment's lifecycle, it takes over back presses
        // only while the fragment is started. Each press calls onStartClicked instead of the
        // default back behavior.
        onBackPressedCallback = requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) {
                presenter.onStartClicked()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDestroy() {
        // This removes the callback explicitly. The lateinit field is always set, because onCreate
        // runs before onDestroy.
        onBackPressedCallback.remove()
        super.onDestroy()
    }
}

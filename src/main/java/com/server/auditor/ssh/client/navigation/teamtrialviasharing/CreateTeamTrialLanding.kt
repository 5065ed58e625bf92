/*
 * Shows the team-trial landing screen as a Moxy fragment, and its presenter, built from the three
 * navigation arguments, drives it through the view-interface methods. Every presenter callback
 * wraps its work in launchWhenStarted, so it runs only once the fragment is at least started.
 * initView fills a ViewPager2 carousel with a dot indicator and a tablet list, then sets the main
 * button's label, icon and click target depending on whether the host already has a group. System
 * back presses go to the presenter through a callback that is registered in onCreate and removed
 * in onDestroy.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.CreateTeamTrialLandingView
import com.server.auditor.ssh.client.presenters.teamtrial.CreateTeamTrialLandingPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class CreateTeamTrialLanding: MvpAppCompatFragment(R.layout.create_team_trial_landing), CreateTeamTrialLandingView {

    /**
     * Read lazily, so building the presenter below is the first access to the arguments.
     */
    private val navArgs by navArgs<TeamTrialLandingArgs>()


    /**
     * moxyPresenter keeps one presenter across configuration changes. It receives the group id,
     * group name key and sharing key.
     */
    private val presenter by moxyPresenter { CreateTeamTrialLandingPresenter(navArgs.sharingGroupId, navArgs.groupNameKey, navArgs.sharingKey)  }

    /**
     * Assigned in onCreate and read in onDestroy.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private fun initViewPager() {
        // requireView throws when no view exists, so the lookups run only after the started-state
        // guard.
        lifecycleScope.launchWhenStarted {
            val viewPager = requireView().findViewById<ViewPager2>(R.id.main_pager)
            val tabletRecyclerView = requireView().findViewById<RecyclerView>(R.id.tablet_recycler)

            val pagerAdapter = TrialPagerAdapter()
            viewPager.adapter = pagerAdapter
            // Keeps up to three pages on each side laid out. With clipping turned off, the
            // neighbouring cards can draw outside the pager's padding.
            viewPager.offscreenPageLimit = 3
            viewPager.clipChildren = false
            viewPager.clipToPadding = false
            // Shifts each page so that the neighbouring cards stay partly visible
            viewPager.setPageTransformer { page, position ->
                val cardView = view?.findViewById<View>(R.id.card_view)
                if (cardView != null) {
                    // Example: a page width of 1080 and a card width of 900 leave a gap of 180.
                    // The page at position 1 shifts by -180 and the one at -1 by +180, so
                    // neighbours slide inwards while the page at 0 stays put. If no card view is
                    // found, pages keep their translation.
                    val myOffset = position * -(page.width - cardView.measuredWidth)
                    page.translationX = myOffset
                }
            }

            val tabLayout = requireView().findViewById<TabLayout>(R.id.dot_indicator)

            // The empty strategy leaves the tabs without text, so they show only as dots. true
            // turns on autoRefresh, which rebuilds the tabs when the adapter data changes.
            TabLayoutMediator(tabLayout, viewPager, true) { _, _ -> }.attach()

            tabletRecyclerView.adapter = TabletTrialAdapter()
            tabletRecyclerView.layoutManager = LinearLayoutManager(tabletRecyclerView.context)
        }
    }

    /**
     * The sharing data passes unchanged to the company-details destination through the generated
     * Directions class.
     */
    override fun navigateToCompanyDetailsScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean) {
        lifecycleScope.launchWhenStarted {
            val action = TeamTrialLandingDirections
                .actionCreateTeamTrialLandingToCreateTeamTrialCompanyDetails(
                    sharingType,
                    sharingGroupId,
                    sharedGroupName,
                    isExistingGroupForHost
                    )
            findNavController().navigate(action)
        }
    }

    override fun openAccountManagement(teamOwnerEmail: String) {
        lifecycleScope.launchWhenStarted {
            val openUrl = "https://account.vendor.example/"
            // The account page address and the team owner's email are formatted into a string
            // resource to build the URI.
            val uri = getString(R.string.billing_address_with_email, openUrl, teamOwnerEmail)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)

            // Starts the activity only if some app can handle ACTION_VIEW. Otherwise it shows the
            // URI in a dialog so the user still sees it.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.message_could_not_open_browser)
                    .setMessage(uri)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    override fun finishWithSuccess(groopId: Long) {
        lifecycleScope.launchWhenStarted {
            val result = Intent()
            // Result code 1002 and the "groupIdForUpdate" extra carry the group id back to the
            // activity that started this one.
            result.putExtra("groupIdForUpdate", groopId)
            requireActivity().setResult(1002, result)
            requireActivity().finish()
        }
    }

    override fun initView(isExistingGroupForHost: Boolean) {
        lifecycleScope.launchWhenStarted {
            initViewPager()
            // With an existing group, the button starts the team flow with no icon. Otherwise it
            // shows a link icon after the text and reports the switch click.
            if (isExistingGroupForHost){
                val shareGroup = requireView().findViewById<MaterialButton>(R.id.share_group)
                shareGroup.text = resources.getString(R.string.ttvs_onboarding_screen_create_a_team_button)
                shareGroup.icon = null
                shareGroup.setOnClickListener { presenter.showFirstScreenAfterOnboarding() }
            } else {
                val shareGroup = requireView().findViewById<MaterialButton>(R.id.share_group)
                shareGroup.text = resources.getString(R.string.team_trial_expired_switch_to_termius_for_teams_button)
                shareGroup.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_link)
                shareGroup.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
                shareGroup.setOnClickListener { presenter.onSwitchToTeamButtonClicked() }
            }
            // The on-screen back button calls finishFlow directly and skips the presenter, unlike
            // a system back press.
            requireView().findViewById<ImageView>(R.id.back_button).setOnClickListener { finishFlow() }
        }
    }

    override fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            // A cancelled result tells the caller that the flow ended without the 1002 success
            // result.
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
    }

    override fun navigateToChooseGroupScreen(sharingType: String, sharingGroupId: Long, sharedGroupName: String, isExistingGroupForHost: Boolean) {
        lifecycleScope.launchWhenStarted {
            val action = TeamTrialLandingDirections
                .actionCreateTeamTrialLandingToCreateTeamTrialChooseGroup(
                    sharingType,
                    sharingGroupId,
                    sharedGroupName,
                    isExistingGroupForHost
                )
            findNavController().navigate(action)
        }
    }

    override fun navigateToCreateNewGroupScreen(sharingType: String, sharingGroupId: Long, isExistingGroupForHost: Boolean) {
        lifecycleScope.launchWhenStarted {
            val action = TeamTrialLandingDirections
                .actionCreateTeamTrialLandingToCreateTeamTrialNewGroup(
                    sharingType,
                    sharingGroupId,
                    isExistingGroupForHost
                )
            findNavController().navigate(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so a system back press reaches the presenter instead
        // of the default handling.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                presenter.onBackPressed()
            }
        onBackPressedCallback.apply { isEnabled = true }
    }

    override fun onDestroy() {
        // Unregistered before super so the dispatcher holds no callback once the fragment is
        // destroyed.
        onBackPressedCallback.remove()
        super.onDestroy()
    }

    companion object
}

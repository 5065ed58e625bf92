/*
 * Shows the user's notifications as a list and forwards row button taps to a presenter, which
 * answers through the NotificationsPresenter.View callbacks here. The presenter is fetched in
 * onCreate and given this view in onViewCreated. initViews builds the adapter before it starts
 * collecting the presenter's notifications flow, because both the collector and the empty-state
 * observer read the lateinit adapter. Each state sets the swipe-refresh spinner and the adapter
 * contents, and adapter changes toggle the "up to date" hint. Navigation, snackbars and row
 * updates wait until the fragment is at least STARTED.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.adapters.NotificationsAdapter
import com.server.auditor.ssh.client.fragments.base.BaseFragment
import com.server.auditor.ssh.client.fragments.hostngroups.GridSpacingDecoration
import com.server.auditor.ssh.client.interfaces.SnippetEditListener
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity
import com.server.auditor.ssh.client.navigation.notifications.survey.TeamSurveyArgs
import com.server.auditor.ssh.client.support.state.NotificationsState
import com.server.auditor.ssh.client.utils.UiMessages
import com.server.auditor.ssh.client.widget.ProgressButton
import com.server.auditor.ssh.client.widget.SwipeRefreshStylesKt
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Acts as the presenter's view and the adapter's click target. The adapter lives only from
 * setupAdapter onward.
 */
class NotificationsFragment : BaseFragment(), SnippetEditListener, NotificationsPresenter.View {

    private lateinit var presenter: NotificationsPresenter
    private lateinit var adapter: NotificationsAdapter

    override fun getTitleResId(): Int {
        return R.string.notifications_label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to the activity, so a recreated fragment gets the same presenter
        // instance and its state.
        presenter = ViewModelProvider(requireActivity()).get(NotificationsFragmentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return wrapContentView(
            inflater.inflate(R.layout.notifications_fragment_layout, container, false),
            R.layout.base_scroll_fragment_with_bg,
            R.dimen.layout_util_no_top_margin
        )
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(this)
    }

    override fun initViews() {
        // Suspends until STARTED, so requireView() inside has a view to return. setupAdapter must
        // come before initObservers, or an early emission would read the adapter before it is set.
        lifecycleScope.launchWhenStarted {
            setupAdapter()

            initObservers()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
                presenter.onSwipeToRefreshGesture()
            }
            SwipeRefreshStylesKt.applySwipeRefreshColors(requireView().findViewById(R.id.swipe_refresh_layout))
        }
    }

    override fun configureFloatingButtons() {
        (getActivity()?.findViewById<View>(R.id.floating_action_menu) as? FloatingActionMenu)?.also {
            // The floating menu and button belong to the activity, so leftovers from another
            // screen are cleared and hidden here.
            it.removeAllMenuButtons()
            it.hideMenuButton(false)
        }

        (getActivity()?.findViewById<View>(R.id.floating_action_button) as? FloatingActionButton)?.also {
            it.setImageResource(R.drawable.fab_add)
            it.hide(false)
            it.isEnabled = true
        }
    }

    private fun setupAdapter() {
        adapter = NotificationsAdapter(
            actionListener
        )
        adapter.registerAdapterDataObserver(dataObserver)
        requireView().findViewById<RecyclerView>(R.id.notifications_list).apply {
            adapter = this@NotificationsFragment.adapter
            layoutManager = LinearLayoutManager(this@NotificationsFragment.context)
            addItemDecoration(
                GridSpacingDecoration(
                    0,
                    this@NotificationsFragment.resources.getDimensionPixelSize(R.dimen.horizontal_space_grid)
                )
            )
        }
    }

    /**
     * Looks up the notification when the tap happens, not when the row was bound. If the position
     * no longer maps to an item, getItem gives null and the tap is dropped. actionId is passed on
     * unchanged, null included.
     */
    private val actionListener: (position: Int, actionId: Int?) -> Unit = { position: Int, actionId: Int? ->
        adapter.getItem(position)?.also { notification ->
            presenter.onActionButtonClicked(notification, actionId)
        }
    }

    // Shows the "up to date" hint whenever the notification list becomes empty.
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {

        // Reads the count after each change. Removing the last row makes it 0, which shows the
        // hint, and inserting one item makes it 1, which hides it. Moves and item changes keep the
        // count, so they are not observed.
        private fun updateEmptyState() {
            setUpToDateVisibility(adapter.itemCount == 0)
        }

        override fun onChanged() {
            super.onChanged()
            updateEmptyState()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateEmptyState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateEmptyState()
        }
    }

    private fun initObservers() {
        initNotificationsObserver()
    }

    private fun initNotificationsObserver() {
        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so no UI work runs while the fragment is in the background.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                presenter.notifications.collect(NotificationsStateCollector(this@NotificationsFragment))
            }
        }
    }

    private class NotificationsStateCollector(private val fragment: NotificationsFragment) :
        FlowCollector<NotificationsState> {

        /**
         * Loading turns the spinner on. Success turns it off and replaces the list. Any other
         * NotificationsState value leaves both as they are.
         */
        override suspend fun emit(value: NotificationsState) {
            // Loading is matched by equality, while Success is matched by type because it carries
            // the notification list.
            val isLoading = value == NotificationsState.Loading
            if (isLoading) {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    true
            } else if (value is NotificationsState.Success) {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    false
                fragment.adapter.setNotifications(value.notifications)
            }
        }
    }

    private fun setUpToDateVisibility(show: Boolean) {
        // Both hint texts always share one visibility, so they appear and disappear together.
        requireView().findViewById<View>(R.id.you_up_to_date_text).visibility = if (show) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.check_back_later_text).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun openTeamSurveyScreen(id: Int, surveyType: Int, title: String, description: String) {
        lifecycleScope.launchWhenStarted {
            // The container activity gets the "teamSurveyFeature" action plus a bundle built from
            // the id, the description and the survey type.
            Intent(requireActivity(), FragmentNavigationContainerActivity::class.java).apply {
                action = "teamSurveyFeature"
                putExtras(
                    TeamSurveyArgs.Builder(
                        id,
                        description,
                        surveyType
                    ).build().toBundle()
                )
            }.let {
                requireActivity().startActivity(it)
            }
        }
    }

    override fun openNewCryptoMigration(notificationId: Int) {
        lifecycleScope.launchWhenStarted {
            Intent(requireActivity(), NewCryptoActivity::class.java).apply {
                // The notification id travels under the "action_id" extra key.
                putExtra("action_id", notificationId)
            }.also {
                requireActivity().startActivity(it)
            }
        }
    }

    override fun showNetworkErrorMessage() {
        lifecycleScope.launchWhenStarted {
            val messageRes = R.string.toast_internet_available
            // Shown as an error snackbar through showErrorSnackBar.
            showErrorSnackBar(getString(messageRes))
        }
    }

    override fun showErrorMessageForNotification(position: Int) {
        lifecycleScope.launchWhenStarted {
            // Targets a row by adapter position and attaches the access-failure text to it.
            // hideErrorMessageForNotification clears it by passing null for the same position.
            adapter.setErrorMessage(position, getString(R.string.failed_granting_access_to_team_data))
        }
    }

    override fun hideErrorMessageForNotification(position: Int) {
        lifecycleScope.launchWhenStarted {
            adapter.setErrorMessage(position, null)
        }
    }

    override fun updateNotificationButtonStateById(notificationId: Int, buttonState: ProgressButton.State) {
        lifecycleScope.launchWhenStarted {
            // Unlike the error-message calls, this one addresses the row by notification id rather
            // than by position.
            adapter.updateButtonState(notificationId, buttonState)
        }
    }

    private fun showErrorSnackBar(message: String) {
        lifecycleScope.launchWhenStarted {
            // view?.let skips the snackbar when the fragment no longer has a view, instead of
            // throwing as requireView() would.
            view?.let {
                UiMessages.makeErrorSnackbar(it.context, it, message, 0).show()
            }
        }
    }
}

/*
 * A fragment screen that shows a host list with search, sorting and a group path bar, and returns
 * the id of the host the user taps to the screen that opened it. The presenter is built from the
 * filtered host ids passed as navigation arguments and drives this view through its interface
 * callbacks: initView builds the action bar, path bar and list, and updateHostList and
 * updatePathView refresh them. Clicks, search text, sort picks and path taps go to the presenter,
 * which answers by calling back into the view. Most UI work runs in launchWhenStarted, so it waits
 * until the fragment is at least started.
 */
package com.server.auditor.ssh.client.navigation

import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.binding.HostSelectionFragmentBinding
import com.server.auditor.ssh.client.views.HostChainView
import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem
import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks
import com.server.auditor.ssh.client.fragments.hostngroups.HostsAdapter
import com.server.auditor.ssh.client.fragments.hostngroups.PathViewManager
import com.server.auditor.ssh.client.input.KeyboardUtils
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder
import com.server.auditor.ssh.client.presenters.HostSelectionPresenter
import com.server.auditor.ssh.client.utils.SortingUtils.SortType
import com.server.auditor.ssh.client.utils.ThemeUtils
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class HostSelection : MvpAppCompatFragment(), HostChainView, HostListCallbacks {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws a
     * NullPointerException if it is read between those two points.
     */
    private var _binding: HostSelectionFragmentBinding? = null
    private val binding get() = _binding!!

    private val args by navArgs<HostSelectionArgs>()
    /**
     * The moxy delegate creates the presenter from the filteredHostsId navigation argument, so
     * args must be readable when the presenter is first touched.
     */
    private val presenter: HostSelectionPresenter by moxyPresenter { HostSelectionPresenter(args.filteredHostsId) }

    /**
     * Assigned only in initSortMenuView; calling showSortMenu before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sortMenu: PopupMenu
    /**
     * Assigned only in initPathView, so updatePathView must not run before initView.
     */
    private lateinit var currentPathViewManager: PathViewManager
    /**
     * Stays null until initRecyclerView; any list update that arrives earlier is dropped by the
     * safe calls in updateHostList.
     */
    private var hostsAdapter: HostsAdapter? = null


    override fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            // Hands the result back to the previous screen; -1 means no host was chosen
            findNavController()
                .previousBackStackEntry
                ?.savedStateHandle
                ?.set("liveDataHostId", -1L)
            closeSelectionScreen()
        }
    }

    override fun addHostToChain(id: Long) {
        lifecycleScope.launchWhenStarted {
            // Uses the same key as finishFlow, so the previous screen reads either a real host id
            // or -1 from one place.
            findNavController()
                .previousBackStackEntry
                ?.savedStateHandle
                ?.set("liveDataHostId", id)
            closeSelectionScreen()
        }
    }


    override fun showSortMenu() {
        lifecycleScope.launchWhenStarted { sortMenu.show() }
    }

    override fun updatePathView(id: Long?) {
        lifecycleScope.launchWhenStarted {
            // Both null and the -1 sentinel hide the bar, yet the manager below still receives the
            // id so its contents stay in sync.
            if (id == null || id == -1L) {
                binding.pathLayout.visibility = View.GONE
            } else {
                binding.pathLayout.visibility = View.VISIBLE
            }
            currentPathViewManager.updatePath(id)
        }
    }

    override fun updateHostList(hostList: List<GroupsListItem>) {
        lifecycleScope.launchWhenStarted {
            hostsAdapter?.setItems(hostList)
            // No diffing is done, so every update redraws the whole list.
            hostsAdapter?.notifyDataSetChanged()
        }
    }

    fun closeSelectionScreen() {
        lifecycleScope.launchWhenStarted {
            // The keyboard is hidden before popping so it does not stay open over the previous
            // screen.
            KeyboardUtils.hideKeyboard(requireContext(), binding.actionBar.searchField)
            requireActivity().onBackPressed()
        }
    }

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            // initActionBar wires the back button, search field and sort menu before the path bar
            // and list are built.
            initActionBar()
            initPathView()
            initRecyclerView()
        }
    }


    override fun showSearchUIForActionBar() {
        lifecycleScope.launchWhenStarted {
            with(binding.actionBar) {
                searchField.visibility = View.VISIBLE
                title.visibility = View.GONE
                searchField.requestFocus()
            }
            KeyboardUtils.showKeyboard(requireContext())
            // In search mode the back button closes search instead of leaving the screen.
            setSearchBehaviorForBackButton()
        }
    }

    override fun showUsualUIForActionBar() {
        lifecycleScope.launchWhenStarted {
            with(binding.actionBar) {
                searchField.visibility = View.GONE
                title.visibility = View.VISIBLE
            }
            KeyboardUtils.hideKeyboard(requireContext(), binding.actionBar.searchField)
            setUsualBehaviorForBackButton()
        }
    }

    fun setUsualBehaviorForBackButton() {
        lifecycleScope.launchWhenStarted {
            binding.actionBar.backButton.setOnClickListener { presenter.onBackButtonClick() }
        }
    }

    fun setSearchBehaviorForBackButton() {
        lifecycleScope.launchWhenStarted {
            with(binding.actionBar) {
                // Clearing the text triggers afterTextChanged, so the presenter also receives an
                // empty search string.
                searchField.text?.clear()
                backButton.setOnClickListener { presenter.onCloseSearchClick() }
            }
        }
    }



    private fun initActionBar() {
        lifecycleScope.launchWhenStarted {

            with(binding.actionBar) {
                title.text = getString(R.string.choose_host)

                // Each button gets its own listener instance that holds this fragment.
                searchButton.setOnClickListener(HostSelectionClickListener(this@HostSelection))
                sortButton.setOnClickListener(HostSelectionClickListener(this@HostSelection))
            }

            setUsualBehaviorForBackButton()
            initSearchField()
            initSortMenuView()
        }
    }


    private fun initSortMenuView() {
        lifecycleScope.launchWhenStarted {
            with(binding.actionBar) {
                sortMenu = PopupMenu(requireContext(), sortButton)

                sortMenu.menuInflater.inflate(R.menu.host_sorting, sortMenu.menu)

                // Any other item id is ignored but still reported as handled by returning true.
                sortMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.host_sort_name -> presenter.onSortTypeSelected(SortType.ByName)
                        R.id.host_sort_date -> presenter.onSortTypeSelected(SortType.ByDate)
                    }
                    true
                }
            }
        }
    }

    private fun initSearchField()  {
        binding.actionBar.searchField.setTextColor(
            ThemeUtils.resolveColorAttr(requireContext(), R.attr.search_text_color)
        )
        with(binding.actionBar.searchField) {

            // The first tap on a non-empty field only clears it; a tap on an already empty field
            // closes the search.
            onRightDrawableClicked { editText ->
                when (editText.text.isEmpty()) {
                    true -> presenter.onCloseSearchClick()
                    else -> editText.text.clear()
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Sends the full text after every edit, so the presenter sees each keystroke.
                    presenter.onSearchTextChanged(editable.toString())
                }

            })
        }
    }

    // Consumes touches on the right compound drawable and reports a tap when the finger is lifted
    fun AppCompatEditText.onRightDrawableClicked(onClicked: (EditText) -> Unit) {
        setOnTouchListener(HostSelectionTouchListener(onClicked, this))
    }


    private fun initPathView() {
        // Each path item's tag must be a ConnectionViewHolder, or the cast throws
        // ClassCastException; the holder's id goes to the presenter.
        currentPathViewManager = PathViewManager(requireContext(),
            binding.pathLayout,
            { view ->
                val viewHolder = view.tag as ConnectionViewHolder
                presenter.onPathItemClick(viewHolder.id)
            },
            null)
    }

    private fun initRecyclerView() {
        // The adapter receives this fragment as its HostListCallbacks, so row clicks come back to
        // onItemClick.
        hostsAdapter = HostsAdapter(this)
        binding.hostsRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.hostsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.hostsRecyclerView.adapter = hostsAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The fragment's own layoutInflater is used and the view is not attached to the container;
        // the framework attaches the returned root.
        _binding = HostSelectionFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onItemClick(position: Int, hostItemModel: HostItemModel?) {
        lifecycleScope.launchWhenStarted {
            // Only the position is passed on; the presenter maps it to a list item itself.
            presenter.onHostItemClick(position)
        }
    }

    /**
     * Long clicks and check clicks are not handled on this screen and both return false.
     */
    override fun onItemLongClick(position: Int, point: Point?, hostItemModel: HostItemModel?) = false
    override fun onItemCheckClick(position: Int, hostItemModel: HostItemModel?) = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed.
        _binding = null
    }

    object ViewSetup {
        @JvmStatic
        fun handleClick(fragment: HostSelection, view: View) = when (view.id) {
            R.id.action_bar_search_button -> fragment.presenter.onAddButtonClick()
            else -> fragment.presenter.onSortButtonClick()
        }
    }

    companion object {
        @JvmStatic
        fun onRightDrawableTouch(onClicked: (EditText) -> Unit, editText: AppCompatEditText, view: View, event: MotionEvent): Boolean {
            var hasConsumed = false
            if (view is EditText) {
                // event.x is measured from the view's left edge, and totalPaddingRight covers the
                // drawable plus padding. With a width of 400 and totalPaddingRight of 60, a touch
                // at x ≥ 340 counts as a drawable touch.
                if (event.x >= view.width - view.totalPaddingRight) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(editText)
                    }
                    // Every event in the drawable zone is consumed, but only ACTION_UP fires the
                    // callback, so a single tap reports once. Touches elsewhere return false and
                    // normal text editing goes on.
                    hasConsumed = true
                }
            }
            return hasConsumed
        }
    }

}

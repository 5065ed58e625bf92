/*
 * A screen for editing a chain of hosts, built on a Moxy presenter that is created from navigation
 * arguments and drives the UI through HostsView callbacks. Clicks, back presses and a host id
 * returned from another screen are passed to the presenter. Most presenter callbacks are queued on
 * the fragment's lifecycle scope. Depending on the callback, the screen updates views, navigates
 * to host selection, or finishes the activity with a result.
 */
package com.server.auditor.ssh.client.navigation.chainhosts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.server.auditor.ssh.client.ChainHostNavArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.binding.ChainingHostsEditFragmentBinding
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.os.OsIcons
import com.server.auditor.ssh.client.os.OsModelType
import com.server.auditor.ssh.client.presenters.ChainHostEditPresenter
import com.server.auditor.ssh.client.ui.promo.adapter.ChainingHostsAdapter
import com.server.auditor.ssh.client.views.HostsView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class ChainHostEditor : MvpAppCompatFragment(R.layout.new_chaining_hosts_edit_fragment), HostsView {

    /**
     * Resolved lazily, so the presenter factory below reads the arguments only when the presenter
     * is first created.
     */
    private val navArgs: ChainHostNavArgs by navArgs()

    private var binding: ChainingHostsEditFragmentBinding? = null

    /**
     * moxyPresenter creates the presenter lazily on first access and passes four navigation
     * argument values in this fixed order.
     */
    private val presenter by moxyPresenter {
        ChainHostEditPresenter(
            navArgs.finishChainHostNameKey,
            navArgs.chainingHost,
            navArgs.chainingTypeKey,
            navArgs.chainingHosts
        )
    }

    /**
     * Stays null until initRecyclerView runs, so the safe calls in showEmptyState and showHosts do
     * nothing before then.
     */
    private var adapter: ChainingHostsAdapter? = null
    /**
     * Assigned in onAttach and removed in onDestroy, so onDestroy depends on onAttach having run
     * first.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    private fun setupViews() {
        // Each listener receives this fragment rather than a lambda.
        getBindingOrThrow().actionBar.saveButton.setOnClickListener(ChainHostSaveClickListener(this))
        getBindingOrThrow().actionBar.backButton.setOnClickListener(ChainHostMenuClickListener(this))
        getBindingOrThrow().actionBar.title.setText("Edit chain")
    }

    private fun initRecyclerView() {
        // The adapter gets the presenter directly, so row events can reach it without passing
        // through this fragment.
        val adapter = ChainingHostsAdapter(requireContext(), presenter);
        this.adapter = adapter
        // This is an anonymous subclass with no overrides, so it behaves like a plain
        // LinearLayoutManager.
        val layoutManager = object : LinearLayoutManager(context) {}
        getBindingOrThrow().hostsRecyclerView.layoutManager = layoutManager;
        getBindingOrThrow().hostsRecyclerView.adapter = adapter
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun getBindingOrThrow() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle, and while enabled it sends system
        // back presses to the presenter instead of the default handling.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            presenter.onBackClicked()
        }
        backPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with the fragment's own layoutInflater and not attached to the container.
        binding = ChainingHostsEditFragmentBinding.inflate(layoutInflater)
        return getBindingOrThrow().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references once the view is gone, while the fragment itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Watches the "liveDataHostId" key in this entry's saved state, and the observer is scoped
        // to the view lifecycle.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Long>("liveDataHostId")
            ?.observe(viewLifecycleOwner, ChainHostIdObserver(this))
        // Sets the same key to null on the previous back stack entry.
        findNavController().previousBackStackEntry?.savedStateHandle?.set<Long>("liveDataHostId", null)
    }

    override fun onDestroy() {
        backPressedCallback.remove()
        super.onDestroy()
    }

    override fun showEmptyState() = withLifecycleScope {
        adapter?.clearItems()
    }

    override fun showFormattedMessage(title: SpannableStringBuilder) = withLifecycleScope {
        getBindingOrThrow().connectionTitle.text = title
    }

    override fun showProgress() = withLifecycleScope {
        // Every call installs fresh listeners and builds a new adapter, replacing any earlier one.
        getBindingOrThrow().addHostToChainButton.setOnClickListener(ChainHostAddClickListener(this))
        getBindingOrThrow().clearButton.setOnClickListener(ChainHostDeleteClickListener(this))
        setupViews()
        initRecyclerView()
    }

    fun onDoneClicked(view: View) {
        presenter.onDoneClicked()
    }

    fun onBackClicked(view: View) {
        presenter.onBackClicked()
    }

    fun onHostIdReceived(androidId: Long) {
        presenter.onHostIdReceived(androidId)
    }

    fun onPreviousClick(view: View) {
        presenter.onPreviousClick()
    }

    fun onNextClick(view: View) {
        presenter.onNextClick()
    }

    override fun deleteHosts(filteredHostId: LongArray) {
        // Navigation waits until the fragment is resumed, and the given ids travel as the
        // destination's argument.
        lifecycleScope.launchWhenResumed {
            val action =
                ChainHostEditFragmentDirections.actionChainHostEditToSelectHost(filteredHostId)
            findNavController().navigate(action)
        }
    }

    override fun hideProgress() = withLifecycleScope {
        // The activity finishes with RESULT_CANCELED and no data.
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    override fun showDialog(hostDialogData: OsModelType.HostDialogData) = withLifecycleScope {
        getBindingOrThrow().finalHostIcon.background =
            OsIcons.factory.getOsDrawable(hostDialogData, (requireActivity()))
    }

    override fun showError(finalHostName: String) = withLifecycleScope {
        getBindingOrThrow().finalHostTextView.text = finalHostName
    }

    override fun showHosts(list: ArrayList<Host>?) = withLifecycleScope {
        // A null list leaves the current rows unchanged.
        if (list != null) {
            adapter?.setItems(list)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showChainingHost(chainingHost: ChainingHost?) = withLifecycleScope {
        // Result code 2402 is returned with the chaining host under "extraChainKey", and a null
        // host is stored as a null extra.
        requireActivity().setResult(2402, Intent().apply {
            putExtra("extraChainKey", chainingHost)
        })
        requireActivity().finish()
    }

    // Runs the given UI work on the fragment's lifecycle scope once it is created.
    private inline fun withLifecycleScope(crossinline body: suspend () -> Unit) {
        // Suspends the body until the lifecycle reaches at least CREATED.
        lifecycleScope.launchWhenCreated {
            body()
        }
    }

    companion object {
    }

}

/*
 * Shows a list of snippets for the user to pick and share, backed by a Moxy presenter built from
 * the snippet ids passed in the navigation arguments. The presenter drives the screen through the
 * view callbacks: initViews wires the buttons and the list, navigateBack finishes the activity,
 * and navigateSnippetSharingProcessScreen moves on to the success destination. The adapter asks
 * the presenter for each row's checked state and reports taps back, so the selection lives in the
 * presenter, not in the row views. Back presses go to the presenter through a callback added in
 * onCreate and removed in onDestroy.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.hostngroups.SpacingItemDecoration
import com.server.auditor.ssh.client.fragments.hostngroups.SwivelCheckView
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.presenters.sharing.ShareSnippetsPresenter
import com.server.auditor.ssh.client.views.SharingContract
import com.server.auditor.ssh.client.pincode.pattern.ImageAttributes.ThemeAttrs
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class ShareSnippets : MvpAppCompatFragment(R.layout.share_snippets), SharingContract.ShareSnippetsView {

    /**
     * The presenter is created lazily on first access, so reading args here works even though args
     * is declared below it.
     */
    private val presenter by moxyPresenter {
        ShareSnippetsPresenter(args.snippetsIds)
    }

    private val args: ShareSnippetsFragmentArgs by navArgs()

    private lateinit var callback: OnBackPressedCallback

    override fun initViews(snippets: List<SnippetItem>) {
        // The body is deferred until the lifecycle reaches STARTED; each view!! call throws if the
        // fragment's view does not exist when it runs.
        lifecycleScope.launchWhenStarted {
            view!!.findViewById<MaterialButton>(R.id.share_snippets_button)
                .setOnClickListener { presenter.onShareButtonClicked() }
            view!!.findViewById<MaterialButton>(R.id.cancel_button)
                .setOnClickListener { presenter.onCancelButtonClicked() }

            // Function references are passed rather than a snapshot of the selection, so every
            // bind reads the presenter's current state.
            view!!.findViewById<RecyclerView>(R.id.snippets_list).adapter =
                SnippetsAdapter(snippets, presenter::isSnippetChecked, presenter::onSnippetToggled)
            view!!.findViewById<RecyclerView>(R.id.snippets_list).layoutManager =
                LinearLayoutManager(requireContext())
            val spacing =
                resources.getDimensionPixelSize(R.dimen.team_entities_vertical_spacing)
            val itemDecoration = SpacingItemDecoration(0, spacing)
            view!!.findViewById<RecyclerView>(R.id.snippets_list)
                .addItemDecoration(itemDecoration)
        }
    }

    override fun navigateBack() {
        // Finishing the whole activity, not popping the back stack, closes the sharing flow
        // wherever it was opened from.
        lifecycleScope.launchWhenStarted {
            requireActivity().finish()
        }
    }

    override fun navigateSnippetSharingProcessScreen(snippetIds: LongArray) {
        // Deferred like the other view callbacks, so navigation runs only once the fragment is at
        // least STARTED.
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(
                ShareSnippetsDirections
                    .actionShareSnippetsToShareSnippetsSuccess(snippetIds)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the lifecycle owner ties the callback to the fragment's lifecycle, and
        // it replaces the default back handling while enabled.
        callback = requireActivity().onBackPressedDispatcher
            .addCallback(this) {
                presenter.onBackPressed()
            }
        callback.isEnabled = true
    }

    override fun onDestroy() {
        // The callback is removed explicitly so the activity's dispatcher keeps no reference to it
        // after the fragment is gone.
        callback.remove()
        super.onDestroy()
    }

    private class SnippetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class SnippetsAdapter(
        private val items: List<SnippetItem>,
        private val isChecked: (Long) -> Boolean,
        private val onToggle: (Long) -> Unit,
    ) : RecyclerView.Adapter<SnippetViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnippetViewHolder =
            SnippetViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.multiple_group_picker_recycler_item,
                        parent,
                        false
                    )
            )

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: SnippetViewHolder, position: Int) {
            val item = items[position]

            holder.itemView.findViewById<AppCompatImageView>(R.id.imageView).setImageResource(
                ThemeAttrs.resolveResourceId(holder.itemView.context, R.attr.snippet_list_item_icon)
            )

            holder.itemView.findViewById<AppCompatTextView>(R.id.header_text).text = item.title
            holder.itemView.findViewById<AppCompatTextView>(R.id.footer_text).text =
                item.script
            // A tap on the row or its check toggles whether the snippet is shared.
            val check = holder.itemView.findViewById<SwivelCheckView>(R.id.swivel_check)
            // The state is set on every bind because rows are recycled; without this, a reused row
            // would show the previous snippet's check.
            check.setChecked(isChecked(item.id), false)
            // The view flips itself and the presenter is told by id, so the two stay in step only
            // while each tap goes through this one listener.
            val toggle = View.OnClickListener { check.toggle(); onToggle(item.id) }
            holder.itemView.setOnClickListener(toggle)
            check.setOnClickListener(toggle)
        }
    }
}

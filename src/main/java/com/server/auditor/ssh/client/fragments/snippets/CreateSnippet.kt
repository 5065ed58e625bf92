/*
 * Creates or edits a snippet (title, script, a close-after-run switch) and the set of hosts linked
 * to it, then writes both to the local database adapters and starts a full sync. An existing
 * snippet comes in as a parcelable argument. onCreate keeps it and loads its host links off the
 * main thread, while onViewCreated fills the form fields from it. snippetHostDBModelList is the
 * shared state: the host picker replaces it, the clear button empties it, and saveSnippet compares
 * it with the stored links. A save pops this fragment and posts a SnippetUpdatedEvent on the event
 * bus.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.rengwuxian.materialedittext.MaterialEditText
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel
import com.server.auditor.ssh.client.fragments.base.edit.BaseEditFragment
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.interfaces.SnippetEditListener
import com.server.auditor.ssh.client.utils.SimpleTextWatcher
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import com.server.auditor.ssh.client.utils.EventBusProvider
import com.server.auditor.ssh.client.widget.validation.FieldValidationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * snippet stays null for a new snippet. It is set only when the argument's idInDatabase is above
 * zero, so a model with id 0 opens the form as new.
 */
class CreateSnippet : BaseEditFragment(), SnippetEditListener {
    private var snippet: SnippetDBModel? = null
    /**
     * Host links currently selected in the form. saveSnippet compares it with stored links through
     * removeAll, so the diff depends on SnippetHostDBModel's equals.
     */
    private val snippetHostDBModelList = mutableListOf<SnippetHostDBModel>()

    /**
     * Assigned in onViewCreated, so validateScript must not run earlier or the lateinit access
     * throws.
     */
    private lateinit var mScriptValidationManager: FieldValidationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            val model = bundle.getParcelable<SnippetDBModel>(BUNDLE_SNIPPET_KEY)
            if (model != null)
                // Only a model with a positive local id counts as an edit. Otherwise snippet stays
                // null and every null check below treats the form as a create.
                if (model.idInDatabase > 0) {
                    // Once started, so that the hosts line they fill is there.
                    lifecycleScope.launchWhenStarted {
                        initSnippetHostList(model)
                        setHostsText(getHostsText())
                    }
                    // Assigned synchronously while the coroutine waits for STARTED, so fillFields,
                    // getTitleResId and showCreateInLayout already see the edited snippet.
                    snippet = model
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.snippet_edit, container, false)
        return initLayout(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap anywhere on the hosts row opens the picker with the current selection.
        requireView().findViewById<LinearLayout>(R.id.default_hosts_picker_layout)
                .setOnClickListener { openHostPicker() }
        initScriptValidation()
        // Once for each view, so that a restart keeps the edits; when the view is made again, the
        // fields' saved state, restored after this, keeps them.
        fillFields()

        showCreateInLayout()
    }

    override fun getTitleResId(): Int {
        return if (snippet == null) R.string.snippet_new else R.string.snippet_edit
    }

    override fun isScriptEmpty(): Boolean {
        val editForSnippetScript = requireView().findViewById<MaterialEditText>(R.id.editForSnippetScript)
        val charSequence = editForSnippetScript.text
        // Null or zero-length text counts as empty; a script of only spaces does not, although
        // buildSnippetModel trims it before saving.
        return charSequence == null || charSequence.isEmpty()
    }

    override fun initRequiredFieldsListener() {
        val editForSnippetScript = requireView().findViewById<MaterialEditText>(R.id.editForSnippetScript)
        editForSnippetScript.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // Deferred until STARTED so the menu and views exist. charSequence is the text at
                // change time, so the share button is enabled only for a non-empty script and only
                // while the share row is visible.
                lifecycleScope.launchWhenStarted {
                    activity?.invalidateOptionsMenu()
                    val shareLayout = requireView().findViewById<ConstraintLayout>(R.id.share_snippet_button_layout)
                    if (shareLayout.visibility == View.VISIBLE) {
                        val shareButton = requireView().findViewById<MaterialButton>(R.id.share_snippet_button)
                        shareButton.isEnabled = !TextUtils.isEmpty(charSequence)
                    }
                }
            }
        })
    }

    override fun saveSnippet() {
        // Checked before validation or any write, so a non-owner editing a shared snippet gets
        // only the alert and nothing is stored.
        if (isSharedReadOnly()) {
            AlertDialog.Builder(activity)
                    .setMessage(R.string.alert_edit_only_owner)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            return
        }

        val scriptValid: Boolean = validateScript()
        // An empty script ends the save here; the validator's check passes only for non-empty
        // text.
        if (!scriptValid) return

        val model = buildSnippetModel()

        // For a new snippet, postItem returns the new row id, which is stamped on each selected
        // link so the links posted below point at it. An edit keeps the links' existing snippetId.
        if (snippet == null) {
            val snippetId = AppHolder.getInstance().snippetDBAdapter.postItem(model)
            for (snippetHost: SnippetHostDBModel in snippetHostDBModelList) {
                snippetHost.snippetId = snippetId
            }
            // The snippet count is reported only on creation, after the new row exists, so the
            // count includes it.
            reportSnippetCount(model.isShared)
        } else {
            AppHolder.getInstance().snippetDBAdapter.putItem(model)
        }

        val snippetHostApiAdapter = AppHolder.getInstance().snippetHostDBAdapter
        val snippetItem = SnippetItem(model)

        val snippetHostDbAdapter = AppHolder.getInstance().snippetHostDBAdapter
        // Selects the stored links for this snippet whose status is not 2, the same filter as
        // initSnippetHostList. For id 7 it becomes "snippet_id=7 and status!=2".
        val where = "%s=%s and %s!=%s"
                .format("snippet_id", snippetItem.id, "status", 2)
        val savedSnippetHosts = snippetHostDbAdapter.getItemList(where)

        // Links that are stored but no longer selected get deleted, newly selected ones get posted
        val snippetHostToDeleteList = savedSnippetHosts.toMutableList()
        // Example: stored {A, B} and selected {B, C} give delete {A} and post {C}. B is left
        // untouched.
        snippetHostToDeleteList.removeAll(snippetHostDBModelList)

        val snippetHostToPutList = snippetHostDBModelList.toMutableList()
        snippetHostToPutList.removeAll(savedSnippetHosts)

        for (snippetHost: SnippetHostDBModel in snippetHostToDeleteList) {
            snippetHostApiAdapter.deleteItem(snippetHost)
        }
        for (snippetHost: SnippetHostDBModel in snippetHostToPutList) {
            snippetHostApiAdapter.postItem(snippetHost)
        }

        // The editor is popped before the sync starts and before listeners hear about the update.
        activity?.supportFragmentManager?.popBackStack()

        // The database writes above are already done when the full sync starts, so it sees the new
        // snippet and its links.
        AppHolder.getInstance().syncManager.startFullSync()

        val eventBus = EventBusProvider.get()
        eventBus.post(SnippetUpdatedEvent(SnippetItem(model)))
    }

    private fun validateScript(): Boolean =
            mScriptValidationManager.validate(R.string.required_field) { !TextUtils.isEmpty(it) }

    /**
     * The query runs on the IO dispatcher and addAll runs back on the lifecycleScope's thread. It
     * appends to the list rather than replacing it.
     */
    private suspend fun initSnippetHostList(model: SnippetDBModel) {
        val snippetHostDBAdapter = AppHolder.getInstance().snippetHostDBAdapter

        snippetHostDBModelList.addAll(
                withContext(Dispatchers.IO) {
                    val whereSnippetId = "%s=%s and %s!=%s".format("snippet_id",
                            model.idInDatabase, "status", 2)
                    snippetHostDBAdapter.getItemList(whereSnippetId)
                }
        )
    }

    private fun initScriptValidation() {
        val editForSnippetScript = requireView().findViewById<MaterialEditText>(R.id.editForSnippetScript)
        mScriptValidationManager = FieldValidationManager(editForSnippetScript)
    }

    private fun isSharedReadOnly(): Boolean {
        // A new snippet (null) is never read-only. A shared one can be changed only by a team
        // owner.
        return snippet?.isShared == true && !App.getInstance().isTeamOwner
    }

    /**
     * Builds a fresh model from the trimmed fields. For an edit it copies the server id, local id,
     * timestamp and shared flag, so putItem updates the same row.
     */
    private fun buildSnippetModel(): SnippetDBModel {
        val title = requireView().findViewById<MaterialEditText>(R.id.editForTitleOfSnippet)
                .text.toString().trim()
        val script = requireView().findViewById<MaterialEditText>(R.id.editForSnippetScript)
                .text.toString().trim()
        val closeAfterRunDefault = requireView().findViewById<SwitchCompat>(R.id.close_after_run_default).isChecked
        val snippet = SnippetDBModel(title, script, closeAfterRunDefault)
        this.snippet?.also {
            snippet.idOnServer = it.idOnServer
            snippet.updatedAtTime = it.updatedAtTime
            snippet.idInDatabase = it.idInDatabase
            snippet.isShared = it.isShared
        }

        // Only a new snippet made by a team owner with teams available takes the spinner choice,
        // matching the condition that shows the row in showCreateInLayout. Position 0 sets
        // isShared to true; any other position leaves the constructor's value.
        if (this.snippet == null && App.getInstance().isTeamOwner && App.getInstance().isTeamsAvailable) {
            val createInSpinner = requireView().findViewById<AppCompatSpinner>(R.id.create_in_spinner)
            if (createInSpinner.selectedItemPosition == 0) snippet.isShared = createInSpinner.selectedItemPosition == 0
        }

        return snippet
    }

    private fun reportSnippetCount(isSnippetShared: Boolean) {
        // A failure while counting or tracking goes to CrashReporter and does not stop the save.
        try {
            val snippetsCount = AppHolder.getInstance().snippetDBAdapter.itemListWhichNotDeleted.size

            val analytics = AnalyticsTracker.getInstance()
            analytics.trackSnippetCount(snippetsCount, isSnippetShared)
        } catch (e: Exception) {
            CrashReporter.report(e)
        }
    }

    /**
     * Joins host titles with ", ", using the address when a title is empty. Links whose host is
     * not found locally are skipped, and the separator is added only after earlier text, so titles
     * "web" and "db" give "web, db" with no stray comma.
     */
    private fun getHostsText(): String {
        val stringBuilder = StringBuilder()
        for (snippetHostDBModel: SnippetHostDBModel in snippetHostDBModelList) {
            val hostItem = AppHolder.getInstance().hostDBAdapter.getItemByLocalId(snippetHostDBModel.hostId)
            if (hostItem != null) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(", ")
                }
                if (!TextUtils.isEmpty(hostItem.title)) {
                    stringBuilder.append(hostItem.title)
                } else {
                    stringBuilder.append(hostItem.address)
                }
            }
        }
        return stringBuilder.toString()
    }

    private fun setHostsText(hostsText: String) {
        // An empty result hides the clear button as well as blanking the picker text.
        if (TextUtils.isEmpty(hostsText)) {
            clearHostsPicker()
        } else {
            val defaultHostsPicker = requireView().findViewById<TextView>(R.id.default_hosts_picker)
            defaultHostsPicker.text = hostsText
            setClearDefaultsVisible(true)
        }
    }

    private fun fillFields() {
        // A new snippet leaves the inflated fields as they are; only the clear button is set up.
        snippet?.also { snippet ->
            val editForTitleOfSnippet = requireView().findViewById<MaterialEditText>(R.id.editForTitleOfSnippet)
            editForTitleOfSnippet.setText(snippet.title)
            val editForSnippetScript = requireView().findViewById<MaterialEditText>(R.id.editForSnippetScript)
            editForSnippetScript.setText(snippet.expression)

            val closeAfterRunDefault = requireView().findViewById<SwitchCompat>(R.id.close_after_run_default)
            closeAfterRunDefault.isChecked = snippet.closeAfterRunDefault
        }
        setupClearButton()
    }

    private fun setupClearButton() {
        // The clear button starts hidden and shows only once setHostsText has host names. The
        // green background applies only when the default host count is non-zero.
        setClearDefaultsVisible(false)
        val defaultHostsCount = App.getInstance().defaultHostsCount
        if (defaultHostsCount != 0) {
            val clearDefaultsImageButton = requireView().findViewById<AppCompatImageButton>(R.id.clear_defaults_image_button)
            clearDefaultsImageButton.background = ContextCompat.getDrawable(
                    requireView().findViewById<LinearLayout>(R.id.default_hosts_picker_layout).context,
                    R.drawable.circle_btn_selector_green
            )
        }

        requireView().findViewById<AppCompatImageButton>(R.id.clear_defaults_image_button)
                .setOnClickListener {
                    // Emptying the list means the next save deletes every stored link of this
                    // snippet.
                    snippetHostDBModelList.clear()
                    clearHostsPicker()
                }
    }

    private fun clearHostsPicker() {
        requireView().findViewById<TextView>(R.id.default_hosts_picker).text = null
        setClearDefaultsVisible(false)
    }

    private fun setClearDefaultsVisible(visible: Boolean) {
        val clearDefaultsImageButton = requireView().findViewById<View>(R.id.clear_defaults_image_button)
        clearDefaultsImageButton.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun openHostPicker() {
        val fragment = HostPickerFragment()
        // The picker gets the current snippet and this fragment's selection list. Its callback
        // copies the chosen links back, refreshes the hosts text and pops the picker.
        snippet?.also { fragment.setSnippet(SnippetItem(it)) }
        fragment.setSelectedHosts(snippetHostDBModelList)
        fragment.setOnHostsSelectedListener(object : OnHostsSelectedListener {
            override fun onHostsSelected(snippetHostDBModelList: List<SnippetHostDBModel>) {
                this@CreateSnippet.snippetHostDBModelList.clear()
                this@CreateSnippet.snippetHostDBModelList.addAll(snippetHostDBModelList)
                setHostsText(getHostsText())
                activity?.supportFragmentManager?.popBackStack()
            }
        })
        // add instead of replace keeps this fragment and its entered text underneath the picker.
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.content_frame, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    private fun showCreateInLayout() {
        // The create-in row appears only for a new snippet when teams are available and the user
        // is the owner. The spinner starts at position 0, which buildSnippetModel reads as shared.
        if (snippet == null && App.getInstance().isTeamsAvailable && App.getInstance().isTeamOwner) {
            requireView().findViewById<LinearLayoutCompat>(R.id.create_in_layout).visibility = View.VISIBLE
            requireView().findViewById<AppCompatSpinner>(R.id.create_in_spinner).setSelection(0)
            requireView().findViewById<AppCompatTextView>(R.id.create_in_title).setText(R.string.create_in_snippets)
        }
    }

    interface OnHostsSelectedListener {
        fun onHostsSelected(snippetHostDBModelList: List<SnippetHostDBModel>)
    }

    companion object Factory {
        private const val BUNDLE_SNIPPET_KEY = "bundle_snippet_key"

        @JvmStatic
        fun newInstance(snippet: SnippetDBModel?): CreateSnippet {
            return CreateSnippet().apply {
                if (snippet != null) {
                    val args = Bundle()
                    args.putParcelable(BUNDLE_SNIPPET_KEY, snippet)
                    arguments = args
                }
            }
        }
    }
}

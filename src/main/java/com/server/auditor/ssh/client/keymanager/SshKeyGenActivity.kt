/*
 * Lets the user choose an SSH key type, size, passphrase and, for ED25519 with a passphrase, a
 * rounds count, then generates and stores the key without blocking the UI. The selections live in
 * the nested view model's LiveData: popup menus and text watchers write to it, and observers push
 * the values back into labels and fields, so the choices survive activity recreation. Generation
 * runs Generate item → validateTitle → duplicate-title check → optional overwrite confirmation →
 * startKeyGeneration → generateKey → launchKeyGeneration. That last step shows a modal progress
 * dialog, runs KeyGenerator on a one-thread dispatcher, then on the main thread either finishes
 * with a result or shows a toast. onStart and onStop show and dismiss the dialog around
 * visibility, and onDestroy cancels the scope and closes the executor.
 */
package com.server.auditor.ssh.client.keymanager

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valmenex.terminal.transport.ssh.keys.KeysType
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import com.google.android.material.textfield.TextInputLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.SshBaseFragmentActivity
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.pincode.PinLockChecker
import com.server.auditor.ssh.client.pincode.PinScreenActivity
import com.server.auditor.ssh.client.utils.PopupMenuHelper
import com.server.auditor.ssh.client.utils.SimpleTextWatcher
import com.server.auditor.ssh.client.utils.ThemeUtils
import com.server.auditor.ssh.client.utils.ToolbarUtils
import com.server.auditor.ssh.client.utils.dialogs.ConfirmDialogHelper
import com.server.auditor.ssh.client.widget.UnsyncedWarningBottomSheet
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SshKeyGenActivity : SshBaseFragmentActivity() {

    /**
     * Scoped to this activity through ViewModelProvider, so type, size and rounds outlive
     * configuration changes while views are rebuilt.
     */
    private lateinit var sshKeyGenViewModel: SshKeyGenViewModel
    private lateinit var popupMenuHelper: PopupMenuHelper
    /**
     * A single instance is reused: created in onCreate, shown by showProgressDialog and onStart,
     * dismissed in onStop and cancelled when generation ends.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * One thread means at most one KeyGenerator body runs at a time. onDestroy closes it, so
     * nothing may be dispatched here afterwards.
     */
    private val keyGenDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Parent of every generation coroutine; cancelling it in onDestroy cancels a running launch,
     * and as a supervisor a failing child does not cancel the scope.
     */
    private val keyGenScopeJob = SupervisorJob()
    /**
     * Coroutine bodies start on the main thread so they can touch views; only the generate call
     * moves to keyGenDispatcher.
     */
    private val keyGenScope = CoroutineScope(Dispatchers.Main + keyGenScopeJob)
    /**
     * The most recent launch; isKeyGenRunning reads it to refuse a second start and to re-show
     * progress in onStart.
     */
    private var keyGenJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE is set before the layout when the app setting is on, keeping this passphrase
        // screen out of screenshots and the recent-apps preview.
        if (App.getInstance().isSecureScreenEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        setContentLayout(R.layout.ssh_key_gen_layout)

        // Must come before setupListeners, whose watchers read sshKeyGenViewModel and which
        // observes rounds.
        sshKeyGenViewModel = ViewModelProvider(this).get(SshKeyGenViewModel::class.java)

        setupToolbar()
        setupListeners()
        setupKeyTypeMenu()
        progressDialog = ProgressDialog(this)

        // The save-passphrase box starts unchecked on every create; the passphrase watcher later
        // enables it only while the passphrase is non-empty.
        findViewById<CheckBox>(R.id.check_box_save_passphrase).isChecked = false

        // LiveData delivers the current values once the activity starts (ED25519 and 256 on first
        // launch), which builds the initial key-type UI; after recreation it replays the kept
        // choice.
        sshKeyGenViewModel.keyType.observe(this) { onKeyTypeChanged(it) }
        sshKeyGenViewModel.keySize.observe(this) { updateKeySizeValue(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The unsynced menu is inflated first so that the generate item is added after it.
        if (App.getInstance().hasUnsyncedData()) {
            menuInflater.inflate(R.menu.unsynced_menu, menu)
        }

        menuInflater.inflate(R.menu.generate_key_menu, menu)
        // Takes the last item, so the generate item must stay the final entry in generate_key_menu
        // or another icon would be dimmed.
        val generateKeyMenuItem = menu.getItem(menu.size() - 1)

        setupTitleWatcher(generateKeyMenuItem)

        ThemeUtils.tintMenuIcons(menu, false)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true

        when (item.itemId) {
            R.id.generate -> {
                // With an empty title this only shows a field error and nothing is generated.
                if (validateTitle()) {
                    val dbAdapter = AppHolder.getInstance().getSshKeyDBAdapter()!!
                    // Titles are the lookup key. An existing key with the same title triggers a
                    // confirmation whose positive action calls startKeyGeneration, so both routes
                    // share its running-job guard.
                    val isKeyExists = dbAdapter.isSshKeyExists(
                        findViewById<MaterialEditText>(R.id.title_gen_key).text.toString()
                    )
                    if (isKeyExists)
                        ConfirmDialogHelper.show(this, createOverwriteListener())
                    else
                        startKeyGeneration()
                }
            }
            // Shows the warning sheet, then swaps the icon and dims it to the 50% alpha resource.
            R.id.unsynced_data -> {
                val message =
                    String.format(getString(R.string.unsynced_title), "key")
                UnsyncedWarningBottomSheet(this, message, item).show()
                item.setIcon(R.drawable.ic_unsynced_attention)
                item.icon.alpha = resources.getInteger(R.integer.save_item_alpha_50)
            }
            else -> result = super.onOptionsItemSelected(item)
        }

        return result
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        actionBar?.apply {
            setTitle(R.string.key_generator)
            setDisplayHomeAsUpEnabled(true)
        }

        val toolbarElementColor = ThemeUtils.resolveColorAttr(this, R.attr.toolbarElementColor)
        ToolbarUtils.setIconTint(toolbar, toolbarElementColor)
    }

    private fun setupListeners() {
        findViewById<MaterialEditText>(R.id.generate_passphrase)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // An empty passphrase disables the save box and hides rounds. Rounds are
                    // visible only for ED25519 with a non-empty passphrase, the same rule
                    // updateKeyTypeUi applies on a type change, so the two must stay in step.
                    val nonEmptyPassphrase = !TextUtils.isEmpty(s)
                    findViewById<CheckBox>(R.id.check_box_save_passphrase).isEnabled =
                        nonEmptyPassphrase
                    findViewById<TextInputLayout>(R.id.ed_keygen_rounds_layout).visibility =
                        if (nonEmptyPassphrase && sshKeyGenViewModel.keyType.value == KeysType.ED25519) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            })
        // The PIN state is read once here; the toggle keeps using this value until the activity is
        // recreated.
        val isPinEnabled = PinLockChecker().isPinEnabled(App.getInstance().keyValueStorage)
        findViewById<ToggleButton>(R.id.pass_lock_button)
            .setOnClickListener { onPassLockToggled(isPinEnabled, it) }

        findViewById<MaterialEditText>(R.id.ed_keygen_rounds_text).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only non-empty, all-digit text is taken. toIntOrNull returns null for values
                // beyond Int range, e.g. "99999999999", so the old value stays; clearing the field
                // also keeps it.
                if (s != null &&
                    TextUtils.isDigitsOnly(s) &&
                    s.isNotEmpty()
                ) {
                    s.toString().toIntOrNull()?.let { newRounds ->
                        if (newRounds != sshKeyGenViewModel.rounds.value) {
                            sshKeyGenViewModel.rounds.value = newRounds
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Mirrors the view model back into the field; on first start this writes "100".
        sshKeyGenViewModel.rounds.observe(this) { syncRoundsText(it) }
    }

    private fun isProgressShowingNow() = progressDialog.isShowing

    /**
     * Comparing first avoids setText when the text already matches, which would re-run the rounds
     * watcher and reset the cursor while typing.
     */
    private fun syncRoundsText(rounds: Int?) {
        val roundsString = rounds.toString()
        if (findViewById<MaterialEditText>(R.id.ed_keygen_rounds_text).text.toString() != roundsString) {
            findViewById<MaterialEditText>(R.id.ed_keygen_rounds_text).setText(roundsString)
        }
    }

    /**
     * The icon is at 50% alpha while the title is empty and at 100% otherwise, recomputed on every
     * title change.
     */
    private fun setupTitleWatcher(generateKeyMenuItem: MenuItem) {
        updateSaveIcon(generateKeyMenuItem)

        findViewById<MaterialEditText>(R.id.title_gen_key).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveIcon(generateKeyMenuItem)
            }
        })
    }

    private fun setupKeyTypeMenu() {
        popupMenuHelper = PopupMenuHelper(this)

        findViewById<RelativeLayout>(R.id.ssh_key_type_layout).setOnClickListener {
            onKeyTypeClick(it)
        }
    }

    /**
     * False before any launch and once the job completes or is cancelled.
     */
    private fun isKeyGenRunning() = keyGenJob?.isActive ?: false

    override fun onStart() {
        super.onStart()

        // Generation outlives onStop, so coming back while it still runs shows the dialog again.
        if (isKeyGenRunning()) progressDialog.show()
    }

    override fun onStop() {
        super.onStop()

        // Only the dialog is hidden while the activity is not visible; the job keeps running.
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun onDestroy() {
        // The scope is cancelled before the executor is closed so the coroutine stops waiting on a
        // dispatcher that no longer accepts work.
        keyGenScopeJob.cancel()
        keyGenDispatcher.close()
        super.onDestroy()
    }

    private fun updateSaveIcon(item: MenuItem) {
        if (!TextUtils.isEmpty(findViewById<MaterialEditText>(R.id.title_gen_key).text))
            item.icon.alpha = resources.getInteger(R.integer.save_item_alpha_100)
        else
            item.icon.alpha = resources.getInteger(R.integer.save_item_alpha_50)
    }

    private fun validateTitle(): Boolean {
        val editText = findViewById<MaterialEditText>(R.id.title_gen_key)

        // Sets or clears the error on the surrounding TextInputLayout, so a valid title also
        // removes a stale error message.
        return if (editText.text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.title_gen_key_layout).error =
                getString(R.string.required_field)
            false
        } else {
            findViewById<TextInputLayout>(R.id.title_gen_key_layout).error = null
            true
        }
    }

    private fun showKeyTypeMenu() {
        popupMenuHelper.show(
            R.menu.key_type_popup_menu,
            findViewById<TextView>(R.id.ssh_key_type_label),
            { onKeyTypeMenuItemSelected(it) }
        )
    }

    /**
     * Each type resets the size to a default: RSA 4096, DSA 4096, ECDSA 521, ED25519 256. keyType
     * is set first, so its observer runs updateKeyTypeUi with the previous size, and the keySize
     * observer then corrects the label.
     */
    private fun onKeyTypeMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.rsa_key_type -> {
                sshKeyGenViewModel.apply {
                    keyType.value = KeysType.RSA
                    keySize.value = 4096
                }
            }
            R.id.dsa_key_type -> {
                sshKeyGenViewModel.apply {
                    keyType.value = KeysType.DSA
                    keySize.value = 4096
                }
            }
            R.id.ecdsa_key_type -> {
                sshKeyGenViewModel.apply {
                    keyType.value = KeysType.ECDSA
                    keySize.value = 521
                }
            }
            R.id.ed25519_key_type -> {
                sshKeyGenViewModel.apply {
                    keyType.value = KeysType.ED25519
                    keySize.value = 256
                }
            }
        }

        return true
    }

    private fun showRsaKeySizeMenu() {
        popupMenuHelper.show(
            R.menu.rsa_key_size_popup_menu,
            findViewById<TextView>(R.id.ssh_key_size_label),
            { onRsaKeySizeSelected(it) }
        )
    }

    /**
     * Ids not listed leave the size unchanged; returning true marks the item handled.
     */
    private fun onRsaKeySizeSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.rsa_key_size_1024 -> sshKeyGenViewModel.keySize.value = 1024
            R.id.rsa_key_size_2048 -> sshKeyGenViewModel.keySize.value = 2048
            R.id.rsa_key_size_4096 -> sshKeyGenViewModel.keySize.value = 4096
        }

        return true
    }

    private fun showDsaKeySizeMenu() {
        popupMenuHelper.show(
            R.menu.dsa_key_size_popup_menu,
            findViewById<TextView>(R.id.ssh_key_size_label),
            { onDsaKeySizeSelected(it) }
        )
    }

    /**
     * The same handling as the RSA menu, with its own item ids.
     */
    private fun onDsaKeySizeSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.dsa_key_size_1024 -> sshKeyGenViewModel.keySize.value = 1024
            R.id.dsa_key_size_2048 -> sshKeyGenViewModel.keySize.value = 2048
            R.id.dsa_key_size_4096 -> sshKeyGenViewModel.keySize.value = 4096
        }

        return true
    }

    private fun showEcdsaKeySizeMenu() {
        popupMenuHelper.show(
            R.menu.ecdsa_key_size_popup_menu,
            findViewById<TextView>(R.id.ssh_key_size_label),
            { onEcdsaKeySizeSelected(it) }
        )
    }

    /**
     * ECDSA sizes are curve sizes 256, 384 or 521, not the RSA/DSA steps.
     */
    private fun onEcdsaKeySizeSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ecdsa_key_size_256 -> sshKeyGenViewModel.keySize.value = 256
            R.id.ecdsa_key_size_384 -> sshKeyGenViewModel.keySize.value = 384
            R.id.ecdsa_key_size_521 -> sshKeyGenViewModel.keySize.value = 521
        }

        return true
    }

    private fun onKeyTypeChanged(newKeyType: KeysType) {
        updateKeyTypeUi(newKeyType)
    }

    private fun updateKeySizeValue(keySize: Int?) {
        findViewById<TextView>(R.id.ssh_key_size_value).text = keySize.toString()
    }

    /**
     * The passphrase goes through the view model field, then is read back along with the LiveData
     * values for the launch.
     */
    private fun generateKey() {
        sshKeyGenViewModel.passphrase =
            findViewById<MaterialEditText>(R.id.generate_passphrase).text.toString()

        val title = findViewById<MaterialEditText>(R.id.title_gen_key).text.toString()
        val savePassphrase = findViewById<CheckBox>(R.id.check_box_save_passphrase).isChecked
        val passphrase = sshKeyGenViewModel.passphrase
        // These fallbacks apply only if the LiveData were empty; the view model init sets all
        // three, so the defaults there normally win.
        val keySize = sshKeyGenViewModel.keySize.value ?: 4096
        val keyType = sshKeyGenViewModel.keyType.value ?: KeysType.RSA
        var rounds = sshKeyGenViewModel.rounds.value ?: 100

        keyGenJob =
            launchKeyGeneration(title, passphrase, keySize, keyType, rounds, savePassphrase)
    }


    /**
     * Returns the launched Job, stored in keyGenJob. The whole body runs on the main dispatcher
     * except the generate call.
     */
    private fun launchKeyGeneration(
        title: String,
        passphrase: String?,
        keySize: Int,
        keyType: KeysType,
        rounds: Int,
        savePassphrase: Boolean
    ) = keyGenScope.launch {

        showProgressDialog()

        // withContext suspends this coroutine, not the main thread, and resumes on main with
        // generate's Boolean result.
        val isSuccess = withContext(keyGenDispatcher) {
            val keyGen = KeyGenerator(title,
                passphrase,
                keySize,
                keyType,
                rounds,
                savePassphrase)
            keyGen.generate()
        }

        when (isSuccess) {
            true -> {
                // Both branches act only while the dialog is showing; the dialog is up only
                // between start and stop, because onStop dismisses it.
                if (isProgressShowingNow()) {
                    progressDialog.cancel()
                    setResult(Activity.RESULT_OK)
                    finish()

                    // After finish(), a local broadcast tells receivers in this process to reload
                    // SSH keys.
                    val intent = Intent("com.valmenex.gloria.SA_REFRESH_SSH_KEYS")
                    LocalBroadcastManager.getInstance(this@SshKeyGenActivity).sendBroadcast(intent)
                }
            }
            false -> {
                if (isProgressShowingNow()) {
                    progressDialog.cancel()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

                // The failure toast shows whether or not the dialog was still up.
                Toast.makeText(
                    this@SshKeyGenActivity,
                    R.string.key_generation_has_been_failed, Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    private fun startKeyGeneration() {
        // This guard keeps a second tap, or a confirmed overwrite during a run, from launching a
        // parallel job.
        if (isKeyGenRunning()) {
            Toast.makeText(
                this@SshKeyGenActivity, getString(R.string.toast_alreay_generate), Toast.LENGTH_LONG
            ).show()
        } else {
            generateKey()
        }
    }

    private fun createOverwriteListener() = DialogInterface.OnClickListener { _, _ ->
        startKeyGeneration()
    }

    private fun showProgressDialog() {
        progressDialog.setTitle(resources.getString(R.string.title_progressdialog_key_gen))
        progressDialog.setMessage(resources.getString(R.string.progressdialog_key_gen))
        // Back presses and outside touches cannot close it, so only the generation result or
        // onStop removes it.
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 100 is the request code passed in onPassLockToggled. A confirmed PIN checks the toggle,
        // shows the unlocked icon and reveals the passphrase, since a null transformation shows
        // plain text.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            findViewById<ToggleButton>(R.id.pass_lock_button).isChecked = true

            // colorScheme 0 selects the blue drawables; any other value selects the green ones.
            if (App.getInstance().colorScheme == 0) {
                findViewById<ToggleButton>(R.id.pass_lock_button).setBackgroundResource(R.drawable.btn_pass_unlock_blue)
            } else {
                findViewById<ToggleButton>(R.id.pass_lock_button).setBackgroundResource(R.drawable.btn_pass_unlock_green)
            }
            findViewById<MaterialEditText>(R.id.generate_passphrase).transformationMethod = null
        }
    }

    /**
     * Checking the toggle reveals the passphrase, and unchecking masks it with
     * PasswordTransformationMethod. When a PIN is set, the reveal is deferred until
     * PinScreenActivity returns RESULT_OK in onActivityResult.
     */
    private fun onPassLockToggled(pinEnabled: Boolean, view: View) {
        val button = view as ToggleButton
        if (button.isChecked) {
            if (pinEnabled) {
                val intent = Intent(this, PinScreenActivity::class.java)
                intent.action = "pin_screen_action_confirm_4"
                // The toggle is reset before the PIN screen opens, so a cancelled PIN check leaves
                // it unchecked and the text masked.
                button.isChecked = false
                startActivityForResult(intent, 100)
            } else {
                if (App.getInstance().colorScheme == 0) {
                    findViewById<ToggleButton>(R.id.pass_lock_button).setBackgroundResource(R.drawable.btn_pass_unlock_blue)
                } else {
                    findViewById<ToggleButton>(R.id.pass_lock_button).setBackgroundResource(R.drawable.btn_pass_unlock_green)
                }
                findViewById<MaterialEditText>(R.id.generate_passphrase).transformationMethod =
                    null
            }
        } else {
            if (App.getInstance().colorScheme == 0) {
                findViewById<ToggleButton>(R.id.pass_lock_button).setBackgroundResource(R.drawable.btn_pass_lock_blue)
            } else {
                findViewById<ToggleButton>(R.id.pass_lock_button).setBackgroundResource(R.drawable.btn_pass_lock_green)
            }
            findViewById<MaterialEditText>(R.id.generate_passphrase).transformationMethod =
                PasswordTransformationMethod()
        }
    }

    /**
     * These click wrappers ignore the view and only open the matching popup.
     */
    private fun onKeyTypeClick(view: View) {
        showKeyTypeMenu()
    }

    private fun onRsaKeySizeClick(view: View) {
        showRsaKeySizeMenu()
    }

    private fun onDsaKeySizeClick(view: View) {
        showDsaKeySizeMenu()
    }

    private fun onEcdsaKeySizeClick(view: View) {
        showEcdsaKeySizeMenu()
    }

    /**
     * Resets the shared rows to their defaults and then adjusts them per type. The size row opens
     * that type's size menu; ED25519 has a fixed size, so its row is hidden with no listener, and
     * rounds appear only with a passphrase.
     */
    private fun updateKeyTypeUi(newKeyType: KeysType) {
        findViewById<RelativeLayout>(R.id.ssh_key_size_layout).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.ed_keygen_rounds_layout).visibility = View.GONE
        findViewById<TextView>(R.id.ssh_key_type_value).text = newKeyType.toString()
        when (newKeyType) {
            KeysType.DSA -> {
                findViewById<RelativeLayout>(R.id.ssh_key_size_layout).setOnClickListener {
                    onDsaKeySizeClick(it)
                }
            }
            KeysType.RSA -> {
                findViewById<RelativeLayout>(R.id.ssh_key_size_layout).setOnClickListener {
                    onRsaKeySizeClick(it)
                }
            }
            KeysType.ECDSA -> {
                findViewById<RelativeLayout>(R.id.ssh_key_size_layout).setOnClickListener {
                    onEcdsaKeySizeClick(it)
                }
            }
            KeysType.ED25519 -> {
                findViewById<RelativeLayout>(R.id.ssh_key_size_layout).setOnClickListener(null)
                findViewById<RelativeLayout>(R.id.ssh_key_size_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.ed_keygen_rounds_layout).visibility =
                    if (TextUtils.isEmpty(findViewById<MaterialEditText>(R.id.generate_passphrase).text)) View.GONE else View.VISIBLE
            }
            else -> CrashReporter.report(IllegalArgumentException("Key type has unexpected value"))
        }
        // During a type switch this still shows the previous size until the keySize observer runs.
        findViewById<TextView>(R.id.ssh_key_size_value).text = sshKeyGenViewModel.keySize.value.toString()
    }

    /**
     * The initial ED25519, 256 and 100 values mean the first observer pass builds the ED25519
     * layout with the size row hidden.
     */
    class SshKeyGenViewModel : ViewModel() {
        var keyType = MutableLiveData<KeysType>()
        var keySize = MutableLiveData<Int>()
        var rounds = MutableLiveData<Int>()

        /**
         * A plain field rather than LiveData; only generateKey writes it, just before launching.
         */
        var passphrase: String? = null

        init {
            keyType.value = KeysType.ED25519
            keySize.value = 256
            rounds.value = 100
        }
    }
}

/*
 * Routes callbacks from a terminal view to the hosting activity, its view model and the fragment's
 * connection. Key presses clear the view's Ctrl or Alt state and are forwarded to
 * moreKeyboardManager. A bell plays a ringtone and/or vibrates, depending on the terminal
 * parameters. Copy and paste callbacks set the mode on the activity's CopyPasteModeManager and
 * attach the view before acting, then refresh the activity's copy/paste state. Found URLs open a
 * selection popup whose clicks launch a browser intent. The only state kept here is the last
 * notice toast.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.widget.Toast
import com.valmenex.terminal.utils.logging.reporting.CrashReporter
import com.valmenex.terminal.view.TerminalView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.models.connections.ConnectionType
import com.server.auditor.ssh.client.ssh.terminal.copypaste.manager.CopyPasteModeManager
import com.server.auditor.ssh.client.ssh.terminal.bottompanel.additionalkeyboard.KeyImageProvider
import com.server.auditor.ssh.client.utils.OSUtils
import terminal.emulator.input.KeyCode
import java.util.ArrayList
import java.util.Locale

class TerminalViewListener(
    private val activity: TerminalActivity,
    private val fragment: TerminalFragment
) : com.valmenex.terminal.view.TerminalViewCallback {
    /**
     * Remembers the last notice toast so showNotice can cancel it before showing a new one,
     * instead of letting notices pile up.
     */
    private var lastToast: Toast? = null
    /**
     * Only non-cancelled presses act. Ctrl and Alt clear their modifier on the view by passing
     * false, and every non-cancelled key, Ctrl and Alt included, is then sent to
     * moreKeyboardManager.pressKey.
     */
    override fun onKeyPressed(view: TerminalView, `val`: KeyCode, cancel: Boolean) {
        val ctrl = KeyCode.Key_Ctrl
        if (`val` == ctrl && !cancel) {
            view.setUseCtrl(false, false)
        }
        if (`val` == KeyCode.Key_Alt && !cancel) {
            view.setUseAlt(false, false)
        }
        if (!cancel) {
            activity.moreKeyboardManager.pressKey(`val`)
        }
    }

    /**
     * Sound and vibration both sit under isNotificationEnabled, so with it off a bell does
     * nothing. A ringtone that is already playing is not restarted, so quick repeated bells
     * overlap into one sound.
     */
    override fun onBell() {
        if (activity.terminalActivityViewModel.terminalParameters.isNotificationEnabled) {
            if (activity.terminalActivityViewModel.terminalParameters.isSoundEnabled) {
                val ringtone = activity.terminalActivityViewModel.ringtone
                if (ringtone != null && !ringtone.isPlaying) {
                    activity.terminalActivityViewModel.ringtone?.play()
                }
            }
            if (activity.terminalActivityViewModel.terminalParameters.isVibrationEnabled) {
                if (activity.terminalActivityViewModel.vibrator != null) {
                    // Any running vibration is cancelled before a new one starts. Exceptions from
                    // the vibrator go to CrashReporter rather than out of the bell callback.
                    try {
                        activity.terminalActivityViewModel.vibrator?.cancel()
                        activity.terminalActivityViewModel.vibrator?.let {
                            OSUtils.vibrate(it, VIBRATION_DURATION)
                        }
                    } catch (e: Exception) {
                        CrashReporter.report(e)
                    }
                }
            }
        }
    }

    /**
     * The previous toast is cancelled first. If KeyImageProvider returns images for the text, only
     * the first image is shown, drawn by an ImageSpan over a one-character string. Otherwise the
     * plain text is shown.
     */
    override fun showNotice(s: String) {
        lastToast?.cancel()
        val resources = KeyImageProvider.getImages(App.getInstance().settings, s, false)
        if (resources.isNotEmpty()) {
            val span =
                ImageSpan(activity, resources[0])
            // Single placeholder character that the image span replaces
            val ssb = SpannableStringBuilder("g").apply {
                setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            lastToast =
                Toast.makeText(activity, ssb, Toast.LENGTH_SHORT).apply {
                    show()
                }
        } else {
            lastToast = Toast.makeText(activity, s, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    /**
     * Only stops the manager and does not call updateCopyPasteState, unlike onCancelCopyPaste.
     */
    override fun onCopyPasteEnded() {
        activity.copyPasteModeManager.stop()
    }

    override fun onCancelCopyPaste() {
        activity.copyPasteModeManager.cancel()
        activity.updateCopyPasteState()
    }

    override fun onCopySelection() {
        activity.copyPasteModeManager.copy()
    }

    /**
     * The mode is set and the view attached before copy(), so the manager acts in Copy mode on
     * this view. The activity's UI state is refreshed last.
     */
    override fun onStartCopy(view: TerminalView) {
        activity.copyPasteModeManager.setMode(CopyPasteModeManager.Mode.Copy)
        activity.copyPasteModeManager.attach(view)
        activity.copyPasteModeManager.copy()
        activity.updateCopyPasteState()
    }

    /**
     * Same order as onStartCopy, but in Paste mode and calling start() instead of copy().
     */
    override fun onStartPaste(view: TerminalView) {
        activity.copyPasteModeManager.setMode(CopyPasteModeManager.Mode.Paste)
        activity.copyPasteModeManager.attach(view)
        activity.copyPasteModeManager.start()
        activity.updateCopyPasteState()
    }

    override fun onOutOfMemory() {
        Toast.makeText(activity, "Out of memory error", Toast.LENGTH_LONG).show()
    }

    /**
     * Stores the session's font size in the properties object that matches the connection type.
     * Nothing happens if there is no connection, the properties are null or the type is not ssh,
     * telnet or local. A null session stores null.
     */
    override fun saveFontSize(view: TerminalView) {
        val connection = fragment.connection
        if (connection != null) {
            when (connection.type) {
                ConnectionType.ssh -> {
                    val sshProperties = connection.sshProperties
                    sshProperties?.fontSize = view.terminalSession?.fontSize
                }
                ConnectionType.telnet -> {
                    val telnetProperties = connection.telnetProperties
                    telnetProperties?.fontSize = view.terminalSession?.fontSize
                }
                ConnectionType.local -> {
                    val localProperties = connection.localProperties
                    localProperties?.fontSize = view.terminalSession?.fontSize
                }
                else -> {}
            }
        }
    }

    override fun onResizeRequested(width: Int, height: Int, maxWidth: Int, maxHeight: Int) {
        // Posts the failure toast through runOnUiThread, so it is shown on the UI thread whatever
        // thread calls this.
        activity.runOnUiThread(ResizeFailureRunnable(width, height, maxWidth, maxHeight, activity))
    }

    override fun onKeyboardVisibilityChanged(
        view: TerminalView?,
        visible: Boolean
    ) {
        activity.moreKeyboardManager.setKeyboardVisible(visible)
    }

    override fun onSingleTap(
        view: TerminalView,
        actionCode: Int,
        x: Int,
        y: Int
    ) {
        // isIgnoreTap swallows exactly one tap: the flag is cleared and the tap has no other
        // effect.
        if (activity.terminalActivityViewModel.isIgnoreTap) {
            activity.terminalActivityViewModel.isIgnoreTap = false
        } else {
            // A tap with no keyboard panel or popup open is handled by the terminal itself
            if (!activity.moreKeyboardManager.isKeyboardShown &&
                activity.additionalKeyboardManager?.isShown != true &&
                !activity.completionPopup.isShowing
            ) {
                // Example: with isAdditionalKeyboardShown true and mouse tracking on, a tap
                // becomes a mouse click at (x, y). If either is false, completions are shown
                // instead.
                if (activity.isAdditionalKeyboardShown && view.isMouseTrackingEnabled) {
                    view.sendMouseClick(x, y)
                    return
                }
                activity.showCompletions()
                return
            }
            // Reached when any keyboard panel or the completion popup is open, so the tap closes
            // them rather than going to the terminal.
            activity.hideKeyboardPanels()
        }
    }

    override fun onUrlsFound(
        view: TerminalView,
        urls: ArrayList<String?>,
        event: MotionEvent?
    ) {
        // Hides the additional keyboard before the popup appears. The popup is registered with
        // activity.showPopup after its click listener is set.
        activity.additionalKeyboardManager?.hide()
        UrlSelectionPopup(activity, urls).apply {
            this.show(view, event)
            this.setListener(UrlClickListener(urls, activity))
            activity.showPopup(this)
        }
    }

    internal class ResizeFailureRunnable(
        private val width: Int,
        private val height: Int,
        private val maxWidth: Int,
        private val maxHeight: Int,
        private val terminalActivity: TerminalActivity
    ) : Runnable {
        override fun run() {
            showResizeFailureToast(width, height, maxWidth, maxHeight)
        }

        /**
         * Locale.US keeps the digits in ASCII form. For example, 120, 40, 100, 30 gives "Failed to
         * resize: 120x40 Max size: 100x30".
         */
        private fun showResizeFailureToast(width: Int, height: Int, maxWidth: Int, maxHeight: Int) {
            val toastString: String =
                String.format(
                    Locale.US,
                    "Failed to resize: %dx%d Max size: %dx%d",
                    width, height, maxWidth, maxHeight
                )
            Toast.makeText(terminalActivity, toastString, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A Function1 so it can serve as the popup's click handler. The position it gets is an index
     * into urls.
     */
    internal class UrlClickListener(private val urls: ArrayList<String?>, private val activity: TerminalActivity) :
        Function1<Int, Unit> {
        override fun invoke(position: Int) {
            openUrlInBrowser(urls, activity, position)
        }

        private fun openUrlInBrowser(
            urls: ArrayList<String?>,
            terminalActivity: TerminalActivity,
            position: Int
        ) {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            var url = urls[position]
            if (url != null && (!url.startsWith("https://") && !url.startsWith("http://"))) {
                url = "http://$url"
            }
            browserIntent.data = Uri.parse(url)
            // resolveActivity checks that some app can handle the intent. If none can, an alert
            // shows the URL with an OK button.
            if (browserIntent.resolveActivity(terminalActivity.getPackageManager()) != null) {
                terminalActivity.startActivity(browserIntent)
            } else {

                val builder = AlertDialog.Builder(terminalActivity)
                    .setTitle(R.string.message_could_not_open_browser)
                    .setMessage(url)
                    .setPositiveButton(android.R.string.ok, null)
                builder.show()
            }
        }
    }

    companion object {
        /**
         * Duration passed to OSUtils.vibrate on each bell when vibration is enabled.
         */
        private const val VIBRATION_DURATION: Long = 100
    }
}

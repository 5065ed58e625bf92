/*
 * Routes in-app notifications by deeplink, either to the new-crypto screen or to a queued
 * grant-access bottom sheet shown on the host activity. routeInAppMessage drops any message whose
 * id the ForcedActionsStore already marks, then dispatches on the deeplink. Grant-access messages
 * wait in a FIFO queue until the host is resumed and no blocking screen or fragment is visible.
 * Only one sheet is on screen at a time, tracked by bottomSheetShown. The sheet's callbacks remove
 * the handled message and re-run routing with null to show the next queued one.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.navigation.fragment.NavHostFragment
import com.valmenex.termius.libtermius.wrappers.KeyboardInteractiveRequestActivity
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.fragments.GrantAccessBottomSheetDialogFragment
import com.server.auditor.ssh.client.fragments.auth.screens.AuthScreenFragment
import com.server.auditor.ssh.client.fragments.userprofile.UserProfileActivity
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity
import com.server.auditor.ssh.client.navigation.totp.ChangeEmailRequireTwoFactorCode
import com.server.auditor.ssh.client.navigation.totp.ChangePasswordRequireTwoFactorCode
import com.server.auditor.ssh.client.navigation.totp.LoginRequireTwoFactorCode
import com.server.auditor.ssh.client.pincode.PinScreenActivity
import com.server.auditor.ssh.client.support.NewCryptoAnalyticsRepository
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

class InAppMessageRouter(
    private val containerView: InAppNotificationRouterActivity,
    private val newCryptoAnalyticsRepository: NewCryptoAnalyticsRepository,
    private val notificationForceActionInteractor: ForcedActionsStore,
) {

    /**
     * True while a grant-access sheet is on screen; it blocks further sheets until a listener
     * callback clears it.
     */
    private var bottomSheetShown = false
    /**
     * Holds pending grant-access messages in arrival order; the head is the one shown next.
     */
    private val messageQueue: Queue<InAppNotification> = LinkedList()

    /**
     * Accept and dismiss mark the id as forced, so routeInAppMessage ignores that message
     * afterwards. Decline does not mark it, so the same message can be routed again later. Every
     * callback frees the sheet slot and retries with null to show the next queued message.
     */
    private val listener = object : GrantAccessBottomSheetDialogFragment.Listener {
        override fun onAccept(inAppMessage: InAppNotification) {
            performForceAction(inAppMessage.id)
            messageQueue.remove(inAppMessage)
            bottomSheetShown = false
            routeToConfirmAccess(null)
        }


        override fun onDecline(inAppMessage: InAppNotification) {
            messageQueue.remove(inAppMessage)
            bottomSheetShown = false
            routeToConfirmAccess(null)
        }

        override fun onDismiss(inAppMessage: InAppNotification) {
            performForceAction(inAppMessage.id)
            messageQueue.remove(inAppMessage)
            bottomSheetShown = false
            routeToConfirmAccess(null)
        }
    }

    /**
     * Takes the first visible fragment. If that fragment is a NavHostFragment, it descends into
     * its child manager to reach the screen actually shown. A null manager or no visible fragment
     * yields null.
     */
    private fun findVisibleFragmentRecursive(manager: FragmentManager?): Fragment? {
        return manager?.fragments?.firstOrNull { it != null && it.isVisible }
            .let { if (it is NavHostFragment) findVisibleFragmentRecursive(it.childFragmentManager) else it }
    }

    private fun isForceActionRequired(id: Int): Boolean {
        return notificationForceActionInteractor.isForced(id)
    }

    private fun showGrantAccessBottomSheet(inAppMessage: InAppNotification) {
        val dialog = GrantAccessBottomSheetDialogFragment(inAppMessage, listener)
        dialog.show(containerView.supportFragmentManager, TAG_GRANT_ACCESS_BSDF)
        bottomSheetShown = true
    }

    /**
     * Passing null shows the next queued message without adding one. A non-null message is
     * enqueued only when every gate passes. If the user is pin-locked, logged out, or on an
     * excluded activity or fragment, that message is not queued and is lost.
     */
    private fun routeToConfirmAccess(inAppMessage: InAppNotification?) {
        containerView.lifecycleScope.launch {
            // Suspends until the host is at least RESUMED, so fragment transactions for the sheet
            // are not attempted while the activity is stopped.
            containerView.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                App.getInstance().run {
                    if (isLockedByPin) return@whenStateAtLeast
                    if (!isLoggedIn) return@whenStateAtLeast
                }

                when (containerView) {
                    is NewCryptoActivity -> return@whenStateAtLeast
                    is PinScreenActivity -> return@whenStateAtLeast
                    is TermiusTrialExpiredActivity -> return@whenStateAtLeast
                    is FetchingAccountActivity -> return@whenStateAtLeast
                    is DowngradeToPersonalActivity -> return@whenStateAtLeast
                    is UserProfileActivity -> return@whenStateAtLeast
                }

                // Sheets are suppressed over auth, notification, master-password,
                // email/password-change and two-factor screens.
                val prevFragment = findVisibleFragmentRecursive(containerView.supportFragmentManager)
                val showInAppMessage =
                    prevFragment !is AuthScreenFragment
                            && prevFragment !is NotificationsFragment
                            && prevFragment !is MasterPassword
                            && prevFragment !is MasterPasswordExpired
                            && prevFragment !is LoginRequireTwoFactorCode
                            && prevFragment !is ChangeEmail
                            && prevFragment !is ChangeEmailRequireTwoFactorCode
                            && prevFragment !is ChangePassword
                            && prevFragment !is ChangePasswordRequireTwoFactorCode

                if (showInAppMessage) {
                    // contains guards against duplicates when the same message is routed twice
                    // before it is handled.
                    if (inAppMessage != null && !messageQueue.contains(inAppMessage)) {
                        messageQueue.add(inAppMessage)
                    }

                    // The head is shown but not removed; it leaves the queue only through a
                    // listener callback.
                    val first = messageQueue.peek() ?: return@whenStateAtLeast

                    // Waits while a keyboard-interactive prompt is open; the message stays queued
                    // for a later call.
                    if (KeyboardInteractiveRequestActivity.sIsOpened) {
                        return@whenStateAtLeast
                    }

                    if (bottomSheetShown) {
                        return@whenStateAtLeast
                    }

                    showGrantAccessBottomSheet(first)
                }
            }
        }
    }

    /**
     * Does nothing if new crypto is disabled or migration is already done. Otherwise it reports
     * the screen, opens it and marks the id forced, so it opens once per message id.
     */
    private fun routeToNewCrypto(inAppMessage: InAppNotification) {
        if (!App.getInstance().isNewCryptoEnabled()) {
            return
        }
        if (App.getInstance().isNewCryptoMigrated()) {
            return
        }

        newCryptoAnalyticsRepository.reportNewCryptoScreenShown()
        val intent = Intent(containerView, NewCryptoActivity::class.java)
        containerView.startActivity(intent)

        performForceAction(inAppMessage.id)
    }

    private fun performForceAction(id: Int) {
        return notificationForceActionInteractor.markForced(id)
    }

    /**
     * Deeplinks other than the two handled here are ignored.
     */
    fun routeInAppMessage(inAppMessage: InAppNotification) {
        if (isForceActionRequired(inAppMessage.id)) {
            return
        }
        when (inAppMessage.deeplink) {
            "termius-message://migrate-to-new-crypto" -> routeToNewCrypto(inAppMessage)
            "termius-message://kex" -> routeToConfirmAccess(inAppMessage)
        }
    }

    companion object {
        private const val TAG_GRANT_ACCESS_BSDF = "GrantAccessBottomSheetDialogFragment"
    }

}

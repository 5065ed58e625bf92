package com.server.auditor.ssh.client.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.binding.ConfirmAccessPopupBinding
import com.server.auditor.ssh.client.navigation.InAppNotification
import com.server.auditor.ssh.client.support.api.ApiResult
import kotlinx.coroutines.launch

/**
 * A team member's request for access to the team's data (a key exchange message). Grant runs the
 * message's action on the account API and reports an accept; "remind me later" declines it for
 * now; back or a touch outside dismisses it.
 */
class GrantAccessBottomSheetDialogFragment(
    private val inAppMessage: InAppNotification? = null,
    private val listener: Listener? = null,
) : BottomSheetDialogFragment() {

    interface Listener {
        fun onAccept(inAppMessage: InAppNotification)
        fun onDecline(inAppMessage: InAppNotification)
        fun onDismiss(inAppMessage: InAppNotification)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One that the system re-creates has no message and no listener, so it closes before it
        // makes a view.
        if (inAppMessage == null || listener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inAppMessage = checkNotNull(inAppMessage)
        val listener = checkNotNull(listener)
        val binding = ConfirmAccessPopupBinding.inflate(layoutInflater)
        binding.grantAccessTitle.text = inAppMessage.title
        binding.grantAccessDescription.text = inAppMessage.description
        binding.memberEmail.text = inAppMessage.title
        binding.firstLetter.text = inAppMessage.title.take(1).uppercase()
        binding.confirmButton.setOnClickListener {
            binding.confirmButton.setIndeterminateButtonState()
            binding.remindLaterButton.isEnabled = false
            lifecycleScope.launch {
                val action = inAppMessage.actions?.firstOrNull()?.id
                if (AppComponent.notificationsInteractor.performAction(inAppMessage, action) is ApiResult.Success) {
                    listener.onAccept(inAppMessage)
                    dismiss()
                } else {
                    binding.confirmButton.setDefaultButtonState()
                    binding.remindLaterButton.isEnabled = true
                    binding.additionalInfo.setText(R.string.failed_granting_access_to_team_data)
                }
            }
        }
        binding.remindLaterButton.setOnClickListener {
            listener.onDecline(inAppMessage)
            dismiss()
        }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        checkNotNull(listener).onDismiss(checkNotNull(inAppMessage))
    }
}

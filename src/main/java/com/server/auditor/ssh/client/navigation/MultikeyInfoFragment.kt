/*
 * Runs the multikey info step of credentials sharing: once started, it sets the host activity's
 * toolbar title, fills one description item with HTML-styled text and attaches the share button
 * listener. A Moxy-managed presenter and a SharingProcessPresenter, built over IO-dispatched
 * key-value storage with this fragment as its view, drive it. Its callbacks navigate either to the
 * unavailable screen or to the success screen, passing on group name, hosts count and group id.
 */
package com.server.auditor.ssh.client.navigation

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.text.style.RelativeSizeSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.presenters.sharing.UseMultikeyPresenter
import com.server.auditor.ssh.client.sharing.process.SharingProcessPresenter
import com.server.auditor.ssh.client.support.storage.InsensitiveKeyValueStorage
import com.server.auditor.ssh.client.views.sharing.MultikeyInfoView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class MultikeyInfoFragment : MvpAppCompatFragment(R.layout.fragment_multikey_info),
    MultikeyInfoView,
    SharingProcessPresenter.SharingProcessView {

    override fun onShowPromotionScreen() {
        // launchWhenStarted holds navigation back until the lifecycle is at least STARTED, so a
        // callback that arrives while stopped runs later instead of touching the nav controller
        // early.
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(MultikeyInfoFragmentDirections.actionMultikeyInfoToMultikeyUnavailable())
        }
    }

    override fun onSkipPromotionScreen() {
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(
                MultikeyInfoFragmentDirections.actionMultikeyInfoToSuccessCredentialsSharing(
                    args.groupName, args.hostsCount, args.groupId
                )
            )
        }
    }

    private val args: MultikeyInfoArgs by navArgs()

    private val presenter: UseMultikeyPresenter by moxyPresenter { UseMultikeyPresenter() }

    /**
     * Built in the property initializer, so App.getInstance() must be ready when the fragment is
     * constructed; unlike the Moxy presenter it is created anew with each fragment instance.
     */
    private val sharingProcessPresenter =
        SharingProcessPresenter(
            InsensitiveKeyValueStorage(
                App.getInstance().insensitiveKeyValueRepository,
                kotlinx.coroutines.Dispatchers.IO
            ), this
        )

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            (requireActivity() as? CredentialsSharingActivity)?.setToolbarTitle(
                getString(R.string.credentials_sharing_multikey_toolbar_title)
            )


            // view!! throws if the fragment has no view at this point.
            view!!.findViewById<AppCompatTextView>(R.id.text_item_4).text = buildDescription()

            view!!.findViewById<MaterialButton>(R.id.share_button)
                .setOnClickListener(ShareButtonClickListener(this@MultikeyInfoFragment))
        }
    }

    private fun buildDescription(): SpannableStringBuilder {
        // Copying the parsed HTML into a SpannableStringBuilder makes it mutable so applySpan can
        // add a span.
        return SpannableStringBuilder(
            HtmlCompat.fromHtml(
                getString(R.string.credentials_sharing_use_multikey_item_4),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        ).apply {
            // Shrinks the item_4_ssh string to 90% of the surrounding size; if it is absent the
            // text stays unchanged.
            applySpan(
                getString(R.string.credentials_sharing_use_multikey_item_4_ssh),
                RelativeSizeSpan(0.9f)
            )
        }
    }

    // Sets every given span on the first occurrence of target, if there is one.
    fun SpannableStringBuilder.applySpan(target: String, vararg what: Any): SpannableStringBuilder {
        // For target "key" in "my key", indexOf gives 3 and each span covers 3 to 6;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside.
        val start = indexOf(target)
        if (start > -1) {
            for (span in what) {
                setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return this
    }

    override fun startSharingProcess() {
        lifecycleScope.launchWhenStarted {
            sharingProcessPresenter.shareCredentials()
        }
    }

    companion object

    object InitViewLambda {
        @JvmStatic
        fun onShareButtonClick(fragment: MultikeyInfoFragment, view: View) = fragment.presenter.onShareButtonClicked()
    }
}

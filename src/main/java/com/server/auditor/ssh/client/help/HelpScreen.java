/*
 * Builds the help fragment. onCreateView finds the web view, progress and error page and wires
 * five buttons to listeners that call static methods of HelpScreenClicks; onViewCreated then loads
 * the help URL. createFragmentView installs a web client from HelpWebClientFactory with this
 * screen as its callback, shows the progress and loads the URL. The callback then shows either the
 * page or the error page, and each of those hides the progress. The support mail, the clipboard
 * copy and the dialog all use the text from getApplicationInfo.
 */
package com.server.auditor.ssh.client.help;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.fragments.base.BaseFragment;
import com.server.auditor.ssh.client.interfaces.SnippetEditListener;

/**
 * The help screen: the support desk's page in a web view, a network-error page with a retry, and
 * buttons to mail support with the app's description, open the licences, copy the description and
 * open the page in the browser.
 */
public class HelpScreen extends BaseFragment implements SnippetEditListener, HelpView, HelpView.HelpViewActions,
        HelpWebClientFactory.Callback {
    /**
     * Set in onCreateView; the show and hide methods below assume the view exists.
     */
    private WebView webView;
    private View progress;
    private View networkErrorPage;

    @Override
    public int getTitleResId() {
        return R.string.help_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_screen, container, false);
        webView = view.findViewById(R.id.help_web_view);
        progress = view.findViewById(R.id.help_progress);
        networkErrorPage = view.findViewById(R.id.network_error_page);
        view.findViewById(R.id.retry_button).setOnClickListener(new HelpRetryClickListener(this));
        view.findViewById(R.id.contact_support_button).setOnClickListener(new HelpContactSupportClickListener(this));
        view.findViewById(R.id.licenses_button).setOnClickListener(new HelpLicensesClickListener(this));
        view.findViewById(R.id.copy_info_button).setOnClickListener(new HelpCopyInfoClickListener(this));
        view.findViewById(R.id.open_in_browser_button).setOnClickListener(new HelpOpenInBrowserClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen passes itself as the actions, so the calls come back to the overrides below.
        createFragmentView(this, getHelpUrl());
    }

    String getHelpUrl() {
        return getString(R.string.help_url);
    }

    String getApplicationInfo() {
        // Built anew on every call, so the text reflects the app's state at the moment of the
        // click.
        return new ApplicationInfoFormatter(new ApplicationInfo(), App.getInstance()).formatApplicationInfo(requireContext());
    }

    @Override
    public void createFragmentView(HelpViewActions helpViewActions, String url) {
        // The client is installed before loadUrl, so the first page's events reach the callback.
        helpViewActions.setWebViewClient(new HelpWebClientFactory(this).createWebViewClient());
        helpViewActions.showLoading();
        helpViewActions.showUrl(url);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorPage() {
        // Both result pages hide the progress first. A retry calls showLoading again, so the
        // progress appears over the current page until the next result.
        hideLoading();
        webView.setVisibility(View.GONE);
        networkErrorPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProductBoardPage() {
        hideLoading();
        networkErrorPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUrl(String url) {
        webView.loadUrl(url);
    }
}

/** The help screen's buttons. */
final class HelpScreenClicks {
    private HelpScreenClicks() {
    }

    /** Retry after a network error. */
    static void onRetryClick(HelpScreen screen, View view) {
        // Installs a fresh web client and reloads the help URL. The error page stays up until the
        // client reports a result.
        screen.createFragmentView(screen, screen.getHelpUrl());
    }

    /** Contact support: shows what the mail will say about the app, and mails it on confirm. */
    static void onContactSupportClick(HelpScreen screen, View view) {
        String subject = screen.getString(R.string.help_support_subject);
        String info = screen.getApplicationInfo();
        new AlertDialog.Builder(screen.requireContext())
                .setTitle(R.string.help_contact_support)
                .setMessage(info)
                .setPositiveButton(R.string.help_send, new DialogConfirmClickListener(screen, subject, info))
                .setNegativeButton(R.string.feedback_cancel, DialogDismissClickListener.INSTANCE)
                .show();
    }

    static void onLicensesClick(HelpScreen screen, View view) {
        // Replaces this screen in its own container and adds the change to the back stack, so back
        // returns to help.
        screen.getParentFragmentManager().beginTransaction()
                .replace(screen.getId(), new LicensesFragment()).addToBackStack(null).commit();
    }

    static void onCopyInfoClick(HelpScreen screen, View view) {
        ClipboardManager clipboard = (ClipboardManager) screen.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the help title; the clip text is the same description the support mail
        // carries.
        clipboard.setPrimaryClip(ClipData.newPlainText(screen.getString(R.string.help_title), screen.getApplicationInfo()));
    }

    static void onOpenInBrowserClick(HelpScreen screen, View view) {
        screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getHelpUrl())));
    }
}

/** The contact-support dialog's buttons. */
final class HelpScreenDialogs {
    private HelpScreenDialogs() {
    }

    static void onConfirmClick(HelpScreen screen, String text, String extraText, DialogInterface dialog, int which) {
        // A mailto URI with ACTION_SENDTO limits the chooser to mail apps. The subject and the
        // description travel as extras.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + screen.getString(R.string.help_support_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, text);
        mail.putExtra(Intent.EXTRA_TEXT, extraText);
        screen.startActivity(Intent.createChooser(mail, text));
        dialog.dismiss();
    }

    static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Contract for the help screen: createFragmentView receives the actions for loading, web client
 * and pages, together with the URL to open.
 */
package com.server.auditor.ssh.client.help;

import android.webkit.WebViewClient;

public interface HelpView {

    public interface HelpViewActions {
        void hideLoading();

        void setWebViewClient(WebViewClient webViewClient);

        void showLoading();

        void showNetworkErrorPage();

        void showProductBoardPage();

        void showUrl(String url);
    }

    void createFragmentView(HelpViewActions helpViewActions, String url);
}

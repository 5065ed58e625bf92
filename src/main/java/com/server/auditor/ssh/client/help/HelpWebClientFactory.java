/*
 * Creates WebViewClients that report each page load's outcome to the Callback. A load that reports
 * an error shows the network error page, and a load that finishes without one shows the product
 * board page. Each created client keeps its own failed flag, so one factory can serve several
 * WebViews.
 */
package com.server.auditor.ssh.client.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class HelpWebClientFactory {
    private final Callback callback;

    public interface Callback {
        void showNetworkErrorPage();

        void showProductBoardPage();
    }

    public HelpWebClientFactory(Callback callback) {
        this.callback = callback;
    }

    public final Callback getCallback() {
        return this.callback;
    }

    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            private boolean failed;

            @Override
            public void onPageStarted(WebView webView, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Reset for every load so an error on an earlier page does not hide a later
                // successful one.
                failed = false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A load that reported an error keeps the network error page.
                if (!failed) {
                    HelpWebClientFactory.this.getCallback().showProductBoardPage();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Set before the callback so that a later onPageFinished for this load sees it and
                // leaves the error page showing.
                failed = true;
                HelpWebClientFactory.this.getCallback().showNetworkErrorPage();
            }
        };
    }
}

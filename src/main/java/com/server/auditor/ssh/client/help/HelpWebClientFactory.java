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
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Every finished load shows the product board page. No URL or earlier error is
                // checked first.
                HelpWebClientFactory.this.getCallback().showProductBoardPage();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Any reported load error switches to the network error page, whatever the code.
                HelpWebClientFactory.this.getCallback().showNetworkErrorPage();
            }
        };
    }
}

/*
 * Drives the WebViewClient built by HelpWebClientFactory through a load that fails and then a
 * clean reload of the same URL. The test expects the first finish to show the network error page
 * and the second to show the product page, so an error must not carry over to the next load.
 */
package com.server.auditor.ssh.client.help

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpWebClientFactoryTest {
    @Test
    fun aFailedLoadKeepsTheNetworkErrorPage() {
        val shown = mutableListOf<String>()
        val client = HelpWebClientFactory(object : HelpWebClientFactory.Callback {
            override fun showNetworkErrorPage() { shown.add("error") }
            override fun showProductBoardPage() { shown.add("page") }
        }).createWebViewClient()
        val webView = WebView(ApplicationProvider.getApplicationContext())
        client.onPageStarted(webView, "http://localhost/help/", null)
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, passed through the four-argument error overload.
        client.onReceivedError(webView, -2, "host lookup", "http://localhost/help/")
        client.onPageFinished(webView, "http://localhost/help/")
        client.onPageStarted(webView, "http://localhost/help/", null)
        client.onPageFinished(webView, "http://localhost/help/")
        assertEquals(listOf("error", "page"), shown)
    }
}

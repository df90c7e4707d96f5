/*
 * Receives download requests from the page's WebView and does nothing with them: onDownloadStart
 * has an empty body.
 */
package com.synodex.nsdk.recharge;

import android.webkit.DownloadListener;

class PageDownloadListener implements DownloadListener {
    final WebPageLayout page;

    PageDownloadListener(WebPageLayout layout) {
        page = layout;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
    }
}

// Stand-in for the web overlay library: a dialog with a title and a WebView loading a url.
package org.pcc.webviewOverlay;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewOverlay {

    private final Context context;

    public WebViewOverlay(Context context) {
        this.context = context;
    }

    public void loadWebViewOverlay(String url, WebViewClient client, String title) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
        new AlertDialog.Builder(context).setTitle(title).setView(webView).show();
    }
}

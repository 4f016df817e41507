/*
 * Opens one web page in a WebView. http and https navigation stays inside it, and any other link
 * scheme goes to an outside app through ACTION_VIEW. The page title and load progress drive the
 * header text and a progress bar, and the back key walks the page history before closing the
 * screen. The lifecycle methods pass pause and resume on to the WebView, and onDestroy detaches
 * and destroys it.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;

/**
 * Shows the web page given in the "WebView_URL" extra. http(s) links stay in the page; other
 * schemes (tel:, mailto:, ...) go to whatever app handles them. Back goes back in the page
 * history first.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "WebView_URL";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or whitespace-only address ends the screen at once. The return keeps the views
        // below from being set up, so webView stays null for the lifecycle methods.
        if (url == null || url.trim().length() == 0) {
            Toast.makeText(this, "链接地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        tvTitle = (TextView) findViewById(R.id.tv_webview_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
        webView = (WebView) findViewById(R.id.wv_webview);
        findViewById(R.id.tv_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // false lets the WebView load the link itself.
                    return false;
                }
                // Other schemes go to whatever app handles ACTION_VIEW, and a toast is shown if
                // none does. Returning true either way keeps the WebView from trying to load the
                // link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebViewActivity.this, "无法打开该链接", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100. The bar hides once it reaches 100 and shows again
                // when a later load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while history exists; only on the first page does back close the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy() so it is no longer in the layout.
        // Clearing the field makes any later lifecycle call skip it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

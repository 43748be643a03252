/*
 * Shows a web page in a WebView with a toolbar and a progress bar. The URL defaults to a fixed
 * site and is replaced by the "INTENT_WEB_URL" extra read in initData. The chrome client copies
 * each page title into the toolbar and drives the progress bar. The view client keeps link
 * navigation inside the same WebView.
 */
package com.brinotia.inextricable.modules.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.ToolBarManager;

public class WebActivity extends BaseActivity {
    @BindView(R.id.web)
    WebView web;
    ToolBarManager toolBarManager;

    @BindView(R.id.web_progress)
    ProgressBar webProgress;

    /**
     * Read by initView when it loads the page, so the intent URL set in initData is only loaded if
     * initData runs before initView.
     */
    private String webUrl = "https://www.readhub.example/";

    @Override
    protected int setContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);

        // The page starts loading before the clients and JavaScript setting on the following lines
        // are applied.
        web.loadUrl(webUrl);

        web.setWebChromeClient(webChromeClient);
        web.setWebViewClient(webViewClient);
        web.getSettings().setJavaScriptEnabled(true);
        toolBarManager = initToolbar();
        toolBarManager.setTitle("有毒");
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("INTENT_WEB_URL");
        if (url != null) {
            webUrl = url;
        }
    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The toolbar is assigned at the end of initView, so a title callback that arrives
            // earlier is skipped instead of dereferencing null.
            if (toolBarManager != null) {
                toolBarManager.setTitle(title);

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            webProgress.setProgress(newProgress);
            // Once progress reaches 99 or 100 the bar is set to GONE, and nothing here makes it
            // visible again.
            if (newProgress > 98) {
                webProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded in this view and true is returned, so the WebView does not hand
            // the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    };

}

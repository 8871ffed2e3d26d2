/*
 * Shows a web page from the "url" extra under a title taken from the "title" extra. A loading
 * dialog appears before the first load and is hidden by the WebViewClient when a page finishes.
 * Links followed from the page open inside the same WebView instead of leaving the app.
 */
package com.rensalia.privatebox.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensalia.privatebox.R;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends BaseActivity {

    WebView mWebView;
    TitleBarView mIdTitleBar;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atview_webview);
        initView();
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // Shown before loadUrl so it covers the whole first load; later link loads do not show it
        // again.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");

        WebSettings webSettings = mWebView.getSettings();
        // WebView has JavaScript off by default, so pages that need scripts would not run without
        // this.
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link goes through this same client, so its onPageFinished also
                // calls LoadingDialog.hidden.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hiding here, after the page finishes, rather than right after loadUrl keeps the
                // dialog up while the page is still loading.
                LoadingDialog.hidden();
            }
        }); //重写一个WebViewClient类, 覆盖其中的shouldOverrideUrlLoading, 在这个方法中处理相应的url, 如果处理成功了, 就返回true
        mWebView.loadUrl(mUrl);


    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}

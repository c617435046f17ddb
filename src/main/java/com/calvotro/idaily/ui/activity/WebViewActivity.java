/*
 * Loads one address, passed through the intent extra that start sets, into a WebView under a
 * toolbar whose back button closes the screen.
 */
package com.calvotro.idaily.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.idaily.BaseActivity;
import com.calvotro.idaily.R;

/**
 * Shows a web page (a news link, the splash ad, the sign-in screen's links) inside the app.
 */
public class WebViewActivity extends BaseActivity {

    private static final String PARAM_URL = "PARAM_URL";

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        initToolbar();
        // This listener is set after initToolbar, so finishing the activity is the navigation
        // action in effect.
        mToolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // JavaScript stays on for every page loaded here, including links followed inside the
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links the page follows open here, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        // The address comes only from the intent, so start is the way to supply it.
        webView.loadUrl(getIntent().getStringExtra(PARAM_URL));
    }
}

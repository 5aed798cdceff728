/*
 * Shows a privacy page in a WebView, with a toolbar whose navigation button closes the screen.
 * Connectivity is checked once in onCreate. When online, loadPage installs a WebViewClient,
 * enables JavaScript and loads the page; when offline, only a toast appears and the WebView stays
 * empty. The client shows a progress dialog on the first resource of a load and clears it when the
 * page finishes. Back navigates through WebView history before leaving.
 */
package com.midevex.beforeaftercollage;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midevex.beforeaftercollage.network.ConnectionDetector;

public class PrivacyActivity extends AppCompatActivity {

    WebView      webView;
    ConnectionDetector connectionDetector;
    /**
     * Captured once in onCreate; nothing rechecks it later.
     */
    boolean connected;
    Toolbar toolbar;
    private void loadPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            // Null means no dialog belongs to the current load; each client keeps its own.
            ProgressDialog progressDialog;

            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for every resource on a page, so this null check keeps it
                // to one dialog per load.
                if (progressDialog == null)
                {
                    try {
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    }
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url)
            {
                // Any exception while closing the dialog is printed and swallowed, so finishing a
                // page never crashes the activity.
                try {

                    if (progressDialog != null)
                    {
                        progressDialog.cancel();
                    }
                    if (progressDialog.isShowing())
                    {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                    // The next page that loads shows the dialog again.
                    progressDialog = null;
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }


            // Returning true after loading the URL in this same view keeps followed links inside
            // the WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Enabled before loadUrl, so scripts already run on the first page.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed()
    {
        // Back first steps back through the pages followed inside the WebView.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Only reached once the WebView has no page to go back to.
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        connectionDetector = new ConnectionDetector(this);
        connected = connectionDetector.isConnectingToInternet();

        toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        // Tints the toolbar's overflow icon white so it matches the title color.
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        webView = ((WebView)findViewById(R.id.webvw_show));
        webView.setHorizontalScrollBarEnabled(false);

        // When offline, no client is installed and no page is loaded; reopening the screen is the
        // only retry.
        if (connected)
            loadPage("http://policy.example/appprivacy.html");
        else
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();


        webView.setOnTouchListener(null);
        // Returning true consumes every long press, so the WebView shows no selection or context
        // menu; long-click and haptic feedback are also turned off below.
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }

}

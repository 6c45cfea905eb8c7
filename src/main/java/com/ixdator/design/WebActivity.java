/*
 * Runs a one-screen web browser: a WebView opens the page at mUrl, and the nested WebViewClient
 * keeps every followed link inside that view while its page start and finish events turn the
 * pull-to-refresh spinner on and off. A header swaps between a title frame and a search frame, and
 * a submitted search loads mUrl with an encoded s query parameter. Back presses walk the WebView
 * history before leaving the activity, and pull-to-refresh reloads mUrl rather than the current
 * page. Every view is looked up in onCreate, so the listeners assume it has already run.
 */
package com.ixdator.design;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebActivity extends AppCompatActivity
        implements  SwipeRefreshLayout.OnRefreshListener , View.OnClickListener {

    private WebView mWebView;
    ImageView mBack;
    FrameLayout mfApp;
    FrameLayout mfSearch;
    ImageView mSearch;
    LinearLayout mCall;
    EditText mEditText;
    /**
     * Used as the start page, the refresh target and the search base; searches append ?s= straight
     * onto it, so a query string already inside it would end up with a second question mark.
     */
    String mUrl ="https://www.company.example/";
    private SwipeRefreshLayout swipeRefreshLayout;

    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.activity_web);
        isOnline();



        // Find the view by its id
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        // Set listener
        swipeRefreshLayout.setOnRefreshListener(this);

        // Set Colors to the indicator
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0,70,215));


            this.mWebView = findViewById(R.id.activity_main_webview);

            this.mCall = findViewById(R.id.line);

            mCall.setOnClickListener(this);




          // Setting the client before the first loadUrl makes the start page and every later link
          // go through MyBrowser, so the spinner events fire from the first load.
          this.mWebView.setWebViewClient(new MyBrowser());



        WebSettings webSettings = this.mWebView.getSettings();

        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.setHorizontalScrollBarEnabled(false);


        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        this.mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        this.mWebView.loadUrl(mUrl);


        mBack = findViewById(R.id.imageBack);
        mSearch = findViewById(R.id.imageSearch);

        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mfApp= findViewById(R.id.frame);
        mfSearch = findViewById(R.id.searchframe);
        mEditText = findViewById(R.id.editSearch);


        mEditText.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only key-down events are acted on; the matching key-up reaches the final return
                // false, so one key press triggers one search or one close.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // D-pad down and Enter submit the search; Back only closes the search bar
                    switch (keyCode)
                    {

                        case KeyEvent.KEYCODE_BACK:

                            mfApp.setVisibility(View.VISIBLE);
                            mfSearch.setVisibility(View.GONE);
                            mEditText.setText("");

                            return true;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_ENTER:

                            break;

                        default:

                            return false;
                    }

                    // The keyboard is hidden before the frames are swapped, since the edit box it
                    // belongs to is about to be hidden.
                    InputMethodManager imm= (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                    // Uri.encode escapes spaces and reserved characters, so typing a b&c loads
                    // mUrl?s=a%20b%26c; an empty box still loads mUrl?s= with no value.
                    mWebView.loadUrl(mUrl+"?s="+Uri.encode(mEditText.getText().toString()));
                    mfApp.setVisibility(View.VISIBLE);
                    mfSearch.setVisibility(View.GONE);
                    mEditText.setText("");

                    return true;
                }

                return false;
            }
         });

        TextView tv = findViewById(R.id.tv);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/NotoKufiArabic-Bold.ttf");
        tv.setTypeface(type);

    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network getActiveNetworkInfo gives null, which yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    public void onBackPressed() {
        // The WebView's own history is used first, so the activity closes only once there is no
        // earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // Let the system handle the back button
            super.onBackPressed();
        }
    }



    // Handle clicks
    @Override
    public void onClick(View view) {
        Intent i ;

        switch (view.getId()) {
            case R.id.imageBack:
                // The on-screen back icon reuses the hardware back logic, so it also steps through
                // page history before finishing.
                onBackPressed();
                break;
            case R.id.imageSearch:
                mfApp.setVisibility(View.GONE);
                mfSearch.setVisibility(View.VISIBLE);
                break;
            // Any other clicked view, here the mCall layout, since it is the only other view given
            // this listener, opens the dialer with a fixed number filled in; ACTION_DIAL only
            // prefills it and the user still starts the call.
            default:
                i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                        "0123456789", null));
                startActivity(i);
                break;
        }
    }

    private class MyBrowser extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation inside this
            // WebView instead of letting the system open it elsewhere.
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // Stops the spinner that onPageStarted turned on, and also the one a pull-to-refresh
            // starts, since onRefresh never clears it itself.
            swipeRefreshLayout.setRefreshing(false);
        }

        // Called when a new page starts to load
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            swipeRefreshLayout.setRefreshing(true);
        }


    }

    // Listens for a pull to refresh action
    @Override
    public void onRefresh()
    {

        // Reload the start page
        this.mWebView.loadUrl(mUrl);
    }


}

/*
 * Robolectric tests drive WebActivity through its views, its WebView's shadow and the client's
 * callbacks, checking mostly which URL the WebView loaded last. Before each test, setUp builds a
 * fresh activity and caches its WebView. loaded() reads the shadow's last loaded URL, and
 * assertBars checks the app bar and search bar visibility as a pair. The shadow keeps only the
 * last URL, so a check after an action depends on what was loaded just before it.
 */
package com.ixdator.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Page the activity loads on creation; other expected URLs are built by appending to it, such
     * as START + "?s=a%20b".
     */
    private static final String START = "https://www.company.example/";
    private WebActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        webView = activity.findViewById(R.id.activity_main_webview);
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Takes View visibility constants; the two bars are checked together because the search button
     * swaps one for the other.
     */
    private void assertBars(int app, int search) {
        assertEquals(app, activity.findViewById(R.id.frame).getVisibility());
        assertEquals(search, activity.findViewById(R.id.searchframe).getVisibility());
    }

    @Test
    public void startPageLoadsWithJavaScriptUnderTheAppBarAndItsFont() {
        assertEquals(START, loaded());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertBars(View.VISIBLE, View.GONE);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/NotoKufiArabic-Bold.ttf"),
                ((TextView) activity.findViewById(R.id.tv)).getTypeface());
    }

    @Test
    public void isOnlineOnlyWithAnActiveNetwork() {
        assertTrue(activity.isOnline());
        // Clearing the shadow's active network makes isOnline false, so the first assert relies on
        // Robolectric's default connected network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isOnline());
    }

    @Test
    public void pullReloadsTheStartPageAndTheSpinnerFollowsPageLoads() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // Loading another page first proves that onRefresh loads START, rather than START simply
        // remaining the last URL.
        webView.loadUrl(START + "about");
        // The refresh listener is read by reflection from the SwipeRefreshLayout field mListener,
        // so this test depends on that field name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(START, loaded());

        // The activity's own client is fetched from the shadow and its callbacks are called
        // directly, so the spinner is driven without any real page load.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, START, null);
        assertTrue(swipe.isRefreshing());
        client.onPageFinished(webView, START);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void linksOpenInTheSameWebView() {
        String link = START + "contact";
        // Returning true means the client handled the link itself, and the last loaded URL shows
        // it opened the link in this WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, loaded());
    }

    @Test
    public void backGoesBackInTheWebViewThenLeaves() {
        // With canGoBack true, the back image goes back once in the WebView and the activity stays
        // open; with false, back finishes it.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.imageBack).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchBarSwapsInAndSubmitsTheEncodedQuery() {
        EditText field = activity.findViewById(R.id.editSearch);
        activity.findViewById(R.id.imageSearch).performClick();
        assertBars(View.GONE, View.VISIBLE);

        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a", field.getText().toString());
        field.setText("a b");
        // Enter on key up does not submit, so the last URL stays START; only key down submits,
        // encoding the space as %20, swapping the bars back and clearing the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(START, loaded());

        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(START + "?s=a%20b", loaded());
        assertBars(View.VISIBLE, View.GONE);
        assertEquals("", field.getText().toString());

        activity.findViewById(R.id.imageSearch).performClick();
        field.setText("b");
        // The back key closes the search bar without submitting "b", so the last URL is still the
        // earlier search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(START + "?s=a%20b", loaded());
        assertBars(View.VISIBLE, View.GONE);
    }

    @Test
    public void callBarOpensTheDialer() {
        activity.findViewById(R.id.line).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
    }
}

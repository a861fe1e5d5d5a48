/*
 * Logs the creator in, taps the home toolbar's terms and privacy items, and reads what the shared
 * web-view page loaded through Robolectric's WebView shadow: inline HTML for terms and a URL for
 * privacy.
 */
package com.daltaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WebViewPage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home toolbar's "Terms of service" shows the server's terms page in the web view;
 * "Privacy policy" opens the template's privacy address there.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsPrivacyJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void termsAndPrivacyFromHome() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);

    s.menu(R.id.tb_terms);
    host.await(WebViewPage.class);
    // Terms arrive as data loaded with a base URL, so the test reads the last such load and not a
    // loaded URL.
    String terms = shadowOf(webView()).getLastLoadDataWithBaseURL().data;
    assertTrue(terms, terms.contains("<h1>Terms of service</h1>"));
    // Closing goes back home first, so the privacy tap starts from the same toolbar.
    s.menu(R.id.close);
    host.await(TopNavHomeActivity.class);

    s.menu(R.id.tb_privacy);
    host.await(WebViewPage.class);
    String url = shadowOf(webView()).getLastLoadedUrl();
    assertTrue(url, url.startsWith("http://") && url.endsWith("/privacy.html"));
  }

  private WebView webView() {
    return (WebView) host.view(R.id.announcement_webview);
  }
}

/*
 * Shows one web page under a toolbar, taking its content from the launching intent: inline HTML in
 * the "html" extra, a URL in "url", or a URL derived from a serialized "sequence" extra. When none
 * of these yields content, the page finishes at once. createPage reads the extras, styles the
 * toolbar and its close and share menu, then calls setupWebView, which installs link routing and
 * starts the first load. Links in the app's own scheme go back to the splash destination as intent
 * data, mailto links open outside, and all other links stay in the web view. The toolbar back icon
 * follows the web view's history, and lifecycle callbacks are forwarded to the web view.
 */
package com.daltaro.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.Destination;
import com.daltaro.UIFactory;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Sequence;
import com.sileria.android.Tools;

public class WebViewPage extends BaseActivity
{
	WebView webView;
	TextView title;

	/**
	 * Either html or url holds the page to show; createPage makes sure at least one is non-null
	 * before setupWebView runs.
	 */
	String url;
	private String html;

	private Toolbar toolbar;
	private ImageView navIcon;

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView()
	{
		webView = (WebView) findViewById(R.id.announcement_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A current index of 0 or more means a page is already showing, so following a
				// link adds history and the back icon is offered.
				final boolean select = getHistoryIndex() > -1;
				if (select) showBackNavigation();

				if (AppUtil.isAppScheme(url))
				{
					// The link is written into this activity's intent so the splash destination
					// receives it; FLAG_ACTIVITY_NEW_TASK is needed because the start uses the
					// application context rather than an activity.
					getIntent().setData(Uri.parse(url));
					AppUtil.startSequenceActivityWithFlags(getApplicationContext(), Destination.SPLASH, getIntent(), Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				else if (url.startsWith("mailto:"))
				{
					if (WebViewPage.this.url != null) view.reload();
					AppUtil.openUri(WebViewPage.this, url);
				}
				else
				{
					view.loadUrl(url);
					return false;
				}

				// Returning true tells the web view the link was handled here, so the web view
				// does not load it.
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				WebViewPage.this.title.setText(title);
			}
		});

		// Inline HTML takes priority over a URL when both extras are present.
		if (html != null)
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		else if (AppUtil.isAppScheme(url))
		{
			getIntent().setData(Uri.parse(url));
			// When the initial URL is an app-scheme link, no page is loaded; the splash
			// destination is started from this activity with FLAG_ACTIVITY_CLEAR_TOP instead.
			AppUtil.startSequenceActivityWithFlags(this, Destination.SPLASH, getIntent(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		else
			webView.loadUrl(url);
	}

	/**
	 * Returns the web view's current back/forward index, which is -1 while its history is empty;
	 * the callers compare it to decide whether the back icon shows.
	 */
	final int getHistoryIndex()
	{
		final WebBackForwardList history = webView.copyBackForwardList();
		return history.getCurrentIndex();
	}

	private void clearNavigation()
	{
		toolbar.setNavigationOnClickListener(null);
		toolbar.setNavigationIcon(null);
	}

	/**
	 * Reuses the tinted navIcon drawable built in createPage; the click listener steps the web
	 * view back one page.
	 */
	final void showBackNavigation()
	{
		toolbar.setNavigationIcon(navIcon.getDrawable());
		toolbar.setNavigationOnClickListener(navClickListener);
	}

	private View.OnClickListener navClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			webView.goBack();
		}
	};

	@Override
	protected void createPage(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_announcement_page);

		Tools tools = new Tools(this);
		navIcon = UIFactory.createNavigationIcon(tools);

		Sequence sequence = null;
		final Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			html = extras.getString("html");
			url = extras.getString("url");
			sequence = (Sequence) extras.getSerializable("sequence");
		}

		// With no inline HTML or URL, the sequence's URL asset is the last source; a missing
		// sequence or asset closes the page before any view is set up.
		if (html == null && url == null)
		{
			if (sequence == null)
			{
				finish();
				return;
			}

			url = AppUtil.getUrlAsset(sequence);
			if (url == null)
			{
				finish();
				return;
			}
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		title = (TextView) findViewById(R.id.web_title);
		UIFactory.styleTextView(title, UIFactory.navBarTitleFont, ComponentFacade.getNavBarTextColor());
		// The page starts without a back icon; the icon appears only after in-page navigation.
		clearNavigation();

		toolbar.inflateMenu(R.menu.menu_webview_header);
		UIFactory.tintMenu(toolbar.getMenu());

		toolbar.setBackgroundColor(ComponentFacade.getNavBarBackgroundColor());

		final Sequence sequence2 = sequence;

		navIcon = UIFactory.createNavigationIcon(tools);
		UIFactory.tintDrawable(navIcon.getDrawable());

		// Menu item 0 is made visible only when a sequence was supplied; the share action reads
		// that sequence's name.
		if (sequence != null)
		{
			toolbar.getMenu().getItem(0).setVisible(true);
		}

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				switch (item.getItemId())
				{
					case R.id.close:
						finish();
						break;

					case R.id.share:
						AppUtil.shareText(WebViewPage.this, sequence2.getName(), url, true);
						break;
				}
				return false;
			}
		});

		setupWebView();
	}

	@Override
	public void onBackPressed()
	{
		// The check runs before goBack, so it looks one step ahead: from index 2, going back lands
		// on 1, which still has history, so the icon stays; from index 1 the result is index 0 and
		// the icon is cleared.
		if (getHistoryIndex() > 1)
			showBackNavigation();
		else
			clearNavigation();

		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			webView.destroy();
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// webView is still null when createPage finished early, because it is only assigned in
		// setupWebView.
		if (webView != null) webView.destroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The web view's history is stored with the activity state and read back in
		// onRestoreInstanceState, so a recreated page keeps its back stack.
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The URL is loaded only for URL pages whose web view has no history yet, so inline HTML
		// and pages already navigated are kept.
		if (html == null && getHistoryIndex() < 0) webView.loadUrl(url);
	}
}

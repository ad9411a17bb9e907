/*
 * Shows a web page whose URL arrives as an intent extra; getStartIntent and startWithUrl both put
 * it under the same key. onCreate binds the views and registers with the event bus. It schedules
 * the unregister through beforeOnDestroy and then loads the URL. After each page finishes loading,
 * the WebView's title is copied into the title bar. A re-login event closes the screen.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.widget.TitleView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class WebContentActivity extends
		BaseActivity {
	private static final String EXTRA_URL = "extra_url";

	public static Intent getStartIntent(Context context, String url) {
		Intent intent = new Intent(context, WebContentActivity.class);
		intent.putExtra(EXTRA_URL, url);
		return intent;
	}

	@Bind(R.id.at_web_content_webview)
	WebView mWebView;

	@Bind(R.id.at_web_content_title)
	TitleView mTitle;

	/**
	 * WebViewClient that runs an optional callback after each page finishes loading. A null action
	 * is skipped.
	 */
	private static class CustomWebViewClient extends WebViewClient {
		public Runnable onPageFinishAction;

		private CustomWebViewClient(Runnable runnable) {
			this.onPageFinishAction = runnable;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (onPageFinishAction != null) {
				onPageFinishAction.run();
			}
		}
	}

	/**
	 * @param url        当前网页 url
	 */
	public static void startWithUrl(@NonNull Context context, @NonNull String url) {
		context.startActivity(new Intent(context, WebContentActivity.class)
				.putExtra(EXTRA_URL, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_URL);
		setContentView(R.layout.activity_web_content);
		ButterKnife.bind(this);
		final Bus bus = BusProvider.getDefault();
		bus.register(this);
		beforeOnDestroy(() -> bus.unregister(this));
		mWebView.getSettings().setFixedFontFamily("");
		// The title is read inside the callback, so it reflects the page that has just finished
		// loading, including pages reached by following links.
		mWebView.setWebViewClient(new CustomWebViewClient(() -> mTitle.setTitle(mWebView.getTitle())));
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
	}

	@Subscribe
	public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
		// Closes this page when the bus reports that the user must log in again.
		finish();
	}
}

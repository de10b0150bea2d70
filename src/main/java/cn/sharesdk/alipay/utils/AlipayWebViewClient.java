/*
 * Closes the authorization page once the WebView reaches the redirect URI and passes that URL to
 * onComplete, which does nothing here and is left for subclasses.
 */
package cn.sharesdk.alipay.utils;

import android.webkit.WebView;

import cn.sharesdk.framework.authorize.AuthorizeActivity;
import cn.sharesdk.framework.authorize.AuthorizeWebViewClient;

public class AlipayWebViewClient extends AuthorizeWebViewClient {

	public AlipayWebViewClient(AuthorizeActivity authorizeActivity) {
		super(authorizeActivity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A redirect URL is not loaded: loading stops, onComplete runs, and the activity finishes
		// 500 ms later. Returning true marks the URL as handled, and other URLs go to the parent.
		if (url.startsWith(redirectUri)) {
			view.stopLoading();
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			}, 500);
			onComplete(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	/*sub-class may override it*/
	@Override
	protected void onComplete(String url){}
}

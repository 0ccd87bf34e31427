/*
 * Shows one web page in a WebView, picking the privacy page when the stored web-view flag is 1 and
 * the app page otherwise. onCreate configures the view and then calls onNewIntent with the launch
 * intent, so a first launch and a re-delivered intent load the page through the same code. A
 * spinner is shown while each page loads and closed when it finishes or fails, or after 60 seconds
 * by a timer thread. The back key walks the page history first.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	startSetting();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	WebView webview = (WebView) findViewById(R.id.webViewMain);
    	String myappUrl = CommonUtil.getMyAppUrl();
        
    	// Reads the flag InitialScene stores before opening this view: 1 for the privacy page,
    	// anything else for the app page.
    	if(SPUtil.getInstance(this).getWebView() == 1){
    		myappUrl = CommonUtil.getMyPrivacyUrl();
    	}

        webview.loadUrl(myappUrl);
    }

    private void startSetting(){
    	this.setContentView(R.layout.activity_webview);
    	WebView webview = (WebView) findViewById(R.id.webViewMain);
    	
    	webview.setWebViewClient(new MainWebViewClient(this));
    	webview.getSettings().setJavaScriptEnabled(true);
    	webview.getSettings().setDomStorageEnabled(true);
        webview.setVerticalScrollbarOverlay(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        		// アラートは出さずに、アプリで開くページのオリジンにのみtrueを返却
        		boolean allow = isSameOrigin(origin, CommonUtil.getMyAppUrl())
        				|| isSameOrigin(origin, CommonUtil.getMyPrivacyUrl());
        		// Geolocation is granted without a prompt, and without being remembered, only to
        		// origins matching one of the two page URLs.
        		callback.invoke(origin, allow, false);
                }
        	});
        	webview.getSettings().setGeolocationEnabled(true);
        	
        	onNewIntent(this.getIntent());
        	webview.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * Compares scheme and host ignoring case and ports exactly; null input gives false, and a URL
     * with no port yields -1, so it does not match an origin that names its port explicitly.
     */
    private static boolean isSameOrigin(String origin, String url) {
        if (origin == null || url == null) {
            return false;
        }
        Uri a = Uri.parse(origin);
        Uri b = Uri.parse(url);
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView webview = (WebView) findViewById(R.id.webViewMain);
        // Back goes to the previous page while there is one; otherwise the key falls through to
        // the Activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MainWebViewClient extends WebViewClient {
    	/**
    	 * One spinner per client, reused for every page load; thread holds the timer of the latest
    	 * load.
    	 */
    	private ProgressDialog dlg;
        private DismissThred thread;
        public MainWebViewClient(Context context){
        	//プログレス表示の準備
        	dlg = new ProgressDialog(context);
        	dlg.setIndeterminate(true);
        	dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	dlg.setMessage(context.getString(R.string.wait_msg));
        	
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	try {
        		//プログレス表示
        		if (!WebViewActivity.this.isFinishing()) {
	        		// A load that starts before the last one finished takes over its spinner.
	        		if (thread != null)
	        			thread.stop_();
	        		dlg.show();
	        		//60秒後にプログレスを閉じる
	        	    thread = new DismissThred();
                    thread.start();
        		}
        	} catch (Exception e) {
        	}
        }
         
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	//フォーカスを下方向の要素に移す
            view.requestFocus(View.FOCUS_DOWN);
            try {
            	// Only a showing spinner needs closing; if the timer already dismissed it, that
            	// timer has already stopped itself.
            	if (dlg != null && dlg.isShowing()) {
	        		//プログレスを閉じる
	        		dlg.dismiss();
	        		thread.stop_();
            	}
            } catch (Exception e) {
            }
         }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        	super.onReceivedError(view, errorCode, description, failingUrl);
        	try {
            	if (dlg != null && dlg.isShowing()) {
            		//プログレスを閉じる
    	            dlg.dismiss();
    	            thread.stop_();
            	}
            } catch (Exception e) {
            }
        }

    	/**
    	 * Counts down from 60 in one-second sleeps and calls stop_ at 0, about 60 seconds after
    	 * start; stop_ from another thread clears running, so the loop ends after its current
    	 * sleep.
    	 */
    	private class DismissThred extends Thread {
    		private volatile boolean running = true;
    		@Override
    		public void run() {
    			try {
    				int i = 60;
    				while(running){
    				    Thread.sleep(1000);
    				    if (--i == 0){
    				    	stop_();
    				    }
    				}
    			} catch (InterruptedException e) {
                    // An interrupt closes the spinner too, and the thread's interrupt flag is set
                    // again.
                    stop_();
    			    Thread.currentThread().interrupt();
    			}
            }
            public void stop_(){
            	// running is volatile so a call from the UI thread is seen by the sleeping loop.
            	running = false;
            	try{
                	if (dlg != null && dlg.isShowing()) {
                		//プログレスを閉じる
        	            dlg.dismiss();
                	}
                } catch (Exception e) {
                }
            }
    	}
    }

    public void closeView(View view) {
    	finish();
    }
}

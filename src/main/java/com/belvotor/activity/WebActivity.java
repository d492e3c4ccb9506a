/*
 * Shows one web page, whose address comes from the url string resource, in a WebView with
 * JavaScript and zoom turned on. The view client loads links in place and hands tel: and mailto:
 * links to other apps, and the progress bar is hidden when loading reaches 100. The back key walks
 * page history first, then needs two presses within 2000 ms to finish.
 */
package com.belvotor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvotor.hmjj.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends Activity {
	private ProgressBar proBar = null;
	private WebView webView = null;
	private String url = null;
	
	
	
	/**
	 * Holds System.currentTimeMillis() of the last back press that showed the exit toast; starting
	 * at 0 makes the first such press fall outside the 2000 ms window.
	 */
	private long exitTime = 0;//点击退出的最后点击时间
	/**
	 * 进度控制
	 */
	WebChromeClient wcc = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			// Only the final progress value hides the bar; intermediate values leave it as it is.
			if (newProgress == 100) {
				proBar.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * web相关设置
	 */
	WebViewClient wvc = new WebViewClient() {
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Phone and mail links go to the app that handles them, not to the WebView.
			if (url.startsWith("tel:") || url.startsWith("mailto:")) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Returning true tells the WebView not to load the link itself, whether or not an
				// app was found.
				return true;
			}
			proBar.setVisibility(View.VISIBLE);
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			//点击效果
			proBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					proBar.setVisibility(View.GONE);
				}
			});
			super.onPageStarted(view, url, favicon);
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		// setID must run first, because setWeb and both clients use the views it looks up.
		setID();
		setWeb();
	}

	public void setID() {
		url = getResources().getString(R.string.url);
		webView = (WebView) findViewById(R.id.webView);
		proBar = (ProgressBar) findViewById(R.id.web_progress);
	}

	public void setWeb() {
		WebSettings webSettings = webView.getSettings();
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);

		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置是否可以缩放
		webSettings.setBuiltInZoomControls(true);
		webView.setWebChromeClient(wcc);
		webView.setWebViewClient(wvc);
		// 加载需要显示的网页
		webView.loadUrl(url);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 // A back press with history goes back a page and falls through to the final return true,
		 // consuming the key.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { 
			 webView.goBack(); // goBack()表示返回WebView的上一页面 
		 }
		 else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		     // Example: a first press at t=0 shows the toast; a second at t=1500 finishes, while
		     // one at t=2500 shows the toast again and restarts the window.
		     if((System.currentTimeMillis()-exitTime) > 2000){
		         Toast.makeText(getApplicationContext(), "再按退出键退出程序", Toast.LENGTH_SHORT).show();                                
		         exitTime = System.currentTimeMillis();
		     } else {
		         finish();
		     }
		     return true;
		 }
		 else{
			 return super.onKeyDown(keyCode, event); 		 }
		 return true; 
	}
}

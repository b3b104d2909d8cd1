/*
 * A web view set up to run a page's JavaScript and hand it one JsContract, reporting load results
 * to a single listener. Both clients call into the same mLoadUrlListener field, so setting or
 * replacing the listener takes effect on the next callback without re-registering anything.
 */
package com.my.hexin.o2.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.hexin.o2.ui.JsContract;

/**
 * The app's web view: JavaScript on, a JsContract registered as window.jsContract, links opened
 * in place. The load listener hears of a finished page from the chrome client, which callers do
 * not replace (they replace the WebViewClient); a failure is heard only while the page's own
 * WebViewClient is in place.
 */
public class BrowserPage extends WebView {

    /**
     * One instance for the life of the view, so values set through getJsContract() are the ones
     * the page reads.
     */
    private final JsContract mJsContract = new JsContract();
    private LoadUrlListener mLoadUrlListener;

    public BrowserPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page reaches this object under the name "jsContract"; renaming it breaks every page
        // script that calls it.
        addJavascriptInterface(mJsContract, "jsContract");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mLoadUrlListener != null) {
                    mLoadUrlListener.onPageLoadFail();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The title is read from the view at the moment progress reaches 100.
                if (newProgress == 100 && mLoadUrlListener != null) {
                    mLoadUrlListener.onLoadFinished(view.getTitle());
                }
            }
        });
    }

    public JsContract getJsContract() {
        return mJsContract;
    }

    public void setOnLoadUrlListener(LoadUrlListener listener) {
        // Holds one listener only: a later call replaces the earlier one, and null silences both
        // callbacks.
        mLoadUrlListener = listener;
    }

    public interface LoadUrlListener {
        void onPageLoadFail();

        void onLoadFinished(String pageTitle);
    }
}

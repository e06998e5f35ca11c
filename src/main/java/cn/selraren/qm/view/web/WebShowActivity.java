/*
 * Shows a web page in a WebView under a toolbar titled by the caller, and leaves through the
 * normal back behaviour. getIntent packs the URL and title as extras, and initViewDataBinding
 * reads them back and binds the layout. initViewData sets up the toolbar and the loading view
 * before initDatas turns on JavaScript, single-column layout, wide viewport, overview zoom and DOM
 * storage, then loads the URL. The WebViewClient hides the loading view when a page finishes.
 */
package cn.selraren.qm.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityWebShowBinding;
import cn.selraren.qm.view.activity.BasicActivity;

public class WebShowActivity extends BasicActivity {
    String webUrl;

    String page_title;

    ActivityWebShowBinding activityWebShow;

    View loadingView;

    /**
     * The extra keys written here must match those read in initViewDataBinding.
     */
    public static Intent getIntent(Context act, String url, String page_title) {
        Intent intent = new Intent(act, WebShowActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("page_title", page_title);
        return intent;
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        webUrl = bundle.getString("webUrl");
        page_title = bundle.getString("page_title");
        activityWebShow = (ActivityWebShowBinding) getViewDataBinding(R.layout.activity_web_show);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle(page_title);
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        // Must be set before initDatas starts loading, because onPageFinished hides this view.
        loadingView = this.findViewById(R.id.animator_loading);
        initDatas();
    }

    @Override
    public void onClickLeftMenu() {
        // Delegates to onBackPressed, so the toolbar button and the back key leave the screen the
        // same way.
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initDatas() {
        WebSettings webSettings = activityWebShow.myWebView.getSettings();
        //设置WebView属性
        webSettings.setJavaScriptEnabled(true);         //支持js
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);           //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);      // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);         //支持设定存储

        activityWebShow.myWebView.loadUrl(webUrl);

        activityWebShow.myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //进入网页后消失 !
                loadingView.setVisibility(View.GONE);
            }
        });

    }
}

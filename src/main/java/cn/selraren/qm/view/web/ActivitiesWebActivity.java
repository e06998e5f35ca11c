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
import cn.selraren.qm.databinding.ActivityWebActivitiesBinding;
import cn.selraren.qm.view.activity.BasicActivity;

/**
 * The web page of an activity (a promotion) from the leisure tab. It works like WebShowActivity,
 * with a loading cover until the page has finished; when the page cannot be loaded, the
 * no-network picture takes the web view's place.
 */
public class ActivitiesWebActivity extends BasicActivity {
    String webUrl;

    String page_title;

    ActivityWebActivitiesBinding activityWebActivities;

    View loadingView;

    /**
     * The extra keys must match the keys read in initViewDataBinding. This screen has no view for
     * the description, so desc is not passed on.
     */
    public static Intent getIntent(Context act, String url, String page_title, String desc) {
        Intent intent = new Intent(act, ActivitiesWebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("page_title", page_title);
        return intent;
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        webUrl = bundle.getString("webUrl");
        page_title = bundle.getString("page_title");
        activityWebActivities = (ActivityWebActivitiesBinding) getViewDataBinding(R.layout.activity_web_activities);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle(page_title);
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        loadingView = activityWebActivities.animatorLoading;
        initDatas();
    }

    @Override
    public void onClickLeftMenu() {
        // The toolbar button behaves like the system back key.
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initDatas() {
        WebSettings webSettings = activityWebActivities.myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        activityWebActivities.myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Also called after a failed load, so the cover goes either way.
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for the page itself, not for its parts.
                super.onReceivedError(view, errorCode, description, failingUrl);
                activityWebActivities.myWebView.setVisibility(View.GONE);
                activityWebActivities.ivEmptyNoNetwork.setVisibility(View.VISIBLE);
            }
        });
        activityWebActivities.myWebView.loadUrl(webUrl);
    }
}

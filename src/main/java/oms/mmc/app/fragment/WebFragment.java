/*
 * Creates its WebView in code and loads the URL from the WebIntentParams that newInstance stored
 * in the arguments. A link with the pay prefix is never loaded. It becomes the Intent data for the
 * pay activity class the host names, started for a result, and when that result comes back the
 * page reloads. The host forwards back presses and reloads through ActivityLifeCallback. The
 * WebView is destroyed together with the fragment's view, after which those calls do nothing.
 */
package oms.mmc.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;

/**
 * 网页页面：在WebView中打开WebIntentParams.getUrl()，返回键先在网页历史中后退，
 * 支付链接交给宿主的支付页面。
 */
public class WebFragment extends BaseFragment implements ActivityLifeCallback {

    /** 网页中以此开头的链接是支付链接 */
    public static final String PAY_LINK_PREFIX = "mmcpay:";
    public static final int REQUEST_CODE_PAY = 1000;

    private WebIntentParams params;
    private WebView webView;

    public static WebFragment newInstance(WebIntentParams params) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads. A fragment created without newInstance
        // has no arguments for onCreateView to read.
        args.putParcelable("com_velviria_web_intent_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        params = getArguments().getParcelable("com_velviria_web_intent_params");
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the pay link itself. Every other
                // URL returns false and loads in this WebView.
                if (url.startsWith(PAY_LINK_PREFIX)) {
                    openPay(url);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(params.getUrl());
        return webView;
    }

    private void openPay(String link) {
        // If the host does not implement IGetPayActivity, or returns a null class, the link is
        // dropped and the page stays as it is.
        if (!(getActivity() instanceof IGetPayActivity)) return;
        Class<?> payClass = ((IGetPayActivity) getActivity()).getPayActClass();
        if (payClass == null) return;
        Intent intent = new Intent(getActivity(), payClass);
        intent.setData(Uri.parse(link));
        // This is started from the activity, not the fragment, so the result reaches the
        // activity's onActivityResult. It arrives here only if the host passes it on.
        getActivity().startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    public boolean onBackPressed() {
        // canGoBack is false on the first page, so the press is then left to the host.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void reloadUrl() {
        // webView is null before onCreateView and after onDestroyView, so a reload at those times
        // does nothing.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回后刷新网页，显示订单的新状态
        if (requestCode == REQUEST_CODE_PAY) {
            reloadUrl();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Destroying releases the WebView. Clearing the field makes onBackPressed and reloadUrl
        // no-ops after the view is gone.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

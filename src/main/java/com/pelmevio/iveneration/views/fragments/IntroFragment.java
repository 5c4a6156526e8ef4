/*
 * Shows an introductory page in a WebView, asking the server for its links each time the fragment
 * resumes. onCreateView must run first, because it creates the WebView and progress HUD that
 * onResume and the callbacks use. When online, onResume shows the HUD and posts a request with
 * pageId 14. A successful result goes to handleIntroResult, which picks the link for the system
 * language and loads it. The HUD closes either in the WebViewClient once that page has loaded or
 * in the callback on failure; when offline, a network warning dialog is shown instead.
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.IntroResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class IntroFragment extends Fragment {

    private KProgressHUD mProgressbar;
    private WebView mWebview;
    private Future<IntroResult> mResponse;

    public IntroFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so coming back to the fragment reloads the page; when
        // offline, nothing is requested and the HUD is not shown.
        if (NetUtils.isOnline(getActivity())) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }
            Ion.with(getActivity())
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getPage")
                    .setBodyParameter("pageId", "14")
                    .as(new TypeToken<IntroResult>() {
                    })
                    .setCallback(new FutureCallback<IntroResult>() {
                        @Override
                        public void onCompleted(Exception e, IntroResult result) {
                            // A failed or unsuccessful call loads no page, so the progress bar is
                            // closed here instead of by onPageFinished, and the user is told.
                            if (e != null || result == null || !Boolean.TRUE.equals(result.getSuccess())) {
                                if (mProgressbar != null && mProgressbar.isShowing()) {
                                    CustomProgressBar.closeProgress(mProgressbar);
                                }
                                // The toast takes its context from the WebView, which is set once
                                // onCreateView has run.
                                Toast.makeText(mWebview.getContext(), R.string.general_api_result_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            IntroFragment.this.handleIntroResult(result);
                        }
                    });
        } else {
            NetworkUtils.showNetworkWarningDialog(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        mWebview = (WebView) view.findViewById(R.id.fragment_intro_webview);
        mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(), "", false);

        // Closing the HUD here keeps it up until the chosen link has finished loading, not just
        // until the API has replied.
        mWebview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    CustomProgressBar.closeProgress(mProgressbar);
                }
            }
        });
        return view;
    }

    private void handleIntroResult(IntroResult result) {
        if (result != null && result.getSuccess()) {
            // 1 = traditional Chinese, 2 = simplified Chinese, 0 = English
            int language = LangUtils.getSystemLanguage(getContext());
            String data = "";
            // Any other language code loads no link and leaves the WebView as it was.
            if (language == 1) {
                data = result.getContentTw();
                mWebview.loadUrl(result.getLinkTw());
            } else if (language == 2) {
                data = result.getContentCn();
                mWebview.loadUrl(result.getLinkCn());
            } else if (language == 0) {
                data = result.getContentEn();
                mWebview.loadUrl(result.getLinkEn());
            }

        }
    }
}

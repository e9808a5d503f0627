/*
 * DialogFragment that loads the URL given to newInstance into a WebView filling the whole screen.
 * The URL travels in the arguments Bundle, so a recreated fragment finds it again; the WebView is
 * made for each view and destroyed with it.
 */
package com.ralrirex.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows a web page (the online customer service) in a dialog; back closes it. */
public class CommonFragmentDialog extends DialogFragment {

    private WebView webView;

    /**
     * Use this factory and not the constructor, because onCreateView reads the url argument.
     */
    public static CommonFragmentDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded rather than as a dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // This is set in onStart, once the dialog window exists, because otherwise the window
            // wraps its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Frees the WebView before the view hierarchy is torn down.
        webView.destroy();
        super.onDestroyView();
    }
}

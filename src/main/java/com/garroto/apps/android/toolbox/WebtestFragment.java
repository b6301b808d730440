/*
 * Reads the raw resource whose id comes from the arguments, one byte at a time, into a string and
 * renders it as HTML in a WebView. Relative references resolve against the app's asset folder. The
 * inline placeholder HTML stays in use only when an IOException occurs before the read finishes.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * WebTest fragment:
 *
 *  shows how to load and render an HTML document inside a fragment with WebKit
 *
 */
public class WebtestFragment extends Fragment {

    public WebtestFragment(){
        super();
    }

    /**
     * The id is stored under the same key that onCreateView reads back.
     */
    static WebtestFragment newInstance(int contentResourceId) {
        WebtestFragment webtestFragment = new WebtestFragment();
        Bundle args = new Bundle();
        args.putInt("contentResourceId", contentResourceId);
        webtestFragment.setArguments(args);
        return webtestFragment;
    }

    /**
     * callbacks
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webtest, container, false);

        WebView webView = (WebView) rootView.findViewById(R.id.webView);

        // This placeholder is replaced once the stream has been read through to its end.
        String content = "<body>Hellllooo <img src=\"webpic00.png\"></img></body>";
        int resourceId = getArguments().getInt("contentResourceId");

        InputStream in = getResources().openRawResource(resourceId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = in.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = in.read();
            }
            // toString() decodes the collected bytes with the platform's default charset.
            content = byteArrayOutputStream.toString();
            in.close();

        } catch (IOException e) {
        }

        webView.loadDataWithBaseURL("file:///android_asset/", content,
                "text/html", "utf-8", null);
        return rootView;
    }
}

package com.ixdatec.client;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The start: launches the app as Android does, with Robolectric as the host, and prints what it loaded. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // setup runs create, start and resume, as Android does when launching the activity.
        DeepLinkingActivity activity = Robolectric.buildActivity(DeepLinkingActivity.class).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);
        System.out.println("IxdatecWebView loaded " + webView.getLastLoadedUrl());
        System.out.println("JavaScript interface IxdatecAndroid: " + webView.getJavascriptInterface("IxdatecAndroid"));
    }
}

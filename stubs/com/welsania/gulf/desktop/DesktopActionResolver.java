package com.welsania.gulf.desktop;

import com.welsania.gulf.ActionResolver;

/**
 * Stand-in for the ad service behind ActionResolver: the desktop has no ad network, so each call
 * is only printed; nothing is shown or paid.
 */
public class DesktopActionResolver implements ActionResolver {

    @Override
    public void showAds(boolean show) {
        System.out.println("ads: showAds " + show);
    }

    @Override
    public void showOrLoadInterstital() {
        System.out.println("ads: interstitial");
    }

    @Override
    public void showOrLoadBanner() {
        System.out.println("ads: banner");
    }
}

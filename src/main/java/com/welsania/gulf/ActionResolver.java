/*
 * Interface of three void callbacks, one taking a boolean for showing ads.
 */
package com.welsania.gulf;

public interface ActionResolver {

    public void showAds( boolean show );
    
    public void showOrLoadInterstital();
    
    public void showOrLoadBanner();

}

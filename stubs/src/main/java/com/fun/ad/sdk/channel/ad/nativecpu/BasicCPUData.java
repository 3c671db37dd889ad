/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk.channel.ad.nativecpu;

public class BasicCPUData {
    private String adLogoUrl;

    public BasicCPUData(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }
}

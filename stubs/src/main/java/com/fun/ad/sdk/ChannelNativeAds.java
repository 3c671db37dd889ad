/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

/** The channel objects behind a native ad. The stand-in serves no channel, so all are null. */
public class ChannelNativeAds {
    public Object csjNative;
    public Object ksNative;
    public Object baiduNative;
    public Object gdtNative;
}

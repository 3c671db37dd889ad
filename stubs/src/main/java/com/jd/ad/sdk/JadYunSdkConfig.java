/* Stand-in for the JD ad SDK (com.jd.ad.sdk), which cannot be had: init is recorded to the log. */
package com.jd.ad.sdk;

public class JadYunSdkConfig {
    private final String appId;
    private final boolean enableLog;

    private JadYunSdkConfig(Builder b) {
        appId = b.appId;
        enableLog = b.enableLog;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public static class Builder {
        private String appId;
        private boolean enableLog;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public JadYunSdkConfig build() {
            return new JadYunSdkConfig(this);
        }
    }
}

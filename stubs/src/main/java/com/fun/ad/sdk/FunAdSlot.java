/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

public class FunAdSlot {
    private final String sid;
    private final int expressWidth;
    private final int expressHeight;
    private final int adCount;
    private final boolean smallImgStyle;

    private FunAdSlot(Builder b) {
        this.sid = b.sid;
        this.expressWidth = b.expressWidth;
        this.expressHeight = b.expressHeight;
        this.adCount = b.adCount;
        this.smallImgStyle = b.smallImgStyle;
    }

    public String getSid() {
        return sid;
    }

    public int getExpressWidth() {
        return expressWidth;
    }

    public int getExpressHeight() {
        return expressHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public boolean isSmallImgStyle() {
        return smallImgStyle;
    }

    public static class Builder {
        private String sid;
        private int expressWidth;
        private int expressHeight;
        private int adCount = 1;
        private boolean smallImgStyle;

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.expressWidth = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.expressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setSmallImgStyle(boolean small) {
            this.smallImgStyle = small;
            return this;
        }

        public FunAdSlot build() {
            return new FunAdSlot(this);
        }
    }
}

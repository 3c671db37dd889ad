/*
 * Holds the outcome of one ping: the round-trip latency as an int plus the host name and IP it was
 * measured against. Setters fill it in, and Parcelable support lets it travel through Intents or
 * Bundles.
 */
package com.app.booster.ui.wifi.speedtest.core.latency;

import android.os.Parcel;
import android.os.Parcelable;

import app.support.StringDecoder;

public class LatencyResult implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Creator<LatencyResult> CREATOR = new Creator<LatencyResult>() {
        @Override
        public LatencyResult createFromParcel(Parcel parcel) {
            return new LatencyResult(parcel);
        }

        @Override
        public LatencyResult[] newArray(int size) {
            return new LatencyResult[size];
        }
    };
    private int latency;
    private String host;
    private String ip;

    /**
     * Empty constructor for building a result with the setters; until they are called, latency is
     * 0 and host and ip are null.
     */
    public LatencyResult() {
    }

    public int getLatency() {
        return this.latency;
    }

    public String getIp() {
        return this.ip;
    }

    public String getHost() {
        return this.host;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Builds a brace-closed form with host and IP wrapped in single quotes; null fields print as
     * null.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(this.latency);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(this.host);
        stringBuilder.append('\'');
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(this.ip);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order int, host, ip must match the read order in the Parcel constructor, or
        // the fields are read back shifted.
        parcel.writeInt(this.latency);
        parcel.writeString(this.host);
        parcel.writeString(this.ip);
    }

    public LatencyResult(Parcel parcel) {
        this.latency = parcel.readInt();
        this.host = parcel.readString();
        this.ip = parcel.readString();
    }
}

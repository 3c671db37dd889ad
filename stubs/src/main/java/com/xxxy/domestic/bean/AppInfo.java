// Stand-in for the domestic SDK's app bean (com.xxxy.domestic.bean.AppInfo): the installed app a
// package-change scene is about; Parcelable so it travels in the scene's Bundle (icon drawables stay in process).
package com.xxxy.domestic.bean;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public ApplicationInfo applicationInfo;
    public Drawable icon;
    public Drawable backgroundDrawable;
    public String packageName;
    public String appName;
    public boolean isUpdate;

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        packageName = in.readString();
        appName = in.readString();
        isUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(applicationInfo, flags);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeByte((byte) (isUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo{packageName=" + packageName + ", appName=" + appName + ", isUpdate=" + isUpdate + "}";
    }
}

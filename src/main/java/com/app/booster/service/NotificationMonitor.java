package com.app.booster.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.support.StringDecoder;
import app.support.AppPrefs;
import app.support.EventStore;
import app.support.NotificationIntents;
import app.support.AnalyticsLogger;

public class NotificationMonitor extends NotificationListenerService {
    private static final String LOG_TAG = NotificationMonitor.class.getSimpleName();
    public static final String BROADCAST_ACTION = StringDecoder.decode("");

    private static String extractRemoteViewText(Notification notification, List<String> lines) {
        if (notification.contentView == null || lines == null) {
            return null;
        }
        String timeStr = null;
        // 通过反射读取RemoteViews里记录的Parcelable列表
        try {
            final RemoteViews remoteViews = notification.contentView;
            Class secretClass = remoteViews.getClass();
            Field outerFields = secretClass.getDeclaredField(StringDecoder.decode(""));
            outerFields.setAccessible(true);
            final SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) outerFields.get(remoteViews);
            if (actions == null) {
                return null;
            }
            for (Parcelable p : actions) {
                Parcel parcel = Parcel.obtain();
                p.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                // 跳过开头的int，再读取方法名和参数类型
                parcel.readInt();
                String methodName = parcel.readString();
                int type = parcel.readInt();
                if (StringDecoder.decode("").equals(methodName) && type == 10) {
                    lines.add(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim());
                } else if (StringDecoder.decode("").equals(methodName) && type == 5 && TextUtils.isEmpty(timeStr)) {
                    timeStr = sdf.format(new Date(parcel.readLong()));
                }
                parcel.recycle();
            }
        } catch (RuntimeException e) {
            AnalyticsLogger.getInstance().report(e);
        } catch (Exception e) {
            AnalyticsLogger.getInstance().report(e);
        }
        return timeStr;
    }
    public static int compareByLength(String first, String second) {
        return Integer.compare(first.length(), second.length());
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);

        try {
            Set<String> forbiddenPackageNames = AppPrefs.getInstance().getExcludedPackages();
            String packageName = sbn.getPackageName();
            if (!AppPrefs.getInstance().isNotificationCleanEnabled()) return;
            if (forbiddenPackageNames.contains(packageName)) return;
            if (packageName.equals(getPackageName())) return;
            if (StringDecoder.decode("").equalsIgnoreCase(sbn.getPackageName())) return;
            if (sbn.isClearable()) {
                Notification originalNotification = sbn.getNotification();
                // 从原通知中获取信息
                CharSequence tickerText = originalNotification.tickerText;
                String toCategory = originalNotification.category;
                Bundle localeExtras = originalNotification.extras;
                String firstClickInfo = localeExtras.getString(StringDecoder.decode(""), "");
                String secondClickInfo = localeExtras.getString(StringDecoder.decode(""), "");
                List<String> lists = new ArrayList<>();
                if (TextUtils.isEmpty(firstClickInfo) && TextUtils.isEmpty(secondClickInfo)) {
                    extractRemoteViewText(originalNotification, lists);
                    try {
                        // 如果未找到标题和内容描述信息
                        if (lists.isEmpty()) {
                            RemoteViews contentView = originalNotification.contentView;
                            if (contentView != null) {
                                int content = contentView.getLayoutId();
                                String contentPackage = contentView.getPackage();
                                // get the package context and create a LayoutInflater using it
                                Context mContext = createPackageContext(contentPackage, CONTEXT_IGNORE_SECURITY);
                                View viewContent = LayoutInflater.from(mContext).inflate(content, null, false);
                                if (viewContent instanceof ViewGroup) {
                                    ViewGroup viewContentAll = (ViewGroup) viewContent;
                                    // 广度优先遍历获取文本信息
                                    LinkedList<ViewGroup> queue = new LinkedList<>();
                                    queue.add(viewContentAll);
                                    ViewGroup root;
                                    while (!queue.isEmpty()) {
                                        root = queue.poll();
                                        if (root == null) {
                                            break;
                                        }
                                        int childCount = root.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View childItem = root.getChildAt(i);
                                            if (childItem instanceof TextView) {
                                                CharSequence itemText = ((TextView) childItem).getText();
                                                if (itemText != null) {
                                                    lists.add(itemText.toString());
                                                }
                                            } else if (childItem instanceof ViewGroup) {
                                                queue.add((ViewGroup) childItem);
                                            }
                                        }
                                    }
                                } else if (viewContent instanceof TextView) {
                                    CharSequence str = ((TextView) viewContent).getText();
                                    if (str != null) {
                                        lists.add(str.toString());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        AnalyticsLogger.getInstance().report(e);
                    }
                }

                if (!lists.isEmpty()) {
                    // 按字符串长度升序排列
                    Collections.sort(lists, NotificationMonitor::compareByLength);
                    secondClickInfo = lists.get(0);
                    if (lists.size() > 1) {
                        firstClickInfo = lists.get(1);
                    }
                }

                // 标题为空时使用tickerText
                if (TextUtils.isEmpty(firstClickInfo)) {
                    firstClickInfo = TextUtils.isEmpty(originalNotification.tickerText) ? "" : originalNotification.tickerText.toString();
                }
                // 标题和内容都为空则不处理
                if (TextUtils.isEmpty(firstClickInfo) && TextUtils.isEmpty(secondClickInfo)) {
                    return;
                }
                HashSet<String> resultSet = (HashSet<String>) AppPrefs.getInstance().getNotificationItems();
                Set<String> notificationItems = (Set<String>) resultSet.clone();
                JSONObject mObject = new JSONObject();
                mObject.put(StringDecoder.decode(""), packageName);
                mObject.put(StringDecoder.decode(""), firstClickInfo);
                mObject.put(StringDecoder.decode(""), secondClickInfo);
                mObject.put(StringDecoder.decode(""), sbn.getPostTime());

                if (TextUtils.isEmpty(firstClickInfo) || firstClickInfo.equals(StringDecoder.decode(""))) {
                    return;
                }
                // 描述内容信息
                if (TextUtils.isEmpty(secondClickInfo)) {
                    secondClickInfo = "";
                }
                // 获取APP的启动Intent
                PackageManager packageManager = getPackageManager();
                Intent launcherIntent = packageManager.getLaunchIntentForPackage(packageName);
                if (launcherIntent == null) {
                    return;
                }
                cancelNotification(sbn.getKey());

                NotificationIntents.attach(NotificationIntents.create(packageName, firstClickInfo, secondClickInfo, sbn.getPostTime()), sbn);
                // save to DB
                EventStore.getInstance(this).saveNotification(sbn.getId(), packageName, firstClickInfo, secondClickInfo, sbn.getPostTime());

                notificationItems.add(mObject.toString());

                AppPrefs.getInstance().setNotificationItems(notificationItems);
                // 增加累计数据
                int totalNotifications = AppPrefs.getInstance().getNotificationCount();
                AppPrefs.getInstance().setNotificationCount(totalNotifications + 1);

                // 广播通知列表已更新
                Intent intent = new Intent();
                intent.setAction(BROADCAST_ACTION);
                intent.setPackage(this.getPackageName());
                this.sendBroadcast(intent);
            }

        } catch (Exception e) {
            AnalyticsLogger.getInstance().report(e);
        }
    }
}

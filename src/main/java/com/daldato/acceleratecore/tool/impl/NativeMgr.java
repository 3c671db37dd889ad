/*
 * Bridges a list of string arguments to a JNI method and notifies registered NativeListeners when
 * work finishes. invoke joins the list and calls nativeInvoke on the caller's thread. invokeAsync
 * runs the same path on a TaskRunner taken from ComponentRegistry and then tells listeners
 * onInvoke. init accepts only its first call and reports onInit through a background task.
 * Listener iteration is done while holding the inherited listeners lock.
 */
package com.daldato.acceleratecore.tool.impl;

import android.content.Context;

import java.util.List;

import app.support.AcceleratorSdk;
import app.support.BackgroundTask;
import app.support.ComponentRegistry;
import app.support.ListenerHub;
import app.support.NativeListener;
import app.support.NativeManager;
import app.support.TaskRunner;

public class NativeMgr extends ListenerHub<NativeListener> implements NativeManager {
    private Context context = null;
    private boolean initialized = false;

    private TaskRunner initExecutor = null;
    private TaskRunner callbackExecutor = null;

    public NativeMgr() {
        this.context = AcceleratorSdk.getContext();
        initExecutors();
    }

    private void initExecutors(){
        initExecutor = (TaskRunner)ComponentRegistry.getInstance().getService(TaskRunner.class);
        callbackExecutor = (TaskRunner)ComponentRegistry.getInstance().getService(TaskRunner.class);
    }

    /**
     * perform runs invoke with the captured list; onComplete then notifies every listener under
     * the listeners lock. An empty or null list still notifies listeners, because joinAndInvoke
     * returns without calling native code.
     */
    @Override
    public void invokeAsync(final List<String> list) {
        callbackExecutor.submit(new BackgroundTask() {
            @Override
            public void onComplete() {
                synchronized (listeners) {
                    for (NativeListener listener : getListeners()) {
                        listener.onInvoke();
                    }
                }
            }

            @Override
            public void perform() {
                NativeMgr.this.invoke(list);
            }
        });
    }

    @Override
    public void invoke(List<String> list) {
        joinAndInvoke(list);
    }

    /**
     * The flag makes init one-shot: the first call returns true and schedules the onInit notice,
     * and later calls return false with nothing scheduled. The flag is set before submitting, so a
     * second call made while the task is pending also returns false.
     */
    @Override
    public boolean init() {
        if (initialized) {
            return false;
        }
        initialized = true;

        initExecutor.submit(new BackgroundTask() {
            @Override
            public void onComplete() {
                synchronized (listeners) {
                    for (NativeListener listener : getListeners()) {
                        listener.onInit();
                    }
                }
            }

            @Override
            public void perform() {

            }
        });

        return true;
    }

    // method for jni
    public native void nativeInvoke(String p);

    // joins the items with spaces and hands them to the native side
    private void joinAndInvoke(List<String> p) {
        // A null or empty list skips the native call entirely.
        if (p == null || p.size() == 0) {
            return;
        }

        // For example, ["a", "b", "c"] becomes "a b c". The separator goes after each item except
        // the last, so there is no trailing space. A single item is passed as it is.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < p.size(); ++i) {
            String item = p.get(i);
            buffer.append(item);
            if (i < (p.size() - 1)) {
                buffer.append(" ");
            }
        }

        nativeInvoke(buffer.toString());
    }
}

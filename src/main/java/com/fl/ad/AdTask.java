/*
 * Runs one deferred ad step for a SyncFLAdLoader and relays lifecycle events to
 * java.util.Observable observers. The one-argument constructor makes a task whose run asks the
 * loader to load now. The four-argument constructor makes a task that, when run, loads and shows
 * into the given container for the given activity. That form also registers the task on the
 * loader's lifecycle owner, when the loader has one, so every lifecycle event reaches onAny. The
 * activity is held only weakly.
 */
package com.fl.ad;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.Observable;

import app.support.AdError;
import app.support.AdViewHolder;
import app.support.StringDecoder;

public class AdTask extends Observable implements Runnable, LifecycleObserver {
    private static final String label = StringDecoder.decode("");
    private SyncFLAdLoader loader;
    private WeakReference<Activity> activityRef;
    private ViewGroup container;
    private AdViewHolder callback;
    private boolean started;

    /**
     * This form leaves started false, keeps no activity, and does not register as a lifecycle
     * observer, so run goes straight to loader.loadNow.
     */
    public AdTask(SyncFLAdLoader syncFLAdLoader) {
        this.loader = syncFLAdLoader;
        this.started = false;
    }

    public AdTask(SyncFLAdLoader syncFLAdLoader, Activity activity, ViewGroup container, AdViewHolder callback) {
        loader = syncFLAdLoader;
        // Only a weak reference is kept, so a queued task does not keep a finished activity in
        // memory; run checks whether it is still there.
        activityRef = new WeakReference<>(activity);
        this.container = container;
        this.callback = callback;
        started = true;

        LifecycleOwner owner = syncFLAdLoader.getLifecycleOwner();
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public SyncFLAdLoader getLoader() {
        return loader;
    }

    /**
     * With no lifecycle owner the loader is reported as DESTROYED.
     */
    public Lifecycle.State getLifecycleState() {
        LifecycleOwner owner = loader.getLifecycleOwner();
        if (owner != null) {
            return owner.getLifecycle().getCurrentState();
        }
        return Lifecycle.State.DESTROYED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny() {
        // notifyObservers() alone notifies nobody unless the state is marked changed first
        setChanged();
        notifyObservers();
    }

    @Override
    public void run() {
        // If the activity has been collected by the time the task runs, the loader is told the
        // load failed instead of showing anything.
        if (started) {
            Activity activity = activityRef.get();
            if (activity != null) {
                loader.loadAndShowAd(activity, container, callback);
                return;
            }
            loader.notifyLoadFailed(new AdError(StringDecoder.decode("")));
            return;
        }
        loader.loadNow();
    }

    @Override
    public String toString() {
        // The text joins the class name, the hash code in base 16, the loader and the started
        // flag, with decoded separator strings between them.
        return getClass().getSimpleName() + StringDecoder.decode("") + Integer.toString(hashCode(), 16) + StringDecoder.decode("") + loader + StringDecoder.decode("") + started + StringDecoder.decode("");
    }
}

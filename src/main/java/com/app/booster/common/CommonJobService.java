package com.app.booster.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.booster.receiver.PackageChangeReceiver;

import app.support.IntentActions;
import app.support.MainThreadHelper;
import app.support.StringCipher;

/**
 * Handles the package change PackageChangeReceiver schedules as a job (Android O and later):
 * the job's transient extras carry the service intent, under the key the receiver used.
 */
public class CommonJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Bundle extras = params.getTransientExtras();
        final Intent service = extras == null ? null : extras.getParcelable(StringCipher.decode(""));
        if (service == null || !IntentActions.ACTION_COMMON_SERVICE.equals(service.getAction())) {
            return false;
        }
        MainThreadHelper.execute(() -> {
            try {
                PackageChangeReceiver.dispatchPackageEvent(getApplicationContext(), service);
            } finally {
                jobFinished(params, false);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

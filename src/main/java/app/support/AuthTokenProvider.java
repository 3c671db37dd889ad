/*
 * Wraps one AccountManager account and token type as a Volley Authenticator. getAuthToken waits on
 * the account manager's future and turns every outcome that yields no token into an
 * AuthFailureError. invalidateAuthToken drops a stale token so the next fetch asks the account
 * manager again. The two Context constructors chain down to the one that takes an AccountManager
 * directly.
 */
package app.support;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.Authenticator;

@SuppressLint("MissingPermission")
public class AuthTokenProvider implements Authenticator {

    private final AccountManager accountManager;
    private final Account account;
    private final String authTokenType;
    /**
     * Passed to AccountManager.getAuthToken; when false, a needed user prompt comes back as an
     * intent in the result bundle instead of a notification.
     */
    private final boolean notifyAuthFailure;

    public AuthTokenProvider(Context context, Account account2, String str) {
        this(context, account2, str, false);
    }

    @Override
    public void invalidateAuthToken(String str) {
        accountManager.invalidateAuthToken(account.type, str);
    }

    @Override
    public String getAuthToken() throws AuthFailureError {
        // No callback or handler is given, so the result can only be read through the returned
        // future.
        AccountManagerFuture<Bundle> authToken = accountManager.getAuthToken(account, authTokenType, notifyAuthFailure, null, null);
        Bundle result;
        try {
            // getResult blocks until the account manager answers; cancellation, I/O and
            // authenticator errors all surface here and are rewrapped as AuthFailureError.
            result = authToken.getResult();
        } catch (Exception e) {
            throw new AuthFailureError("Error while retrieving auth token", e);
        }
        String str = null;
        if (authToken.isDone() && !authToken.isCancelled()) {
            // The account manager asks for user interaction through this intent.
            if (result.containsKey("intent")) {
                throw new AuthFailureError((Intent) result.getParcelable("intent"));
            }
            str = result.getString("authtoken");
        }
        // A missing token key, or a future that is not done or was cancelled, leaves str null and
        // ends in the failure below.
        if (str != null) {
            return str;
        }
        throw new AuthFailureError("Got null auth token for type: " + authTokenType);
    }

    public Account getAccount() {
        return account;
    }

    public String getAuthTokenType() {
        return authTokenType;
    }

    public AuthTokenProvider(Context context, Account account2, String str, boolean z) {
        this(AccountManager.get(context), account2, str, z);
    }

    public AuthTokenProvider(AccountManager accountManager2, Account account2, String str, boolean z) {
        accountManager = accountManager2;
        account = account2;
        authTokenType = str;
        notifyAuthFailure = z;
    }
}

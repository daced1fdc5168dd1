/*
 * Keeps one process-wide instance that holds the last Calendar-scope token for the first account
 * of type com.google. doLogin can first invalidate the held token, then asks AccountManager
 * without blocking. The callback stores any token it receives and passes it, with the account, to
 * the handler. Errors and missing tokens are only logged. Callers read the stored token later
 * through getAuthToken.
 */
package com.evnedor.parks;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Holds the OAuth token of the device's first Google account for the Calendar scope. doLogin
 * asks AccountManager for it without blocking and, once a token arrives, hands it to the handler.
 * With no Google account, or when no token is given, the handler is never called.
 */
public class OAuthManager {

	private static final String ACCOUNT_TYPE = "com.google";
	private static final String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/calendar";

	private static OAuthManager instance;

	/**
	 * Marked volatile because the callback that sets it and the callers of getAuthToken may run on
	 * different threads; each read then sees the latest write.
	 */
	private volatile String authToken;

	public interface AuthHandler {
		void handleAuth(Account account, String authToken);
	}

	/**
	 * Synchronized so that two first calls cannot create two instances; the instance then lives as
	 * long as the process.
	 */
	public static synchronized OAuthManager getInstance() {
		if (instance == null) {
			instance = new OAuthManager();
		}
		return instance;
	}

	/**
	 * The last token obtained, or null before a login.
	 */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * With invalidate, the current token is first dropped from AccountManager's cache, so that a
	 * fresh one is fetched.
	 */
	public void doLogin(boolean invalidate, Activity activity, final AuthHandler handler) {
		AccountManager manager = AccountManager.get(activity);
		// Invalidating needs a token to name, so when no token is held the invalidate flag has no
		// effect.
		if (invalidate && authToken != null) {
			manager.invalidateAuthToken(ACCOUNT_TYPE, authToken);
			authToken = null;
		}
		Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			Log.d("Meeting Scheduler", "No Google account.");
			return;
		}
		// Only the first account is used when there are several, in the order AccountManager
		// returns them.
		final Account account = accounts[0];
		// Passing the activity lets AccountManager start its own screen to ask the user for
		// consent. The null Handler makes the callback run on the main thread.
		manager.getAuthToken(account, AUTH_TOKEN_TYPE, null, activity,
				new AccountManagerCallback<Bundle>() {
					public void run(AccountManagerFuture<Bundle> future) {
						try {
							String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
							// A null token leaves the stored one unchanged, and the handler is not
							// called.
							if (token != null) {
								authToken = token;
								handler.handleAuth(account, token);
							}
						} catch (Exception e) {
							Log.d("Meeting Scheduler", "No auth token: " + e);
						}
					}
				}, null);
	}
}

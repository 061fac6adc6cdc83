/*
 * Registers the device for GCM push messages only when at least one Google account exists, and
 * returns the first such account to the caller. The adapter's isRegistered() decides whether
 * registration is attempted at all. If it returns false, the GCM library's stored registration id
 * is checked, and a new registration with the adapter's sender id is requested only when that id
 * is empty. Unregistering is likewise skipped unless the adapter reports that the device is
 * registered.
 */
package com.cyneno.android.tool.push;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.utils.DeviceUtils;

import java.util.ArrayList;

public class PushManager {

    private PushManagerAdapter pushAdapter;

    public PushManager(PushManagerAdapter pushAdapter) {
        this.pushAdapter = pushAdapter;
    }

    public PushManagerAdapter getAdapter() {
        return pushAdapter;
    }

    public Account register() {
        Context mContext = pushAdapter.getContext();

        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        ArrayList<String> accountsName = new ArrayList<String>();
        for (int i = 0; i < accounts.length; i++) {
            accountsName.add(accounts[i].name);

        }
        // Stays null, and no registration happens, when the device has no Google account.
        Account account = null;
        if (accountsName != null && accountsName.size() > 0) {
            // select first account on list
            account = getAccountFromAccountName(accountsName.get(0));

            if (pushAdapter.isRegistered()) {
                Log.d("registered " + DeviceUtils.getIMEI(mContext));
            } else {
                Log.d("register()");
                GCMRegistrar.checkDevice(mContext);
                GCMRegistrar.checkManifest(mContext);
                final String regId = GCMRegistrar.getRegistrationId(mContext);
                // An empty id means GCM holds no registration for this app yet.
                if (regId.equals("")) {
                    GCMRegistrar.register(mContext, pushAdapter.getSenderId());
                    Log.d("register() done");
                } else {
                    Log.d("Already registered");
                }
            }
        }
        return account;
    }

    public void unregister() {
        if (pushAdapter.isRegistered()) {
            GCMRegistrar.unregister(pushAdapter.getContext());
        }
    }

    private Account getAccountFromAccountName(String selectedName) {
        Context context = pushAdapter.getContext();
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccounts();

        // Searches accounts of every type and returns the first whose name matches, or null if
        // none does.
        for (int i = 0; i < accounts.length; i++) {
            if (selectedName.equals(accounts[i].name)) {
                return accounts[i];
            }
        }
        return null;
    }
}

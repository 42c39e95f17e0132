/*
 * Success listener for the instance-id task registered by SplashActivity; its callback does
 * nothing.
 */
package com.fenvavel.corona.kotlin.activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenSuccessListener implements OnSuccessListener<InstanceIdResult> {
    /**
     * A single shared instance is reused because the listener keeps no state.
     */
    public static final TokenSuccessListener instance = new TokenSuccessListener();

    @Override
    public void onSuccess(InstanceIdResult result) {
        // Nothing is done with the result.
    }
}

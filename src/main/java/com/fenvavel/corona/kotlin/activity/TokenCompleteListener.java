/*
 * Completion listener for the Firebase instance-id task that SplashActivity registers. On success
 * it reads the token and discards it, and a failed task is ignored.
 */
package com.fenvavel.corona.kotlin.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenCompleteListener implements OnCompleteListener<InstanceIdResult> {
    /**
     * One shared instance, since the listener holds no state.
     */
    public static final TokenCompleteListener instance = new TokenCompleteListener();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task == null) {
            throw new NullPointerException("task");
        } else if (task.isSuccessful()) {
            // Reads the result of a successful task; the value is not kept.
            InstanceIdResult result = task.getResult();
            if (result != null) {
                result.getToken();
            }
        }
    }
}

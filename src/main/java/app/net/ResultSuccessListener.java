/*
 * Success callback for instance-ID results that does nothing with the result. It has no state, so
 * one INSTANCE is shared.
 */
package app.net;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public final class ResultSuccessListener<TResult> implements OnSuccessListener<InstanceIdResult> {

    public static final ResultSuccessListener INSTANCE = new ResultSuccessListener<>();

    @Override
    public void onSuccess(InstanceIdResult result) {
    }
}

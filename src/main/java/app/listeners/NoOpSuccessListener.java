/*
 * Shared success listener that casts the result to InstanceIdResult and then discards it.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public final class NoOpSuccessListener implements OnSuccessListener {

    public static final NoOpSuccessListener INSTANCE;

    @Override
    public final void onSuccess(Object result) {
        // The cast throws ClassCastException if the result is of any other type.
        InstanceIdResult instanceIdResult = (InstanceIdResult) result;
    }

    static {
        NoOpSuccessListener listener = new NoOpSuccessListener();
        INSTANCE = listener;
    }
}

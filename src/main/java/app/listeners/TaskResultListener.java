package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Holds no state, so the shared INSTANCE can serve every task.
 */
public final class TaskResultListener implements OnCompleteListener<InstanceIdResult> {

    public static final TaskResultListener INSTANCE = new TaskResultListener();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            InstanceIdResult result = task.getResult();
            // A null result is skipped, so the token is only read from a value.
            if (result != null) {
                // the token is read but not used further
                String token = result.getToken();
            }
        }
    }
}

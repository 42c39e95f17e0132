package app.net;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class TaskCompleteListener<TResult> implements OnCompleteListener<InstanceIdResult> {
    public static final TaskCompleteListener INSTANCE = new TaskCompleteListener<>();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        // Returns early when the task failed. Otherwise the result is read, and a null result is
        // skipped.
        if (!task.isSuccessful()) {
            return;
        }
        InstanceIdResult result = task.getResult();
        if (result != null) {
            String token = result.getToken();
        }
    }
}

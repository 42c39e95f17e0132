package app.listeners;

import b.c.b.h.W;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Holds no state, so the shared INSTANCE can serve every task.
 */
public final class TaskResultListener<TResult> implements OnCompleteListener<b.c.b.h.a_2> {

    public static final TaskResultListener INSTANCE = new TaskResultListener();

    @Override
    public final void onComplete(Task<b.c.b.h.a_2> task) {
        if (task.d()) {
            b.c.b.h.a_2 result = task.b();
            // A null result is skipped, so the cast to W only runs on a value.
            if (result != null) {
                // the token is read but not used further
                String token = ((W) result).a;
            }
        }
    }
}

package app.net;

import b.c.a.b.k.c_2;
import b.c.a.b.k.h;
import b.c.b.h.W;
import b.c.b.h.a_2;

public final class TaskCompleteListener<TResult> implements c_2<a_2> {
    public static final TaskCompleteListener INSTANCE = new TaskCompleteListener<>();

    @Override
    public final void a(h<a_2> task) {
        // Returns early when task.d() is false. Otherwise b() is read, and a null result is
        // skipped.
        if (!task.d()) {
            return;
        }
        a_2 result = task.b();
        if (result != null) {
            String token = ((W) result).a;
        }
    }
}

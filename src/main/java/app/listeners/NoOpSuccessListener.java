package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NoOpSuccessListener<TResult> implements OnSuccessListener {

    /**
     * One shared instance is built in the static block.
     */
    public static final NoOpSuccessListener INSTANCE;

    @Override
    public final void onSuccess(Object result) {
        // A result of any other type makes this cast throw ClassCastException.
        b.c.b.h.a_2 userCreditInfo = (b.c.b.h.a_2) result;
    }

    static {
        NoOpSuccessListener listener = new NoOpSuccessListener();
        INSTANCE = listener;
    }
}

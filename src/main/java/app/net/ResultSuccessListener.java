package app.net;

import b.c.a.b.k.e_2;
import b.c.b.h.a_2;

public final class ResultSuccessListener<TResult> implements e_2 {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ResultSuccessListener INSTANCE = new ResultSuccessListener<>();

    @Override
    public void a(Object value) {
        a_2 result = (a_2) value;
    }
}

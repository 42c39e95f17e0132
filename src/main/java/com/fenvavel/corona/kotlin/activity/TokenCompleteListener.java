package com.fenvavel.corona.kotlin.activity;

import e.d.a.b.n.c;
import e.d.a.b.n.h;
import e.d.b.m.a;

/**
 * Stateless shared instance; a result is read only in the branch below and is otherwise ignored.
 */
public final class TokenCompleteListener<TResult> implements c<a> {
    public static final TokenCompleteListener instance = new TokenCompleteListener();

    @Override
    public final void a(h<a> task) {
        // A null task throws rather than being skipped.
        if (task == null) {
            s.p.c.h.e("task");
            throw null;
        } else if (task.n()) {
            // Reads the result of a successful task; the value is not kept.
            a result = task.j();
            if (result != null) {
                result.a();
            }
        }
    }
}

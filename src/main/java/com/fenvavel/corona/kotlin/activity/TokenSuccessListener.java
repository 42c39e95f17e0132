package com.fenvavel.corona.kotlin.activity;

import e.d.a.b.n.e_2;
import e.d.b.m.a;

/**
 * Stateless, so one shared instance serves every registration.
 */
public final class TokenSuccessListener<TResult> implements e_2 {
    public static final TokenSuccessListener instance = new TokenSuccessListener();

    @Override
    public void d(Object obj) {
        // Only casts the result; nothing else is done with it.
        a result = (a) obj;
    }
}

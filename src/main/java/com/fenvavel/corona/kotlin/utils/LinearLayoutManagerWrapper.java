package com.fenvavel.corona.kotlin.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import s.p.c.h;

/**
 * Returning false turns off RecyclerView's predictive item animations, so no pre-layout pass runs
 * for them when the adapter changes.
 */
public final class LinearLayoutManagerWrapper extends LinearLayoutManager {
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public LinearLayoutManagerWrapper(Context context) {
        if (context == null) {
            h.e("context");
            throw null;
        }
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        if (context == null) {
            h.e("context");
            throw null;
        }
        super(context, orientation, reverseLayout);
    }

    /**
     * Unlike the framework constructor, attrs must be non-null here.
     */
    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (context == null) {
            h.e("context");
            throw null;
        }
        if (attrs == null) {
            h.e("attrs");
            throw null;
        }
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

/*
 * Makes a LinearLayoutManager that turns off predictive item animations and rejects a null context
 * after construction.
 */
package com.fenvavel.corona.kotlin.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class LinearLayoutManagerWrapper extends LinearLayoutManager {
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the predictive pre-layout pass, so only simple
        // item animations run.
        return false;
    }

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    /**
     * This signature matches the one RecyclerView uses when it builds a layout manager named in
     * XML. Here attrs must be non-null, and the check runs only after the superclass constructor.
     */
    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (attrs == null) {
            Intrinsics.checkNotNullParameter(attrs, "attrs");
            throw null;
        }
    }
}

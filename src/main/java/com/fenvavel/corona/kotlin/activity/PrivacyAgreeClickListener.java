package com.fenvavel.corona.kotlin.activity;

import android.view.View;

public final class PrivacyAgreeClickListener implements View.OnClickListener {
    public final int id;
    public final Object owner;

    /**
     * id 0 closes with no result and 1 closes with RESULT_OK. Any other id throws a
     * NullPointerException on click.
     */
    public PrivacyAgreeClickListener(int i, Object obj) {
        this.id = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((PrivacyAgreeActivity) this.owner).setResult(-1);
            ((PrivacyAgreeActivity) this.owner).finish();
            return;
        }
        ((PrivacyAgreeActivity) this.owner).finish();
    }
}

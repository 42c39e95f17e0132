package com.fenvavel.corona.kotlin.activity;

import android.content.Intent;
import android.view.View;

public final class PrivacyAgreeClickListener implements View.OnClickListener {
    public final int id;
    public final PrivacyAgreeActivity owner;

    /**
     * id 0 closes with no result and 1 opens the signature pad, whose signature comes back through
     * onActivityResult. Any other id throws a NullPointerException on click.
     */
    public PrivacyAgreeClickListener(int id, PrivacyAgreeActivity owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            this.owner.startActivityForResult(new Intent(this.owner, SignaturePadActivity.class), 1);
            return;
        }
        this.owner.finish();
    }
}

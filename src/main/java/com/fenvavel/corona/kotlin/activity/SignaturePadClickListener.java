/*
 * Handles the three signature pad buttons in one class, chosen by the id given at construction: 0
 * closes with no result, 1 clears the pad and 2 saves. Saving turns the pad into PNG bytes and
 * puts them, with "isSigned", into the pad activity's own launching intent. It also keeps a Base64
 * copy in AppPreferences under "imageByte" and returns the intent as an OK result.
 * PrivacyAgreeActivity accepts such a result when its "imageByte" array is not empty.
 */
package com.fenvavel.corona.kotlin.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.renewal.utils.SimpleSignPad;

import java.io.ByteArrayOutputStream;

public final class SignaturePadClickListener implements View.OnClickListener {
    public final int id;
    public final SignaturePadActivity owner;

    public SignaturePadClickListener(int id, SignaturePadActivity owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            this.owner.finish();
            return;
        }
        if (i == 1) {
            try {
                SimpleSignPad simpleSignPad = (SimpleSignPad) this.owner.getCachedView(R.id.simple_signature_pad);
                if (simpleSignPad != null) {
                    simpleSignPad.clear();
                }
            } catch (IllegalArgumentException ignored) {
                // clearing failed; the pad is left as it is
            }
        } else if (i == 2) {
            try {
                SimpleSignPad simpleSignPad = (SimpleSignPad) this.owner.getCachedView(R.id.simple_signature_pad);
                SimpleSignPad simpleSignPad2 = (SimpleSignPad) this.owner.getCachedView(R.id.simple_signature_pad);
                // Both lookups return the same cached pad, so the pad captures itself.
                Bitmap captureView = simpleSignPad.captureView(simpleSignPad2);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                captureView.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] toByteArray = byteArrayOutputStream.toByteArray();
                this.owner.getIntent().putExtra("isSigned", true);
                this.owner.getIntent().putExtra("imageByte", toByteArray);
                // Base64.DEFAULT line-wraps the output. The image is also stored in preferences.
                AppPreferences.INSTANCE.put("imageByte", Base64.encodeToString(toByteArray, Base64.DEFAULT));
                // The result is the activity's own launching intent. The caller therefore gets
                // back any extras it sent, along with the two added here.
                this.owner.setResult(Activity.RESULT_OK, this.owner.getIntent());
                this.owner.finish();
            } catch (IllegalArgumentException ignored) {
                // the signature could not be captured; stay on the pad
            }
        } else {
            throw null;
        }
    }
}

/*
 * Stand-in for Firebase ML Kit's on-device FirebaseVisionTextRecognizer (firebase-ml-vision, not served here).
 * Nothing here reads text from an image: the text it "recognises" is the text last handed to setTextForTest;
 * with none handed in, the task fails as the real recognizer does when it finds nothing it can read.
 */
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class FirebaseVisionTextRecognizer {
    /**
     * Static, so every recognizer reports this text whatever image it gets, unlike ML Kit's, which
     * reads the image.
     */
    private static String textOnImage;

    /** The text the next processImage calls report as found on the image (null: recognition fails). */
    public static void setTextForTest(String text) {
        textOnImage = text;
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        if (textOnImage == null) {
            return Tasks.forException(new IllegalStateException("no text recognised"));
        }
        return Tasks.forResult(new FirebaseVisionText(textOnImage));
    }
}

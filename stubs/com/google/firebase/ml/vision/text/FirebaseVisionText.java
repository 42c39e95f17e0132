/*
 * Stand-in for Firebase ML Kit's FirebaseVisionText (firebase-ml-vision, not served here): the recognised text.
 */
package com.google.firebase.ml.vision.text;

public class FirebaseVisionText {
    private final String text;

    public FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

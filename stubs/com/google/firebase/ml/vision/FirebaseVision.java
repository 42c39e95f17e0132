/*
 * Stand-in for Firebase ML Kit's FirebaseVision (com.google.firebase:firebase-ml-vision), which is not served
 * here. Only the members the app calls; nothing here reads text from camera frames (see text/FirebaseVisionTextRecognizer).
 */
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    /**
     * Needs no FirebaseApp, unlike ML Kit's, which uses the default app.
     */
    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}

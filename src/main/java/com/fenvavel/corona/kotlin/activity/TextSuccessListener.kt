/*
 * Receives the Firebase text recognition result from either camera screen. The private constructor
 * stores the screen and, for the companion camera, its row position.
 */
package com.fenvavel.corona.kotlin.activity

import android.app.Activity
import android.content.Intent

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.ml.vision.text.FirebaseVisionText

/**
 * Takes the first word of the recognised text that reads as a passport number (5 to 15 letters and digits, at
 * least one digit; MRZ fillers "<" separate words) and returns it to the screen that opened the camera as
 * certPassportNum (with companionPosition for the companion camera). With no such word the camera stays open.
 */
class TextSuccessListener private constructor(
    private val activity: Activity,
    private val companionPosition: Int?
) : OnSuccessListener<FirebaseVisionText> {

    constructor(activity: CameraActivity) : this(activity, null)

    /**
     * The companion position is copied when the listener is built, so a later change on the
     * activity does not reach this result.
     */
    constructor(activity: CameraCompanionActivity) : this(activity, activity.companionPosition)

    override fun onSuccess(result: FirebaseVisionText) {
        // Upper-casing first lets lower-case recognition output match. For example,
        // "P<KORab12345<<" becomes "P<KORAB12345<<" and splits into "P", "KORAB12345" and "". "P"
        // is too short, so "KORAB12345" is taken.
        val passportNumber = result.text.toUpperCase().split(Regex("[\\s<]+")).firstOrNull {
            // The digit test skips all-letter words of a fitting length.
            it.matches(Regex("^[A-Z0-9]{5,15}$")) && it.any { c -> c.isDigit() }
        } ?: return

        val intent = Intent()
        intent.putExtra("certPassportNum", passportNumber)
        companionPosition?.let { intent.putExtra("companionPosition", it) }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}

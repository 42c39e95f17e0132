/*
 * Keeps the latest accelerometer and magnetometer readings and, once both exist, turns them into
 * pitch and roll to pick one of four EXIF orientations. This class registers nothing itself, so
 * its listener must be registered with a SensorManager for both sensor types, or getOrientation
 * keeps returning ORIENTATION_NORMAL.
 */
package com.fenvavel.corona.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;

/**
 * Tracks how the device is held from the accelerometer and magnetometer readings. orientation is an
 * EXIF ORIENTATION_* value; the camera screens map it to the JPEG rotation of a still capture.
 */
public final class OrientationListener {
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private int orientation = ExifInterface.ORIENTATION_NORMAL;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, gravity, 0, 3);
                hasGravity = true;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(event.values, 0, geomagnetic, 0, 3);
                hasGeomagnetic = true;
            }
            // Nothing is computed until each sensor has reported at least once; the two arrays are
            // then overwritten by every later reading.
            if (!hasGravity || !hasGeomagnetic) {
                return;
            }
            float[] rotation = new float[9];
            // When no rotation matrix can be built from these readings, the earlier orientation
            // stays.
            if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                return;
            }
            float[] angles = new float[3];
            SensorManager.getOrientation(rotation, angles);
            double pitch = Math.toDegrees(angles[1]);
            double roll = Math.toDegrees(angles[2]);
            // The axis tilted further wins. Pitch -80 with roll 5 gives NORMAL, pitch 80 with roll
            // 5 gives ROTATE_180, and pitch 10 with roll 70 gives ROTATE_90. A tie goes to pitch.
            if (Math.abs(pitch) >= Math.abs(roll)) {
                orientation = pitch <= 0 ? ExifInterface.ORIENTATION_NORMAL : ExifInterface.ORIENTATION_ROTATE_180;
            } else {
                orientation = roll > 0 ? ExifInterface.ORIENTATION_ROTATE_90 : ExifInterface.ORIENTATION_ROTATE_270;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorEventListener getListener() {
        return listener;
    }

    public int getOrientation() {
        return orientation;
    }
}

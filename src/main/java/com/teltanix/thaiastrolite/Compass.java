package com.teltanix.thaiastrolite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.util.Locale;

/**
 * The device's compass: listens to the accelerometer and the magnetic field, turns arrowView
 * against the heading and writes the heading into tvAngle (degrees, e.g. "123.45") and tvAngleH
 * (degrees:minutes, e.g. "123:27").
 */
public class Compass implements SensorEventListener {
    public View arrowView;
    public TextView tvAngle, tvAngleH;
    private final SensorManager sensorManager;
    private final float[] gravity = new float[3], geomagnetic = new float[3];
    private boolean hasGravity, hasGeomagnetic, listening;
    private float shownAzimuth;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (listening || sensorManager == null) return;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetic == null) return;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
        listening = true;
    }

    public void stop() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        listening = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] r = new float[9], orientation = new float[3];
        if (!hasGravity || !hasGeomagnetic || !SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) return;
        SensorManager.getOrientation(r, orientation);
        float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        if (arrowView != null) {
            RotateAnimation turn = new RotateAnimation(-shownAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(200);
            turn.setFillAfter(true);
            arrowView.startAnimation(turn);
        }
        shownAzimuth = azimuth;
        int minutes = Math.round(azimuth * 60) % 21600;
        if (tvAngle != null) tvAngle.setText(String.format(Locale.US, "%.2f", azimuth));
        if (tvAngleH != null) tvAngleH.setText(String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Computes the bearing from Constants.last_location to fixed Kaaba coordinates once, in onCreate,
 * and shows it in whole degrees, so last_location must be set before this activity starts. Between
 * onResume and onPause it combines accelerometer and magnetometer readings into an azimuth and
 * passes it to both views through showHeading.
 */
package com.example.win7.mafatehaljinan;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the direction to the Kaaba from the place in Constants.last_location, on a compass that
 * turns with the device's heading.
 */
public class QiblaDirection extends Activity implements SensorEventListener {

    static final double KAABA_LATITUDE = 21.4225, KAABA_LONGITUDE = 39.8262;

    SensorManager sensorManager;
    QiblaView qiblaView;
    CompassView compassView;
    float qiblaBearing;
    float[] gravity, geomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qibla_direction);
        qiblaView = findViewById(R.id.qiblaView);
        compassView = findViewById(R.id.compassView);

        Location kaaba = new Location("");
        kaaba.setLatitude(KAABA_LATITUDE);
        kaaba.setLongitude(KAABA_LONGITUDE);
        // bearingTo returns degrees east of north in -180..180. Adding 360 and taking the
        // remainder maps this to 0..360, so -45 becomes 315.
        qiblaBearing = (Constants.last_location.bearingTo(kaaba) + 360) % 360;
        ((TextView) findViewById(R.id.qibla_TV)).setText("اتجاه القبلة: " + Math.round(qiblaBearing) + "° من الشمال");
        // Until the sensors report, both views are drawn as if the device faced north.
        showHeading(0);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the two registered sensor types arrive, so anything other than the accelerometer is
        // the magnetometer. The values are cloned because the event's array may be reused.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) gravity = event.values.clone();
        else geomagnetic = event.values.clone();
        float[] rotation = new float[9];
        // A result needs one reading of each kind. getRotationMatrix returns false when it cannot
        // use them, for example in free fall, and the views then keep their last angles.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians within -pi..pi, so the heading lies in
            // -180..180 degrees.
            showHeading((float) Math.toDegrees(orientation[0]));
        }
    }

    /** Turns the dial against the heading and points the arrow at the qibla. */
    void showHeading(float heading) {
        compassView.setBearing(heading);
        // For example, a heading of 90 with a qibla bearing of 300 sets the arrow to 90 - 300 =
        // -210.
        qiblaView.setBearing(heading - qiblaBearing);
        compassView.invalidate();
        qiblaView.invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Turns accelerometer readings into shake events: after a burst of movement, once readings have
 * stayed calm for more than half a second, the listener's onShake runs once. One shared instance
 * registers itself for accelerometer updates in start and unregisters in stop. Each reading is
 * truncated to whole numbers and compared with the previous one. A movement state, an armed flag
 * and the time movement last ended persist between readings, and start resets the state, the flag
 * and the baseline.
 */
package com.zenvator.widget.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zenvator.utils.DateUtils;

/**
 * Detecting shake event
 *
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * STILL means no baseline yet, START that the last step was calm, MOVE that it went over the
     * threshold.
     */
    private static final int SHAKE_STILL = 0;
    private static final int SHAKE_START = 1;
    private static final int SHAKE_MOVE = 2;
    private static ShakeDetector instance;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private int shakeState;
    private boolean shakeArmed;
    private long lastShakeTime;
    private int lastX;
    private int lastY;
    private int lastZ;
    private OnShakeListener shakeListener;

    private ShakeDetector(Context context) {
        this.shakeState = ShakeDetector.SHAKE_STILL;
        this.lastShakeTime = 0;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context.
     */
    public static ShakeDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDetector(context);
        }
        return ShakeDetector.instance;
    }

    private void reset() {
        this.shakeState = ShakeDetector.SHAKE_STILL;
        this.shakeArmed = false;
        this.lastX = 0;
        this.lastY = 0;
        this.lastZ = 0;
    }

    public void start() {
        reset();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this, accelerometer);
    }

    void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }

    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor != null) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                final float[] values = event.values;
                final int x = (int) values[0];
                final int y = (int) values[1];
                final int z = (int) values[2];
                long curTime = DateUtils.getCalendar().getTimeInMillis();

                if (this.shakeState == ShakeDetector.SHAKE_STILL) {
                    //初始化偏移值
                    this.lastShakeTime = curTime;
                    this.shakeState = ShakeDetector.SHAKE_START;
                } else {
                    //计算偏移量
                    int dx = Math.abs(this.lastX - x);
                    int dy = Math.abs(this.lastY - y);
                    int dz = Math.abs(this.lastZ - z);
                    double offset = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // Euclidean distance between truncated readings, so only a few values occur:
                    // one axis changing by 1 gives 1.0 and counts as calm, while two axes changing
                    // by 1 give about 1.414 and count as movement.
                    if (offset > 1.4) {
                        this.shakeState = ShakeDetector.SHAKE_MOVE;
                    } else {
                        if (this.shakeState == ShakeDetector.SHAKE_MOVE) {
                            // The first calm step after movement marks when movement ended and
                            // arms one event.
                            this.lastShakeTime = curTime;
                            this.shakeArmed = true;
                        }
                        // Fires only on a calm reading more than 500 ms after that mark; any
                        // renewed movement moves the mark forward, and disarming stops repeats.
                        if (this.shakeArmed && curTime - this.lastShakeTime > 500) {
                            // 实现判断，当晃动停止0.5秒后，即为完成一次晃动事件
                            this.shakeArmed = false;
                            if (this.shakeListener != null) {
                                this.shakeListener.onShake();
                            }
                        }
                        this.shakeState = ShakeDetector.SHAKE_START;
                    }
                }
                // Kept as the baseline for the next reading, including the first reading after
                // start.
                this.lastX = x;
                this.lastY = y;
                this.lastZ = z;
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public interface OnShakeListener {
        void onShake();
    }
}

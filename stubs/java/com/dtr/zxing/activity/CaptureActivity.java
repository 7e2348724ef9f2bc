/*
 * Stand-in for the QR-code scanner screen of com.dtr.zxing (not served here): scanning needs a camera,
 * a device this host does not have, so the screen says so and closes without a result.
 */
package com.dtr.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "当前设备没有可用的相机，无法扫码", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}

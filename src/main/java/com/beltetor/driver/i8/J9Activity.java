/*
 * Sets one fixed layout from R as its content view in onCreate, with no state or other logic.
 */
package com.beltetor.driver.i8;

import android.app.Activity;
import android.os.Bundle;

import com.beltetor.driver.R;

public class J9Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blm_com_beltetor_driver_i8_activity_j9);
    }
}

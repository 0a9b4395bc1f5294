/*
 * Sets one fixed layout from R as its content view in onCreate, with no state or other logic.
 */
package com.beltetor.driver.f5;

import android.app.Activity;
import android.os.Bundle;

import com.beltetor.driver.R;

public class F5Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blm_com_beltetor_driver_f5_activity_f5);
    }
}

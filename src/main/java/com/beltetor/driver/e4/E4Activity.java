/*
 * Sets one fixed layout from R as its content view in onCreate, with no state or other logic.
 */
package com.beltetor.driver.e4;

import android.app.Activity;
import android.os.Bundle;

import com.beltetor.driver.R;

public class E4Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blm_com_beltetor_driver_e4_activity_e4);
    }
}

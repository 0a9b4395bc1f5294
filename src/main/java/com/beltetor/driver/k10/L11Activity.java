/*
 * Sets one fixed layout from R as its content view in onCreate, and keeps no state or other logic.
 */
package com.beltetor.driver.k10;

import android.app.Activity;
import android.os.Bundle;

import com.beltetor.driver.R;

public class L11Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blm_com_beltetor_driver_k10_activity_l11);
    }
}

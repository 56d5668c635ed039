/*
 * Opens a screen showing the activity_dashboard_m_indicator layout, with no behaviour beyond
 * inflating it.
 */
package aot.com.vscdl.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import aot.com.vscdl.R;

public class Dashboard_M_Indicator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_m_indicator);
    }
}

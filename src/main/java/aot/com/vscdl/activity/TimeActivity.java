package aot.com.vscdl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import aot.com.vscdl.R;

import java.util.Locale;

/**
 * The time picker of the search forms. It returns the chosen time under "CurrenttodayTimeResult"
 * in the form of Constants.getCurrentTime(); back leaves the caller's field as it was.
 */
public class TimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        getSupportActionBar().setTitle("Select Time");

        final TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        Button btnSetTime = (Button) findViewById(R.id.btnSetTime);
        btnSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("CurrenttodayTimeResult", String.format(Locale.ENGLISH, "%02d:%02d",
                        timePicker.getHour(), timePicker.getMinute()));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}

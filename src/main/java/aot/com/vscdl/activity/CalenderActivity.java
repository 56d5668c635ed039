/*
 * Lets the user pick a date and returns it to the calling activity through setResult, then
 * finishes. Each of the three ways of choosing puts the date under its own extra key: a calendar
 * tap uses CurrenttodayDateResult, the today row uses todayDateResult and the tomorrow row uses
 * tomorrowDateResult. All three values use the " dd MMMM,yy" pattern with its leading space, so
 * the caller must check which key is present.
 */
package aot.com.vscdl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CalendarView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;

import java.util.Calendar;

public class CalenderActivity extends AppCompatActivity {
    RelativeLayout relToday, relTomarrow;

    private CalendarView calendarView;
    private TextView settextTodayDate;
    private TextView setTomorrowtextDate;
    private Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        context = this;

        getSupportActionBar().setTitle("Select Date");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        calendarView = (CalendarView) findViewById(R.id.calendarView);
        settextTodayDate = (TextView) findViewById(R.id.settextTodayDate);
        setTomorrowtextDate = (TextView) findViewById(R.id.setTomorrowtextDate);

        relToday = (RelativeLayout) findViewById(R.id.relToday);
        relTomarrow = (RelativeLayout) findViewById(R.id.relTomarrow);
        // The minimum date is set one second before now, so today stays selectable while all
        // earlier days are blocked.
        calendarView.setMinDate(System.currentTimeMillis() - 1000);
        settextTodayDate.setText(todayDate());
        setTomorrowtextDate.setText(tomrrowDate());

        if (calendarView != null) {
            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    // CalendarView reports month from 0, the same numbering Calendar.MONTH uses,
                    // so formatDate can pass it straight through.
                    String date = formatDate(year, month, dayOfMonth);

                    Intent intent = new Intent();
                    intent.putExtra("CurrenttodayDateResult", date);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    Toast.makeText(context, date, Toast.LENGTH_SHORT).show();

                }
            });
        }
        relToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the text already shown in the row, so it carries the same format and
                // leading space as formatDate's output.
                intent.putExtra("todayDateResult", settextTodayDate.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        relTomarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tomorrowDateResult", setTomorrowtextDate.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Adding one DAY_OF_YEAR rolls the month and year over as needed, so the last day of a year
     * gives " 01 January," followed by the next two-digit year. If formatting throws, the method
     * returns "-".
     */
    public static String tomrrowDate() {
        String sDate = null;
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            sDate = (String) DateFormat.format(" dd MMMM,yy", cal);
        } catch (Exception e) {
            e.printStackTrace();
            sDate = "-";
        }
        return sDate;
    }

    public static String todayDate() {

        String sDate = null;
        try {
            Calendar c = Calendar.getInstance();
            String date = (String) DateFormat.format(" dd MMMM,yy", c.getTime());
            sDate = date;
        } catch (Exception e) {
            e.printStackTrace();
            sDate = "-";
        }
        return sDate;
    }

    /**
     * Starts from the current time and replaces the year, month and day. For example, month 0 and
     * day 5 give " 05 January," followed by the two-digit year. If formatting throws, the method
     * returns null, not "-".
     */
    public static String formatDate(int year, int month, int dayOfMonth) {
        String sDate = null;
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.YEAR, year);

            sDate = (String) DateFormat.format(" dd MMMM,yy", cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sDate;
    }
}

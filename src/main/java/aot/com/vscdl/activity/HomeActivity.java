/*
 * Hosts the main screen. Each bottom-navigation item swaps a new fragment into the container, and
 * the profile item starts a separate screen instead. On first creation it shows the dashboard and
 * asks for location permission. When that permission is granted while the dashboard is shown, the
 * dashboard is replaced with a fresh one. Titles are set on the action bar for every tab but the
 * dashboard.
 */
package aot.com.vscdl.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import aot.com.vscdl.R;
import aot.com.vscdl.fragments.NotificationFragment;
import aot.com.vscdl.fragments.PlanTripsFragment;
import aot.com.vscdl.fragments.ViewOnMapEtaFragment;

/**
 * Where every sign-in lands: hosts the dashboard, planned trips, notifications and map tabs of the
 * bottom navigation. The profile item opens ProfileActivity.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches to tell this request's reply from
     * others.
     */
    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // After a recreation the fragment manager restores the shown fragment, so adding the
        // dashboard again here would replace the restored tab.
        if (savedInstanceState == null) {
            showFragment(new Dashboard_Activity());
        }

        // The dashboard's GPS updates and the maps need the location permission, which they only
        // check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A new dashboard starts its GPS updates now that the permission is held.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof Dashboard_Activity) {
            // grantResults[0] is the answer for fine location, the first permission requested;
            // other tabs are not touched.
            showFragment(new Dashboard_Activity());
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Replace, not add, so the container holds one tab at a time; each call builds a new fragment
     * and removes the one shown before.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // This case sets no action bar title itself.
                    showFragment(new Dashboard_Activity());
                    return true;
                case R.id.sheduled_trips:
                    setActionBarTitle("My Reminders");
                    showFragment(new PlanTripsFragment());
                    return true;
                case R.id.navigation_notifications:
                    setActionBarTitle("Notifications");
                    showFragment(new NotificationFragment());
                    return true;
                case R.id.map:
                    setActionBarTitle("Nearest Bus Stop");
                    showFragment(new ViewOnMapEtaFragment());
                    return true;
                case R.id.navigation_profile:
                    startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                    // Returning false keeps the previous tab highlighted, since the profile opens
                    // as its own screen.
                    return false;
            }
            // Ids not listed leave the selection unchanged.
            return false;
        }
    };
}

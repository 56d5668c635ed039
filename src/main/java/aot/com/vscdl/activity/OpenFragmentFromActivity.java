/*
 * Hosts a Dashboard_Activity fragment in the content area, passing the intent's "from" and "to"
 * extras as fragment arguments, each defaulting to "-" when the extra is missing.
 */
package aot.com.vscdl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class OpenFragmentFromActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        String from = "-", to ="-", activityName = "-";
        if(mIntent!=null){

            if(mIntent.getStringExtra("from")!=null){
                from = mIntent.getStringExtra("from");
            }
            if(mIntent.getStringExtra("to")!=null){
                to = mIntent.getStringExtra("to");
            }

            if(mIntent.getStringExtra("activity")!=null){
                activityName = mIntent.getStringExtra("to");
            }
        }
        // Adding only when there is no saved state keeps a recreated activity from placing a
        // second fragment over the one the framework restores.
        if (savedInstanceState == null) {
            Fragment fragment = new Dashboard_Activity();
            Bundle args = new Bundle();
            args.putString("from", from);
            args.putString("to", to);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

}

/*
 * Stand-in for the support library's AppCompatActivity, which no reachable
 * registry serves. Built on the framework Activity: only the members the app calls.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Never null, unlike AppCompatActivity.
        return new ActionBar(getActionBar());
    }
}

/*
 * Stand-in for the support library's AppCompatActivity (obfuscated name u), which no reachable
 * registry serves. Built on the framework Activity: only the members the app calls.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class u extends Activity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public a_2 h() {
        return new a_2(getActionBar());
    }
}

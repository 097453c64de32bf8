/*
 * Displays a static help screen: onCreate only inflates the info_activity layout and keeps no
 * state or behaviour of its own.
 */
package quarolio.phibe.com.quarolio;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows how to take the three measurements and what the result means.
 */
public class InfoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
    }
}

/*
 * Base class for the screen tests: before each test it resolves the package's launcher activity,
 * runs it through Robolectric's full lifecycle and caches the three measurement fields. Subclasses
 * then drive the screen only through calculate, select and text, which act on the real views as a
 * user would.
 */
package quarolio.phibe.com.quarolio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the main screen as the launcher does and drives it through its real layout. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenTest {
    QuaroLioMainActivity activity;
    EditText bust, leaningBust, underbust;

    @Before
    public void startMainScreen() throws ClassNotFoundException {
        // Going through the launch intent ties the tests to the manifest's launcher entry; the
        // cast below fails with ClassCastException if that entry is not QuaroLioMainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("quarolio.phibe.com.quarolio");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (QuaroLioMainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        bust = (EditText) activity.findViewById(R.id.bust_input);
        leaningBust = (EditText) activity.findViewById(R.id.leaning_bust_input);
        underbust = (EditText) activity.findViewById(R.id.underbust_input);
    }

    /**
     * All three fields are overwritten before the click, so an empty string stands for a blank
     * field and no earlier entry carries over.
     */
    void calculate(String bustText, String leaningText, String underbustText) {
        bust.setText(bustText);
        leaningBust.setText(leaningText);
        underbust.setText(underbustText);
        activity.findViewById(R.id.calculate_button).performClick();
    }

    void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
    }

    String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}

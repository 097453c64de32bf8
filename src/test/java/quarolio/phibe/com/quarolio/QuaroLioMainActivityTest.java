/*
 * Drives the main screen end to end: entries and spinner choices go in through the base class
 * helpers, and the tests read back the estimated size and sister sizes, the state left after
 * refresh, and the info screen opened from the options menu. Sister sizes show as two entries
 * separated by two spaces: one band smaller with one cup larger, then one band larger with one cup
 * smaller.
 */
package quarolio.phibe.com.quarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuaroLioMainActivityTest extends MainScreenTest {

    @Test
    public void ukModelShowsSizeAndSisterSizes() {
        // Using the difference formula from the error tests, (36 + 38) / 2 - 32 = 5, which the UK
        // model shows as DD on band 32.
        calculate("36", "38", "32");
        assertEquals("32DD", text(R.id.estimated_size_result));
        assertEquals("30E  34D", text(R.id.sister_size_result));
    }

    @Test
    public void usModelPickedInSpinnerShowsUsSizes() {
        // Position 1 of the model spinner is US, as the refresh test's read-back confirms.
        select(R.id.sizing_model_spinner, 1);
        calculate("36", "38", "32");
        assertEquals("32DD/E", text(R.id.estimated_size_result));
        assertEquals("30DDD/F  34D", text(R.id.sister_size_result));
    }

    @Test
    public void fractionsChangeTheResult() {
        // Position 3 on both bust fraction spinners raises each bust enough to move the cup from
        // DD to E.
        select(R.id.bust_spinner, 3);
        select(R.id.leaning_bust_spinner, 3);
        calculate("36", "38", "32");
        assertEquals("32E", text(R.id.estimated_size_result));
        assertEquals("30F  34DD", text(R.id.sister_size_result));
    }

    @Test
    public void refreshClearsTheFormButKeepsTheModel() {
        select(R.id.sizing_model_spinner, 1);
        calculate("36", "38", "32");
        // This second entry is invalid, so refresh must also clear the underbust error marker.
        calculate("36", "38", "20");
        select(R.id.bust_spinner, 3);
        select(R.id.leaning_bust_spinner, 2);
        select(R.id.underbust_spinner, 1);

        activity.findViewById(R.id.refresh_button).performClick();

        assertEquals("", bust.getText().toString());
        assertEquals("", leaningBust.getText().toString());
        assertEquals("", underbust.getText().toString());
        assertEquals("", text(R.id.estimated_size_result));
        assertEquals("", text(R.id.sister_size_result));
        assertNull(underbust.getError());
        // Each fraction spinner must return to its item "0".
        for (int id : new int[]{R.id.bust_spinner, R.id.leaning_bust_spinner, R.id.underbust_spinner})
            assertEquals("0", ((Spinner) activity.findViewById(id)).getSelectedItem());
        assertEquals("US", ((Spinner) activity.findViewById(R.id.sizing_model_spinner)).getSelectedItem());

        // A US-style result after refresh shows the model choice survived it.
        calculate("36", "38", "32");
        assertEquals("32DD/E", text(R.id.estimated_size_result));
    }

    @Test
    public void infoMenuItemOpensInfoScreenWithItsText() {
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals("Info", menu.findItem(R.id.action_info).getTitle().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_info));

        // The shadow records the started intent without launching it, so the info screen is built
        // by hand from that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
        assertEquals(info.getString(R.string.info_text),
                ((TextView) info.findViewById(R.id.info_text)).getText().toString());
    }
}

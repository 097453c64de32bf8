/*
 * Feeds invalid measurement triples through the shared calculate helper and checks that only the
 * field at fault carries the expected error text while both result views stay empty. Each test
 * starts from a freshly launched main screen built by the base class.
 */
package quarolio.phibe.com.quarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Calculate with entries that validEntries rejects marks the field at fault and shows no size. */
public class EntryErrorsTest extends MainScreenTest {

    @Test
    public void underbustBelow26IsMarkedAndResultsStay() {
        calculate("36", "38", "20");
        assertEquals("Underbust value cannot be less than 26.", underbust.getError().toString());
        assertEquals("", text(R.id.estimated_size_result));
        assertEquals("", text(R.id.sister_size_result));
    }

    @Test
    public void cupDifferenceBeyondTheTablesIsMarkedAndResultsStay() {
        // (52 + 80) / 2 - 26 = 40, past the tables' last cup at 26.
        calculate("52", "80", "26");
        assertEquals("Difference between underbust and bust value is too large", underbust.getError().toString());
        assertEquals("", text(R.id.estimated_size_result));
    }

    @Test
    public void emptyFieldIsMarkedRequiredAndNoOther() {
        calculate("", "38", "32");
        assertEquals("Required entry value", bust.getError().toString());
        assertNull(leaningBust.getError());
        assertNull(underbust.getError());

        // Clears the bust marker by hand so the later null check on bust does not depend on
        // whether an invalid calculation clears earlier markers.
        bust.setError(null);
        calculate("36", "38", "");
        assertEquals("Required entry value", underbust.getError().toString());
        assertNull(bust.getError());
        assertNull(leaningBust.getError());
    }

    @Test
    public void leaningBustEqualToBustIsMarked() {
        // Equal values are rejected, so the leaning bust must be strictly greater than the
        // standing bust.
        calculate("36", "36", "32");
        assertEquals("Bust value taken while leaning over must be greater than bust value taken while standing",
                leaningBust.getError().toString());
        assertEquals("", text(R.id.estimated_size_result));
    }

    @Test
    public void correctedEntriesShowTheSizeAndClearTheMarkers() {
        // This first entry fails twice, on equal busts and on an underbust below 26; the valid
        // second entry must remove both markers and show the size.
        calculate("36", "36", "20");
        calculate("36", "38", "32");
        assertNull(leaningBust.getError());
        assertNull(underbust.getError());
        assertEquals("32DD", text(R.id.estimated_size_result));
    }
}

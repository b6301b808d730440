/*
 * Robolectric tests for the pitch calculator, the help pager and the about screen. The calculator
 * test turns pickers and checks that gauge, zero and pitch stay linked and are kept across a
 * restart. The help test swipes and taps through the pages, checks the static page index, and
 * checks that swiping past the last page finishes the activity and records that help was shown.
 * The about test checks the version text and a debug dump that appears after repeated About
 * selections from one setup node.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garroto.apps.android.toolbox.protect.Database;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Pitch calculator, help and about. */
public class ScreensTest extends AppTestBase {

    private static void turn(View page, int id, int value) {
        AppTestBase.turn((NumberPicker) page.findViewById(id), value);
    }

    private static int value(View page, int id) {
        return ((NumberPicker) page.findViewById(id)).getValue();
    }

    @Test
    public void calculatorKeepsGaugeEqualZeroPlusPitchAndStoresThem() {
        database();
        View page = start(PitchCalculatorActivity.class).get().findViewById(R.id.pitchCalculatorContainer);

        // Gauge equals zero plus pitch: zero 2 with pitch 0 gives gauge 2, and pitch 5.5 then
        // gives gauge 7.5.
        turn(page, R.id.pitchCalculatorZeroInteger, 2);
        assertEquals(2, value(page, R.id.pitchCalculatorGaugeInteger));
        turn(page, R.id.pitchCalculatorPitchInteger, 5);
        turn(page, R.id.pitchCalculatorPitchFraction, 5);
        assertEquals(7, value(page, R.id.pitchCalculatorGaugeInteger));
        assertEquals(5, value(page, R.id.pitchCalculatorGaugeFraction));
        // Changing the gauge solves for pitch instead. The gauge becomes 4.5 because its fraction
        // stays 5, so pitch becomes 4.5 - 2 = 2.5.
        turn(page, R.id.pitchCalculatorGaugeInteger, 4);
        assertEquals(2, value(page, R.id.pitchCalculatorPitchInteger));
        // Sign picker 0 makes zero negative (-2), and the gauge follows as -2 + 2.5 = 0.5.
        turn(page, R.id.pitchCalculatorZeroPrefix, 0);
        assertEquals(2, value(page, R.id.pitchCalculatorPitchPrefix));
        assertEquals(0, value(page, R.id.pitchCalculatorGaugeInteger));
        assertEquals(5, value(page, R.id.pitchCalculatorGaugeFraction));

        // The values come back from the restarted database, so the screen must have written all
        // three, signs included.
        Database db = restart();
        assertEquals(-2, db.getPitchCalculatorZero(), 0);
        assertEquals(2.5, db.getPitchCalculatorPitch(), 0);
        assertEquals(0.5, db.getPitchCalculatorGauge(), 0);
    }

    @Test
    public void helpPagesGoForwardAndBackAndTheLastOneClosesAndRecordsIt() {
        ((SHTApplication) org.robolectric.RuntimeEnvironment.getApplication()).getDatabase();
        ActivityController<HelpActivity> controller = start(HelpActivity.class);
        HelpActivity help = controller.get();

        swipe(help, true);
        ListView list = (ListView) help.findViewById(R.id.helpListView);
        // The help list has one row per top-level setup node, plus one more row.
        assertEquals(1 + Database.DB.getRootNode().getChildren().size(), list.getAdapter().getCount());
        // The first Back leaves the list page. A second Back on the first page stays in the
        // activity instead of finishing it.
        help.onBackPressed();
        idle();
        assertNull(help.findViewById(R.id.helpListView));
        help.onBackPressed();
        assertEquals(0, HelpActivity.currentPageIndex);
        assertFalse(help.isFinishing());

        swipe(help, true);
        list = (ListView) help.findViewById(R.id.helpListView);
        // Row position 1 jumps to page index 2.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals(2, HelpActivity.currentPageIndex);
        swipe(help, true);
        assertEquals(12, ((NumberPicker) help.findViewById(R.id.helpGaugePickerAngle1)).getValue());
        // Four more swipes move from page 3 to page 7. The swipe after them goes past the last
        // page, which finishes the activity, records help as shown and resets the static index to
        // 0.
        for (int page = 3; page < 7; page++) {
            swipe(help, true);
        }
        assertFalse(Database.DB.getHelpShown());
        swipe(help, true);
        assertTrue(help.isFinishing());
        assertTrue(Database.DB.getHelpShown());
        assertEquals(0, HelpActivity.currentPageIndex);
    }

    @Test
    public void aboutShowsTheVersionAndTheDebugDumpAfterThreeTapsOnZeroLeft() {
        Database db = database();
        AboutActivity about = start(AboutActivity.class).get();
        // Normally the about text is only the version line.
        assertEquals("v1.0 build 1", ((TextView) about.findViewById(R.id.aboutVersionTextView)).getText().toString());

        // After three About selections made while zero_left is current, the next AboutActivity
        // appends a debug dump to the version line. Each selection still starts AboutActivity.
        db.getRootNode().setCurrentNode("zero_left");
        SetupActivity setup = start(SetupActivity.class).get();
        for (int tap = 0; tap < 3; tap++) {
            setup.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
            assertEquals(AboutActivity.class.getName(), started(setup).getComponent().getClassName());
        }
        about = start(AboutActivity.class).get();
        assertTrue(((TextView) about.findViewById(R.id.aboutVersionTextView)).getText().toString()
                .startsWith("v1.0 build 1\nsm=0\t\tt3b=false"));
        // The AboutActivity after that shows the version alone again, so the dump appears only
        // once.
        about = start(AboutActivity.class).get();
        assertEquals("v1.0 build 1", ((TextView) about.findViewById(R.id.aboutVersionTextView)).getText().toString());
    }
}

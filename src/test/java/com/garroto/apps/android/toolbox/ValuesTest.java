/*
 * Enters the basic helicopter values through the setup pages, then restarts and reads them back
 * from the Database. User mode enters one value per page, and expert mode enters them all on a
 * single basic values page. Both tests also check the feedback shown while entering: hidden text
 * appearing, the edge control picture swapping and the orientation picture turning. The expert
 * test first seeds the database, so it can check that the page shows the stored values before
 * changing them.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.garroto.apps.android.toolbox.protect.Database;

import org.junit.Test;

/** The basic values, entered on their pages, stored and read back after a restart. */
public class ValuesTest extends AppTestBase {


    /**
     * Reads back, through the Robolectric shadow, which drawable resource the image view was
     * created from, so a test can tell which picture a page shows.
     */
    private static int shownResource(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userModePagesStoreEveryValue() {
        database().setSetupMode(HomeActivity.SetupMode.USER.intValue);
        setup = start(SetupActivity.class).get();

        View page = open("heli_limit_virtual");
        // The extra three-bladed text stays hidden until Yes is picked.
        assertEquals(View.GONE, page.findViewById(R.id.limitation3BladedTextView1).getVisibility());
        page.findViewById(R.id.limitation3BladedYesRadioButton).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.limitation3BladedTextView1).getVisibility());

        page = open("edge_control");
        assertEquals(R.drawable.edge_control_leading, shownResource(page, R.id.edgeControlImage));
        page.findViewById(R.id.edgeControlTrailingRadioButton).performClick();
        assertEquals(R.drawable.edge_control_trailing, shownResource(page, R.id.edgeControlImage));

        open("swash_direction").findViewById(R.id.swashDirectionDownRadioButton).performClick();

        page = open("swash_orientation");
        page.findViewById(R.id.swashOrientationFrontRadioButton).performClick();
        // Front is orientation 180, so the picture turns a half turn, and after the restart the
        // stored orientation reads back as 180.
        assertEquals(180f, page.findViewById(R.id.swashOrientationImage).getRotation(), 0);

        ((NumberPicker) open("swash_type").findViewById(R.id.swashInputPicker)).setValue(2);

        // Swash type index 2, set just before, is stored as a swash plate angle of 140. On this
        // page the prefix picker is hidden, and angle 11 with fraction 5 combine into a collective
        // pitch of 11.5.
        page = open("collective_pitch");
        assertEquals(View.GONE, page.findViewById(R.id.anglePickerPrefix).getVisibility());
        ((NumberPicker) page.findViewById(R.id.anglePickerAngle)).setValue(11);
        ((NumberPicker) page.findViewById(R.id.anglePickerFraction)).setValue(5);

        page = open("cyclic_pitch");
        page.findViewById(R.id.cyclicPitchFixedRadioButton).performClick();
        assertEquals(setup.getString(R.string.cyclic_pitch_input_fixed_label),
                ((android.widget.TextView) page.findViewById(R.id.cyclicPitchFreeFixedTextView)).getText().toString());
        ((NumberPicker) page.findViewById(R.id.cyclicPitchPickerInteger)).setValue(8);
        // Opening a further page leaves the cyclic pitch page before the restart checks what was
        // stored.
        open("30overview");

        Database db = restart();
        assertTrue(db.getThreeBladed());
        assertTrue(db.getTrailingEdgeControl());
        assertTrue(db.getSwashPlateMovesDown());
        assertEquals(180d, db.getSwashPlateOrientation(), 0);
        assertEquals(140d, db.getSwashPlateAngle(), 0);
        assertEquals(11.5d, db.getCollectivePitch(), 0);
        assertTrue(db.getCyclicFixed());
        assertEquals(8d, db.getCyclicPitch(), 0);
        // the default angles followed the trailing edge control
        assertEquals(60d, db.getLeft1(), 0);
    }

    @Test
    public void expertBasicValuesPageShowsAndStoresAllValues() {
        Database db = database();
        db.setSetupMode(HomeActivity.SetupMode.EXPERT.intValue);
        // The page should show orientation 180 as Front checked, angle 135 as swash input index 1,
        // and collective pitch 10.5 as integer 10 and fraction 5.
        db.setSwashPlateOrientation(180);
        db.setSwashPlateAngle(135);
        db.setCollectivePitch(10.5);
        setup = start(SetupActivity.class).get();

        View page = open("basic_values");
        assertTrue(((RadioButton) page.findViewById(R.id.basicValuesLeadingRadioButton)).isChecked());
        assertTrue(((RadioButton) page.findViewById(R.id.basicValuesFrontRadioButton)).isChecked());
        assertEquals(1, ((NumberPicker) page.findViewById(R.id.basicValuesSwashInputPicker)).getValue());
        assertEquals(10, ((NumberPicker) page.findViewById(R.id.basicValuesCollectiveInteger)).getValue());
        assertEquals(5, ((NumberPicker) page.findViewById(R.id.basicValuesCollectiveFraction)).getValue());

        page.findViewById(R.id.basicValuesTrailingRadioButton).performClick();
        page.findViewById(R.id.basicValuesDownRadioButton).performClick();
        // Back stores orientation 0, and swash input index 0, set next, stores an angle of 120.
        page.findViewById(R.id.basicValuesBackRadioButton).performClick();
        page.findViewById(R.id.basicValuesFixedRadioButton).performClick();
        ((NumberPicker) page.findViewById(R.id.basicValuesSwashInputPicker)).setValue(0);
        ((NumberPicker) page.findViewById(R.id.basicValuesCyclicInteger)).setValue(7);
        open("install_kit");

        db = restart();
        assertTrue(db.getTrailingEdgeControl());
        assertTrue(db.getSwashPlateMovesDown());
        assertEquals(0d, db.getSwashPlateOrientation(), 0);
        assertEquals(120d, db.getSwashPlateAngle(), 0);
        assertTrue(db.getCyclicFixed());
        assertEquals(7d, db.getCyclicPitch(), 0);
        // Three-bladed is never chosen in this test, so it reads back false.
        assertFalse(db.getThreeBladed());
    }
}

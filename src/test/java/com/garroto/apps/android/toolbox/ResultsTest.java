/*
 * Robolectric tests that drive SetupActivity through the virtual main-shaft measurement pages and
 * check the computed offset and cyclic values. Angles are typed into NumberPickers found by
 * resource name, and then a result page is requested. A calculating dialog must show while the
 * result page is held back. Advancing the main looper then finishes the calculation and brings the
 * page up. The second test checks that stopping, saving state or recreating the activity in the
 * middle of a calculation dismisses the dialog without a crash.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import com.garroto.apps.android.toolbox.protect.Database;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Measured angles go in, computed results come out after the "calculating" dialog. */
public class ResultsTest extends AppTestBase {

    /**
     * Builds a picker id from a name stem plus a row suffix at runtime, because the pickers of
     * each row share one stem. An empty suffix selects the first row.
     */
    private static NumberPicker picker(View page, String name, String row) {
        return (NumberPicker) page.findViewById(page.getResources().getIdentifier(
                name + row, "id", page.getContext().getPackageName()));
    }

    /**
     * Rebuilds the signed value a page shows from three pickers: the integer part plus the
     * fraction digit in tenths, negated when the sign picker is at 0. For example, integer 1,
     * fraction 7 and sign 1 give 1.7.
     */
    private static double shown(View page, String prefix, String integer, String fraction, String row) {
        double value = picker(page, integer, row).getValue() + picker(page, fraction, row).getValue() / 10d;
        return picker(page, prefix, row).getValue() == 0 ? -value : value;
    }

    @Test
    public void sixMeasurementsGiveTheMainShaftOffsetAndCyclicSetupShowsPlusMinus() {
        Database db = database();
        db.setSetupMode(HomeActivity.SetupMode.EXPERT.intValue);
        SetupActivity setup = start(SetupActivity.class).get();

        setup.onOverviewFragmentInteraction("virtual_input_left1");
        idle();
        View page = page("virtual_input_left1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.angleLinearLayout5).getVisibility());
        // Left1, Back2, Right1, Left2, Back1, Right2
        double[] measured = {-60, -58, -61.5, -59, -60, -60};
        String[] rows = {"", "1", "2", "3", "4", "5"};
        for (int i = 0; i < 6; i++) {
            // Only magnitudes go into the pickers, and the sign pickers are left as they are. The
            // fraction digit is the tenths of the absolute value, so -61.5 gives 61 and 5.
            picker(page, "anglePickerAngle", rows[i]).setValue((int) Math.abs(measured[i]));
            picker(page, "anglePickerFraction", rows[i]).setValue((int) Math.round(Math.abs(measured[i]) * 10) % 10);
        }

        setup.onOverviewFragmentInteraction("virtual_offset");
        // The calculating dialog is the most recent dialog, and until the looper advances the
        // result page does not exist yet.
        Dialog calculating = ShadowDialog.getLatestDialog();
        assertTrue(calculating.isShowing());
        assertNull(page("virtual_offset"));
        // One simulated second lets the delayed work on the main looper run, which stores the
        // results, closes the dialog and shows the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(calculating.isShowing());

        // Right1 came from the third row and Back2 from the second, which confirms how rows map to
        // measurements.
        assertEquals(-61.5, db.getRight1(), 0);
        assertEquals(-58, db.getBack2(), 0);
        // targets: back -59, left -59.5, right -60.75 -> largest difference 1.75, cut to 1.7
        assertEquals(1.7, db.getMainShaftOffset(), 0);
        page = page("virtual_offset");
        assertEquals(1.7, shown(page, "anglePickerPrefix", "anglePickerAngle", "anglePickerFraction", ""), 1e-9);
        // The result page shows the offset read-only, with its other rows hidden.
        assertFalse(picker(page, "anglePickerAngle", "").isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.angleLinearLayout1).getVisibility());

        setup.onOverviewFragmentInteraction("zero_left");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The zero page shows the stored back-servo middle value in its third row, which has
        // suffix 2.
        assertEquals(db.getServoBack1Mid(), shown(page("zero_left"), "anglePickerPrefix", "anglePickerAngle", "anglePickerFraction", "2"), 1e-9);

        // With cyclic pitch at zero set to 1, the expected plus and minus values are 1 + 10 = 11
        // and 1 - 10 = -9.
        db.setCyclicPitchAtZero(1);
        setup.onOverviewFragmentInteraction("cyclic_pos_neg_setup");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page = page("cyclic_pos_neg_setup");
        assertEquals(11, shown(page, "cyclicSetupPositivePickerPrefix", "cyclicSetupPositivePickerInteger", "cyclicSetupPositivePickerFraction", ""), 1e-9);
        assertEquals(-9, shown(page, "cyclicSetupNegativePickerPrefix", "cyclicSetupNegativePickerInteger", "cyclicSetupNegativePickerFraction", ""), 1e-9);
    }

    @Test
    public void leavingOrTurningTheScreenWhileItCalculatesNeitherCrashesNorLeavesTheDialogShowing() {
        database().setSetupMode(HomeActivity.SetupMode.EXPERT.intValue);
        ActivityController<SetupActivity> controller = start(SetupActivity.class);

        // First round: the activity is stopped and its state saved before the delayed result
        // arrives, yet the result page must still appear once it resumes.
        controller.get().onOverviewFragmentInteraction("virtual_offset");
        controller.pause().stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start().resume();
        idle();
        assertNotNull(page("virtual_offset"));

        // Second round: a measurement is changed and the activity is recreated while the dialog
        // shows. Recreating must close the dialog, and the recalculation flag must stay set
        // afterwards.
        Database.DB.setLeft1(-50);
        controller.get().onOverviewFragmentInteraction("virtual_offset");
        Dialog calculating = ShadowDialog.getLatestDialog();
        controller.recreate();
        assertFalse(calculating.isShowing());
        // the held-back commit went with the old screen, so the calculation is still pending
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Database.DB.getDoReCalc());
    }
}

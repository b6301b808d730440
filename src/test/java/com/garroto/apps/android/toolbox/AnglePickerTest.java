/*
 * Tests AnglePicker over three real NumberPickers for the sign, the whole part and the tenths,
 * under Robolectric. Each test reads the pickers' values and enabled state after setAngle or after
 * user-like turns made through AppTestBase.turn. The pickers are fields so a test can inspect them
 * after wrapping them in an AnglePicker. Sign values seen here are 0 for minus, 1 for neutral and
 * 2 for plus.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garroto.apps.android.toolbox.protect.AnglePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign, the neutral lock and the read back of the three-picker angle. */
@RunWith(RobolectricTestRunner.class)
public class AnglePickerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NumberPicker prefix = new NumberPicker(context);
    private final NumberPicker main = new NumberPicker(context);
    private final NumberPicker fraction = new NumberPicker(context);

    /**
     * Each call wraps the same three pickers in a new AnglePicker, with new label TextViews.
     */
    private AnglePicker picker(boolean readOnly, boolean hidePrefix) {
        return new AnglePicker(prefix, main, new TextView(context), fraction, new TextView(context), readOnly, hidePrefix);
    }

    @Test
    public void readsBackTheSignedAngleToATenth() {
        AnglePicker angle = picker(false, false);
        // -12.46 puts the sign on minus (0) and reads back as -12.5, rounded to one decimal.
        angle.setAngle(-12.46);
        assertEquals(0, prefix.getValue());
        assertEquals(-12.5, angle.getAngle(), 1e-9);
        angle.setAngle(3.2);
        assertEquals(3.2, angle.getAngle(), 1e-9);
        // Turning the sign to minus through its listener turns the stored 3.2 into -3.2.
        AppTestBase.turn(prefix, 0);
        assertEquals(-3.2, angle.getAngle(), 1e-9);
    }

    @Test
    public void zeroLocksTheSignOnNeutralAndLeavingZeroUnlocksItOnPlus() {
        AnglePicker angle = picker(false, false);
        angle.setAngle(0.5);
        // Turning the tenths to 0 makes the angle 0.0, which moves the sign to neutral (1) and
        // disables it.
        AppTestBase.turn(fraction, 0);
        assertEquals(1, prefix.getValue());
        assertFalse(prefix.isEnabled());
        // Leaving zero puts the sign on plus (2) and enables it again.
        AppTestBase.turn(main, 4);
        assertEquals(2, prefix.getValue());
        assertTrue(prefix.isEnabled());
        // neutral cannot be chosen away from zero: from plus the sign jumps to minus
        AppTestBase.turn(prefix, 1);
        assertEquals(0, prefix.getValue());
        assertEquals(-4, angle.getAngle(), 1e-9);
    }

    @Test
    public void hiddenPrefixGivesPositiveAnglesAndReadOnlyDisablesAll() {
        AnglePicker angle = picker(false, true);
        assertEquals(View.GONE, prefix.getVisibility());
        // With the sign hidden the sign is dropped, so -7.5 reads back as 7.5.
        angle.setAngle(-7.5);
        assertEquals(7.5, angle.getAngle(), 1e-9);

        // A read-only picker disables all three pickers, and at 0 the sign still shows neutral.
        picker(true, false).setAngle(0);
        assertFalse(main.isEnabled());
        assertFalse(fraction.isEnabled());
        assertFalse(prefix.isEnabled());
        assertEquals(1, prefix.getValue());
    }
}

/*
 * Checks Database's computed values against worked numbers. These cover servo mids, tilts and
 * deltas from the six angles, the upper linkage offset, the cyclic limits, the trailing edge
 * defaults, the FREE flavour, rounding and reading values back from storage. Each test gets the
 * Database the app creates, through database().
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupFlavour;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the computed results. */
public class DatabaseTest extends AppTestBase {

    @Test
    public void upperLinkageOffsetUsesTheSmallestDifferenceOnlyWhenAllSignsAgree() {
        Database db = database();
        db.setGaugeReadingFacing(1.0);
        db.setGaugeReadingBack(0.4);
        // every tilt is 0, so every servo mid is the gauge delta 0.7
        assertEquals(0.7, db.getServoLeft1Mid(), 0);
        db.setUpperLinkageLeft1(0.2);
        db.setUpperLinkageRight1(0.5);
        db.setUpperLinkageBack1(-0.3);
        // differences 0.5, 0.2, 1.0: back plus the smallest
        assertEquals(-0.1, db.getUpperLinkageOffset(), 0);
        db.setUpperLinkageLeft1(1.0);
        // differences -0.3, 0.2, 1.0: mixed signs, back unchanged
        assertEquals(-0.3, db.getUpperLinkageOffset(), 0);
    }

    @Test
    public void tiltsDeltasAndServoMidsFollowThePlateDirection() {
        Database db = database();
        db.setLeft1(-60);
        db.setLeft2(-58);
        db.setRight1(-61);
        db.setRight2(-60);
        db.setBack1(-60);
        db.setBack2(-59.6);
        // These expectations agree with a tilt of half the difference of each pair, e.g. (-60 -
        // -58) / 2 = -1 for the left, and an average of (-1 - 0.5 - 0.2) / 3, about -0.57.
        assertEquals(-1, db.getLeftTilt(), 0);
        assertEquals(-0.57, db.getAverageTilt(), 0);
        // Each delta equals the average tilt minus that side's tilt, e.g. -0.57 - (-1) = 0.43 for
        // the left and -0.57 - (-0.2) = -0.37 for the back.
        assertEquals(0.43, db.getLeftDelta(), 0);
        assertEquals(-0.07, db.getRightDelta(), 0);
        assertEquals(-0.37, db.getBackDelta(), 0);
        assertEquals(-1, db.getServoLeft1Mid(), 0);

        // A plate moving down reverses the signs of the tilts and deltas: the left tilt becomes 1
        // and the back delta 0.37.
        db.setSwashPlateMovesDown(true);
        assertEquals(1, db.getLeftTilt(), 0);
        assertEquals(-0.43, db.getLeftDelta(), 0);
        assertEquals(0.37, db.getBackDelta(), 0);
        // the mid undoes the direction, so it stays the same
        assertEquals(-1, db.getServoLeft1Mid(), 0);
        assertEquals(-0.2, db.getServoBack1Mid(), 0);
        // These agree with a collective of plus and minus 12, the value a reset gives, shifted by
        // -0.2: 12 - 0.2 = 11.8 and -12 - 0.2 = -12.2.
        assertEquals(11.8, db.getCollectiveFullPos(), 0);
        assertEquals(-12.2, db.getCollectiveFullNeg(), 0);
    }

    @Test
    public void cyclicPlusMinusTurnWithOrientationAndDirection() {
        Database db = database();
        db.setCyclicPitchAtZero(1);
        // The pairs agree with a cyclic of 10, as the free flavour shows with no cyclic at zero,
        // offset by 1 to -9 and 11. Either a 180 orientation or a downward plate swaps them, and
        // both together restore the order.
        db.setSwashPlateOrientation(180);
        assertEquals(-9, db.getCyclicPos(), 0);
        assertEquals(11, db.getCyclicNeg(), 0);
        db.setSwashPlateMovesDown(true);
        assertEquals(11, db.getCyclicPos(), 0);
        db.setSwashPlateOrientation(0);
        assertEquals(-9, db.getCyclicPos(), 0);
        assertEquals(11, db.getCyclicNeg(), 0);
    }

    @Test
    public void trailingEdgeFlipsOnlyTheDefaultAngles() {
        Database db = database();
        // Back2 is set explicitly, so it keeps -59 when the trailing edge flag flips the default
        // angles to 60.
        db.setBack2(-59);
        db.setTrailingEdgeControl(true);
        assertEquals(60, db.getLeft1(), 0);
        assertEquals(60, db.getBack1(), 0);
        assertEquals(-59, db.getBack2(), 0);
        db.setTrailingEdgeControl(false);
        assertEquals(-60, db.getRight2(), 0);

        db.setTrailingEdgeControl(true);
        // resetSetupValues clears both the flag and the explicit back2, so every angle reads the
        // default -60 again.
        db.resetSetupValues();
        assertFalse(db.getTrailingEdgeControl());
        assertEquals(-60, db.getLeft1(), 0);
        assertEquals(-60, db.getBack2(), 0);
    }

    @Test
    public void freeFlavourReadsTiltsAndCyclicAtZeroAsZeroAndKeepsTheStoredValue() {
        Database db = database();
        // Values are stored before forcing FREE, to show that the flavour masks them rather than
        // overwriting them.
        db.setLeft2(-58);
        db.setCyclicPitchAtZero(1.5);
        db.setForceSetupFlavourFree(true);
        assertEquals(SetupFlavour.FREE, db.getSetupFlavour());
        assertEquals(0, db.getLeftTilt(), 0);
        assertEquals(0, db.getLeftDelta(), 0);
        assertEquals(0, db.getCyclicPitchAtZero(), 0);
        // With cyclic at zero read as 0, the positive cyclic is the plain 10.
        assertEquals(10, db.getCyclicPos(), 0);
        db.setForceSetupFlavourFree(false);
        assertEquals(SetupFlavour.VIRTUAL_MAIN_SHAFT, db.getSetupFlavour());
        assertEquals(1.5, db.getCyclicPitchAtZero(), 0);
    }

    @Test
    public void roundingIsHalfDownOnTheExactValueAndRejectsNegativePlaces() {
        // Ties go toward zero on both signs: 0.25 gives 0.2 and -0.25 gives -0.2.
        assertEquals(0.2, Database.round(0.25, 1), 0);
        assertEquals(-0.2, Database.round(-0.25, 1), 0);
        // The double nearest 2.675 lies just below it, so rounding that exact value to two places
        // gives 2.67.
        assertEquals(2.67, Database.round(2.675, 2), 0);
        try {
            Database.round(1, -1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Database db = database();
        // 0.1 + 0.2 is 0.30000000000000004 as a double, yet both getters return exactly 0.3.
        db.setPitchCalculatorZero(0.1 + 0.2);
        assertEquals(0.3, db.getPitchCalculatorZero(), 0);
        assertEquals(0.3, db.getPitchCalculatorGauge(), 0);
    }

    @Test
    public void aNewDatabaseReadsTheValuesBackRoundedAndOnlyOneMayExist() {
        Database db = database();
        db.setCollectivePitch(12.3);
        db.setSwashPlateAngle(135);
        db.setShowDebugInfo(true);
        // A second Database while one exists fails with an AssertionError.
        try {
            new Database(RuntimeEnvironment.getApplication());
            fail();
        } catch (AssertionError expected) {
        }
        // restart() clears Database.DB first, so a new instance is allowed and reads the stored
        // values back; the debug flag comes back false although it was set to true.
        db = restart();
        assertEquals(12.3, db.getCollectivePitch(), 0);
        assertEquals(135, db.getSwashPlateAngle(), 0);
        assertFalse(db.getShowDebugInfo());
    }
}

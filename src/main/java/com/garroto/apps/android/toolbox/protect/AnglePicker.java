/*
 * Joins three NumberPickers into one signed angle entry in tenths of a degree: a sign picker, a
 * whole-degree picker from 0 to 180 and a tenths picker from 0 to 9. The constructor configures
 * each picker and wires value listeners. Two flags track whether the degree and tenths pickers sit
 * at 0. setLockPrefix uses these flags so that a zero angle shows the neutral sign with the sign
 * picker disabled. getAngle and setAngle convert between the pickers and a double, and every user
 * change to a picker notifies the one registered AngleChangedListener. With hidePrefix set, the
 * sign picker is hidden and dropped, so angles always read as non-negative.
 */
package com.garroto.apps.android.toolbox.protect;

import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

public class AnglePicker {
    /**
     * DEBUG
     */
    private static final String TAG = "AnglePicker";

    /**
     * true: NumberPicker is disabled.
     * false: NumberPicker is enabled.
     */
    private boolean readOnly;

    /**
     * listener
     */
    public interface AngleChangedListener {
        /**
         * The sender is passed so that one listener can serve several AnglePickers.
         */
        void angleChanged(AnglePicker anglePickerSender);
    }

    /**
     * Holds one listener only; a new call to setChangedListener replaces it, and null means nobody
     * is notified.
     */
    private AngleChangedListener changedListener;

    /**
     * prefix picker enum
     */
    public enum AnglePrefix {
        /**
         * Each intValue is both the picker position and the index into the displayed labels, so
         * the values must stay 0..2 to match setMaxValue(2).
         */
        NEGATIVE("\u00af\u00af\u00ba", 0),
        NEUTRAL("\u00af\u00af\u00af", 1),
        POSITIVE("\u00ba\u00af\u00af", 2);

        private String stringValue;
        private int intValue;

        private AnglePrefix(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }


    }

    /**
     * Uses the same positions as AnglePrefix with plain minus, space and plus labels. getAngle
     * still compares against AnglePrefix.NEGATIVE, so the positions of the two enums must agree.
     */
    public enum AnglePrefixMetric {
        NEGATIVE("-", 0),
        NEUTRAL(" ", 1),
        POSITIVE("+", 2);

        private String stringValue;
        private int intValue;

        private AnglePrefixMetric(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * prefixIsLocked == true means that the prefix picker is in neutral mode and is disabled.
     * prefixIsLocked == false means that the prefix picker is not in neutral mode and is enabled.
     */

    NumberPicker picker;
    NumberPicker pickerFraction;
    NumberPicker pickerPrefix;
    private boolean prefixIsLocked;
    /**
     * True while the whole-degree picker is at 0; it is updated by that picker's listener and by
     * setAngle.
     */
    private boolean pickerIsNeutral;
    /**
     * True while the tenths picker is at 0; it is updated by that picker's listener and by
     * setAngle.
     */
    private boolean fractionIsNeutral;

    public AnglePicker(NumberPicker prefix, NumberPicker main, TextView comma, NumberPicker fraction, TextView degree, boolean readOnly, boolean hidePrefix) {
        picker = main;
        pickerFraction = fraction;
        pickerPrefix = prefix;
        this.readOnly = readOnly;
        prefixIsLocked = false;
        pickerIsNeutral = false;
        fractionIsNeutral = false;

        // The comma and degree labels only dim with readOnly; they have no listeners.
        comma.setEnabled(!readOnly);
        degree.setEnabled(!readOnly);

        picker.setMaxValue(180);
        picker.setMinValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setEnabled(!readOnly);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                // A whole-degree value of 0 marks this picker as neutral.
                pickerIsNeutral = newValue == 0;
                // The sign is adjusted before the listener runs, so the listener reads the updated
                // sign.
                setLockPrefix();
                if (changedListener != null) {
                    changedListener.angleChanged(AnglePicker.this);
                }
            }
        });

        // keep the soft keyboard from popping up
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.clearFocus();


        pickerFraction.setMaxValue(9);
        pickerFraction.setMinValue(0);
        pickerFraction.setWrapSelectorWheel(false);
        pickerFraction.setEnabled(!readOnly);
        pickerFraction.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                fractionIsNeutral = newValue == 0;
                setLockPrefix();
                if (changedListener != null) {
                    changedListener.angleChanged(AnglePicker.this);
                }
            }
        });

        pickerFraction.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerFraction.clearFocus();


        if (!hidePrefix) {
            String[] values = new String[3];
            values[AnglePrefix.NEGATIVE.intValue()] = AnglePrefix.NEGATIVE.toString();
            values[AnglePrefix.NEUTRAL.intValue()] = AnglePrefix.NEUTRAL.toString();
            values[AnglePrefix.POSITIVE.intValue()] = AnglePrefix.POSITIVE.toString();

            pickerPrefix.setMaxValue(2);
            pickerPrefix.setMinValue(0);
            pickerPrefix.setWrapSelectorWheel(false);
            pickerPrefix.setDisplayedValues(values);
            pickerPrefix.setEnabled(!readOnly);
            pickerPrefix.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                    // Choosing neutral while the angle is nonzero is rejected by jumping past
                    // neutral to the opposite side. For example, scrolling down from positive
                    // lands on negative, and scrolling up from negative lands on positive.
                    if ((newValue == AnglePrefix.NEUTRAL.intValue()) && (!pickerIsNeutral || !fractionIsNeutral)) {
                        if (oldValue == AnglePrefix.POSITIVE.intValue()) {
                            numberPicker.setValue(AnglePrefix.NEGATIVE.intValue());
                        } else {
                            numberPicker.setValue(AnglePrefix.POSITIVE.intValue());
                        }
                    }
                    if (changedListener != null) {
                        changedListener.angleChanged(AnglePicker.this);
                    }
                }
            });

            pickerPrefix.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickerPrefix.clearFocus();

        } else {
            pickerPrefix.setVisibility(View.GONE);
            // A null prefix picker is how the later methods know it is hidden: getAngle then never
            // negates, and setLockPrefix does nothing.
            pickerPrefix = null;
        }

    }

    /**
     * Only the labels change; positions and listeners stay the same. It must be called only while
     * the prefix is shown, because pickerPrefix is null otherwise.
     */
    public void setAnglePrefixMetric() {
        String[] values = new String[3];
        values[AnglePrefixMetric.NEGATIVE.intValue()] = AnglePrefixMetric.NEGATIVE.toString();
        values[AnglePrefixMetric.NEUTRAL.intValue()] = AnglePrefixMetric.NEUTRAL.toString();
        values[AnglePrefixMetric.POSITIVE.intValue()] = AnglePrefixMetric.POSITIVE.toString();

        pickerPrefix.setMaxValue(2);
        pickerPrefix.setDisplayedValues(values);

    }

    public double getAngle() {
        // For example, degree 12 and tenths 5 give 12.5, and the negative sign position turns this
        // into -12.5.
        double value = (double)picker.getValue() + (((double)pickerFraction.getValue()) / 10);
        if (pickerPrefix != null) {
            if (pickerPrefix.getValue() == AnglePrefix.NEGATIVE.intValue()) {
                value *= -1.0;
            }
        }
        return value;
    }

    public void setAngle(double value) {
        // For example, -12.46 gives rint(124.6) = 125 tenths, main 12 and fraction 5, which reads
        // back as -12.5; 12.96 carries to main 13 and fraction 0.
        int tenths = (int)Math.rint(10 * Math.abs(value));
        int main = tenths / 10;
        int fraction = tenths % 10;

        // The sign comes from the unrounded value, not from the rounded tenths.
        AnglePrefix prefix = getAnglePrefix(value);

        Log.i(TAG, "we are in setAngle: angle=" + value + ": prefix=" + prefix.intValue() + " main=" + main + " frac=" + fraction);
        Log.i(TAG, "we are in setAngle: picker=" + pickerIsNeutral + " frac=" + fractionIsNeutral + " lock=" + prefixIsLocked);

        // NumberPicker clamps values outside its range, so any magnitude above 180 shows as 180
        // degrees.
        picker.setValue(main);
        pickerFraction.setValue(fraction);

        // Setting picker values from code does not run their value listeners, so the flags are
        // refreshed here by hand before setLockPrefix.
        pickerIsNeutral = main == 0;
        fractionIsNeutral = fraction == 0;
        setLockPrefix();

        // The sign is set after setLockPrefix, so it overrides the POSITIVE value chosen when the
        // prefix unlocks.
        if (pickerPrefix != null) {
            pickerPrefix.setValue(prefix.intValue());
        }

        Log.i(TAG, "we are in setAngle: prefix=" + (pickerPrefix != null ? pickerPrefix.getValue() : "NULL") + " picker=" + picker.getValue() + " frac=" + pickerFraction.getValue());
        Log.i(TAG, "we are in setAngle: picker=" + pickerIsNeutral + " frac=" + fractionIsNeutral + " lock=" + prefixIsLocked);
    }

    public void setChangedListener(AngleChangedListener listener) {
        changedListener = listener;
    }

    /**
     * While unlocked, both pickers at 0 lock the prefix at NEUTRAL and disable it. While locked, a
     * call with either picker off 0 unlocks it and selects POSITIVE. Does nothing in read-only mode
     * or when the prefix is hidden.
     */
    private void setLockPrefix() {
        Log.i(TAG, "we are in setLockPrefix");
        if (!readOnly) {
            if (pickerPrefix != null) {

                if ((fractionIsNeutral && pickerIsNeutral) && !prefixIsLocked) {
                    pickerPrefix.setValue(AnglePrefix.NEUTRAL.intValue());
                    pickerPrefix.setEnabled(false);
                    prefixIsLocked = true;
                } else if (prefixIsLocked && !(fractionIsNeutral && pickerIsNeutral)) {
                    // Unlocking always selects POSITIVE; setAngle sets the real sign right after
                    // this.
                    pickerPrefix.setValue(AnglePrefix.POSITIVE.intValue());
                    pickerPrefix.setEnabled(true);
                    prefixIsLocked = false;
                }
            }
        }
    }

    /**
     * Looks at the sign only, so both 0 and -0.0 give NEUTRAL.
     */
    private AnglePrefix getAnglePrefix(double value) {
        AnglePrefix prefix = AnglePrefix.NEUTRAL;
        if (value > 0) {
            prefix = AnglePrefix.POSITIVE;
        } else if (value < 0) {
            prefix = AnglePrefix.NEGATIVE;
        }
        return prefix;
    }
}

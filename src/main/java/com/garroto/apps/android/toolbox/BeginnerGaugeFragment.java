/*
 * Builds a fixed two-blade example of pitch gauge readings from disabled NumberPickers and text
 * views, without wrapping them in AnglePicker objects. Each blade has a prefix picker showing the
 * three AnglePrefix labels, an integer picker from 0 to 180 and a fraction picker from 0 to 9 for
 * one decimal digit. All of them are set to constant values and disabled, so the user cannot
 * change them. Nothing is read from or written to the Database, and the argument key is stored but
 * never read.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.AnglePicker;
import com.garroto.apps.android.toolbox.protect.SetupNode;

/**
 * The BeginnerGaugeFragment shows a read-only gauge example to setup the cyclic pitch.
 */
public class BeginnerGaugeFragment extends Fragment {

    private static final String TAG = "BeginnerGaugeFragment";
    private static final String SETUPNODE_KEY = "setupnode_key";

    public BeginnerGaugeFragment() {
    }

    public static BeginnerGaugeFragment newInstance(SetupNode setupNode) {
        BeginnerGaugeFragment fragment = new BeginnerGaugeFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "we are in onCreateView");

        View view = inflater.inflate(R.layout.fragment_beginner_gauge, container, false);

        //
        // Blade 1
        //
        // create an angle picker set for blade 1
        NumberPicker anglePickerAngle = (NumberPicker) view
                .findViewById(R.id.BeginnerGaugePickerAngle1);
        // The range is set before setValue because NumberPicker clamps a value to its current min
        // and max.
        anglePickerAngle.setMaxValue(180);
        anglePickerAngle.setMinValue(0);
        anglePickerAngle.setWrapSelectorWheel(false);
        anglePickerAngle.setEnabled(false);
        // Blade 1 reads integer 12 and fraction 5, that is 12.5 degrees, with the prefix chosen
        // below.
        anglePickerAngle.setValue(12);
        anglePickerAngle.clearFocus();

        NumberPicker anglePickerFraction = (NumberPicker) view
                .findViewById(R.id.BeginnerGaugePickerFragment1);
        anglePickerFraction.setMaxValue(9);
        anglePickerFraction.setMinValue(0);
        anglePickerFraction.setWrapSelectorWheel(false);
        anglePickerFraction.setEnabled(false);
        anglePickerFraction.setValue(5);
        anglePickerFraction.clearFocus();

        NumberPicker anglePickerPrefix = (NumberPicker) view
                .findViewById(R.id.BeginnerGaugePickerPrefix1);
        // Order matters: index 0 is NEGATIVE, 1 is NEUTRAL and 2 is POSITIVE, and the setValue
        // calls below pick by that index.
        String[] anglePrefixValues = {
                AnglePicker.AnglePrefix.NEGATIVE.toString(),
                AnglePicker.AnglePrefix.NEUTRAL.toString(),
                AnglePicker.AnglePrefix.POSITIVE.toString()};
        // Max is set to length - 1 before setDisplayedValues, because NumberPicker requires at
        // least max - min + 1 labels for its range.
        anglePickerPrefix.setMaxValue(anglePrefixValues.length - 1);
        anglePickerPrefix.setMinValue(0);
        anglePickerPrefix.setWrapSelectorWheel(false);
        anglePickerPrefix.setDisplayedValues(anglePrefixValues);
        // Index 2 selects POSITIVE for blade 1.
        anglePickerPrefix.setValue(2);
        anglePickerPrefix.setEnabled(false);

        TextView anglePickerComma = (TextView) view
                .findViewById(R.id.BeginnerGaugeDegreeCommaTextView1);
        // The comma and degree labels are disabled too, so every part of the reading shares the
        // disabled state.
        anglePickerComma.setEnabled(false);

        TextView anglePickerDegree = (TextView) view
                .findViewById(R.id.BeginnerGaugeDegreeTextView1);
        anglePickerDegree.setEnabled(false);

        //
        // Blade 2
        //
        // create an angle picker set for blade 2
        anglePickerAngle = (NumberPicker) view
                .findViewById(R.id.BeginnerGaugePickerAngle2);
        anglePickerAngle.setMaxValue(180);
        anglePickerAngle.setMinValue(0);
        anglePickerAngle.setWrapSelectorWheel(false);
        anglePickerAngle.setEnabled(false);
        // Blade 2 reads integer 0 and fraction 3, that is 0.3 degrees, with the NEGATIVE prefix
        // (index 0) chosen below.
        anglePickerAngle.setValue(0);
        anglePickerAngle.clearFocus();

        anglePickerFraction = (NumberPicker) view
                .findViewById(R.id.BeginnerGaugePickerFragment2);
        anglePickerFraction.setMaxValue(9);
        anglePickerFraction.setMinValue(0);
        anglePickerFraction.setWrapSelectorWheel(false);
        anglePickerFraction.setEnabled(false);
        anglePickerFraction.setValue(3);
        anglePickerFraction.clearFocus();

        anglePickerPrefix = (NumberPicker) view
                .findViewById(R.id.BeginnerGaugePickerPrefix2);
        // The array is refilled with the same three labels in the same order, so index 0 still
        // means NEGATIVE for blade 2.
        anglePrefixValues[0] = AnglePicker.AnglePrefix.NEGATIVE.toString();
        anglePrefixValues[1] = AnglePicker.AnglePrefix.NEUTRAL.toString();
        anglePrefixValues[2] = AnglePicker.AnglePrefix.POSITIVE.toString();
        anglePickerPrefix.setMaxValue(anglePrefixValues.length - 1);
        anglePickerPrefix.setMinValue(0);
        anglePickerPrefix.setWrapSelectorWheel(false);
        anglePickerPrefix.setDisplayedValues(anglePrefixValues);
        anglePickerPrefix.setValue(0);
        anglePickerPrefix.setEnabled(false);

        anglePickerComma = (TextView) view
                .findViewById(R.id.BeginnerGaugeDegreeCommaTextView2);
        anglePickerComma.setEnabled(false);

        anglePickerDegree = (TextView) view
                .findViewById(R.id.BeginnerGaugeDegreeTextView2);
        anglePickerDegree.setEnabled(false);

        return view;
    }
    /**
     * Nothing needs saving, since every value shown is constant.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "we are in OnPause");
        super.onPause();
    }

}

/*
 * Collects the basic swash plate settings: control edge, movement direction, orientation, plate
 * type, collective pitch and cyclic pitch. onCreateView only binds the widgets. onStart fills them
 * from the shared Database and onPause writes them back, so every visit starts from the last saved
 * values. Radio pairs map to booleans, and the orientation pair maps to the two
 * SwashOrientationFragment constants. The type picker's position maps to a SwashAngle entry. The
 * argument key is stored, but the widgets read and write Database fields directly.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.AnglePicker;
import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

/**
 * The fragment displays basic swash plate values for deriving a predefined set of values on other fragment.
 */
public class BasicValuesFragment extends Fragment {

    private static final String TAG = "BasicValuesFragment";
    private static final String SETUPNODE_KEY = "setupnode_key";

    // swash plate basic value input GUI objects
    private RadioButton radioButtonTrailing;
    private RadioButton radioButtonLeading;
    private RadioButton radioButtonUp;
    private RadioButton radioButtonDown;
    private RadioButton radioButtonBack;
    private RadioButton radioButtonFront;
    /**
     * Its value is treated as a SwashAngle position by getSwashAngle and setSwashAngle.
     */
    private NumberPicker swashTypePicker;
    private AnglePicker collectivePicker;
    private RadioButton radioButtonFree;
    private RadioButton radioButtonFixed;
    private AnglePicker cyclicPicker;

    public BasicValuesFragment() {
        // Required empty public constructor
    }

    public static BasicValuesFragment newInstance(SetupNode setupNode) {
        BasicValuesFragment fragment = new BasicValuesFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "we are in onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_basic_values, container, false);

        radioButtonTrailing = (RadioButton) rootView.findViewById(R.id.basicValuesTrailingRadioButton);
        radioButtonLeading = (RadioButton) rootView.findViewById(R.id.basicValuesLeadingRadioButton);
        radioButtonUp = (RadioButton) rootView.findViewById(R.id.basicValuesUpRadioButton);
        radioButtonDown = (RadioButton) rootView.findViewById(R.id.basicValuesDownRadioButton);
        radioButtonBack = (RadioButton) rootView.findViewById(R.id.basicValuesBackRadioButton);
        radioButtonFront = (RadioButton) rootView.findViewById(R.id.basicValuesFrontRadioButton);
        swashTypePicker = (NumberPicker) rootView.findViewById(R.id.basicValuesSwashInputPicker);
        // Shares its picker setup with SwashTypeFragment; the value it yields is read back through
        // SwashAngle.getToPosition.
        SwashTypeFragment.initializePicker(swashTypePicker);

        // Passed false for read-only and true for positive-only, the same argument slots that
        // AngleFragment fills from the node's flags.
        collectivePicker = new AnglePicker(
                (NumberPicker) rootView.findViewById(R.id.basicValuesCollectivePrefix),
                (NumberPicker) rootView.findViewById(R.id.basicValuesCollectiveInteger),
                (TextView) rootView.findViewById(R.id.basicValuesCollectiveComma),
                (NumberPicker) rootView.findViewById(R.id.basicValuesCollectiveFraction),
                (TextView) rootView.findViewById(R.id.basicValuesCollectiveDegree),
                false,
                true);

        radioButtonFree = (RadioButton) rootView.findViewById(R.id.basicValuesFreeRadioButton);
        radioButtonFixed = (RadioButton) rootView.findViewById(R.id.basicValuesFixedRadioButton);

        cyclicPicker = new AnglePicker(
                (NumberPicker) rootView.findViewById(R.id.basicValuesCyclicPrefix),
                (NumberPicker) rootView.findViewById(R.id.basicValuesCyclicInteger),
                (TextView) rootView.findViewById(R.id.basicValuesCyclicComma),
                (NumberPicker) rootView.findViewById(R.id.basicValuesCyclicFraction),
                (TextView) rootView.findViewById(R.id.basicValuesCyclicDegree),
                false,
                true);

        return rootView;
    }


    /**
     * Loading in onStart rather than onCreateView refreshes the widgets from the Database each
     * time the fragment starts again, including after another screen changed the values.
     */
    @Override
    public void onStart() {
        super.onStart();
        setTrailingEdge(Database.DB.getTrailingEdgeControl());
        setSwashMovesDown(Database.DB.getSwashPlateMovesDown());
        setSwashOrientation(Database.DB.getSwashPlateOrientation());
        setSwashAngle(Database.DB.getSwashPlateAngle());

        collectivePicker.setAngle(Database.DB.getCollectivePitch());

        setCyclicFixed(Database.DB.getCyclicFixed());
        cyclicPicker.setAngle(Database.DB.getCyclicPitch());
    }

    @Override
    public void onPause() {

        // save the currently selected values to be able to restore them on the next use of the
        // application
        Log.i(TAG, "we are in OnPause");

        // Each getter reads the widget state and is the reverse of the setter that onStart uses,
        // so a save followed by a load restores the same selection.
        Database.DB.setTrailingEdgeControl(getTrailingEdge());
        Database.DB.setSwashPlateMovesDown(getSwashMovesDown());
        Database.DB.setSwashPlateOrientation(getSwashOrientation());
        Database.DB.setSwashPlateAngle(getSwashAngle());
        Database.DB.setCollectivePitch(collectivePicker.getAngle());
        Database.DB.setCyclicFixed(getCyclicFixed());
        Database.DB.setCyclicPitch(cyclicPicker.getAngle());
        super.onPause();
    }


    //
    // handle the trailing edge input
    //

    // returns the selected option
    private boolean getTrailingEdge() {
        return (radioButtonTrailing.isChecked());
    }

    // selects the trailing edge option
    private void setTrailingEdge(boolean trailingEdge) {
        // performClick is used rather than setChecked: a click on a RadioButton only ever checks
        // it, and any click listeners run as they would for a user tap.
        if (trailingEdge) radioButtonTrailing.performClick();
        else radioButtonLeading.performClick();
    }

    //
    // handle the swash movement input
    //

    // returns the selected option
    private boolean getSwashMovesDown() {
        return radioButtonDown.isChecked();
    }

    // selects the swash movement option
    private void setSwashMovesDown(boolean movesDown) {
        if (movesDown) radioButtonDown.performClick();
        else radioButtonUp.performClick();
    }

    //
    // handle the cyclic pitch input
    //

    // returns the selected option
    private boolean getCyclicFixed() {
        return radioButtonFixed.isChecked();
    }

    // selects the cyclic pitch option
    private void setCyclicFixed(boolean fixed) {
        if (fixed) radioButtonFixed.performClick();
        else radioButtonFree.performClick();
    }


    //
    // handle the angle offset to the current position for orienting the swash plate
    //

    // returns the selected option
    private double getSwashOrientation() {
        // Returns exactly one of the two constants, so a value saved here always matches one
        // branch of setSwashOrientation.
        return (radioButtonFront.isChecked() ? SwashOrientationFragment.FRONT : SwashOrientationFragment.BACK);
    }

    // selects the swash orientation option
    private void setSwashOrientation(double swashOrientation) {
        // Uses an exact double comparison; any stored value other than FRONT selects the back
        // option.
        if (swashOrientation == SwashOrientationFragment.FRONT) radioButtonFront.performClick();
        else radioButtonBack.performClick();
    }

    //
    // handle the swash plate type input
    //

    // returns the angle of the selected swash type
    private double getSwashAngle() {
        // The picker value is a position; getToPosition turns it into a SwashAngle entry, and that
        // entry's angle field is what gets stored.
        return (SwashTypeFragment.SwashAngle.getToPosition(swashTypePicker.getValue()).angle);
    }

    // selects the swash type matching the angle
    private void setSwashAngle(double swashAngle) {
        // Reverse of getSwashAngle: getToAngle picks the entry for the stored angle, and its
        // ordinal becomes the picker position.
        swashTypePicker.setValue(SwashTypeFragment.SwashAngle.getToAngle(swashAngle).ordinal());
    }


}

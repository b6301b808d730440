/*
 * Edits the cyclic pitch angle stored in a setup node and the free-or-fixed flag stored in the
 * Database. The node is fetched by key in onCreateView, where the AnglePicker is built with the
 * node's read-only and positive-only flags and filled from value index 0. The free/fixed flag is
 * saved the moment either radio button is clicked, while the angle is written back only in
 * onPause. loadCyclicFixed turns the stored flag into the label text and the checked states of
 * both buttons.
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
 * The fragment allows to input the current cyclic pitch setting and to choose
 * whether the cyclic pitch is free or fixed.
 */
public class CyclicPitchFragment extends Fragment {


    private static final String TAG = "CyclicPitchFragment";
    private static final String SETUPNODE_KEY = "setupnode_key";

    // cyclic pitch GUI objects
    private TextView detailTextView;
    private TextView freeFixedTextView;
    private RadioButton freeRadioButton;
    private RadioButton fixedRadioButton;
    private AnglePicker anglePicker;

    private SetupNode setupNode;

    public CyclicPitchFragment() {
        // Required empty public constructor
    }

    public static CyclicPitchFragment newInstance(SetupNode setupNode) {
        CyclicPitchFragment fragment = new CyclicPitchFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "we are in onCreateView");

        View view = inflater.inflate(R.layout.fragment_cyclic_pitch, container, false);

        // Must run before the AnglePicker is built below, because the picker takes the node's
        // flags and first value.
        setupNode = Database.DB.getRootNode().getNodeToKey(getArguments().getString(SETUPNODE_KEY));

        detailTextView = ((TextView) view.findViewById(R.id.cyclicPitchDetailTextView));

        freeFixedTextView = ((TextView) view.findViewById(R.id.cyclicPitchFreeFixedTextView));

        freeRadioButton = (RadioButton) view.findViewById(R.id.cyclicPitchFreeRadioButton);
        freeRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving and then reloading makes the Database the source of truth: the label is
                // updated and both buttons are set explicitly to the stored state.
                saveCyclicFixed();
                loadCyclicFixed();
            }
        });

        fixedRadioButton = (RadioButton) view.findViewById(R.id.cyclicPitchFixedRadioButton);
        fixedRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCyclicFixed();
                loadCyclicFixed();
            }
        });

        anglePicker = new AnglePicker(
                (NumberPicker) view.findViewById(R.id.cyclicPitchPickerPrefix),
                (NumberPicker) view.findViewById(R.id.cyclicPitchPickerInteger),
                (TextView) view.findViewById(R.id.cyclicPitchCommaTextView),
                (NumberPicker) view.findViewById(R.id.cyclicPitchPickerFraction),
                (TextView) view.findViewById(R.id.cyclicPitchDegreeTextView),
                setupNode.getReadOnly(),
                setupNode.getOnlyPositiveValues());

        // If reading or applying value 0 throws, the stack trace is printed and the picker stays
        // as constructed.
        try {
            anglePicker.setAngle(setupNode.getAngleValue(0));
        } catch (Exception e) {
            // Nothing to do
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Refreshes the detail text and the free/fixed state on every start, so a flag changed
     * elsewhere, such as on the basic values screen, shows up on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "we are in OnStart");
        detailTextView.setText(setupNode.getDetailText(0));

        loadCyclicFixed();
    }


    @Override
    public void onPause() {

        // save the currently selected values to be able to restore them on the next use of the
        // application
        Log.i(TAG, "we are in OnPause");

        // Only the angle is saved here, because the free/fixed flag was already written on click.
        setupNode.setAngleValue(0, anglePicker.getAngle());

        super.onPause();
    }

    private void saveCyclicFixed() {
        // Free is stored whenever the fixed button is not checked.
        if (fixedRadioButton.isChecked()) {
            Database.DB.setCyclicFixed(true);
        } else {
            Database.DB.setCyclicFixed(false);
        }
    }

    /**
     * Sets the label and both buttons from the stored flag; for example, true gives the fixed
     * label with only the fixed button checked.
     */
    private void loadCyclicFixed () {
        if (Database.DB.getCyclicFixed() == true) {
            freeFixedTextView.setText(
                    SetupNode.getText(R.string.cyclic_pitch_input_fixed_label));
            fixedRadioButton.setChecked(true);
            freeRadioButton.setChecked(false);
        } else {
            freeFixedTextView.setText(
                    SetupNode.getText(R.string.cyclic_pitch_input_free_label));
            fixedRadioButton.setChecked(false);
            freeRadioButton.setChecked(true);
        }
    }
}

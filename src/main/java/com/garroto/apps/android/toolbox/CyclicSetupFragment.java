/*
 * Shows the stored positive and negative cyclic pitch values from the Database in two
 * AnglePickers. The detail text and the picker flags come from the setup node named by the
 * argument key. Both pickers are local to onCreateView, and their values are set once there.
 * onPause only logs, so nothing entered here is written back.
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
import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

/**
 * The fragment displays the positive and negative cyclic pitch values
 * of the cyclic stick deflection.
 */
public class CyclicSetupFragment extends Fragment {

    private static final String TAG = "CyclicSetupFragment";
    private static final String SETUPNODE_KEY = "setupnode_key";

    public CyclicSetupFragment() {
    }

    public static CyclicSetupFragment newInstance(SetupNode setupNode) {
        CyclicSetupFragment fragment = new CyclicSetupFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "we are in onCreateView");

        View view = inflater.inflate(R.layout.fragment_cyclic_setup, container, false);

        // fetch current setup node
        SetupNode setupNode = Database.DB.getRootNode().getNodeToKey(getArguments()
                .getString(SETUPNODE_KEY));

        ((TextView) view.findViewById(
                R.id.cyclicSetupDetailTextView)).setText(setupNode.getDetailText(0));

        // Both pickers use the node's read-only and positive-only flags, so the node alone decides
        // whether these values can be edited.
        AnglePicker positivePicker = new AnglePicker(
                (NumberPicker) view.findViewById(R.id.cyclicSetupPositivePickerPrefix),
                (NumberPicker) view.findViewById(R.id.cyclicSetupPositivePickerInteger),
                (TextView) view.findViewById(R.id.cyclicSetupPositiveCommaTextView),
                (NumberPicker) view.findViewById(R.id.cyclicSetupPositivePickerFraction),
                (TextView) view.findViewById(R.id.cyclicSetupPositiveDegreeTextView),
                setupNode.getReadOnly(),
                setupNode.getOnlyPositiveValues());

        AnglePicker negativePicker = new AnglePicker(
                (NumberPicker) view.findViewById(R.id.cyclicSetupNegativePickerPrefix),
                (NumberPicker) view.findViewById(R.id.cyclicSetupNegativePickerInteger),
                (TextView) view.findViewById(R.id.cyclicSetupNegativeCommaTextView),
                (NumberPicker) view.findViewById(R.id.cyclicSetupNegativePickerFraction),
                (TextView) view.findViewById(R.id.cyclicSetupNegativeDegreeTextView),
                setupNode.getReadOnly(),
                setupNode.getOnlyPositiveValues());

        // Values come from Database fields rather than from the node's angle values, unlike
        // AngleFragment and CyclicPitchFragment.
        positivePicker.setAngle(Database.DB.getCyclicPos());
        negativePicker.setAngle(Database.DB.getCyclicNeg());

        return view;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "we are in OnPause");
        super.onPause();
    }

}

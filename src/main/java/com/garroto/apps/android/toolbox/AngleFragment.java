/*
 * Shows up to six angle input rows for one setup node and saves the entered values back to that
 * node when the fragment pauses. The node is passed by key in the arguments and fetched from the
 * Database root in onCreateView, and its listener count decides how many rows are visible. Each
 * visible row gets an AnglePicker built from layout views whose ids are looked up by name with a
 * numeric suffix. anglePickers keeps them by row index so onPause can read them with the same
 * index.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.AnglePicker;
import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment allows to enter angle values.
 */
public class AngleFragment extends Fragment {

    private static final String TAG = "AngleFragment";
    private static final String SETUPNODE_KEY = "setupnode_key";

    /**
     * Number of angle rows present in the layout; rows from angleCount up to this limit are hidden
     * with GONE.
     */
    private static final int angleCountMax = 6;

    private SetupNode setupNode;
    /**
     * Rows actually used, taken from the node's listener count; onPause iterates up to this value.
     */
    private int angleCount;

    /**
     * Picker for the row whose view ids end with suffix i is stored at index i, with no suffix for
     * index 0.
     */
    private List<AnglePicker> anglePickers = new ArrayList<>();

    public AngleFragment() {
    }

    /**
     * Only the node key goes into the arguments, so the node is fetched again from the Database
     * each time the view is created, including after the fragment is restored.
     */
    public static AngleFragment newInstance(SetupNode setupNode) {
        AngleFragment fragment = new AngleFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "we are in onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_angle, container, false);

        setupNode = Database.DB.getRootNode().getNodeToKey(getArguments().getString(SETUPNODE_KEY));
        angleCount = setupNode.getDatabaseListenerSize ();

        // initialize the angles
        for (int angleIndex = 0; angleIndex < angleCountMax; angleIndex += 1) {

            // angleIndex 0 is a special case where the field naming does not have a suffix
            String angleNumberPostfix = "";
            // For example, index 0 looks up "angleDetailTextView" and index 2 looks up
            // "angleDetailTextView2".
            if (angleIndex > 0) {
                angleNumberPostfix = Integer.toString(angleIndex);
            }

            int visibility;
            if (angleIndex < angleCount) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            // Row 0 has no separator line, so only the later rows toggle one.
            if (angleIndex > 0) {
                View angleSectionView = rootView.findViewById(
                        SetupNode.getResourceId("id", "angleSectionLine" + angleNumberPostfix));
                angleSectionView.setVisibility(visibility);
            }

            rootView.findViewById(
                    SetupNode.getResourceId("id", "angleDetailTextView" + angleNumberPostfix))
                    .setVisibility(visibility);

            rootView.findViewById(
                    SetupNode.getResourceId("id", "angleImageView" + angleNumberPostfix))
                    .setVisibility(visibility);

            rootView.findViewById(
                    SetupNode.getResourceId("id", "angleLinearLayout" + angleNumberPostfix))
                    .setVisibility(visibility);


            // The picker is stored at angleIndex so that get(angleIndex) in onPause returns the
            // picker for this same row.
            if (angleIndex < angleCount) {
                anglePickers.add(
                    angleIndex, new AnglePicker(
                        (NumberPicker) rootView.findViewById(
                                SetupNode.getResourceId("id", "anglePickerPrefix" + angleNumberPostfix)),
                        (NumberPicker) rootView.findViewById(
                                SetupNode.getResourceId("id", "anglePickerAngle" + angleNumberPostfix)),
                        (TextView) rootView.findViewById(
                                SetupNode.getResourceId("id", "angleCommaTextView" + angleNumberPostfix)),
                        (NumberPicker) rootView.findViewById(
                                SetupNode.getResourceId("id", "anglePickerFraction" + angleNumberPostfix)),
                        (TextView) rootView.findViewById(
                                SetupNode.getResourceId("id", "angleDegreeTextView" + angleNumberPostfix)),
                        setupNode.getReadOnly(),
                        setupNode.getOnlyPositiveValues()
                    )
                );

                ((TextView) rootView.findViewById(
                        SetupNode.getResourceId("id", "angleDetailTextView" + angleNumberPostfix)))
                        .setText(setupNode.getDetailText(angleIndex));

                ((TextView) rootView.findViewById(
                        SetupNode.getResourceId("id", "angleCommaTextView" + angleNumberPostfix)))
                        .setEnabled(!setupNode.getReadOnly());

                ((TextView) rootView.findViewById(
                        SetupNode.getResourceId("id", "angleDegreeTextView" + angleNumberPostfix)))
                        .setEnabled(!setupNode.getReadOnly());

                ImageView swashImageView = (ImageView) rootView.findViewById(
                        SetupNode.getResourceId("id", "angleImageView" +angleNumberPostfix));
                swashImageView.setImageResource(setupNode.getImage(angleIndex));

                // Only images the node marks as rotatable are turned, by the stored swash plate
                // orientation cast to float degrees.
                if (setupNode.getImageRotate(angleIndex)) {
                    swashImageView.setRotation((float) Database.DB.getSwashPlateOrientation());
                }

                // If the node's value cannot be read or applied, the stack trace is printed and
                // the picker keeps the state its constructor gave it.
                try {
                    anglePickers.get(angleIndex).setAngle(setupNode.getAngleValue(angleIndex));
                } catch (Exception e) {
                    // Nothing to do
                    e.printStackTrace();
                }
            }
        }

        return rootView;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "we are in OnPause");

        // Writes each used row's current angle back to the node at the same index, so the values
        // outlast this screen.
        for (int angleIndex = 0; angleIndex < angleCount; angleIndex += 1) {
            setupNode.setAngleValue(angleIndex, anglePickers.get(angleIndex).getAngle());
        }

        super.onPause();
    }

}

/*
 * Shows a screen with three angle pickers, for zero, pitch and gauge, whose values live in the
 * shared Database.DB singleton. The activity only hosts one PitchCalculatorFragment. The fragment
 * builds the pickers and labels them with texts fetched through SetupNode.getText. It wires each
 * picker so that a change is first written to Database.DB and then all three pickers are reloaded
 * from it. No angle is kept in the fragment itself: every refresh reads the stored values back, so
 * the shown angles always come from Database.DB.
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
import androidx.fragment.app.FragmentActivity;

import com.garroto.apps.android.toolbox.protect.AnglePicker;
import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class PitchCalculatorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pitch_calculator);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // one already added, and adding it again here would put a second fragment into the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pitchCalculatorContainer, new PitchCalculatorFragment())
                    .commit();
        }

    }



    /**
     * The fragment holding the pitch calculator pickers.
     */
    public static class PitchCalculatorFragment extends Fragment {
        private final static String TAG = "PitchCalculatorFragment";

        // all members handled in onCreateView
        private AnglePicker zeroAngle, pitchAngle, gaugeAngle;

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them on
         * its own.
         */
        public PitchCalculatorFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // we should inflate the view if onCreateView is invoked
            View rootView = inflater.inflate(R.layout.fragment_pitch_calculator,
                    container, false);

            ((TextView) rootView.findViewById
                    (R.id.pitchCalculatorDetailTextView))
                    .setText(SetupNode.getText(R.string.pitch_calculator_detail));

            ((TextView) rootView
                    .findViewById(R.id.pitchCalculatorZeroTextView))
                    .setText(SetupNode.getText(R.string.pitch_calculator_zero));

            ((TextView) rootView
                    .findViewById(R.id.pitchCalculatorPitchTextView))
                    .setText(SetupNode.getText(R.string.pitch_calculator_pitch));

            ((TextView) rootView
                    .findViewById(R.id.pitchCalculatorGaugeTextView))
                    .setText(SetupNode.getText(R.string.pitch_calculator_gauge));

            // Each picker is put together from five views of the layout: the prefix, integer and
            // fraction pickers plus the comma and degree labels.
            zeroAngle = new AnglePicker(
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorZeroPrefix),
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorZeroInteger),
                    (TextView) rootView.findViewById
                            (R.id.pitchCalculatorZeroComma),
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorZeroFraction),
                    (TextView) rootView.findViewById
                            (R.id.pitchCalculatorZeroDegree), false, false);

            // The write to Database.DB must come before updateAngles, because updateAngles reloads
            // every picker from Database.DB and would otherwise put the old value back.
            zeroAngle.setChangedListener(new AnglePicker.AngleChangedListener() {
                @Override
                public void angleChanged(AnglePicker angle) {
                    Database.DB.setPitchCalculatorZero(angle.getAngle());
                    updateAngles();
                }
            });

            pitchAngle = new AnglePicker(
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorPitchPrefix),
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorPitchInteger),
                    (TextView) rootView.findViewById
                            (R.id.pitchCalculatorPitchComma),
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorPitchFraction),
                    (TextView) rootView.findViewById
                            (R.id.pitchCalculatorPitchDegree), false, false);

            // Only the pitch picker gets this call; the zero and gauge pickers do not.
            pitchAngle.setAnglePrefixMetric();
            pitchAngle.setChangedListener(new AnglePicker.AngleChangedListener() {
                @Override
                public void angleChanged(AnglePicker angle) {
                    Database.DB.setPitchCalculatorPitch(angle.getAngle());
                    updateAngles();
                }
            });

            gaugeAngle = new AnglePicker(
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorGaugePrefix),
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorGaugeInteger),
                    (TextView) rootView.findViewById
                            (R.id.pitchCalculatorGaugeComma),
                    (NumberPicker) rootView.findViewById
                            (R.id.pitchCalculatorGaugeFraction),
                    (TextView) rootView.findViewById
                            (R.id.pitchCalculatorGaugeDegree), false, false);

            gaugeAngle.setChangedListener(new AnglePicker.AngleChangedListener() {
                @Override
                public void angleChanged(AnglePicker angle) {
                    Database.DB.setPitchCalculatorGauge(angle.getAngle());
                    updateAngles();
                }
            });

            // Loads the stored angles into the freshly built pickers, so a new view shows the
            // stored values rather than layout defaults. It runs only after all three pickers
            // exist.
            updateAngles();
            return rootView;
        }

        /**
         * Reads all three angles from Database.DB rather than from the picker that changed.
         * Whichever picker triggered it, every picker ends up showing what is stored.
         */
        private void updateAngles() {
            Log.i(TAG, "we are in updateAngles()");
            zeroAngle.setAngle(Database.DB.getPitchCalculatorZero());
            pitchAngle.setAngle(Database.DB.getPitchCalculatorPitch());
            gaugeAngle.setAngle(Database.DB.getPitchCalculatorGauge());
        }

        /**
         * Adds nothing to super. Each angle is stored as soon as it changes, so nothing is left to
         * save on pause.
         */
        @Override
        public void onPause() {
            super.onPause();
        }
    }



}

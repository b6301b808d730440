/*
 * Builds whichever help page HelpActivity's static index points to. The page layouts differ, so
 * each optional part is set up only when its view exists in the inflated layout. One part is a
 * list of the root node's children under a header. The other is a pair of disabled angle pickers
 * showing a fixed example reading. Clicking a list row calls back into the hosting HelpActivity to
 * go to the next page, which replaces this fragment with a new one.
 */
package com.garroto.apps.android.toolbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.AnglePicker;
import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class HelpFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private HelpActivity helpActivity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // HelpActivity changes currentPageIndex before each replace, so a new fragment always
        // inflates the current page.
        View rootView = inflater.inflate(HelpActivity.pageList.get(HelpActivity.currentPageIndex), container, false);
        AbsListView helpListView = ((AbsListView) rootView.findViewById(R.id.helpListView));
        NumberPicker numberPickerAngle1;
        NumberPicker numberPickerFraction1;
        NumberPicker numberPickerPrefix1;
        NumberPicker numberPickerAngle2;
        NumberPicker numberPickerFraction2;
        NumberPicker numberPickerPrefix2;
        String[] displayedPrefixValues;

        // findViewById returns null on layouts without this list, which skips the list setup.
        if (helpListView != null) {
            helpListView.setOnItemClickListener(this);
            // Inflated without a parent, so the header gets no layout params from the list.
            View header = inflater.inflate(R.layout.fragment_help020_header, null);
            ((ListView)helpListView).addHeaderView(header);
            // The header is added before setAdapter; older platform versions reject a header added
            // after the adapter is set.
            helpListView.setAdapter(new HelpArrayAdapter(getActivity()));
        }

        numberPickerAngle1 = ((NumberPicker) rootView.findViewById(R.id.helpGaugePickerAngle1));
        // Only the first angle picker is checked; every view used in this block is then expected
        // to exist in the same layout.
        if (numberPickerAngle1 != null) {
            // The pickers are disabled and serve as a fixed display example: angle 12, fraction 5,
            // prefix POSITIVE on top, and angle 0, fraction 3, prefix NEGATIVE below.
            numberPickerAngle1.setMaxValue(180);
            numberPickerAngle1.setMinValue(0);
            numberPickerAngle1.setWrapSelectorWheel(false);
            numberPickerAngle1.setEnabled(false);
            // The range is set before setValue because NumberPicker clamps the value to its
            // current bounds.
            numberPickerAngle1.setValue(12);
            numberPickerAngle1.clearFocus();

            numberPickerFraction1 = ((NumberPicker) rootView.findViewById(R.id.helpGaugePickerFragment1));
            numberPickerFraction1.setMaxValue(9);
            numberPickerFraction1.setMinValue(0);
            numberPickerFraction1.setWrapSelectorWheel(false);
            numberPickerFraction1.setEnabled(false);
            numberPickerFraction1.setValue(5);
            numberPickerFraction1.clearFocus();

            numberPickerPrefix1 = ((NumberPicker) rootView.findViewById(R.id.helpGaugePickerPrefix1));
            // Index 0 to 2 maps to NEGATIVE, NEUTRAL, POSITIVE, so value 2 below shows POSITIVE.
            displayedPrefixValues = new String[3];
            displayedPrefixValues[0] = AnglePicker.AnglePrefix.NEGATIVE.toString();
            displayedPrefixValues[1] = AnglePicker.AnglePrefix.NEUTRAL.toString();
            displayedPrefixValues[2] = AnglePicker.AnglePrefix.POSITIVE.toString();
            // setDisplayedValues needs at least max minus min plus one entries, here 3 for the
            // range 0 to 2.
            numberPickerPrefix1.setMaxValue(2);
            numberPickerPrefix1.setMinValue(0);
            numberPickerPrefix1.setWrapSelectorWheel(false);
            numberPickerPrefix1.setDisplayedValues(displayedPrefixValues);
            numberPickerPrefix1.setValue(2);
            numberPickerPrefix1.setEnabled(false);

            ((TextView) rootView.findViewById(R.id.helpGaugeDegreeCommaTextView1)).setEnabled(false);
            ((TextView) rootView.findViewById(R.id.helpGaugeDegreeTextView1)).setEnabled(false);

            numberPickerAngle2 = ((NumberPicker) rootView.findViewById(R.id.helpGaugePickerAngle2));
            numberPickerAngle2.setMaxValue(180);
            numberPickerAngle2.setMinValue(0);
            numberPickerAngle2.setWrapSelectorWheel(false);
            numberPickerAngle2.setEnabled(false);
            numberPickerAngle2.setValue(0);
            numberPickerAngle2.clearFocus();

            numberPickerFraction2 = ((NumberPicker) rootView.findViewById(R.id.helpGaugePickerFragment2));
            numberPickerFraction2.setMaxValue(9);
            numberPickerFraction2.setMinValue(0);
            numberPickerFraction2.setWrapSelectorWheel(false);
            numberPickerFraction2.setEnabled(false);
            numberPickerFraction2.setValue(3);
            numberPickerFraction2.clearFocus();

            numberPickerPrefix2 = ((NumberPicker) rootView.findViewById(R.id.helpGaugePickerPrefix2));
            displayedPrefixValues[0] = AnglePicker.AnglePrefix.NEGATIVE.toString();
            displayedPrefixValues[1] = AnglePicker.AnglePrefix.NEUTRAL.toString();
            displayedPrefixValues[2] = AnglePicker.AnglePrefix.POSITIVE.toString();
            numberPickerPrefix2.setMaxValue(2);
            numberPickerPrefix2.setMinValue(0);
            numberPickerPrefix2.setWrapSelectorWheel(false);
            numberPickerPrefix2.setDisplayedValues(displayedPrefixValues);
            // Value 0 selects NEGATIVE in the refilled array.
            numberPickerPrefix2.setValue(0);
            numberPickerPrefix2.setEnabled(false);

            ((TextView) rootView.findViewById(R.id.helpGaugeDegreeCommaTextView2)).setEnabled(false);
            ((TextView) rootView.findViewById(R.id.helpGaugeDegreeTextView2)).setEnabled(false);
        }

        return rootView;
    }

    /**
     * Stores the host as a HelpActivity so onItemClick can call its nextPage.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The container activity must be a HelpActivity, otherwise an exception is thrown
        try {
            helpActivity = (HelpActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be HelpActivity");
        }
    }

    /**
     * Any click on a list item moves the help to the next page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // helpActivity is null until onAttach has run. The header row also counts as an item here,
        // so clicking it advances the page too.
        if (helpActivity != null) {
            helpActivity.nextPage();
        }
    }

    /**
     * Lists the root node's children as rows, coloured by their position.
     */
    public class HelpArrayAdapter extends ArrayAdapter<SetupNode>
    {
        private final Context context;

        public HelpArrayAdapter(Context context)
        {
            // The adapter is backed by getChildren, but getView reads each node by position
            // through getChild, so the two must index the same children.
            super(context, R.layout.rowlayout_setupnode_overview, Database.DB.getRootNode().getChildren());
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row and ignores convertView.
            View rowView = inflater.inflate(R.layout.rowlayout_setupnode_overview, parent, false);
            TextView headerTextView = (TextView) rowView.findViewById(R.id.rowlayout_setupnode_overview_largeText);
            TextView infoTextView = (TextView) rowView.findViewById(R.id.rowlayout_setupnode_overview_smallText);
            LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.rowlayout_setupnode_overview_layout);
            SetupNode setupNode = Database.DB.getRootNode().getChild(position);

            // Positions here leave out the list header: children 0 and 1 get BLUE, and child 2
            // onwards gets RED.
            if (position < 2) {
                layout.setBackgroundColor(SetupNode.BLUE);
            } else {
                layout.setBackgroundColor(SetupNode.RED);
            }

            headerTextView.setText(setupNode.getHeaderText());
            infoTextView.setText(setupNode.getInfoText());
            return rowView;
        }

    }
}

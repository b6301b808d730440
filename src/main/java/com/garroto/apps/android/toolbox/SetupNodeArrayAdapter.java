/*
 * Adapts the children of one setup node to list rows, each showing the child's color, header text
 * and info text. The adapter keeps the parent node and builds each row from it on demand.
 */
package com.garroto.apps.android.toolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.apps.android.toolbox.protect.SetupNode;

public class SetupNodeArrayAdapter extends ArrayAdapter<SetupNode> {
    private final Context context;
    private final SetupNode setupNode;

    public SetupNodeArrayAdapter(Context context, SetupNode setupNode) {
        // The backing list is the node's children, while getView looks rows up through
        // setupNode.getChild. Both must index the children the same way, or a row would show a
        // different child than the list holds.
        super(context, R.layout.rowlayout_setupnode_overview, setupNode.getChildren());
        this.context = context;
        this.setupNode = setupNode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate
                (R.layout.rowlayout_setupnode_overview, parent, false);
        TextView headerView = (TextView) rowView
                .findViewById(R.id.rowlayout_setupnode_overview_largeText);
        TextView infoView = (TextView) rowView
                .findViewById(R.id.rowlayout_setupnode_overview_smallText);
        LinearLayout layout = (LinearLayout) rowView
                .findViewById(R.id.rowlayout_setupnode_overview_layout);
        // Position 0 is the first child. The row's data comes from the parent node, not from
        // getItem.
        SetupNode node = setupNode.getChild(position);
        layout.setBackgroundColor(node.getColor()); // setBackgroundColor needs a color, not a Drawable or ColorDrawable
        headerView.setText(node.getHeaderText());
        infoView.setText(node.getInfoText());
        return rowView;
    }
}

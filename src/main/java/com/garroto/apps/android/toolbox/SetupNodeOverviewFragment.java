package com.garroto.apps.android.toolbox;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

/**
 * An overview of a SetupNodes children displayed as a ListView.
 * Activities containing this fragment MUST implement the
 * {@link com.garroto.apps.android.toolbox.SetupNodeOverviewFragment.OnOverviewFragmentInteractionListener}
 * interface.
 * Use the {@link com.garroto.apps.android.toolbox.SetupNodeOverviewFragment#newInstance} factory method to
 * create instances of this fragment.
 * When we implement the OnOverviewFragmentInteractionListener we need to override the onOverviewFragmentInteraction method
 */

public class SetupNodeOverviewFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String SETUP_NODE_KEY = "setup_node_key";
    private final static String TAG = "SetupNodeOverviewFragment";
    private ListAdapter mAdapter;
    private SetupNode setupNode;
    private OnOverviewFragmentInteractionListener mListener;
    /**
     * Use this factory method to create instances of
     * this fragment using the provided parameters
     * @param name The key of the parent node.
     * @return A new instance of fragment SetupNodeOverviewFragment.
     */
    public static SetupNodeOverviewFragment newInstance(String name) {
        SetupNodeOverviewFragment fragment = new SetupNodeOverviewFragment();
        Bundle args = new Bundle();
        args.putString(SETUP_NODE_KEY, name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SetupNodeOverviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the key stays empty; getString may still yield null when the argument
        // key is absent.
        String setupNodeKey = "";
        if (getArguments() != null) {
            setupNodeKey = getArguments().getString(SETUP_NODE_KEY);
        }
        Log.i(TAG, "onCreate(): setupNodeKey="+setupNodeKey);
        // The node is looked up once here; onCreateView and onItemClick both depend on it being
        // found.
        setupNode = Database.DB.getRootNode().getNodeToKey(setupNodeKey);

        // Get the data to show in the ListView
        mAdapter = new SetupNodeArrayAdapter(getActivity(), setupNode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_setupnode_overview, container, false);

        AbsListView listView = (AbsListView) view.findViewById(R.id.overviewListView);
        listView.setAdapter(mAdapter);

        // add the detail text
        ((TextView) view.findViewById(R.id.OverViewTextView)).setText(setupNode.getDetailText(0));
        listView.setOnItemClickListener(this);

        return view;
    }

    /**
     * Fails right away when the host does not implement the listener, instead of failing later on
     * the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "onAttach()");
        try {
            mListener = (OnOverviewFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOverviewFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach()");
        super.onDetach();
        // Cleared on detach, so clicks that arrive afterwards are ignored in onItemClick.
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
            // Notify the active callbacks interface (the host) that an item has been selected.
            mListener.onOverviewFragmentInteraction(setupNode.getChild(position).getKey());
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnOverviewFragmentInteractionListener {
        public void onOverviewFragmentInteraction(String setupNodeKey);
    }

}

package com.garroto.apps.android.toolbox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class SetupActivity extends SwipeFragmentActivity implements SetupNodeOverviewFragment.OnOverviewFragmentInteractionListener {
    private final static String TAG = "SetupActivity";
    private RootSetupNode rootNode;
    private boolean endOfTree = false;
    private int debugCallCount = 0;
    private final Handler handler = new Handler();
    private ProgressDialog calculatingDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: savedInstanceState="+savedInstanceState);
        // The tree and its current node come from the database, so the screen reopens on the node
        // last set through setCurrentNode.
        rootNode = Database.DB.getRootNode();
        // request the action bar before the content view is set
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_setup);
        if (getActionBar() != null){
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // the navigation buttons are hidden; navigation happens via swipes and the action bar
        final Button nextButton = (Button) findViewById(R.id.setupButtonNext);
        final Button backButton = (Button) findViewById(R.id.setupButtonBack);
        final Button upButton = (Button) findViewById(R.id.setupButtonUp);
        nextButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        SetupNode node = rootNode.getCurrentNode();
        setTitle(node);
		// show the current setup node as Fragment
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.setupContainer, node.getFragment()).commit();
        }
	}


    /**
     * Marks the current node done before moving on. endOfTree records that the last swipe returned
     * no node and no jump came after it; in that case the next swipe in either direction calls the
     * tree a second time.
     */
    protected boolean nextPage() {
        Log.i(TAG, "nextPage: endOfTree=" + endOfTree);
        rootNode.getCurrentNode().setDone(true);
        SetupNode node = rootNode.nextNode();

        if (endOfTree)
            node = rootNode.nextNode();
        if (node == null) {
            endOfTree = true;
            return false;
        } else {
            endOfTree = false;
            return inflateSetupNode(node.getKey());
        }
    }

    /**
     * Same endOfTree rule as nextPage, applied with previousNode.
     */
    protected boolean previousPage() {
        Log.i(TAG, "PreviousPage: endOfTree=" + endOfTree);
        SetupNode node = rootNode.previousNode();

        if (endOfTree)
            node = rootNode.previousNode();
        if (node == null) {
            endOfTree = true;
            return false;
        } else {
            endOfTree = false;
            return inflateSetupNode(node.getKey());
        }
    }

    // advances up the tree.
    private boolean upPage() {
        // When no node is found for the parent key, this goes to super.onBackPressed and skips
        // this class's override. It always returns true, so the event counts as handled.
        if (inflateSetupNode(rootNode.getParentNodeKeyOfCurrentNode())) {
            return true;
        } else {
            // if at top level, go back to the previous activity
            super.onBackPressed();
            return true;
        }
    }


	@Override
	public void onPause() {
        Log.i(TAG, "we are in OnPause");
		super.onPause();
	}

    @Override
    protected void onDestroy() {
        // A commit still held back behind the calculating dialog goes with the screen, and so does
        // the dialog.
        handler.removeCallbacksAndMessages(null);
        if (calculatingDialog != null) calculatingDialog.dismiss();
        super.onDestroy();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setup, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_about) {
            // Only on the node with key "zero_left". The counter goes to 1 and 2 on the first two
            // About taps and to 3 on the third, which turns on debug info and resets it. Any page
            // change through inflateSetupNode also sets it back to 0.
            if ("zero_left".equals(rootNode.getCurrentNode().getKey())){
                debugCallCount++;
                if (debugCallCount > 2) {
                    Database.DB.setShowDebugInfo(true);
                    debugCallCount=0;
                }
            }
			startActivity(new Intent().setClass(this, AboutActivity.class));
			return true;
		}
        if (id == android.R.id.home){
            return upPage();
        }
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onOverviewFragmentInteraction(String setupNodeKey) {
        Log.i(TAG, "onOverviewFragmentInteraction: " + setupNodeKey);
        inflateSetupNode(setupNodeKey);
    }

    /**
     * inflates the setupNode with provided key and calculates it if necessary
     * @param setupNodeKey the key of the setupNode to inflate
     */
    private boolean inflateSetupNode(String setupNodeKey){
        // Any navigation breaks a run of About taps, and a jump leaves no end of the tree behind.
        debugCallCount=0;
        endOfTree = false;
        final SetupNode setupNode = rootNode.getNodeToKey(setupNodeKey);
        if (setupNode != null) {
            // replace the current fragment
            rootNode.setCurrentNode(setupNode.getKey());
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.setupContainer, setupNode.getFragment());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            // While a recalculation is pending, the fragment commit is held back for 1000 ms
            // behind a progress dialog that cannot be cancelled.
            if (setupNode.getDisplaysCalculatedValue() && Database.DB.getDoReCalc()){

                final ProgressDialog dialog = new ProgressDialog(this);
                calculatingDialog = dialog;
                dialog.setMessage(getString(R.string.calculating_main_shaft_info));
                dialog.setCancelable(false);

                // show a progress dialog for a second before committing the fragment
                Log.i(TAG, "progress START");
                // The Handler is created on the UI thread, so the delayed Runnable already runs
                // there. The user may have left the screen by then, so the commit allows state loss.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "progress END");
                                dialog.dismiss();
                                // The recalculation is marked done before the fragment that shows
                                // the value is committed.
                                Database.DB.ReCalcDone();
                                ft.commitAllowingStateLoss();
                            }
                        });
                    }
                }, 1000);
                dialog.show();
            } else {
                ft.commit();
            }
            // this sets the setupNode title of the current screen in the header bar
            setTitle(setupNode);
            // everything went fine for now.
            return true;
        } else {
            // something went wrong and we couldn't find the child we were looking for.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    private void setTitle(SetupNode setupNode){
        CharSequence headerText = setupNode.getHeaderText();
        // Shows the header alone when it equals the info text, otherwise "header: info". For
        // example, "Zero" and "Left" give "Zero: Left".
        setTitle((headerText.equals(setupNode.getInfoText()))? headerText : headerText+ ": " + setupNode.getInfoText());
    }

}

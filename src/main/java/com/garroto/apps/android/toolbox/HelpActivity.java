/*
 * Steps through a fixed sequence of help page layouts, showing one HelpFragment at a time in
 * helpContainer. The page list and the current index are static and shared with HelpFragment,
 * which reads them to choose the layout to inflate. nextPage and previousPage change the index and
 * then replace the fragment. Finishing the last page resets the index, records in Database.DB that
 * help was shown, and leaves the screen.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;

import com.garroto.apps.android.toolbox.protect.Database;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends SwipeFragmentActivity
{
    /**
     * Static, so the list and the index outlive any one activity instance.
     */
    public static List<Integer> pageList = new ArrayList<Integer>();
    public static int currentPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Filled only while empty, so a recreated activity does not append the pages a second
        // time.
        if (pageList.size() == 0) {
            pageList.add(R.layout.fragment_help010);
            pageList.add(R.layout.fragment_help020);
            pageList.add(R.layout.fragment_help030);
            pageList.add(R.layout.fragment_help040);
            pageList.add(R.layout.fragment_help050);
            pageList.add(R.layout.fragment_help055);
            pageList.add(R.layout.fragment_help060);
            pageList.add(R.layout.fragment_help070);
        }

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.helpContainer, new HelpFragment())
                .commit();
        }
    }

    /**
     * Back moves one page back; on the first page previousPage returns false and back does
     * nothing.
     */
    @Override
    public void onBackPressed()
    {
        previousPage();
    }

    @Override
    protected boolean nextPage()
    {
        // Example: with eight pages, index 7 is the last one.
        if (currentPageIndex == pageList.size() - 1) {
            currentPageIndex = 0;
            Database.DB.setHelpShown(true);
            // Calls the inherited back handling directly, bypassing the override above, to
            // actually leave the screen.
            super.onBackPressed();
        } else {
            currentPageIndex++;
            inflateFragment();
        }

        return true;
    }

    @Override
    protected boolean previousPage()
    {
        if (currentPageIndex == 0) {
            return false;
        }

        currentPageIndex--;
        inflateFragment();

        return true;
    }

    private void inflateFragment()
    {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.helpContainer, new HelpFragment())
            .commit();
    }
}

/*
 * Shows the app's version name and version code on one screen, followed by a dump of database
 * values when the debug flag is set. onCreate builds the version text into a static field before
 * adding the fragment. The fragment reads that field when it creates its view, so the text reaches
 * it through class state rather than through arguments. The debug dump is shown on one view
 * creation and then switched off in the database.
 */
package com.garroto.apps.android.toolbox;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garroto.apps.android.toolbox.protect.Database;

/**
 *
 * The about Activity displays the version of the Toolbox App.
 */
public class AboutActivity extends FragmentActivity {

    /**
     * Static so the nested fragment can read it; it stays empty if the very first lookup fails.
     */
    private static String versionInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // retrieve the current version of our app
        try {
            // Looks up this package's own info twice; if a lookup throws, the empty catch leaves
            // versionInfo as it was, or with only the "v" part when just the second lookup fails.
            versionInfo = "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionInfo += " build " + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.aboutContainer, new AboutFragment())
                    .commit();
        }
    }

    public static class AboutFragment extends Fragment {

        public AboutFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View aboutView = inflater.inflate(R.layout.fragment_about, container, false);

            String textView = versionInfo;
            if (Database.DB.getShowDebugInfo()) {
                textView += "\n" + Database.DB.debugAllValues();
                // Clearing the flag makes the debug dump one-shot: the next view creation shows
                // the version alone.
                Database.DB.setShowDebugInfo(false);
            }

            ((TextView) aboutView.findViewById(R.id.aboutVersionTextView)).setText(textView);
            return aboutView;
        }
    }

}

/*
 * Builds the home screen on top of the shared Database.DB. The radio buttons write the setup mode
 * into it. The continue button reopens SetupActivity as stored, while the new and free setup
 * buttons first reset values, done flags and the current node. Other entries open the calculator,
 * help and about screens. An Authorization is created in onCreate with this activity as its
 * callback, so each status change it makes through its setters calls authorizationChanged, which
 * turns both statuses into texts. onCreate must fetch the database before anything reads
 * Database.DB, and onResume re-reads the stored mode so the radio buttons match it after returning
 * from other screens.
 */
package com.garroto.apps.android.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garroto.apps.android.toolbox.protect.Authorization;
import com.garroto.apps.android.toolbox.protect.AuthorizationChangedCallback;
import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNodeFactory;

/**
 * The launcher: chooses the setup mode, starts or continues a setup, opens the calculator, the
 * help and the about screen, and shows the licence and feature status.
 */
public class HomeActivity extends FragmentActivity implements AuthorizationChangedCallback {

    /**
     * The setup modes, ordered by experience, so that mode < EXPERT.intValue means "not expert".
     */
    public enum SetupMode {
        BEGINNER(0),
        USER(1),
        EXPERT(2);

        /**
         * The form in which the mode is stored in the Database and compared in onResume, e.g.
         * EXPERT is stored as 2.
         */
        public final int intValue;

        SetupMode(int intValue) {
            this.intValue = intValue;
        }
    }

    /**
     * Created in onCreate with this activity as both context and callback; the click listeners and
     * authorizationChanged read it, so it must exist before any of them runs.
     */
    private Authorization authorization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // creates Database.DB, which everything else reads
        ((SHTApplication) getApplication()).getDatabase();
        setContentView(R.layout.activity_home);

        // A radio button writes its mode to the Database only when clicked; which button shows as
        // checked is set from the Database in onResume, not here.
        setModeListener(R.id.homeModeBeginnerRadioButton, SetupMode.BEGINNER);
        setModeListener(R.id.homeModeUserRadioButton, SetupMode.USER);
        setModeListener(R.id.homeModeExpertRadioButton, SetupMode.EXPERT);

        // Continue starts the setup without touching the Database, so SetupActivity opens at
        // whatever node is stored as current.
        findViewById(R.id.homeSetupContinueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SetupActivity.class));
            }
        });
        // New setup uses the full flavour: startNewSetup(false) rebuilds the tree only if the free
        // flavour was forced before.
        findViewById(R.id.homeSetupNewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewSetup(false);
            }
        });

        // Built before the listeners below and before the check in onCreate, because both use this
        // field.
        authorization = new Authorization(this, this);
        findViewById(R.id.homeLicenseCheckButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorization.checkLicense();
            }
        });
        findViewById(R.id.homePurchaseCheckButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorization.checkPurchase();
            }
        });
        findViewById(R.id.homePurchaseVirtualMainShaftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // purchase() returns false unless the licence status is LICENSE_OK. Only then is
                // the feature text written here directly, bypassing authorizationChanged, so the
                // next status change replaces it.
                if (!authorization.purchase()) {
                    ((TextView) findViewById(R.id.homeFeatureStatusText)).setText(R.string.feature_purchase_license_needed);
                }
            }
        });
        findViewById(R.id.homeConsumeConsumeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorization.consume();
            }
        });
        // the check shows both statuses at once, through authorizationChanged
        authorization.checkLicense();

        // On a first run getHelpShown is false and help opens by itself; onHelp ignores its view,
        // so null is enough.
        if (!Database.DB.getHelpShown()) {
            onHelp(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exactly one button is checked when the stored mode is 0, 1 or 2; any other value leaves
        // all three unchecked.
        int mode = Database.DB.getSetupMode();
        ((RadioButton) findViewById(R.id.homeModeBeginnerRadioButton)).setChecked(mode == SetupMode.BEGINNER.intValue);
        ((RadioButton) findViewById(R.id.homeModeUserRadioButton)).setChecked(mode == SetupMode.USER.intValue);
        ((RadioButton) findViewById(R.id.homeModeExpertRadioButton)).setChecked(mode == SetupMode.EXPERT.intValue);
    }

    private void setModeListener(int radioButtonId, final SetupMode mode) {
        findViewById(radioButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Database.DB.setSetupMode(mode.intValue);
            }
        });
    }

    /**
     * Starts a setup from the root, with the values reset and no node done, in the full or in the
     * FREE flavour.
     */
    private void startNewSetup(boolean free) {
        // The tree is rebuilt only when the flavour actually changes. E.g. stored free = true and
        // free = false gives setForceSetupFlavourFree(false) plus initializeRootNode(), while a
        // second free setup in a row keeps the existing tree.
        if (Database.DB.getForceSetupFlavourFree() != free) {
            Database.DB.setForceSetupFlavourFree(free);
            Database.DB.initializeRootNode();
        }
        // Runs on every new setup and after any rebuild, so the values, done flags and current
        // node are reset on the tree SetupActivity will show.
        Database.DB.resetSetupValues();
        Database.DB.getRootNode().setDoneForAll(false);
        Database.DB.getRootNode().setCurrentNode(SetupNodeFactory.ROOT_SETUP_NODE_KEY);
        startActivity(new Intent(this, SetupActivity.class));
    }

    /**
     * Public with a single View parameter, the form an android:onClick layout attribute calls; it
     * starts the setup in the free flavour.
     */
    public void onFreeSetup(View view) {
        startNewSetup(true);
    }

    public void onCalculator(View view) {
        startActivity(new Intent(this, PitchCalculatorActivity.class));
    }

    public void onHelp(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    public void authorizationChanged() {
        int licenseText;
        // Statuses not listed, such as INVALID_LICENSE or ERROR, fall to the "not ok" text;
        // UNKNOWN maps to 0, which is shown as empty text.
        switch (authorization.getLicenseStatus()) {
            case REQUESTING: licenseText = R.string.license_checking; break;
            case LICENSE_OK: licenseText = R.string.license_ok; break;
            case UNKNOWN: licenseText = 0; break;
            default: licenseText = R.string.license_not_ok;
        }
        int featureText;
        // Any FeatureStatus not listed here gets 0 and so an empty text.
        switch (authorization.getFeatureStatus()) {
            case SETUP_BILLING: featureText = R.string.feature_setup_billing; break;
            case REQUESTING_INVENTORY: featureText = R.string.feature_requesting_inventory; break;
            case PURCHASE_VIRTUAL_MAIN_SHAFT: featureText = R.string.feature_purchase_virtual_main_shaft; break;
            case CONSUME_VIRTUAL_MAIN_SHAFT: featureText = R.string.feature_consume_virtual_main_shaft; break;
            case ERROR: featureText = R.string.feature_not_ok; break;
            case VERSION_FREE: featureText = R.string.feature_ok_free; break;
            case VERSION_VIRTUAL_MAIN_SHAFT: featureText = R.string.feature_ok_virtual_main_shaft; break;
            default: featureText = 0;
        }
        ((TextView) findViewById(R.id.homeLicenseStatusText)).setText(licenseText == 0 ? "" : getString(licenseText));
        ((TextView) findViewById(R.id.homeFeatureStatusText)).setText(featureText == 0 ? "" : getString(featureText));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

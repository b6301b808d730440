/*
 * Drives Authorization through the HomeActivity buttons and checks the status texts and toasts it
 * produces. Each test creates the Database first with help marked as seen, so HomeActivity's
 * onCreate finds it and does not open help. Texts are read right after a click and again after
 * idle(), which lets the licence server and billing service answers arrive.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garroto.apps.android.toolbox.protect.Authorization;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import play.billing.BillingService;

/** Licence check and feature purchase through the Play stand-ins. */
public class AuthorizationTest extends AppTestBase {

    private HomeActivity home;

    /**
     * Reads the current text of a TextView on the home screen by its id.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void licenceCheckEndsRefused() {
        database();
        home = start(HomeActivity.class).get();
        // onCreate already ran a licence check and start() idled the looper, so the refused result
        // shows before any click.
        assertEquals(home.getString(R.string.license_not_ok), text(R.id.homeLicenseStatusText));

        home.findViewById(R.id.homeLicenseCheckButton).performClick();
        // Right after the click the status is REQUESTING; the answer arrives only when the looper
        // runs.
        assertEquals(home.getString(R.string.license_checking), text(R.id.homeLicenseStatusText));
        idle();
        assertEquals(home.getString(R.string.license_not_ok), text(R.id.homeLicenseStatusText));
    }

    @Test
    public void purchaseCheckFindsNothingUntilAPurchaseIsThereThenConsumeEmptiesIt() {
        database();
        home = start(HomeActivity.class).get();
        // Without a forced free flavour, the feature text starts as the Virtual Main Shaft
        // version.
        assertEquals(home.getString(R.string.feature_ok_virtual_main_shaft), text(R.id.homeFeatureStatusText));

        home.findViewById(R.id.homePurchaseCheckButton).performClick();
        assertEquals(home.getString(R.string.feature_setup_billing), text(R.id.homeFeatureStatusText));
        idle();
        assertEquals(home.getString(R.string.feature_purchase_virtual_main_shaft), text(R.id.homeFeatureStatusText));
        // An empty inventory is still a successful query, so the success toast appears.
        assertEquals(home.getString(R.string.inventory_success), ShadowToast.getTextOfLatestToast());

        // Puts a purchase into the billing service, so the next query finds it and the status
        // moves to consume.
        BillingService.addPurchase(Authorization.VIRTUAL_MAIN_SHAFT);
        home.findViewById(R.id.homePurchaseCheckButton).performClick();
        idle();
        assertEquals(home.getString(R.string.feature_consume_virtual_main_shaft), text(R.id.homeFeatureStatusText));

        home.findViewById(R.id.homeConsumeConsumeButton).performClick();
        idle();
        assertEquals(home.getString(R.string.consume_success), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.homePurchaseCheckButton).performClick();
        idle();
        assertEquals(home.getString(R.string.feature_purchase_virtual_main_shaft), text(R.id.homeFeatureStatusText));
        // A second consume after the first emptied the purchase fails and only toasts the failure.
        home.findViewById(R.id.homeConsumeConsumeButton).performClick();
        idle();
        assertEquals(home.getString(R.string.consume_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseWithoutALicenceIsRefused() {
        database();
        home = start(HomeActivity.class).get();
        // The licence check ended refused, so purchase() returns false and the home screen writes
        // the licence-needed text itself.
        home.findViewById(R.id.homePurchaseVirtualMainShaftButton).performClick();
        idle();
        assertEquals(home.getString(R.string.feature_purchase_license_needed), text(R.id.homeFeatureStatusText));
    }
}

/*
 * Keeps a licence status and a feature status and changes them as asynchronous answers from a
 * LicenseServer and a BillingService arrive. Each change goes through setLicenseStatus or
 * setFeatureStatus, which call the callback after storing the new value. The feature status starts
 * from the setup flavour in Database.DB, so Database.DB must exist before construction; the
 * licence status starts as UNKNOWN. checkLicense and checkPurchase first report an in-progress
 * status, so the callback runs once at the start and again when the answer arrives. purchase is
 * refused unless the licence status is LICENSE_OK.
 */
package com.garroto.apps.android.toolbox.protect;

import android.content.Context;
import android.widget.Toast;

import com.garroto.apps.android.toolbox.R;

import play.billing.BillingService;
import play.licensing.LicenseServer;

/**
 * Holds the licence and feature status, asks the licence server and the billing service, and
 * tells the callback of every change of either status.
 */
public class Authorization {

    /**
     * Product id of the Virtual Main Shaft feature in the store
     */
    public static final String VIRTUAL_MAIN_SHAFT = "virtual_main_shaft";

    private final Context context;
    private final AuthorizationChangedCallback callback;
    /**
     * Created once per Authorization and reused for every check, purchase and consume.
     */
    private final LicenseServer licenseServer = new LicenseServer();
    private final BillingService billingService = new BillingService();

    private LicenseStatus licenseStatus = LicenseStatus.UNKNOWN;
    /**
     * Set by the constructor from versionStatus without calling the callback; afterwards changed
     * only through setFeatureStatus.
     */
    private FeatureStatus featureStatus;

    public Authorization(Context context, AuthorizationChangedCallback callback) {
        this.context = context;
        this.callback = callback;
        featureStatus = versionStatus();
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    public FeatureStatus getFeatureStatus() {
        return featureStatus;
    }

    /**
     * The version that applies, as Database computes the setup flavour.
     */
    private static FeatureStatus versionStatus() {
        // E.g. a forced free setup gives VERSION_FREE; any other flavour gives
        // VERSION_VIRTUAL_MAIN_SHAFT.
        return Database.DB.getSetupFlavour() == SetupFlavour.FREE
                ? FeatureStatus.VERSION_FREE : FeatureStatus.VERSION_VIRTUAL_MAIN_SHAFT;
    }

    private void setLicenseStatus(LicenseStatus status) {
        // The field is stored before the callback runs, so authorizationChanged reads the new
        // status.
        licenseStatus = status;
        callback.authorizationChanged();
    }

    private void setFeatureStatus(FeatureStatus status) {
        featureStatus = status;
        callback.authorizationChanged();
    }

    private void tell(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public void checkLicense() {
        // REQUESTING is reported first, so the screen shows the check in progress until one of the
        // three answers replaces it.
        setLicenseStatus(LicenseStatus.REQUESTING);
        licenseServer.check(context.getPackageName(), new LicenseServer.Answer() {
            @Override
            public void licensed() {
                setLicenseStatus(LicenseStatus.LICENSE_OK);
            }

            @Override
            public void refused() {
                setLicenseStatus(LicenseStatus.INVALID_LICENSE);
            }

            @Override
            public void failed() {
                setLicenseStatus(LicenseStatus.ERROR);
            }
        });
    }

    /**
     * Sets up billing and looks for a purchase of the Virtual Main Shaft feature.
     */
    public void checkPurchase() {
        setFeatureStatus(FeatureStatus.SETUP_BILLING);
        billingService.setup(new BillingService.Result() {
            @Override
            public void done(boolean success) {
                // On a failed setup the purchase query is skipped and the status stays at ERROR.
                if (!success) {
                    tell(R.string.inventory_failed);
                    setFeatureStatus(FeatureStatus.ERROR);
                    return;
                }
                setFeatureStatus(FeatureStatus.REQUESTING_INVENTORY);
                billingService.queryPurchase(VIRTUAL_MAIN_SHAFT, new BillingService.Result() {
                    @Override
                    public void done(boolean found) {
                        // The success toast is shown whether or not a purchase was found; found
                        // selects the consume status, otherwise the purchase status.
                        tell(R.string.inventory_success);
                        setFeatureStatus(found ? FeatureStatus.CONSUME_VIRTUAL_MAIN_SHAFT
                                : FeatureStatus.PURCHASE_VIRTUAL_MAIN_SHAFT);
                    }
                });
            }
        });
    }

    /**
     * Starts a purchase of the Virtual Main Shaft feature; refused (false) without a valid licence.
     */
    public boolean purchase() {
        // Only the last known licence status counts, so a check still REQUESTING is treated as no
        // licence.
        if (licenseStatus != LicenseStatus.LICENSE_OK) {
            return false;
        }
        billingService.purchase(VIRTUAL_MAIN_SHAFT, new BillingService.Result() {
            @Override
            public void done(boolean paid) {
                setFeatureStatus(paid ? FeatureStatus.CONSUME_VIRTUAL_MAIN_SHAFT
                        : FeatureStatus.PURCHASE_VIRTUAL_MAIN_SHAFT);
            }
        });
        // True means the purchase was started, not that it was paid; the outcome arrives later
        // through the Result.
        return true;
    }

    public void consume() {
        billingService.consume(VIRTUAL_MAIN_SHAFT, new BillingService.Result() {
            @Override
            public void done(boolean success) {
                tell(success ? R.string.consume_success : R.string.consume_failed);
                // A failed consume leaves the feature status unchanged and only shows the failure
                // toast.
                if (success) {
                    setFeatureStatus(FeatureStatus.PURCHASE_VIRTUAL_MAIN_SHAFT);
                }
            }
        });
    }
}

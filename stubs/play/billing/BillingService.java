package play.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play billing service, which cannot be reached here. Its set-up succeeds, its
 * inventory holds no purchase unless a test puts one there with addPurchase, a purchase ends
 * unpaid, and a consume removes a purchase that is there. Answers come on the main thread after
 * the call has returned, as the service's answers would.
 */
public class BillingService {

    /** Receives the outcome of one request. */
    public interface Result {
        void done(boolean success);
    }

    private static final Set<String> inventory = new HashSet<>();

    /** For tests only: the store records a paid purchase of the product. */
    public static void addPurchase(String productId) {
        inventory.add(productId);
    }

    public void setup(Result result) {
        answer(result, true);
    }

    /** Answers whether the inventory holds a purchase of the product. */
    public void queryPurchase(String productId, Result result) {
        answer(result, inventory.contains(productId));
    }

    /** The purchase is never paid. */
    public void purchase(String productId, Result result) {
        answer(result, false);
    }

    public void consume(String productId, Result result) {
        answer(result, inventory.remove(productId));
    }

    private static void answer(final Result result, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.done(success);
            }
        });
    }
}

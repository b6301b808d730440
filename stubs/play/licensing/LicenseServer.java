package play.licensing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play licence server, which cannot be reached here. It holds no licence for
 * any app, so every check is refused. The answer comes on the main thread after the call has
 * returned, as a server's answer would.
 */
public class LicenseServer {

    /** Receives the answer to one licence check. */
    public interface Answer {
        void licensed();

        void refused();

        void failed();
    }

    public void check(String packageName, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.refused();
            }
        });
    }
}

// Stand-in for a support-library helper that releases a pending result's completion latch.
package android.support.v4.media;

import java.util.concurrent.CountDownLatch;

public final class c_2 {

    public static void E(CountDownLatch completion) {
        completion.countDown();
    }
}

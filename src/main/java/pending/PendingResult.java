/*
 * A public result slot plus a one-count latch; a waiter blocks on await until countDown is called.
 */
package pending;

import java.util.concurrent.CountDownLatch;

/** A result that a handler fills in, and the latch it releases when done. */
public final class PendingResult {

    public Object result;
    public final CountDownLatch completion = new CountDownLatch(1);
}

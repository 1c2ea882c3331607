/*
 * Exercises the measurement jobs under Robolectric against a real MeasurementService. It covers
 * deferred deep link responses fed through a TaggedHolder, session checks run on the service's
 * worker, and event logging, both direct and through the dispatcher. Every check reads what was
 * written to the preferences, the Android log by tag, or the broadcast list of the shadowed
 * application.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import measurement.EventDispatcher;
import measurement.EventLogger;
import measurement.MeasurementService;
import measurement.SessionController;
import measurement.ServicePrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object for each test, so each test gets its own service and worker.
     */
    private final MeasurementService service = new MeasurementService(context);
    private final ServicePrefs prefs = service.prefs;

    /**
     * Joins the messages logged under the tag, one per line; with none, it returns an empty
     * string, which the bad-response test relies on.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** Runs the task on the service's worker and waits for it there. */
    private void onWorker(Runnable task) {
        TaggedHolder done = new TaggedHolder();
        // A one-slot array, because the lambda cannot assign a local; an exception on the worker
        // is stored here and rethrown on the test thread.
        RuntimeException[] failure = new RuntimeException[1];
        service.getWorker().enqueue(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
            done.signal();
        });
        done.checkForegroundSession();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void respond(int status, String body) {
        // A null body becomes null bytes, not an empty array; the URL, failure and headers are
        // fixed.
        new TaggedHolder(5, service).onDeferredDeepLinkResponse("https://example.test", status, null, body == null ? null : body.getBytes(), null);
    }

    @Test
    public void deferredDeepLinkIsLoggedSavedAndBroadcast() {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.shop";
        handler.activityInfo.name = "Link";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("shop://sale")), handler);
        respond(200, "{\"deeplink\":\"shop://sale\",\"gclid\":\"g1\",\"timestamp\":1.5}");
        assertTrue(prefs.deferredLinkFetched.get());
        assertTrue(log("EventLogger").contains("name=_cmp params=Bundle[{"));
        assertTrue(log("EventLogger").contains("gclid=g1"));
        SharedPreferences saved = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0);
        assertEquals("shop://sale", saved.getString("deeplink", null));
        // The timestamp 1.5 is expected to be saved as the long bits of a double.
        assertEquals(1.5, Double.longBitsToDouble(saved.getLong("timestamp", 0)), 0);
        assertEquals("android.google.analytics.action.DEEPLINK_ACTION", shadowOf(context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void badDeferredDeepLinkResponsesStopWithoutAnEvent() {
        // Each response hits a different stop: status 500, an empty body, text that is not JSON,
        // an empty deep link, and a link no activity handles.
        respond(500, null);
        respond(200, "");
        respond(200, "not json");
        respond(200, "{\"deeplink\":\"\"}");
        respond(200, "{\"deeplink\":\"shop://nowhere\"}");
        String measurementLog = log("Measurement");
        assertTrue(measurementLog.contains("Network Request for Deferred Deep Link failed. response, exception: 500, null"));
        assertTrue(measurementLog.contains("Deferred Deep Link response empty."));
        assertTrue(measurementLog.contains("Failed to parse the Deferred Deep Link response."));
        assertTrue(measurementLog.contains("Deferred Deep Link is empty."));
        // The unresolved link is expected to fail with empty gclid and gbraid values in the
        // message.
        assertTrue(measurementLog.contains("validation failed. gclid, gbraid, deep link: , , shop://nowhere"));
        assertEquals("", log("EventLogger"));
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void expiredSessionStartsANewOne() {
        TaggedHolder session = new TaggedHolder(7, new SessionController(service));
        prefs.featureRollouts.set("rollout-1");
        // lastActiveTime starts at 0, so 1234567890123 is far more than 1800000 later and the
        // session expires. The expected new session id is that time in seconds: 1234567890123 /
        // 1000 = 1234567890.
        onWorker(() -> session.checkSession(1234567890123L, true));
        assertEquals(1234567890L, (long) prefs.sessionId.get());
        assertEquals(1234567890123L, (long) prefs.lastActiveTime.get());
        assertFalse(prefs.startNewSession.get());
        String events = log("EventLogger");
        assertTrue(events.contains("user property origin=auto name=_sid params=1234567890 time=1234567890123"));
        assertTrue(events.contains("name=_s params=Bundle[{_sid=1234567890}]"));
        // Expected only because featureRollouts was set to rollout-1 above.
        assertTrue(events.contains("name=_ssr params=Bundle[{_ffr=rollout-1}]"));
        assertTrue(log("Measurement").contains("Session expired"));
        onWorker(session::checkForegroundSession);
        assertTrue(log("Measurement").contains("Detected application was in foreground"));
        // The foreground check is expected to store the current time in seconds, within 5 seconds.
        assertEquals(System.currentTimeMillis() / 1000, (long) prefs.sessionId.get(), 5);
    }

    @Test
    public void sessionRulesHoldOnTheWorkerOnly() {
        TaggedHolder session = new TaggedHolder(7, new SessionController(service));
        prefs.lastActiveTime.set(1000000L);
        // 60000 after the last active time is under 1800000, so only lastActiveTime moves and
        // sessionId stays at 0.
        onWorker(() -> session.checkSession(1000000L + 60000L, true));
        assertEquals(1060000L, (long) prefs.lastActiveTime.get());
        assertEquals(0L, (long) prefs.sessionId.get());
        // 1800001 after 1060000 is over the limit, so an _s event is expected; with no rollouts
        // stored, no _ssr event follows.
        onWorker(() -> session.checkSession(1060000L + 1800001L, true));
        assertTrue(log("EventLogger").contains("name=_s params"));
        assertFalse(log("EventLogger").contains("_ssr"));

        // With measurement turned off, startSession is expected to change nothing: the flag stays
        // true and lastActiveTime stays 2860001.
        context.getSharedPreferences("measurement.prefs", 0).edit().putBoolean("measurement_enabled", false).commit();
        prefs.startNewSession.set(true);
        onWorker(() -> session.startSession(9000000L));
        assertTrue(prefs.startNewSession.get());
        assertEquals(2860001L, (long) prefs.lastActiveTime.get());
        // Called from the test thread, off the worker, so both calls are expected to throw.
        assertThrows(IllegalStateException.class, () -> session.startSession(9000000L));
        assertThrows(IllegalStateException.class, () -> session.checkForegroundSession());
    }

    @Test
    public void eventsAreLoggedOrQueuedOnTheWorker() {
        Bundle params = new Bundle();
        params.putString("item", "cup");
        // An empty app id is expected to log an _err event with origin auto and the original
        // parameters.
        new TaggedHolder(6, new EventLogger()).logEvent("", "ignored", params);
        assertTrue(log("EventLogger").contains("event origin=auto name=_err params=Bundle[{item=cup}]"));
        assertThrows(IllegalStateException.class, () -> new TaggedHolder(6, new EventLogger()).logEvent("app-1", "x", params));

        TaggedHolder dispatcher = new TaggedHolder(16, new EventDispatcher(service));
        dispatcher.logEvent("", "dropped", params);
        dispatcher.logEvent("app-1", "purchase", params);
        // The worker runs tasks one at a time in queue order, so once this empty task finishes,
        // the purchase event queued before it has been logged.
        onWorker(() -> { });
        String events = log("EventLogger");
        assertTrue(events.contains("origin=app-1 name=purchase params=Bundle[{item=cup}]"));
        assertFalse(events.contains("dropped"));
        // The event with an empty app id is expected to be dropped with this log message, not
        // queued.
        assertTrue(log("Measurement").contains("AppId not known when logging event: dropped"));
    }
}

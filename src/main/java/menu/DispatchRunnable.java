/*
 * Holds an app id, an event name and its parameters. When run, it finds the service through the
 * holder's EventDispatcher and logs the event with the app id as its origin.
 */
package menu;

import android.os.Bundle;

import app.session.TaggedHolder;

import measurement.EventDispatcher;
import measurement.MeasurementService;

/** Logs one event for an app id; it runs on the dispatcher's worker. */
public final class DispatchRunnable implements Runnable {

    private final TaggedHolder holder;
    private final String appId;
    private final String name;
    private final Bundle params;

    public DispatchRunnable(TaggedHolder holder, String appId, String name, Bundle params, int kind) {
        this.holder = holder;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        // The holder's value must be an EventDispatcher, or the cast fails.
        MeasurementService service = ((EventDispatcher) holder.value).service;
        // Throws IllegalStateException when the service has no event logger.
        MeasurementService.checkEventLogger(service.eventLogger);
        service.eventLogger.logEvent(appId, name, params);
    }
}

// Stand-in for Google Analytics v4's ExceptionReporter (see Tracker): reports an uncaught exception as an
// exception hit, then hands it on to the previous handler.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next, Context context) {
        this.tracker = tracker;
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(thread.getName() + ", " + e).build());
        if (next != null) next.uncaughtException(thread, e);
    }
}

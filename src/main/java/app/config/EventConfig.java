/*
 * Holds the job service component that EventServiceProvider names in every delivery job it
 * schedules.
 */
package app.config;

import android.content.ComponentName;

/**
 * Settings for event delivery: the job service that runs scheduled deliveries.
 */
public final class EventConfig {
    private final ComponentName jobService;

    public EventConfig(ComponentName jobService) {
        this.jobService = jobService;
    }

    public ComponentName getJobService() {
        return jobService;
    }
}

/*
 * Returns an EventService lambda that turns each send into a JobScheduler job for the config's job
 * service, with the backend name and the attempt number as extras.
 */
package app.dispatch;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.PersistableBundle;

import app.config.EventConfig;

import app.events.EventClient;
import app.events.EventService;

import app.store.EventSink;

/**
 * Builds the EventService that schedules deliveries with the context's JobScheduler.
 */
final class EventServiceProvider {
  static final String EXTRA_BACKEND = "backend";

  static final String EXTRA_ATTEMPT = "attempt";

  private EventServiceProvider() {
  }

  /**
   * Scheduling needs only the context and the config's job service; the sink and the client are
   * not used here. There is one pending job per backend: scheduling again replaces it.
   */
  static EventService provide(Context context, EventSink sink, EventClient client,
      EventConfig config) {
    // The scheduler is looked up once and shared by every send.
    JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    return (eventContext, attempt) -> {
      PersistableBundle extras = new PersistableBundle();
      extras.putString(EXTRA_BACKEND, eventContext.getBackend());
      extras.putInt(EXTRA_ATTEMPT, attempt);
      // The job id is the hashCode of the backend name, so every send for one backend reuses the
      // same id.
      int jobId = eventContext.getBackend().hashCode();
      // Any network connection meets the job's requirement; no other constraint is set.
      jobScheduler.schedule(new JobInfo.Builder(jobId, config.getJobService())
          .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
          .setExtras(extras)
          .build());
    };
  }
}

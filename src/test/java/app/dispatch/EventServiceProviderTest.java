/*
 * Under Robolectric's job scheduler, checks that sending through the provided service schedules
 * exactly one job for the configured component, with the backend name and attempt number as
 * extras.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import app.config.EventConfig;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventServiceProviderTest {
    @Test
    public void deliveryIsScheduledAsJob() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName job = new ComponentName(context, "app.DeliveryJob");
        // The event context names backend "b" and 2 is the attempt; both must come back out of the
        // job's extras.
        EventServiceProvider.provide(context, null, null, new EventConfig(job)).send(() -> "b", 2);

        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(job, jobs.get(0).getService());
        assertEquals("b", jobs.get(0).getExtras().getString(EventServiceProvider.EXTRA_BACKEND));
        assertEquals(2, jobs.get(0).getExtras().getInt(EventServiceProvider.EXTRA_ATTEMPT));
    }
}

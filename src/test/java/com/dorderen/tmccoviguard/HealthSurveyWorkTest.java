/*
 * Checks the daily health-survey reminder that MainActivity schedules through WorkManager. Opening
 * the main screen twice must leave one unique work, whose id is kept in the session and whose
 * stored spec names HealthSurveyWork with a one-day interval. Running that work must show one
 * toast while the server answers and another once it is stopped. startMain supplies the sign-in,
 * the permissions and the contact-list flag that MainActivity needs before it schedules anything.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.ServicePackage.HealthSurveyWork;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class HealthSurveyWorkTest extends AppTest {

    /** WorkManager keeps its instance in static fields; each test starts from none, as a fresh app does. */
    @Before
    public void forgetWorkManager() throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            // With both fields set to null, the next getInstance builds a new WorkManager, so work
            // enqueued by an earlier test cannot appear in this one.
            f.set(null, null);
        }
    }

    /** Starts MainActivity as after sign-in and returns the id it keeps for the reminder. */
    private String startMain() {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        session().setContactList(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        return session().getWorkId();
    }

    /** Runs the enqueued work now, as its daily schedule would, and returns the toast it shows. */
    private String runWork(String id) {
        ShadowToast.reset();
        // startWork runs the worker by its id at once instead of after a day. Its toast arrives
        // asynchronously, so waitFor polls until a toast exists.
        WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(id);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mainEnqueuesTheDailyReminderOnceAndItAsksForTheSurvey() throws Exception {
        String id = startMain();
        assertNotNull(id);
        // The second start must reuse the id kept in the session rather than enqueue again, so the
        // id stays equal and the unique-work list has one entry.
        startMain();
        assertEquals(id, session().getWorkId());
        List<WorkInfo> works = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("HealthSurveyWork").get(10, TimeUnit.SECONDS);
        assertEquals(1, works.size());
        assertEquals(id, works.get(0).getId().toString());
        // Room refuses the main thread.
        WorkSpec spec = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .getWorkDatabase().workSpecDao().getWorkSpec(id)).get(10, TimeUnit.SECONDS);
        assertEquals(HealthSurveyWork.class.getName(), spec.workerClassName);
        // One day is 86400000 ms, the repeat interval expected of the periodic work.
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.intervalDuration);

        assertEquals("Please update Health survey", runWork(id));
    }

    @Test
    public void reminderSaysSoWhenTheServerIsAway() {
        String id = startMain();
        // With the server stopped, the worker's request fails and the toast gains " on Network
        // Error".
        server.stop();
        assertEquals("Please update Health survey on Network Error", runWork(id));
    }
}

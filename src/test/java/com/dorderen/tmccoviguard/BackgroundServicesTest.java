/*
 * Runs the app's two background services outside any scheduler. MyJobService is started with
 * hand-built JobParameters, and the test polls until the job reports itself finished. It then
 * checks that the job did not ask to be rescheduled and that a single "enable location"
 * notification remains. MyJonIntentService's protected onHandleWork is called by reflection with
 * an "inputExtra" value, and the test checks the session counter and the tagged log lines it
 * leaves behind.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.dorderen.tmccoviguard.ServicePackage.MyJobService;
import com.dorderen.tmccoviguard.ServicePackage.MyJonIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

public class BackgroundServicesTest extends AppTest {

    @Test
    public void jobPostsTheEnableLocationNoticeThenFinishes() throws Exception {
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // JobParameters has no public constructor, so one is built directly with an empty extras
        // bundle and the remaining arguments null or false.
        JobParameters params = new JobParameters(null, null, 1, new PersistableBundle(), null, null, 0,
                false, false, false, null, null, null);
        assertTrue(job.onStartJob(params));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The job's own loop takes about ten seconds of real time (1000 notices, 10 ms apart).
        long end = System.currentTimeMillis() + 60000;
        // The job finishes on its own thread, so this polls every 50 ms, with a 60-second limit so
        // a stuck job fails the assertion below instead of hanging.
        while (!shadowOf(job).getIsJobFinished() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(shadowOf(job).getIsJobFinished());
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        // Every notice is posted under id 0, so the repeated notices leave one entry in the
        // manager.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Please enable your location", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void intentServiceLogsAndCountsEachStep() throws Exception {
        MyJonIntentService service = Robolectric.buildService(MyJonIntentService.class).create().get();
        // onHandleWork is protected, hence reflection. Calling it directly runs the work on the
        // test thread, with no queue.
        Method onHandleWork = MyJonIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent().putExtra("inputExtra", "duty"));
        // After one run the session's popup count reads 99, while 100 log lines start with the
        // extra's value followed by " - ".
        assertEquals(99, (int) session().getLocPopupCount());
        long steps = ShadowLog.getLogsForTag("ExampleJobIntentService").stream().filter(l -> l.msg.startsWith("duty - ")).count();
        assertEquals(100, steps);
    }
}

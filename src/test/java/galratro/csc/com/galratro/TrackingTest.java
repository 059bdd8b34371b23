/*
 * Runs BackgroundService against the stub service. With a GPS fix it should send the logged-in
 * user and the fix to the tracking table. With both location providers off it should open the
 * location settings and send nothing.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @After
    public void stopService() throws Exception {
        Service.stop();
    }

    @Test
    public void theBackgroundServiceSendsTheGpsFix() throws Exception {
        Service.start(null);
        Leads.login("FE01");
        Service.gpsFix(18.52, 73.85);
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        List<String> points = Service.rows("select Userid, Location from tracking");
        // The send finishes off the test thread, so the stub is polled up to 100 times, 100 ms
        // apart, idling the main looper between tries; if nothing arrives, get(0) fails the test.
        for (int wait = 0; points.isEmpty() && wait < 100; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            points = Service.rows("select Userid, Location from tracking");
        }
        assertEquals("FE01#18.52,73.85", points.get(0));
    }

    @Test
    public void withLocationOffItOpensTheLocationSettings() throws Exception {
        Service.start(null);
        Leads.login("FE01");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off, and no fix is set in this test.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        Intent settings = null;
        // Waits up to about five seconds for the service to start an activity from the application
        // context.
        for (int wait = 0; settings == null && wait < 50; wait++) {
            Thread.sleep(100);
            settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertEquals(0, Service.rows("select * from tracking").size());
    }
}

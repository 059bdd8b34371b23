package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        for (int wait = 0; points.isEmpty() && wait < 100; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            points = Service.rows("select Userid, Location from tracking");
        }
        assertEquals("FE01#18.52,73.85", points.get(0));
    }
}

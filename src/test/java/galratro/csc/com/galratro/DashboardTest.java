/*
 * Drives the dashboard with Robolectric after a real login as FE01 with GPS on. It checks the lead
 * count of each stage, that each stage button opens the coldcalls list with its stage key, and
 * that newVisit opens Records. It also checks that a click is turned away when GPS is off or there
 * is no network. STAGES ties together each stage's view id names, its stored visit_status, its
 * intent extra and its label, so adding a stage takes one row there.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Ids are kept as names and resolved through id(). The row order also sets how many leads each
     * stage gets in countsTheLeadsOfEachStage.
     */
    private static final String[][] STAGES = {
            // button, count text, visit_status, coldcalls extra, count label
            {"imagecold", "coldcall_text", "COLD CALL", "COLDCALL", "Cold Calls"},
            {"image_followup", "followup_text", "FOLLOW UP", "FOLLOWUP", "FollowUp"},
            {"image_proposal", "proposal_text", "PROPOSAL", "PROPOSAL", "Proposal"},
            {"image_sent_to_bank", "sent_to_bank_text", "SENT TO BANK", "SENTBANK", "Sent To Bank"},
            {"image_received", "received_text", "RECEIVED", "RECEIVED", "Received"},
            {"image_sent_to_field", "sent_to_field_text", "SENT TO FIELD", "SENTFIELD", "Sent To Field"},
            {"image_delivered", "delivered_text", "DELIVERED", "DELIVERED", "Delivered"},
    };

    private Intent toDashboard;

    @Before
    public void logIn() {
        toDashboard = Leads.login("FE01");
        // GPS is switched on before every test. withGpsOffAButtonOpensTheLocationSettings switches
        // it off again after this.
        gps(true);
    }

    private static void gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static int id(String name) {
        // Looks an id up by name in the app package. An unknown name gives 0 rather than an
        // exception.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "galratro.csc.com.galratro");
    }

    @Test
    public void countsTheLeadsOfEachStage() {
        // Stage i gets i + 1 leads, each with its own org and date, so the counts run from 1 to 7.
        // Because every count differs, a stage that also counted another stage's leads would fail;
        // for example, index 2, PROPOSAL, gets three leads and must read Proposal 3.
        for (int i = 0; i < STAGES.length; i++) {
            for (int n = 0; n <= i; n++) {
                Leads.add("2026-12-0" + (n + 1), "ORG" + i + n, "FAST TAG", "NA", "WARM CALL", STAGES[i][2], "FE01");
            }
        }
        // The activity is built after the inserts, so the counts it shows once setup ends include
        // them.
        dashboard dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
        for (int i = 0; i < STAGES.length; i++) {
            assertEquals(STAGES[i][4] + " " + (i + 1), ((TextView) dash.findViewById(id(STAGES[i][1]))).getText().toString());
        }
    }

    @Test
    public void eachButtonOpensItsList() {
        dashboard dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
        for (String[] stage : STAGES) {
            dash.findViewById(id(stage[0])).performClick();
            // getNextStartedActivity takes the started intent off the queue. Each stage's check
            // therefore sees only the intent its own click started.
            Intent list = shadowOf(dash).getNextStartedActivity();
            assertEquals(coldcalls.class.getName(), list.getComponent().getClassName());
            assertEquals(stage[3], list.getStringExtra("coldcall"));
        }
        dash.findViewById(R.id.newVisit).performClick();
        assertEquals(Records.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withGpsOffAButtonOpensTheLocationSettings() {
        gps(false);
        dashboard dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
        dash.findViewById(R.id.imagecold).performClick();
        // With GPS off, the click starts the location settings instead of the list.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dash).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoNetworkAButtonSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The click then starts nothing and only shows
        // a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        dashboard dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
        dash.findViewById(R.id.image_followup).performClick();
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the followup screen against a stub service started from leads.sql, after a login as FE01
 * through the dashboard and a GPS fix. open builds the coldcalls list for a stage, taps its first
 * lead and builds followup from the intent that tap started. Each test therefore works on the
 * first lead of that stage as the stub data has it. The tests cover saving and uploading, email
 * checks and hidden fields, the delivered button of a lead sent to the field, and which stages
 * leave OK enabled.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowupTest {

    @Before
    public void syncTheLeads() throws Exception {
        Service.start("stubs/soap-service/leads.sql");
        Robolectric.buildActivity(dashboard.class, Leads.login("FE01")).setup();
        Service.gpsFix(18.52, 73.85);
    }

    @After
    public void stopService() throws Exception {
        Service.stop();
    }

    /** Opens the list of a stage and taps its first lead. */
    private static followup open(String stage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), coldcalls.class).putExtra("coldcall", stage);
        coldcalls list = Robolectric.buildActivity(coldcalls.class, intent).setup().get();
        ListView leads = list.findViewById(R.id.list_coldcall);
        shadowOf(leads).performItemClick(0);
        return Robolectric.buildActivity(followup.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aFollowUpIsSavedAndUploadedOnItsLead() throws Exception {
        followup screen = open("FOLLOWUP");
        assertEquals("PATIL TRAVELS", Service.text(screen, R.id.edit_org));
        Service.type(screen, R.id.edit_remark, "Call on Monday");
        Service.tap(screen, R.id.ok_icon);

        assertEquals(dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A follow-up that is saved and uploaded leaves nothing in the local visit table. The
        // service's datamaster row holds the remark in upper case and the fix as Location.
        assertEquals(0, Service.appRows("select * from visit"));
        assertEquals("FOLLOW UP#CALL ON MONDAY#18.52,73.85", Service.rows(
                "select Visit_Status, Remark, Location from datamaster where Organization = 'PATIL TRAVELS' and Alt_date = '2026-12-02'").get(0));
    }

    @Test
    public void anotherContactTypeSavesAProposal() throws Exception {
        followup screen = open("PROPOSAL");
        assertEquals("NAIK FLEET", Service.text(screen, R.id.edit_org));
        // Tapping OK with the fields as the lead filled them stores a visit in the service's
        // visits table with Status PROPOSAL and Vehicle_entry NO.
        Service.tap(screen, R.id.ok_icon);
        assertEquals("PROPOSAL#NO", Service.rows(
                "select Status, Vehicle_entry from visits where Org = 'NAIK FLEET'").get(0));
        assertEquals(0, Service.appRows("select * from visit"));
    }

    @Test
    public void theFormAsksForAValidEmailAndNotForHiddenFields() throws Exception {
        followup badEmail = open("FOLLOWUP");
        Service.type(badEmail, R.id.edit_email, "sunil.patil.in");
        Service.tap(badEmail, R.id.ok_icon);
        assertEquals("Enter Valid Email", ((TextInputLayout) badEmail.findViewById(R.id.layout_email)).getError().toString());
        // An address with no @ is refused on its TextInputLayout, and no row reaches visits.
        assertEquals(0, Service.rows("select * from visits").size());

        followup otherProduct = open("FOLLOWUP");
        // Blanking the vehicle count does not block saving once the second product is picked. The
        // row stores NA for the count, along with the product that was picked.
        Service.type(otherProduct, R.id.edit_no_of_vehicle, "");
        Service.pick(otherProduct, R.id.edit_productOffered, 1);
        Service.tap(otherProduct, R.id.ok_icon);
        assertEquals("FOLLOW UP#WEB SOLUTION#NA", Service.rows(
                "select Status, Product_offered, No_of_vehicles from visits where Org = 'PATIL TRAVELS'").get(0));

        followup notInterested = open("PROPOSAL");
        // Likewise, a blank tag count is allowed after the second contact type is picked, and the
        // visit is then stored with Status COLD CALL.
        Service.type(notInterested, R.id.edit_no_of_tag_required, "");
        Service.pick(notInterested, R.id.edit_contacttype, 1);
        Service.tap(notInterested, R.id.ok_icon);
        assertEquals("COLD CALL", Service.rows("select Status from visits where Org = 'NAIK FLEET'").get(0));
    }

    @Test
    public void sentToFieldShowsThePodAndDeliveredMarksTheLeadDelivered() throws Exception {
        followup screen = open("SENTFIELD");
        assertEquals("POD1006", Service.text(screen, R.id.edit_pod_no));
        assertEquals("2026-12-10", Service.text(screen, R.id.edit_pod_date));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delivered_button).getVisibility());
        // OK starts out disabled for a lead sent to the field, so only the delivered button acts
        // on it.
        assertFalse(screen.findViewById(R.id.ok_icon).isEnabled());

        // With the service stopped, the delivered tap fails with a toast and the screen stays
        // open. After a restart from the same file, the same tap succeeds, returns to the
        // dashboard and stores DELIVERED with the fix.
        Service.stop();
        Service.tap(screen, R.id.delivered_button);
        assertEquals("Not marked Delivered, Try again !", ShadowToast.getTextOfLatestToast());
        Service.start("stubs/soap-service/leads.sql");
        Service.tap(screen, R.id.delivered_button);
        assertEquals(dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("DELIVERED#18.52,73.85", Service.rows(
                "select Visit_Status, Location from datamaster where Organization = 'JOSHI MOVERS'").get(0));
    }

    @Test
    public void okIsDisabledOnceTheLeadIsWithTheBank() {
        String[][] stages = {{"SENTBANK", "false"}, {"RECEIVED", "false"}, {"DELIVERED", "false"},
                {"FOLLOWUP", "true"}, {"PROPOSAL", "true"}};
        for (String[] stage : stages) {
            followup screen = open(stage[0]);
            // The stage key is the assertion message, so a failure names the stage whose state was
            // wrong. The delivered button stays gone for all five.
            assertEquals(stage[0], Boolean.parseBoolean(stage[1]), screen.findViewById(R.id.ok_icon).isEnabled());
            assertEquals(View.GONE, screen.findViewById(R.id.delivered_button).getVisibility());
        }
    }
}

/*
 * Runs the Deal screen against a stub service started from leads.sql. Each test logs in as FE01,
 * builds the dashboard, sets a GPS fix, opens the proposal list, taps its first lead and builds
 * Deal from the intent that tap started. The tests check three things: a fast-tag deal shows the
 * RFID fields and uploads with the fix as its location without leaving a local row; a missing
 * remark stores nothing; and cancel shows a toast.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealTest {

    private Deal deal;

    @Before
    public void openTheProposal() throws Exception {
        Service.start("stubs/soap-service/leads.sql");
        Robolectric.buildActivity(dashboard.class, Leads.login("FE01")).setup();
        Service.gpsFix(18.52, 73.85);
        proposal list = Robolectric.buildActivity(proposal.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.list_proposal)).performItemClick(0);
        deal = Robolectric.buildActivity(Deal.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopService() throws Exception {
        // The service is stopped after every test, so the next test starts its own from the same
        // file.
        Service.stop();
    }

    @Test
    public void aFastTagDealIsStoredUploadedOnceAndRemoved() throws Exception {
        assertEquals(View.VISIBLE, deal.findViewById(R.id.layout_rfid_delivery).getVisibility());
        assertEquals(View.VISIBLE, deal.findViewById(R.id.layout_rfid_installation).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.layout_proposal_accept).getVisibility());
        // Index 0 is picked in both RFID pickers, and the uploaded row then reads DELIVERED and
        // INSTALLED.
        Service.pick(deal, R.id.edit_rfid_delivery, 0);
        Service.pick(deal, R.id.edit_rfid_installation, 0);
        Service.type(deal, R.id.edit_remark, "Tags fitted");
        Service.tap(deal, R.id.ok_icon);

        assertEquals(dashboard.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
        // After the upload, the local datamaster row for the lead is gone. The service's
        // datamaster holds it with the remark in upper case and the fix joined by a comma as
        // Location.
        assertEquals(0, Service.appRows("select * from datamaster where org = 'NAIK FLEET'"));
        assertEquals("DELIVERED#INSTALLED#NA#TAGS FITTED#18.52,73.85", Service.rows("select Rfid_delivery, "
                + "Rfid_installation, Proposal_accept, Remark, Location from datamaster where Organization = 'NAIK FLEET'").get(0));
    }

    @Test
    public void withoutARemarkNothingIsStored() throws Exception {
        // Only a pick is made and the remark is left empty, so saving is refused with a toast and
        // no local row is marked Complete.
        Service.pick(deal, R.id.edit_proposal_reject, 1);
        Service.tap(deal, R.id.ok_icon);
        assertEquals("Firstlly fill all fields and Try again !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Service.appRows("select * from datamaster where file_status = 'Complete'"));
    }

    @Test
    public void cancelSaysSo() {
        Service.tap(deal, R.id.cancel_icon);
        assertEquals("You Canceled", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks how the dashboard fetches and shows leads. On open it replaces the app's stored leads
 * with the logged-in user's leads from the stub service and shows per-stage counts. Refresh
 * repeats the fetch without doubling rows, the loading dialog goes away with the activity, and
 * another user's leads are not fetched. Counts come from the app's own datamaster table.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @After
    public void stopService() throws Exception {
        Service.stop();
    }

    /**
     * Counts the app's datamaster rows matching a where clause given as raw SQL text.
     */
    private static int leads(String where) {
        return Service.appRows("select * from datamaster where " + where);
    }

    @Test
    public void theDashboardStoresTheUsersLeadsAndRefreshShowsTheirCounts() throws Exception {
        Service.start("stubs/soap-service/leads.sql");
        Intent toDashboard = Leads.login("FE01");
        // A local lead the stub does not hold; after the dashboard loads it is gone, so the fetch
        // replaces stored leads rather than adding to them.
        Leads.add("2026-11-01", "STALE CO", "FAST TAG", "NA", "COLD CALL", "COLD CALL", "FE01");
        dashboard dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
        assertEquals(8, leads("assign_to='FE01' and file_status='Assigned'"));
        assertEquals(0, leads("org='STALE CO'"));
        assertEquals("Cold Calls 1", Service.text(dash, R.id.coldcall_text));
        assertEquals("Proposal 2", Service.text(dash, R.id.proposal_text));

        // Refresh starts a new dashboard intent, which is built below so it loads again.
        Service.tap(dash, R.id.refresh_icon);
        Intent refreshed = shadowOf(dash).getNextStartedActivity();
        dashboard again = Robolectric.buildActivity(dashboard.class, refreshed).setup().get();
        // Still 8 rows after the second load, so refetching does not duplicate leads.
        assertEquals(8, leads("assign_to='FE01'"));
        assertEquals("Cold Calls 1", Service.text(again, R.id.coldcall_text));
        assertEquals("FollowUp 1", Service.text(again, R.id.followup_text));
        assertEquals("Proposal 2", Service.text(again, R.id.proposal_text));
        assertEquals("Sent To Bank 1", Service.text(again, R.id.sent_to_bank_text));
        assertEquals("Received 1", Service.text(again, R.id.received_text));
        assertEquals("Sent To Field 1", Service.text(again, R.id.sent_to_field_text));
        assertEquals("Delivered 1", Service.text(again, R.id.delivered_text));
    }

    @Test
    public void theLoadingDialogGoesWithTheDashboard() {
        // An executor that drops every task keeps the fetch from finishing, so the loading dialog
        // stays up until destroy dismisses it. No stub is started here, and the @After stop has
        // nothing to stop.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<dashboard> controller = Robolectric.buildActivity(dashboard.class, Leads.login("FE01")).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void anotherUsersLeadsAreNotFetched() throws Exception {
        Service.start("stubs/soap-service/leads.sql");
        Robolectric.buildActivity(dashboard.class, Leads.login("FE02")).setup();
        // 1=1 counts every row, so FE02 must get no leads from the stub's data.
        assertEquals(0, leads("1=1"));
    }
}

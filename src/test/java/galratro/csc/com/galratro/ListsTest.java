/*
 * Checks the coldcalls and proposal lists with Robolectric after logging in as FE01, using leads
 * put straight into the database with Leads.add. Each stage lists only its own two leads, newest
 * first, under its heading, and the toolbar menu holds a search box. A tapped cold call opens
 * Records filled from the lead, and a tapped lead of another stage opens followup with its extras.
 * The proposal list keeps only warm calls whose document collection is SENT or COLLECTED, and it
 * opens Deal.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void logIn() {
        Leads.login("FE01");
    }

    /**
     * The coldcall extra selects the stage. For example, FOLLOWUP lists the leads stored with
     * visit_status FOLLOW UP.
     */
    private static coldcalls list(String stage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), coldcalls.class).putExtra("coldcall", stage);
        return Robolectric.buildActivity(coldcalls.class, intent).setup().get();
    }

    private static Intent tap(ListView list, int position, android.app.Activity activity) {
        // populateItems fills the rows first. The click then uses the adapter's view for that
        // position and passes the position as both the position and the row id.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns the activity the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachStageListsItsLeadsNewestFirst() {
        String[][] stages = {{"COLDCALL", "COLD CALL", "Cold Calls"}, {"FOLLOWUP", "FOLLOW UP", "FollowUp"},
                {"PROPOSAL", "PROPOSAL", "Proposal"}, {"SENTBANK", "SENT TO BANK", "Sent To Bank"},
                {"RECEIVED", "RECEIVED", "Received"}, {"SENTFIELD", "SENT TO FIELD", "Sent To Field"},
                {"DELIVERED", "DELIVERED", "Delivered"}};
        for (String[] stage : stages) {
            Leads.add("2026-12-01", "OLD " + stage[1], "FAST TAG", "NA", "WARM CALL", stage[1], "FE01");
            // The newer lead is also added second. A first row starting with NEW therefore holds
            // whether the list sorts by date or shows the latest insert first.
            Leads.add("2026-12-09", "NEW " + stage[1], "FAST TAG", "NA", "WARM CALL", stage[1], "FE01");
        }
        for (String[] stage : stages) {
            coldcalls activity = list(stage[0]);
            ListView list = activity.findViewById(R.id.list_coldcall);
            // Two rows per stage shows that the leads of the other six stages are filtered out.
            assertEquals(2, list.getAdapter().getCount());
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("NEW " + stage[1], ((TextView) first.findViewById(R.id.org_text)).getText().toString());
            // FE is the value Leads.add passes for every lead's type, so this checks which column
            // feeds lead_type.
            assertEquals("FE", ((TextView) first.findViewById(R.id.lead_type)).getText().toString());
            assertEquals(stage[2], ((TextView) activity.findViewById(R.id.text_coldcall)).getText().toString());
        }
    }

    @Test
    public void theOptionsMenuShowsTheSearchBox() {
        coldcalls activity = list("COLDCALL");
        // Idling runs the work posted to the main looper, after which the toolbar menu holds the
        // search item read below.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        assertEquals("Search", search.getQueryHint().toString());
    }

    @Test
    public void tappingAColdCallOpensRecordsFilledWithTheLead() {
        Leads.add("2026-12-05", "ACME", "WEB SOLUTION", "NA", "COLD CALL", "COLD CALL", "FE01");
        coldcalls activity = list("COLDCALL");
        Intent intent = tap((ListView) activity.findViewById(R.id.list_coldcall), 0, activity);
        assertEquals(Records.class.getName(), intent.getComponent().getClassName());
        Records records = Robolectric.buildActivity(Records.class, intent).setup().get();
        assertEquals("ACME", ((TextView) records.findViewById(R.id.edit_org)).getText().toString());
        assertEquals("PERSON ACME", ((TextView) records.findViewById(R.id.edit_contact_person)).getText().toString());
        // The product and bank fields come from the values this lead was added with, which shows
        // that Records is filled from the stored lead and not only from the list row.
        assertEquals("WEB SOLUTION", ((TextView) records.findViewById(R.id.edit_productOffered)).getText().toString());
        assertEquals("BANK", ((TextView) records.findViewById(R.id.edit_bank_name)).getText().toString());
        assertEquals("IFSC1", ((TextView) records.findViewById(R.id.edit_bank_ifsc)).getText().toString());
    }

    @Test
    public void tappingAnotherStageOpensFollowupWithTheLead() {
        Leads.add("2026-12-05", "ACME", "FAST TAG", "NA", "FOLLOW UP", "FOLLOW UP", "FE01");
        coldcalls activity = list("FOLLOWUP");
        Intent intent = tap((ListView) activity.findViewById(R.id.list_coldcall), 0, activity);
        assertEquals(followup.class.getName(), intent.getComponent().getClassName());
        // The intent carries the list's heading as text, the lead's type as lead and its date as
        // DATE.
        assertEquals("FollowUp", intent.getStringExtra("text"));
        assertEquals("FE", intent.getStringExtra("lead"));
        assertEquals("2026-12-05", intent.getStringExtra("DATE"));
    }

    @Test
    public void proposalsListsSentOrCollectedWarmCallsAndOpensDeal() {
        Leads.add("2026-12-01", "SENT CO", "FAST TAG", "SENT", "WARM CALL", "PROPOSAL", "FE01");
        Leads.add("2026-12-02", "COLLECTED CO", "WEB SOLUTION", "COLLECTED", "WARM CALL", "PROPOSAL", "FE01");
        Leads.add("2026-12-03", "PENDING CO", "FAST TAG", "PENDING", "WARM CALL", "PROPOSAL", "FE01");
        Leads.add("2026-12-04", "COLD CO", "FAST TAG", "SENT", "COLD CALL", "PROPOSAL", "FE01");
        proposal activity = Robolectric.buildActivity(proposal.class).setup().get();
        ListView list = activity.findViewById(R.id.list_proposal);
        // Of the four leads, only two qualify: PENDING fails the document check and the fourth is
        // a cold call. Unlike the stage lists, the earlier of the two comes first here.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("SENT CO", ((TextView) first.findViewById(R.id.org_text)).getText().toString());
        assertEquals("FAST TAG", ((TextView) first.findViewById(R.id.fasttag_text)).getText().toString());

        // Position 1 is the collected lead. Its ORG and PRODUCTOFFERED extras come through to
        // Deal.
        Intent intent = tap(list, 1, activity);
        assertEquals(Deal.class.getName(), intent.getComponent().getClassName());
        assertEquals("COLLECTED CO", intent.getStringExtra("ORG"));
        assertEquals("WEB SOLUTION", intent.getStringExtra("PRODUCTOFFERED"));
        Deal deal = Robolectric.buildActivity(Deal.class, intent).setup().get();
        // For this lead's product, Deal shows the proposal-accept field and hides the RFID fields,
        // which is the reverse of DealTest's fast-tag case.
        assertEquals(View.VISIBLE, deal.findViewById(R.id.layout_proposal_accept).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.layout_rfid_delivery).getVisibility());
    }
}

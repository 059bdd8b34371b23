/*
 * Drives the visit form end to end under Robolectric. Each test logs in as FE01 with a GPS fix and
 * opens the form, either from the dashboard or from a tapped cold call. It fills the form through
 * Service's typing and picking helpers and taps ok or cancel. It then checks the app's local visit
 * table, the stub service's visits and datamaster tables, the latest toast and the next started
 * activity. A saved visit is expected to be uploaded and removed locally, while a visit whose
 * upload fails stays in the local table.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Positions in the contact-type picker's list, passed to Service.pick, which clicks the item
     * at that position in the dialog the field opens.
     */
    private static final int FOLLOW_UP = 0, NOT_INTERESTED = 1, WITH_HDFC = 2, WITH_WALLET = 3;
    /**
     * Positions in the vehicle-entry picker's list, used the same way.
     */
    private static final int YES = 0, NO = 1;

    /**
     * Intent to the logged-in user's dashboard; newVisit builds a fresh dashboard from it each
     * time it opens a form.
     */
    private Intent toDashboard;

    @Before
    public void logIn() throws Exception {
        // Starts the stub service without loading any leads, stopping one left running first.
        Service.start(null);
        toDashboard = Leads.login("FE01");
        // Gives GPS a last-known fix, which the stored Location columns below read back as
        // 18.52,73.85.
        Service.gpsFix(18.52, 73.85);
    }

    @After
    public void stopService() throws Exception {
        Service.stop();
    }

    private Records newVisit() {
        // setup() runs the dashboard's lifecycle so its button is live; the click only records a
        // started intent, which is then used to build the form.
        dashboard dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
        dash.findViewById(R.id.newVisit).performClick();
        return Robolectric.buildActivity(Records.class, shadowOf(dash).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills every text field and all four pickers with values that pass the form's checks, so
     * tests vary only the organisation, contact type and vehicle entry. Product position 0 later
     * reads as FAST TAG, and the tags-required value 4 becomes the Tag extra.
     */
    private static void fill(Records records, String org, int contactType, int vehicleEntry) {
        Service.type(records, R.id.edit_org, org);
        Service.type(records, R.id.edit_business, "Retail");
        Service.type(records, R.id.edit_ownerName, "Ravi");
        Service.type(records, R.id.edit_contact_person, "Asha");
        Service.type(records, R.id.edit_contact_no, "9845012345");
        Service.type(records, R.id.edit_address, "1 Main Road");
        Service.type(records, R.id.edit_email, "asha@acme.in");
        Service.type(records, R.id.edit_remark, "Met the owner");
        Service.type(records, R.id.edit_no_of_vehicle, "4");
        Service.type(records, R.id.edit_no_of_tag_required, "4");
        Service.type(records, R.id.edit_bank_account_no, "50100099");
        Service.type(records, R.id.edit_bank_ifsc, "HDFC0000123");
        Service.type(records, R.id.edit_bank_name, "HDFC Bank");
        Service.pick(records, R.id.edit_contacttype, contactType);
        Service.pick(records, R.id.edit_productOffered, 0);
        Service.pick(records, R.id.edit_alreadyUsing, 1);
        Service.pick(records, R.id.edit_fill_vehicle_entry, vehicleEntry);
    }

    @Test
    public void aNewVisitIsStoredUploadedAndRemoved() throws Exception {
        Records records = newVisit();
        fill(records, "Acme", WITH_WALLET, NO);
        // tap clicks ok, then runs up to 100 queued main-looper tasks so the upload's result is
        // handled before the asserts.
        Service.tap(records, R.id.ok_icon);

        // A successful save ends on the dashboard with the local visit table empty.
        assertEquals(dashboard.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Service.appRows("select * from visit"));
        // Each stub row comes back as its columns joined by #; text is upper-cased, and
        // contact-type position 3 is stored as INTERESTED WITH WALLET.
        assertEquals("ACME#RETAIL#ASHA#18.52,73.85#FE01#INTERESTED WITH WALLET#FAST TAG",
                Service.rows("select Org, Business, Contact_person, Location, Assign_to, Contact_type, Product_offered from visits").get(0));
        // Saving a new visit also adds a datamaster lead for the organisation at the PROPOSAL
        // stage, allocated to FE01.
        assertEquals("PROPOSAL#FE01#Assigned", Service.rows(
                "select Visit_Status, AllocateFe, File_status from datamaster where Organization = 'ACME'").get(0));
    }

    @Test
    public void aVisitOnATappedColdCallMovesThatLeadOn() throws Exception {
        // Reloads the stub with its leads; start stops the stub from logIn first, so it is
        // replaced.
        Service.start("stubs/soap-service/leads.sql");
        // Building the dashboard fetches FE01's leads into the app's database, which the cold-call
        // list then reads.
        Robolectric.buildActivity(dashboard.class, toDashboard).setup();
        // The extra selects the cold-call list; its first row is the lead tapped below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), coldcalls.class).putExtra("coldcall", "COLDCALL");
        coldcalls list = Robolectric.buildActivity(coldcalls.class, intent).setup().get();
        shadowOf((ListView) list.findViewById(R.id.list_coldcall)).performItemClick(0);
        Records records = Robolectric.buildActivity(Records.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Only the two pickers are set; every other field keeps what the tapped lead opened the
        // form with.
        Service.pick(records, R.id.edit_contacttype, WITH_WALLET);
        Service.pick(records, R.id.edit_fill_vehicle_entry, NO);
        Service.tap(records, R.id.ok_icon);

        assertEquals("2026-12-01#FE", Service.rows("select Alt_date, Lead_type from visits where Org = 'SHARMA TRANSPORT'").get(0));
        // A single datamaster row shows the existing lead was moved to PROPOSAL rather than a
        // second lead being added.
        assertEquals(Collections.singletonList("2026-12-01#PROPOSAL"), Service.rows(
                "select Alt_date, Visit_Status from datamaster where Organization = 'SHARMA TRANSPORT'"));
    }

    @Test
    public void eachContactTypeGivesItsStageAndFields() throws Exception {
        // Not interested hides the product and vehicle-entry fields, so the positions fill picked
        // for them are stored as NA.
        Records notInterested = newVisit();
        fill(notInterested, "Cold Co", NOT_INTERESTED, NO);
        assertEquals(View.GONE, notInterested.findViewById(R.id.layout_productOffered).getVisibility());
        assertEquals(View.GONE, notInterested.findViewById(R.id.fill_vehicle_entry_input_layout).getVisibility());
        Service.tap(notInterested, R.id.ok_icon);
        assertEquals("COLD CALL#NA#NA", Service.rows(
                "select Visit_Status, Product_offered, Vehicle_entry from datamaster where Organization = 'COLD CO'").get(0));

        // Follow up hides only vehicle entry: YES is picked but NA is stored, while the product
        // stays FAST TAG.
        Records followUp = newVisit();
        fill(followUp, "Follow Co", FOLLOW_UP, YES);
        assertEquals(View.GONE, followUp.findViewById(R.id.fill_vehicle_entry_input_layout).getVisibility());
        Service.tap(followUp, R.id.ok_icon);
        assertEquals("FOLLOW UP#FAST TAG#NA", Service.rows(
                "select Visit_Status, Product_offered, Vehicle_entry from datamaster where Organization = 'FOLLOW CO'").get(0));

        // With contact position 2 and entry YES, the save opens the vehicle screen instead of the
        // dashboard. It passes the upper-cased organisation as org and the tags-required value as
        // Tag.
        Records withVehicles = newVisit();
        fill(withVehicles, "Fleet Co", WITH_HDFC, YES);
        Service.tap(withVehicles, R.id.ok_icon);
        assertEquals("PROPOSAL#YES", Service.rows(
                "select Visit_Status, Vehicle_entry from datamaster where Organization = 'FLEET CO'").get(0));
        Intent vehicles = shadowOf(withVehicles).getNextStartedActivity();
        assertEquals(vehicle_details.class.getName(), vehicles.getComponent().getClassName());
        assertEquals("FLEET CO", vehicles.getStringExtra("org"));
        assertEquals("4", vehicles.getStringExtra("Tag"));
        // Even on this path the visit has been uploaded and removed from the local table.
        assertEquals(0, Service.appRows("select * from visit"));
    }

    @Test
    public void missingFieldsAreRefusedAndNothingIsStored() throws Exception {
        Records records = newVisit();
        // Only contact type is set, so the empty organisation is the field flagged.
        Service.pick(records, R.id.edit_contacttype, WITH_WALLET);
        Service.tap(records, R.id.ok_icon);
        assertEquals("Enter Organization Name", ((android.widget.TextView) records.findViewById(R.id.edit_org)).getError().toString());
        assertEquals("Firstlly fill all fields and Try again !", ShadowToast.getTextOfLatestToast());
        // No next activity means the form stayed open.
        assertNull(shadowOf(records).getNextStartedActivity());

        Records badEmail = newVisit();
        fill(badEmail, "Acme", WITH_WALLET, NO);
        // An address without @ fails the email check although every other field is valid; unlike
        // the organisation's, this error is set on the TextInputLayout, not on the EditText.
        Service.type(badEmail, R.id.edit_email, "asha.acme.in");
        Service.tap(badEmail, R.id.ok_icon);
        assertEquals("Enter Valid Email", ((TextInputLayout) badEmail.findViewById(R.id.layout_email)).getError().toString());
        assertNull(shadowOf(badEmail).getNextStartedActivity());
        // Refused input reaches neither the local table nor the stub.
        assertEquals(0, Service.appRows("select * from visit"));
        assertEquals(0, Service.rows("select * from visits").size());
    }

    @Test
    public void aProductWithoutTagsNeedsNoVehicleCount() throws Exception {
        Records records = newVisit();
        fill(records, "Acme", WITH_WALLET, NO);
        // The vehicle count is cleared; product position 1 hides that field, so the empty value
        // does not block the save.
        Service.type(records, R.id.edit_no_of_vehicle, "");
        Service.pick(records, R.id.edit_productOffered, 1);
        assertEquals(View.GONE, records.findViewById(R.id.layout_no_of_vehicle).getVisibility());
        Service.tap(records, R.id.ok_icon);
        // Position 1 is stored as WEB SOLUTION and the hidden count as NA.
        assertEquals("WEB SOLUTION#NA", Service.rows("select Product_offered, No_of_vehicles from visits where Org = 'ACME'").get(0));
    }

    @Test
    public void withoutAGpsFixNothingIsStored() throws Exception {
        // A 0.0, 0.0 fix counts as no fix: the save stops with a toast and nothing is stored
        // anywhere.
        Service.gpsFix(0.0, 0.0);
        Records records = newVisit();
        fill(records, "Acme", WITH_WALLET, NO);
        Service.tap(records, R.id.ok_icon);
        assertEquals("Pls restart the Phone or check gps setting!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Service.appRows("select * from visit"));
        assertEquals(0, Service.rows("select * from visits").size());
    }

    @Test
    public void aVisitTheServiceRefusesStaysToBeSentAgain() throws Exception {
        Records records = newVisit();
        fill(records, "Acme", WITH_WALLET, NO);
        // The stub service refuses a remark holding #, so the upload fails, the visit is kept in
        // the local table and the stub has none.
        Service.type(records, R.id.edit_remark, "Call back # later");
        Service.tap(records, R.id.ok_icon);
        assertEquals("Upload failed, kept to send again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Service.appRows("select * from visit where org = 'ACME'"));
        assertEquals(0, Service.rows("select * from visits").size());

        // With the stub stopped the service is unreachable, and that failure also keeps the visit
        // locally; the @After stop then finds no stub and does nothing.
        Service.stop();
        Records offline = newVisit();
        fill(offline, "Beta", WITH_WALLET, NO);
        Service.tap(offline, R.id.ok_icon);
        assertEquals("Upload failed, kept to send again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Service.appRows("select * from visit where org = 'BETA'"));
    }

    @Test
    public void cancelGoesBackToTheDashboard() {
        Records records = newVisit();
        Service.tap(records, R.id.cancel_icon);
        assertEquals("You Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(dashboard.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }
}

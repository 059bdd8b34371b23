package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import database.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: logs a user in through MainActivity and puts leads in as the dashboard's sync does. */
final class Leads {

    private Leads() {
    }

    /** Logs userid in from the launcher and returns the intent it starts dashboard with. */
    static Intent login(String userid) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.edit_userid)).setText(userid);
        main.findViewById(R.id.login_button).performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A lead of the given stage, stored with DataBaseHelper.insertLead like dashboard.insertLeads. */
    static void add(String date, String org, String product, String docCollection, String contactType,
                    String visitStatus, String userid) {
        new DataBaseHelper(RuntimeEnvironment.getApplication()).insertLead(date, org, "RETAIL", "OWNER " + org,
                "PERSON " + org, "98450" + org.length(), "ADDRESS " + org, "a@b.com", product, "3", "NOT USING",
                "NA", docCollection, "NA", "Assigned", "NA", "NA", contactType, "REMARK " + org, "NA", "NA",
                userid, visitStatus, "2", "NO", "1234", "BANK", "IFSC1", "FE", "POD" + org, "2026-12-01", "Pending");
    }
}

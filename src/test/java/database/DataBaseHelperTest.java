/*
 * Checks with Robolectric that visit and leadinsert2 write their arguments into the matching
 * columns of the wider visit and datamaster tables. The columns they do not set hold SQL null, the
 * text NULL or 0, as the expected strings show.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * Joins the first row's columns with #. The query must return a row, because the result of
     * moveToFirst is not checked. A SQL null comes back from getString as null, and the
     * StringBuilder appends it as null in lower case, which keeps it apart from a stored text
     * NULL.
     */
    private static String row(DataBaseHelper helper, String sql) {
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            row.append(i > 0 ? "#" : "").append(c.getString(i));
        }
        c.close();
        return row.toString();
    }

    @Test
    public void theShortInsertsFillTheirColumnsOfTheWiderTables() throws Exception {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();

        helper.visit("ACME", "RETAIL", "RAVI", "ASHA", "98450", "1 MAIN ROAD", "A@B.IN", "FAST TAG", "4", "NOT USING",
                "FOLLOW UP", "CALL LATER", "2026-12-17 10:00 AM", "18.5,73.8", "Assigned", "2026-12-17", "FE01", "Visited", "FOLLOW UP");
        // Of the eleven columns, joint_date and doc_collection hold the text NULL, no_of_tag and
        // vehicle_entry are SQL null, and casestatus is 0. The rest come from visit's arguments.
        assertEquals("ACME#NULL#NULL#FOLLOW UP#null#null#CALL LATER#FE01#Visited#FOLLOW UP#0", row(helper, "select org, joint_date, "
                + "doc_collection, contact_type, no_of_tag, vehicle_entry, remark, assign_to, visit_status, status, casestatus from visit"));

        helper.leadinsert2("2026-12-01", "ACME", "RETAIL", "RAVI", "ASHA", "98450", "1 MAIN ROAD", "A@B.IN", "FAST TAG", "4",
                "NOT USING", "NA");
        // id reads 0, and alt_date takes leadinsert2's first argument.
        assertEquals("0#2026-12-01#ACME#NOT USING#NA#NULL#NULL#null#null", row(helper, "select id, alt_date, org, "
                + "already_using, joint_date, doc_collection, remark, assign_to, visit_status from datamaster"));
    }
}

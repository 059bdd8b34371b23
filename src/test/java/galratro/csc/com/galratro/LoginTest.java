/*
 * Checks the login path with Robolectric. A valid ID ends on a dashboard that shows it and leaves
 * one login row for it. An ID of only spaces is refused on the field and starts neither the
 * dashboard nor the service.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import database.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginCopiesTheDatabaseAndOpensDashboardWithTheUser() {
        dashboard dash = Robolectric.buildActivity(dashboard.class, Leads.login("FE01")).setup().get();
        assertEquals("FE01", ((TextView) dash.findViewById(R.id.header_user)).getText().toString());

        // The helper opens the same database through the application context, so it reads what
        // MainActivity wrote during Leads.login.
        Cursor login = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select username, working, login from login", null);
        assertEquals(1, login.getCount());
        login.moveToFirst();
        // The three columns are joined with spaces into one string: the ID, Y in working and 1 in
        // login.
        assertEquals("FE01 Y 1", login.getString(0) + " " + login.getString(1) + " " + login.getString(2));
        login.close();
    }

    @Test
    public void anEmptyUserIdIsRefusedOnTheField() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        EditText userid = main.findViewById(R.id.edit_userid);
        userid.setText("  ");
        main.findViewById(R.id.login_button).performClick();
        assertEquals("Enter User ID", userid.getError().toString());
        // Both queues are empty, which shows that the handler returned before either start call.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedService());
    }
}

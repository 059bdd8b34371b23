/*
 * Checks the dashboard's menus with Robolectric, starting from a login as FE01, one cold-call lead
 * in the local datamaster table, and the network switched off before the dashboard starts. It
 * covers the settings item clearing that table, the round button's message, the two-press back
 * exit, the drawer items and their extras, and a logout after which another user can log in.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private dashboard dash;

    @Before
    public void openTheDashboard() {
        Intent toDashboard = Leads.login("FE01");
        Leads.add("2026-12-01", "ACME", "FAST TAG", "NA", "COLD CALL", "COLD CALL", "FE01");
        // no network, so no sync: the lead stays until the menu clears it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        dash = Robolectric.buildActivity(dashboard.class, toDashboard).setup().get();
    }

    private Intent drawer(int item) {
        NavigationView nav = dash.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        // Returns the activity the drawer item started, or null when it started none.
        return shadowOf(dash).getNextStartedActivity();
    }

    /**
     * Searches the view tree depth first for a TextView whose text is exactly the given string, so
     * the round button's message is found wherever it sits in the window.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void settingsBackAndTheRoundButtonDoWhatTheySay() {
        assertEquals(1, Service.appRows("select * from datamaster"));
        // The settings item empties datamaster: there is one row before and none after.
        shadowOf(dash).clickMenuItem(R.id.action_settings);
        assertEquals(0, Service.appRows("select * from datamaster"));

        dash.findViewById(R.id.fab).performClick();
        // Idling runs the posted work that adds the message to the window, before the window is
        // searched.
        ShadowLooper.idleMainLooper();
        assertEquals(true, shows(dash.getWindow().getDecorView(), "Replace with your own action"));

        // The first back press only shows a warning and starts nothing. The second starts an
        // intent in the home category.
        dash.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());
        dash.onBackPressed();
        assertEquals(true, shadowOf(dash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theDrawerItemsOpenTheirScreens() {
        assertEquals(Records.class.getName(), drawer(R.id.nav_new_visit).getComponent().getClassName());
        assertEquals("COLDCALL", drawer(R.id.nav_cold_calls).getStringExtra("coldcall"));
        assertEquals("FOLLOWUP", drawer(R.id.nav_followup).getStringExtra("coldcall"));
        assertEquals("SENTBANK", drawer(R.id.nav_sent_to_bank).getStringExtra("coldcall"));
        assertEquals(proposal.class.getName(), drawer(R.id.nav_proposal).getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToTheLoginWhereAnotherUserLogsIn() {
        assertEquals(1, Service.appRows("select * from datamaster"));
        // nav_send returns to MainActivity. It also leaves no login row with login 1 and empties
        // datamaster.
        assertEquals(MainActivity.class.getName(), drawer(R.id.nav_send).getComponent().getClassName());
        assertEquals(0, Service.appRows("select * from login where login = '1'"));
        assertEquals(0, Service.appRows("select * from datamaster"));

        // A second user then logs in through the same launcher and gets a login row of its own
        // with login 1.
        dashboard next = Robolectric.buildActivity(dashboard.class, Leads.login("FE02")).setup().get();
        assertEquals("FE02", Service.text(next, R.id.header_user));
        assertEquals(1, Service.appRows("select * from login where login = '1' and username = 'FE02'"));
    }
}

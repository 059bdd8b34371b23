package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginOpensDashboardWithTheUser() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.edit_userid)).setText("FE01");
        main.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        dashboard dash = Robolectric.buildActivity(dashboard.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("FE01", ((TextView) dash.findViewById(R.id.header_user)).getText().toString());
    }
}

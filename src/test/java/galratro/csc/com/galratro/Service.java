package galratro.csc.com.galratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import database.DataBaseHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import stubservice.StubSoapService;

/** Test helper: the stub SOAP service, a GPS fix, and a user's taps on the screens. */
final class Service {

    private static StubSoapService stub;

    private Service() {
    }

    /** Starts the stub service afresh, with the leads of sqlFile if it is not null. */
    static StubSoapService start(String sqlFile) throws Exception {
        stop();
        stub = StubSoapService.start(sqlFile);
        // each upload's AsyncTask runs as soon as it is executed; its result still comes on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return stub;
    }

    static void stop() throws Exception {
        if (stub != null) {
            stub.stop();
            stub = null;
        }
    }

    static List<String> rows(String sql, String... values) throws Exception {
        return stub.rows(sql, values);
    }

    /** How many rows a query finds in the app's own database. */
    static int appRows(String sql) {
        Cursor c = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static void gpsFix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a picker field and chooses the item at position in the dialog it opens. */
    static void pick(Activity activity, int id, int position) {
        activity.findViewById(id).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
    }

    /** Taps a view and lets what it posts to the main looper run, a bounded number of tasks, so that an upload that loops fails. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 100 && !main.isIdle(); task++) {
            main.runOneTask();
        }
    }
}

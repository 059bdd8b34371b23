/*
 * Exercises the vehicle screen opened for an organisation with 2 tags. Each test fills the screen
 * through Service's typing and picking helpers and its date dialogs. It then checks what ok and
 * add more upload to the stub service's vehicles table, what stays in the app's vehicle_detail
 * table, the counters and the preview dialog. Before open builds the screen, each test starts a
 * fresh stub, logs in as FE01 and sets a GPS fix.
 */
package galratro.csc.com.galratro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * Position of the class-code picker item shown as 6- Truck- 3 Axle; picking it also fills
     * class code 6 and security deposit 500.
     */
    private static final int TRUCK_3_AXLE = 6;

    private vehicle_details screen;

    @Before
    public void open() throws Exception {
        Service.start(null);
        Leads.login("FE01");
        Service.gpsFix(18.52, 73.85);
        // Tag sets the count shown as NOT 2; org and add give the organisation and address the
        // vehicles belong to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vehicle_details.class)
                .putExtra("Tag", "2").putExtra("org", "FLEET CO").putExtra("add", "1 MAIN ROAD");
        screen = Robolectric.buildActivity(vehicle_details.class, intent).setup().get();
    }

    @After
    public void stopService() throws Exception {
        Service.stop();
    }

    /**
     * Picks a date through the field's DatePickerDialog. The month is zero-based, so month 0, day
     * 15 is shown as 1/15/ followed by the year. Idling the main looper runs what the button click
     * posted before the field is read.
     */
    private void date(int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills every required field, deriving the engine and chassis numbers from the registration
     * number so each vehicle's values differ.
     */
    private void fill(String regNo) {
        Service.type(screen, R.id.edit_vehicle_reg_no, regNo);
        Service.pick(screen, R.id.edit_vehicle_class_code, TRUCK_3_AXLE);
        Service.type(screen, R.id.edit_engine_no, "EN" + regNo);
        date(R.id.edit_registration_date, 2024, 0, 15);
        Service.type(screen, R.id.edit_cubic_capacity, "5600");
        date(R.id.edit_registration_expiry, 2039, 0, 14);
        Service.type(screen, R.id.edit_chasis_no, "CH" + regNo);
    }

    /**
     * Opens preview and renders the first item of its list. That item holds the registration
     * numbers of the vehicles sent, each followed by a newline, so an empty string means none.
     */
    private String previewedRegNos() {
        Service.tap(screen, R.id.preview);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        android.view.View item = list.getAdapter().getView(0, null, list);
        return ((android.widget.TextView) item.findViewById(R.id.edit_vehicle_reg_no)).getText().toString();
    }

    @Test
    public void okStoresAndUploadsTheVehicle() throws Exception {
        assertEquals("NOT 2", Service.text(screen, R.id.no_of_tags));
        fill("MH12AB1234");
        assertEquals("6- Truck- 3 Axle", Service.text(screen, R.id.edit_vehicle_class_code));
        assertEquals("6", Service.text(screen, R.id.edit_class_code));
        assertEquals("500", Service.text(screen, R.id.edit_security_deposit));
        assertEquals("1/15/2024", Service.text(screen, R.id.edit_registration_date));
        Service.tap(screen, R.id.ok_icon);

        // Ok uploads the vehicle, clears the local table and returns to the dashboard. The stub
        // row carries the intent's organisation, the expiry, the derived deposit, the GPS fix and
        // the logged-in user.
        assertEquals(dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Service.appRows("select * from vehicle_detail"));
        assertEquals("FLEET CO#MH12AB1234#6#1/14/2039#500#18.52,73.85#FE01", Service.rows("select Org, Vehicle_reg_no, "
                + "Vehicle_class_code, Registration_expiry, Security_deposit, Location, Assign_to from vehicles").get(0));
    }

    @Test
    public void addMoreUploadsCountsAndPreviewListsTheVehiclesSent() throws Exception {
        fill("MH12AB0001");
        // Add more uploads the current vehicle and clears the form for the next one.
        Service.tap(screen, R.id.add_more);
        assertEquals("", Service.text(screen, R.id.edit_vehicle_reg_no));
        fill("MH12AB0002");
        Service.tap(screen, R.id.add_more);

        // The counter text and the stub's rows both show two vehicles; locally both stay with
        // status YES, and preview lists them in order.
        assertEquals("NOV  2", Service.text(screen, R.id.no_of_vehicles));
        assertEquals(2, Service.rows("select * from vehicles").size());
        assertEquals(2, Service.appRows("select * from vehicle_detail where status = 'YES'"));

        assertEquals("MH12AB0001\nMH12AB0002\n", previewedRegNos());
    }

    @Test
    public void okSendsEveryVehicleAndTheNextPreviewListsNone() throws Exception {
        fill("MH12AB0001");
        Service.tap(screen, R.id.add_more);
        fill("MH12AB0002");
        // Ok after one add more sends only the vehicle still in the form, giving two stub rows
        // rather than three, and empties the local table.
        Service.tap(screen, R.id.ok_icon);
        assertEquals(2, Service.rows("select * from vehicles").size());
        assertEquals(0, Service.appRows("select * from vehicle_detail"));

        Intent next = new Intent(RuntimeEnvironment.getApplication(), vehicle_details.class)
                .putExtra("Tag", "1").putExtra("org", "OTHER CO").putExtra("add", "2 MAIN ROAD");
        // A fresh screen for another organisation previews nothing, since the local vehicles were
        // cleared.
        screen = Robolectric.buildActivity(vehicle_details.class, next).setup().get();
        assertEquals("", previewedRegNos());
    }

    @Test
    public void missingFieldsAreRefused() throws Exception {
        Service.type(screen, R.id.edit_vehicle_reg_no, "MH12AB1234");
        // With only the registration number typed, ok shows the fill-all toast and stores nothing.
        Service.tap(screen, R.id.ok_icon);
        assertEquals("Firstlly fill all fields and Try again !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Service.appRows("select * from vehicle_detail"));
    }
}

/*
 * Collects vehicle records on a form and saves each one to the local SQLite table vehicle_detail
 * with a timestamp, a GPS position, the user id, the organisation and the address. It then sends
 * all waiting records to a SOAP service as one delimited string. onCreate loads the user id with
 * logincase first, then wires the pickers and buttons. The ok button saves a record, starts an
 * upload pass and goes to the dashboard, while add_more saves, starts an upload pass and clears
 * the form for the next vehicle. Each pass fills the shared pending field and runs an AsyncTask,
 * whose success path hands the server reply to removeUploaded or markUploaded; those act on each
 * listed entry and then start the next pass.
 */
package galratro.csc.com.galratro;

import Models.DialogList;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import database.DataBaseHelper;

import gpstracker.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity holding the form state. The String fields below are overwritten from the form on each
 * ok or add_more press, and the arrays ending in 2 hold the columns last loaded for the preview
 * dialog.
 */
public class vehicle_details extends AppCompatActivity {
    TextView no_of_tags, no_of_vehicles;
    /**
     * Last position as "latitude,longitude", built from two doubles; it is checked before any
     * record is saved.
     */
    String locat = "";
    ImageView ok, cancel;
    TextInputEditText edit_vehicle_reg_no, edit_vehicle_class_code, edit_engine_no, edit_registration_date, edit_cubic_capacity, edit_registration_expiry, edit_chasis_no, edit_security_deposit, edit_class_code;
    TextInputLayout vehicle_reg_no_input_layout, vehicle_class_code_input_layout, engine_no_input_layout, registration_date_input_layout, cubic_capacity_input_layout, registration_expiry_input_layout, chasis_no_input_layout, security_deposit_input_layout, class_code_input_layout;
    /**
     * Helper built with this activity when the object is created. The ok and add_more handlers use
     * it to insert rows, and removeUploaded and markUploaded use it to act on returned entries;
     * the other methods open and close their own helper.
     */
    DataBaseHelper db = new DataBaseHelper(this);
    SQLiteDatabase database;
    /**
     * tag, organisation and address come from the launching intent, and userid is set by
     * logincase. pending is the batch text that the upload tasks read in the background.
     */
    String organisation, tag, address, userid = "", vehicle_reg_no, vehicle_class_code, engine_no, regiatration_date, cubic_capacity, reg_expiry, chasis_no, security_deposit, pending;
    /**
     * year, month and day are taken when the screen is created and are where both date pickers
     * open.
     */
    private int year;
    private int month;
    private Calendar cal;
    private int day;
    /**
     * Parallel arrays, one slot per row of the preview query, filled in cursor order.
     */
    String[] vehicle_reg_no2, vehicle_class_code2, engine_no2, regiatration_date2, cubic_capacity2, reg_expiry2, chasis_no2, security_deposit2;
    private List<DialogList> getList;
    ImageButton preview, add_more;
    // number of vehicles added with "add more" on this screen
    int counter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        // Extras may be absent; tag, organisation and address then stay null and are saved and
        // shown as such.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            tag = extras.getString("Tag");
            organisation = extras.getString("org");
            address = extras.getString("add");

        }

        // Runs before any upload can start, because both upload queries bind userid; with no
        // matching login row it stays "".
        logincase();
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        no_of_tags = findViewById(R.id.no_of_tags);
        no_of_vehicles = findViewById(R.id.no_of_vehicles);
        // Shows the tag value passed in, for example "NOT 3" when the extra "Tag" is "3".
        no_of_tags.setText("NOT " + tag);
        vehicle_reg_no_input_layout = findViewById(R.id.vehicle_reg_no_input_layout);
        vehicle_class_code_input_layout = findViewById(R.id.vehicle_class_code_input_layout);
        engine_no_input_layout = findViewById(R.id.engine_no_input_layout);
        registration_date_input_layout = findViewById(R.id.registration_date_input_layout);
        cubic_capacity_input_layout = findViewById(R.id.cubic_capacity_input_layout);
        registration_expiry_input_layout = findViewById(R.id.registration_expiry_input_layout);
        chasis_no_input_layout = findViewById(R.id.chasis_no_input_layout);
        security_deposit_input_layout = findViewById(R.id.security_deposit_input_layout);
        class_code_input_layout = findViewById(R.id.class_code_input_layout);
        preview=findViewById(R.id.preview);
        add_more=findViewById(R.id.add_more);

        // Also opens the database through the field helper; later methods reassign database with
        // their own helpers.
        database = db.getWritableDatabase();
        ok = findViewById(R.id.ok_icon);
        cancel = findViewById(R.id.cancel_icon);
        edit_vehicle_reg_no = findViewById(R.id.edit_vehicle_reg_no);
        edit_vehicle_class_code = findViewById(R.id.edit_vehicle_class_code);
        edit_engine_no = findViewById(R.id.edit_engine_no);
        edit_registration_date = findViewById(R.id.edit_registration_date);
        edit_cubic_capacity = findViewById(R.id.edit_cubic_capacity);
        edit_registration_expiry = findViewById(R.id.edit_registration_expiry);
        edit_chasis_no = findViewById(R.id.edit_chasis_no);
        edit_security_deposit = findViewById(R.id.edit_security_deposit);
        edit_class_code = findViewById(R.id.edit_class_code);


        // The class field is read-only text filled from the picker list, which also fills the
        // deposit and class code fields.
        edit_vehicle_class_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog("VEHICLE CLASS");
            }
        });
        // The "bill" tag tells DateDialog to write into the registration date field.
        edit_registration_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateDialog("bill");
            }
        });

        edit_registration_expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateDialog("reg_expiry");
            }
        });
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataBaseHelper db;
                db = new DataBaseHelper(vehicle_details.this);
                database = db.getWritableDatabase();
                // The preview lists only rows whose status column equals 'YES'.
                Cursor c = database.rawQuery("select * from vehicle_detail where status='YES'", null);
                try {
                    int i = 0;

                    // Each array is sized to the row count so that index i matches the i-th cursor
                    // row; zero rows give empty arrays and an empty preview.
                    vehicle_reg_no2 = new String[c.getCount()];
                    vehicle_class_code2 = new String[c.getCount()];
                    engine_no2 = new String[c.getCount()];
                    regiatration_date2 = new String[c.getCount()];
                    cubic_capacity2 = new String[c.getCount()];
                    reg_expiry2 = new String[c.getCount()];
                    chasis_no2 = new String[c.getCount()];
                    security_deposit2 = new String[c.getCount()];


                    // Columns 1 to 8 hold the eight form values in the order they are read here;
                    // column 0 is skipped.
                    while (c.moveToNext()) {
                        vehicle_reg_no2[i] = c.getString(1);
                        vehicle_class_code2[i] = c.getString(2);
                        engine_no2[i] = c.getString(3);
                        regiatration_date2[i] = c.getString(4);
                        cubic_capacity2[i] = c.getString(5);
                        reg_expiry2[i] = c.getString(6);
                        chasis_no2[i] = c.getString(7);
                        security_deposit2[i] = c.getString(8);
                        i = i + 1;

                    }
                    c.close();
                    db.close();

                } catch (Exception ex) {
                }

                /**************   dialog code        **************/
                final Dialog dialog = new Dialog(vehicle_details.this);
                dialog.setTitle("Vehicle Details.....");
                dialog.setContentView(R.layout.dialog);
                ListView lv = dialog.findViewById(R.id.dialog_list);
                // adapterData turns the arrays just filled into a single list item, so the dialog
                // shows one entry with all vehicles stacked line by line.
                getList = adapterData();
                CustomListAdapterDialog clad = new CustomListAdapterDialog(vehicle_details.this, getList);
                lv.setAdapter(clad);
                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(vehicle_details.this, "You Canceled", Toast.LENGTH_LONG).show();
                // Cancel saves nothing and opens the dashboard.
                Intent i = new Intent(vehicle_details.this, dashboard.class);
                startActivity(i);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                vehicle_reg_no = edit_vehicle_reg_no.getText().toString().toUpperCase();
                // The class value saved is the numeric code from edit_class_code (for example
                // "4"), not the label shown in edit_vehicle_class_code.
                vehicle_class_code = edit_class_code.getText().toString().toUpperCase();
                engine_no = edit_engine_no.getText().toString().toUpperCase();
                regiatration_date = edit_registration_date.getText().toString().toUpperCase();
                cubic_capacity = edit_cubic_capacity.getText().toString().toUpperCase();
                reg_expiry = edit_registration_expiry.getText().toString().toUpperCase();
                chasis_no = edit_chasis_no.getText().toString().toUpperCase();
                security_deposit = edit_security_deposit.getText().toString().toUpperCase();

                /*********************************************  Empty field checking **************************/
                if (!edit_vehicle_reg_no.getText().toString().toUpperCase().equals("") && !edit_class_code.getText().toString().toUpperCase().equals("") && !edit_engine_no.getText().toString().toUpperCase().equals("") && !edit_registration_date.getText().toString().toUpperCase().equals("") && !
                        edit_cubic_capacity.getText().toString().toUpperCase().equals("") && !edit_registration_expiry.getText().toString().toUpperCase().equals("")
                        && !edit_chasis_no.getText().toString().toUpperCase().equals("") && !edit_security_deposit.getText().toString().toUpperCase().equals("")) {

                    /****************** Date formatter  *********************/
                    String status = "Y";
                    // Twelve-hour pattern with an AM/PM marker, so a quarter past two in the
                    // afternoon becomes "02:15 PM" after the date part.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    String datetime = formatter.format(Calendar.getInstance().getTime());

                    // A new tracker is made on every press, so each record gets a fresh reading
                    // when one is available.
                    GPSTracker gps = new GPSTracker(vehicle_details.this);
                    // check if GPS enabled
                    if (gps.canGetLocation()) {

                        // Concatenating two doubles gives text such as "12.5,77.25", the form that
                        // the check below compares against.
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        locat = latitude + "," + longitude;
                    } else {
                        // can't get location
                        // GPS or Network is not enabled
                        // Ask user to enable GPS/network in settings
                        gps.showSettingsAlert();
                    }

                    // "0.0,0.0" is what a tracker with no fix yields for both coordinates, so it
                    // is refused just like an empty position and nothing is saved.
                    if (locat.equals("0.0,0.0") || locat.equals("")) {
                        Toast.makeText(vehicle_details.this, "Pls restart the Phone or check gps setting!!", Toast.LENGTH_LONG).show();
                    } else {


                        // Every new row is stored with status "Y", which is what both upload
                        // queries select on.
                        db.vehicle_entry( vehicle_reg_no, vehicle_class_code, engine_no,  regiatration_date,  cubic_capacity,  reg_expiry,  chasis_no,  security_deposit, datetime, locat, status, userid, organisation,address);
                       // Starts the upload pass in the background; the dashboard below is started
                       // without waiting for the reply.
                       uploadPending();

                        Intent i = new Intent(vehicle_details.this, dashboard.class);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(vehicle_details.this, "Firstlly fill all fields and Try again !", Toast.LENGTH_LONG).show();

                }


            }
        });
        // Same checks and save as ok, but the screen stays open for the next vehicle.
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicle_reg_no = edit_vehicle_reg_no.getText().toString().toUpperCase();
                vehicle_class_code = edit_class_code.getText().toString().toUpperCase();
                engine_no = edit_engine_no.getText().toString().toUpperCase();
                regiatration_date = edit_registration_date.getText().toString().toUpperCase();
                cubic_capacity = edit_cubic_capacity.getText().toString().toUpperCase();
                reg_expiry = edit_registration_expiry.getText().toString().toUpperCase();
                chasis_no = edit_chasis_no.getText().toString().toUpperCase();
                security_deposit = edit_security_deposit.getText().toString().toUpperCase();

                /*********************************************  Empty field checking **************************/
                if (!edit_vehicle_reg_no.getText().toString().toUpperCase().equals("") && !edit_class_code.getText().toString().toUpperCase().equals("") && !edit_engine_no.getText().toString().toUpperCase().equals("") && !edit_registration_date.getText().toString().toUpperCase().equals("") && !
                        edit_cubic_capacity.getText().toString().toUpperCase().equals("") && !edit_registration_expiry.getText().toString().toUpperCase().equals("")
                        && !edit_chasis_no.getText().toString().toUpperCase().equals("") && !edit_security_deposit.getText().toString().toUpperCase().equals("")) {

                    /****************** Date formatter  *********************/
                    String status = "Y";
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    String datetime = formatter.format(Calendar.getInstance().getTime());

                    GPSTracker gps = new GPSTracker(vehicle_details.this);
                    // check if GPS enabled
                    if (gps.canGetLocation()) {

                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        locat = latitude + "," + longitude;
                    } else {
                        // can't get location
                        // GPS or Network is not enabled
                        // Ask user to enable GPS/network in settings
                        gps.showSettingsAlert();
                    }

                    if (locat.equals("0.0,0.0") || locat.equals("")) {
                        Toast.makeText(vehicle_details.this, "Pls restart the Phone or check gps setting!!", Toast.LENGTH_LONG).show();
                    } else {


                        db.vehicle_entry( vehicle_reg_no, vehicle_class_code, engine_no,  regiatration_date,  cubic_capacity,  reg_expiry,  chasis_no,  security_deposit, datetime, locat, status, userid, organisation,address);
                        // This uses the keep path, so rows returned by the service go to
                        // updateVehicleEntry instead of deleteVehicleEntry.
                        uploadPendingAndKeep();
                        // Counts only records saved on this screen; after three successful presses
                        // the label reads "NOV  3".
                        counter=counter+1;
                        no_of_vehicles.setText("NOV  "+counter);
                        // Clears the typed fields so the next vehicle starts from blank input.
                        edit_vehicle_reg_no.setText("");        edit_vehicle_class_code.setText("");
                        edit_engine_no.setText("");
                        edit_registration_date.setText("");
                        edit_cubic_capacity.setText("");
                        edit_registration_expiry.setText("");
                        edit_chasis_no.setText("");
                        edit_security_deposit.setText("");

                    }
                } else {
                    Toast.makeText(vehicle_details.this, "Firstlly fill all fields and Try again !", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Builds one DialogList whose fields each join a column across all preview rows. For example,
     * two rows with registration numbers A and B give "A\nB\n". It reads the arrays filled by the
     * preview handler, so that handler must run first.
     */
    private List<DialogList> adapterData() {
        List<DialogList> getList = new ArrayList<>();

        String vehicleReg_no = "", vehicleClass_code = "", EngineNo = "", registrationDate = "", cubicCapacity = "", regExpiry = "", chasisNo = "", securityDeposit = "";
        // The registration array's length drives the loop; all eight arrays are sized from the
        // same count.
        for (int i = 0; i < vehicle_reg_no2.length; i++) {
            vehicleReg_no = vehicleReg_no + vehicle_reg_no2[i] + "\n";
            vehicleClass_code = vehicleClass_code + vehicle_class_code2[i] + "\n";
            EngineNo = EngineNo + engine_no2[i] + "\n";
            registrationDate = registrationDate + regiatration_date2[i] + "\n";
            cubicCapacity = cubicCapacity + cubic_capacity2[i] + "\n";
            regExpiry = regExpiry + reg_expiry2[i] + "\n";
            chasisNo = chasisNo + chasis_no2[i] + "\n";
            securityDeposit = securityDeposit + security_deposit2[i] + "\n";
        }
        // Each joined string ends with a newline, and a preview with no rows passes eight empty
        // strings.
        DialogList item = new DialogList(vehicleReg_no, vehicleClass_code, EngineNo, registrationDate, cubicCapacity, regExpiry, chasisNo, securityDeposit);
        getList.add(item);

        return getList;
    }

    /**
     * Opens a date picker on the screen's creation day and writes the chosen date as
     * month/day/year into the field named by type; any other type value writes nothing.
     */
    public void DateDialog(final String type) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear is zero-based, so month 2 with day 5 is written starting "3/5/".
                if (type.equals("bill"))
                    edit_registration_date.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year + "");
                if (type.equals("reg_expiry"))
                    edit_registration_expiry.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year + "");

            }
        };
        // Passing the saved year, month and day makes the picker open on the screen's creation
        // date, not on the date already in the field.
        DatePickerDialog dpDialog = new DatePickerDialog(this, listener, year, month, day);
        dpDialog.show();
    }

    /**
     * Shows a list dialog chosen by name, matched without regard to case. Only "VEHICLE CLASS" is
     * passed from this class; it fills the class label, the deposit and the class code from the
     * picked row.
     */
    public void dialog(String name) {
        spiner_list adapter = null;
        final String name1 = name;
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("SELECT " + name);
        dialog.setContentView(R.layout.rem);
        ListView list = dialog.findViewById(R.id.list);
        // The number before each dash is the class code that the item handler writes into
        // edit_class_code.
        final String vehicle_class[] = {"4- Car", "4- Jeep", "4- Van", "4- Tata Ace and Similar Mini Light Commercial Vehicle", "5- Light Commercial Vehicle 2-Axle", "6- Bus- 3 Axle", "6- Truck- 3 Axle", "7- Bus 2 Axle/Mini Bus", "7- Truck 2 Axle", "12- Tractor/Tractor With Trailer", "12- Truck 4,5 & 6 Axle", "15- Truck 7 Axle and Above", "16- Earth Moving / Heavy Construction Machinery"};

        final String product_offered[] = {"Fast Tag", "Web Solution", "Mobile App"};
        final String using_status[] = {"Already Using", "Not Using"};
        final String vehicle_entry[] = {"YES", "NO", "LATER"};

        // A name that matches none of these leaves adapter null when it is set on the list below.
        if (name.toUpperCase().equals("VEHICLE CLASS"))
            adapter = new spiner_list(this, vehicle_class);
        if (name.toUpperCase().equals("PRODUCT OFFERED"))
            adapter = new spiner_list(this, product_offered);
        if (name.toUpperCase().equals("USING STATUS"))
            adapter = new spiner_list(this, using_status);
        if (name.toUpperCase().equals("VEHICLE ENTRY"))
            adapter = new spiner_list(this, vehicle_entry);


        // position indexes the same array that was given to the adapter, so the labels must stay
        // in step with the arrays here.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (name1.toUpperCase().equals("CONTACT TYPE")) {

                }

                if (name1.toUpperCase().equals("PRODUCT OFFERED")) {
                    if (product_offered[position].equals("Fast Tag")) {

                    }

                }
                if (name1.toUpperCase().equals("VEHICLE CLASS")) {

                    // For example, picking "6- Truck- 3 Axle" sets the label, a deposit of 500 and
                    // class code 6, while "6- Bus- 3 Axle" sets the same code with 400.
                    edit_vehicle_class_code.setText(vehicle_class[position]);


                    // fill in the deposit and class code that belong to the chosen vehicle class
                    if (vehicle_class[position].equals("4- Car") || (vehicle_class[position].equals("4- Jeep")) || (vehicle_class[position].equals("4- Van")) || (vehicle_class[position].equals("4- Tata Ace and Similar Mini Light Commercial Vehicle"))) {
                        edit_security_deposit.setText("200");
                        edit_class_code.setText("4");
                    }
                    if ((vehicle_class[position]).equals("5- Light Commercial Vehicle 2-Axle")) {
                        edit_security_deposit.setText("300");
                        edit_class_code.setText("5");
                    }
                    if ((vehicle_class[position]).equals("6- Bus- 3 Axle")) {
                        edit_security_deposit.setText("400");
                        edit_class_code.setText("6");
                    }
                    if ((vehicle_class[position]).equals("6- Truck- 3 Axle")) {
                        edit_security_deposit.setText("500");
                        edit_class_code.setText("6");
                    }
                    if ((vehicle_class[position]).equals("7- Bus 2 Axle/Mini Bus")) {edit_security_deposit.setText("400");
                        edit_class_code.setText("7");
                    }
                    if ((vehicle_class[position]).equals("7- Truck 2 Axle")) {
                        edit_security_deposit.setText("400");
                        edit_class_code.setText("7");
                    }
                    if ((vehicle_class[position]).equals("12- Tractor/Tractor With Trailer")) {
                        edit_security_deposit.setText("500");
                        edit_class_code.setText("12");
                    }
                    if ((vehicle_class[position]).equals("12- Truck 4,5 & 6 Axle")) {
                        edit_security_deposit.setText("500");
                        edit_class_code.setText("12");
                    }
                    if ((vehicle_class[position]).equals("15- Truck 7 Axle and Above")) {edit_security_deposit.setText("500");
                        edit_class_code.setText("15");
                    }
                    if ((vehicle_class[position]).equals("16- Earth Moving / Heavy Construction Machinery")) {
                        edit_security_deposit.setText("500");
                        edit_class_code.setText("16");
                    }

                }


                if (name1.toUpperCase().equals("VEHICLE ENTRY")) {

                    if (vehicle_entry[position].equals("YES")) {

                    }

                }


                // The dialog closes after any pick, whatever the name.
                dialog.hide();

            }

        });


        // The adapter is attached after the click listener; either order works because the list is
        // not yet shown.
        list.setAdapter(adapter);
        dialog.show();
    }







    /**
     * Starts the delete-on-success upload task; pending must already hold the batch.
     */
    public void accessWebService() {
        SoapAccessTask task = new SoapAccessTask();
        task.execute();
    }

    /**
     * Sends pending in one SOAP call and hands the reply to removeUploaded. The text "error"
     * stands for any failure.
     */
    private class SoapAccessTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            // Blocking spinner shown on the UI thread until onPostExecute dismisses it.
            progress = ProgressDialog.show(vehicle_details.this, null, "Please Wait...");

        }

        @Override
        protected String doInBackground(String... urls) {
            String webResponse = "";

            try {

                // Operation vehicleEntry in the given namespace; the SOAP action below must match
                // the namespace plus the operation name.
                SoapObject request = new SoapObject("http://tempuri.org/", "vehicleEntry");

                PropertyInfo fromProp = new PropertyInfo();
                fromProp.setName("data");
                // The whole batch goes as a single string parameter named "data".
                fromProp.setValue(pending);
                fromProp.setType(String.class);
                request.addProperty(fromProp);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request in the style .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The endpoint comes from the service_url string resource.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(getString(R.string.service_url));

                androidHttpTransport.call("http://tempuri.org/vehicleEntry", envelope);
                // The reply is read as a single primitive value; any other reply shape throws and
                // becomes "error".
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                webResponse = response.toString();


            } catch (Exception e) {
                // Every failure, network or cast, collapses to this marker, so a reply that really
                // reads "error" is handled the same way.
                webResponse = "error";
            }


            return webResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // On failure the rows keep status "Y" and are picked up by the next upload pass.
            if (result.equals("error")) {


                Toast.makeText(getApplicationContext(), "Upload failed, kept to send again", Toast.LENGTH_LONG).show();

            } else {

                try {

                    // Any exception while handling the reply is swallowed, so local rows stay as
                    // they are.
                    removeUploaded(result);

                } catch (Exception ex) {

                }
            }

        }

    }

    /**
     * Gathers every row of this user with status 'Y' and id not '1' into pending and starts the
     * delete-path upload only when at least one row matched.
     */
    public void uploadPending() {
        pending = "";
        DataBaseHelper db;
        db = new DataBaseHelper(this);
        database = db.getWritableDatabase();

        // userid is bound as a parameter; "" matches only rows whose assign_to is "".
        Cursor c = database.rawQuery("SELECT * FROM vehicle_detail where id !='1'and status= 'Y' and assign_to=?", new String[]{String.valueOf(userid)});

        try {

            while (c.moveToNext()) {

                // Each row becomes 14 fields joined by "#" and ended by "~": columns 13 and 14
                // first, then columns 1 to 12. Two rows give "r1c13#r1c14#...#r1c12~r2c13#...~".
                pending = pending + c.getString(13) + "#" + c.getString(14) + "#" + c.getString(1) + "#" + c.getString(2) + "#" + c.getString(3) + "#" + c.getString(4) + "#" + c.getString(5) + "#" + c.getString(6) + "#" + c.getString(7) + "#" + c.getString(8) + "#" + c.getString(9) + "#" + c.getString(10) + "#" + c.getString(11) + "#" + c.getString(12) + "~";


            }
            c.close();
            // The cursor and helper are closed before the task starts; the task reads only the
            // pending string.
            db.close();
            // An empty batch starts no task, which is what ends the repeat cycle through
            // removeUploaded.
            if (!pending.equals("")) {
                accessWebService();


            }

        } catch (Exception ax) {
        }
    }

    /**
     * Treats the reply as "~"-separated entries whose first two "#"-separated fields identify a
     * row. For example, "a#b~c#d" calls deleteVehicleEntry("a","b") and then
     * deleteVehicleEntry("c","d").
     */
    public void removeUploaded(String result) {

        // A trailing "~" adds no empty entry, since split drops trailing empty strings.
        String[] arr1 = result.split("~");

        for (int i = 0; i < arr1.length; i++) {

            String[] arr2 = arr1[i].split("#");


            // An entry with fewer than two fields throws here, and the catch in onPostExecute
            // stops the loop at that point.
            db.deleteVehicleEntry(arr2[0], arr2[1]);
        }

        // Runs another pass, so any rows still matching are sent again, and stops once the query
        // finds none.
        uploadPending();


    }

    /**
     * Starts the upload task whose success path marks rows through markUploaded instead of
     * deleting them.
     */
    public void accessWebServiceToKeep() {
        SoapAccessKeepTask task = new SoapAccessKeepTask();
        task.execute();
    }

    /**
     * Same request and reply handling as SoapAccessTask; only the success handler differs.
     */
    private class SoapAccessKeepTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(vehicle_details.this, null, "Please Wait...");

        }

        @Override
        protected String doInBackground(String... urls) {
            String webResponse = "";

            try {

                SoapObject request = new SoapObject("http://tempuri.org/", "vehicleEntry");

                PropertyInfo fromProp = new PropertyInfo();
                fromProp.setName("data");
                fromProp.setValue(pending);
                fromProp.setType(String.class);
                request.addProperty(fromProp);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(getString(R.string.service_url));

                androidHttpTransport.call("http://tempuri.org/vehicleEntry", envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                webResponse = response.toString();


            } catch (Exception e) {
                webResponse = "error";
            }


            return webResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (result.equals("error")) {


                Toast.makeText(getApplicationContext(), "Upload failed, kept to send again", Toast.LENGTH_LONG).show();

            } else {

                try {

                    // Exceptions from handling the reply are swallowed, as on the delete path.
                    markUploaded(result);

                } catch (Exception ex) {

                }
            }

        }

    }

    /**
     * Builds the same pending batch as uploadPending and, when it is not empty, starts the
     * keep-path task.
     */
    public void uploadPendingAndKeep() {
        pending = "";
        DataBaseHelper db;
        db = new DataBaseHelper(this);
        database = db.getWritableDatabase();

        Cursor c = database.rawQuery("SELECT * FROM vehicle_detail where id !='1'and status= 'Y' and assign_to=?", new String[]{String.valueOf(userid)});

        try {

            while (c.moveToNext()) {
                pending = pending + c.getString(13) + "#" + c.getString(14) + "#" + c.getString(1) + "#" + c.getString(2) + "#" + c.getString(3) + "#" + c.getString(4) + "#" + c.getString(5) + "#" + c.getString(6) + "#" + c.getString(7) + "#" + c.getString(8) + "#" + c.getString(9) + "#" + c.getString(10) + "#" + c.getString(11) + "#" + c.getString(12) + "~";

            }
            c.close();
            db.close();
            if (!pending.equals("")) {
                accessWebServiceToKeep();


            }

        } catch (Exception ax) {
        }
    }

    /**
     * Splits the reply the same way as removeUploaded and calls updateVehicleEntry with the first
     * two fields of each entry.
     */
    public void markUploaded(String result) {

        String[] arr1 = result.split("~");
        for (int i = 0; i < arr1.length; i++) {
            String[] arr2 = arr1[i].split("#");

            // Whether a row leaves the status 'Y' set depends on updateVehicleEntry; if it does
            // not, the pass below resends it.
            db.updateVehicleEntry(arr2[0], arr2[1]);

        }
        // The next pass starts a new task only while the query still returns rows.
        uploadPendingAndKeep();
    }

    /**
     * Finds the user id of the active login so that the upload queries can filter rows by
     * assign_to.
     */
    public void logincase() {
        DataBaseHelper db;
        db = new DataBaseHelper(this);
        database = db.getWritableDatabase();
        // Only rows with login '1' and working 'Y' count; with none, userid keeps its prior value.
        Cursor c = database.rawQuery("select * from login where login='1'and working='Y'", null);
        try {
            while (c.moveToNext()) {

                // Column 1 holds the id; when several rows match, the last one read wins.
                userid = c.getString(1);

            }
            c.close();
            db.close();
        } catch (Exception ex) {
        }
    }
}

/*
 * Records a field visit to an organisation. The form is prefilled from intent extras and checked
 * against rules that depend on the chosen contact type. Each accepted entry is tagged with a GPS
 * position, saved as a row through DataBaseHelper.visit2 and then sent, along with every other
 * pending row for the logged-in user, to a SOAP service in the background. Rows are deleted
 * locally for each key pair the server returns, and the upload repeats until nothing is pending or
 * a call fails. logincase must run before any upload because the pending-row query filters on the
 * userid it sets.
 */
package galratro.csc.com.galratro;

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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import database.DataBaseHelper;

import gpstracker.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Single activity screen that holds the form widgets, the last submitted values and the upload
 * cycle. State is kept in instance fields shared by the click handlers, the pick-list dialog and
 * the SoapAccessTask callbacks.
 */
public class Records extends AppCompatActivity {
    /**
     * Editable inputs, looked up by id in onCreate. Several of them, such as the vehicle
     * registration, engine, chassis and security deposit fields, are found but are not read
     * anywhere in this class.
     */
    TextInputEditText edit_org, edit_email, edit_contactperson, edit_contactno, edit_address, edit_business,
            edit_contacttype, edit_remark, edit_productOffered, edit_no_of_vehicle, edit_alreadyUsing,
            edit_ownername, edit_no_of_tag_required, edit_fill_vehicle_entry, edit_vehicle_reg_no, edit_vehicle_class_code,
            edit_engine_no, edit_registration_date, edit_cubic_capacity, edit_registration_expiry, edit_chasis_no,
            edit_security_deposit, edit_bank_account_no, edit_bank_ifsc, edit_bank_name;
    /**
     * Wrapper layouts for the inputs. The validators show and clear errors on these. The pick-list
     * dialog also hides or shows some of them, which changes which fields the OK handler demands.
     */
    TextInputLayout layout_org, layout_email, layout_contactperson, layout_contactno, layout_address,
            layout_business, layout_contacttype, layout_remark, layout_productOffered, layout_no_of_vehicle,
            layout_alreadyUsing, layout_ownername, no_of_tag_required_input_layout, fill_vehicle_entry_input_layout,
            vehicle_reg_no_input_layout, vehicle_class_code_input_layout, engine_no_input_layout, registration_date_input_layout,
            cubic_capacity_input_layout, registration_expiry_input_layout, chasis_no_input_layout, security_deposit_input_layout,
            layout_bank_account_no, layout_bank_ifsc, layout_bank_name;
    /**
     * Helper created when the activity object is built. removeUploaded uses it for deletes and the
     * OK handler uses it for visit2. uploadPending and logincase open their own helpers.
     */
    DataBaseHelper db = new DataBaseHelper(this);
    SQLiteDatabase database;
    ImageView cancel, ok;
    /**
     * Upper-cased copies of the form taken on each OK click and passed to visit2. locat is not
     * reset between clicks, so a failed GPS read reuses the previous position, and on the first
     * attempt it stays "" and blocks saving. pending holds the serialized upload batch that
     * SoapAccessTask sends.
     */
    String locat = "", org, email, business, contactperson, contactnum, address, contacttype, remark,
            productOffered, noOfVehicles, alreadyUsing, noOfTag, vehicle_entry, bank_account, bank_ifsc,
            bank_name, ownername, pending, lead_type;

    int timer1 = 0;
    /**
     * userid is filled by logincase and stays "" when no active login row exists. The other
     * strings hold the intent extras. date and lead_type together decide the follow-up date that
     * is stored with a visit.
     */
    String userid = "", organisation, lob, contp, contn, add, mail, product_Offered, noVehicles,
            allUsing, contt, rem, date, owner, noOfTags, vehicleEntry, bankAccount, bankIFSC, bankName;

    /**
     * Reads the extras, opens the database, resolves the user, binds all widgets and wires the
     * click handlers. A missing extras bundle leaves every prefill value null. Widget lookups must
     * happen before setText and the listeners, which use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records);
        // Any key absent from the bundle yields null for its field. lead_type is read from the
        // lowercase key "lead".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            organisation = extras.getString("ORG");
            lob = extras.getString("LOB");
            contp = extras.getString("CONTP");
            contn = extras.getString("CONTN");
            add = extras.getString("ADD");
            mail = extras.getString("EMAIL");
            product_Offered = extras.getString("PRODUCTOFFERED");
            noVehicles = extras.getString("NOVEHICLES");
            allUsing = extras.getString("ALLUSING");
            contt = extras.getString("CONTT");
            rem = extras.getString("REM");
            date = extras.getString("DATE");
            owner = extras.getString("OWNER");
            noOfTags = extras.getString("TAG");
            vehicleEntry = extras.getString("VEHICLEENTRY");
            bankAccount = extras.getString("BANKACCOUNT");
            bankIFSC = extras.getString("BANKIFSC");
            bankName = extras.getString("BANKNAME");
            lead_type = extras.getString("lead");
        }
        // Opens the writable database once at startup. uploadPending and logincase later reassign
        // this field to their own connections.
        database = db.getWritableDatabase();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Background thread that sleeps ten seconds and then sets timer1 to 1. Because the
        // assignment sits in finally, it runs even if the sleep is interrupted.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(10*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    timer1 = 1;
                }
            }
        };
        timer.start();
        // Runs before any widget setup so userid is known by the time a submit triggers
        // uploadPending.
        logincase();
        layout_org = findViewById(R.id.layout_org);
        layout_business = findViewById(R.id.layout_business);
        layout_contactperson = findViewById(R.id.layout_contact_person);
        layout_address = findViewById(R.id.layout_address);
        layout_email = findViewById(R.id.layout_email);
        layout_contacttype = findViewById(R.id.layout_contacttype);
        layout_remark = findViewById(R.id.layout_remark);
        layout_contactno = findViewById(R.id.layout_contact_no);
        layout_productOffered = findViewById(R.id.layout_productOffered);
        layout_no_of_vehicle = findViewById(R.id.layout_no_of_vehicle);
        layout_alreadyUsing = findViewById(R.id.layout_alreadyUsing);
        layout_ownername = findViewById(R.id.layout_ownerName);
        no_of_tag_required_input_layout = findViewById(R.id.no_of_tag_required_input_layout);
        fill_vehicle_entry_input_layout = findViewById(R.id.fill_vehicle_entry_input_layout);
        vehicle_reg_no_input_layout = findViewById(R.id.vehicle_reg_no_input_layout);
        vehicle_class_code_input_layout = findViewById(R.id.vehicle_class_code_input_layout);
        engine_no_input_layout = findViewById(R.id.engine_no_input_layout);
        registration_date_input_layout = findViewById(R.id.registration_date_input_layout);
        cubic_capacity_input_layout = findViewById(R.id.cubic_capacity_input_layout);
        registration_expiry_input_layout = findViewById(R.id.registration_expiry_input_layout);
        chasis_no_input_layout = findViewById(R.id.chasis_no_input_layout);
        security_deposit_input_layout = findViewById(R.id.security_deposit_input_layout);
        layout_bank_account_no = findViewById(R.id.layout_bank_account_no);
        layout_bank_ifsc = findViewById(R.id.layout_bank_ifsc);
        layout_bank_name = findViewById(R.id.layout_bank_name);
        edit_org = findViewById(R.id.edit_org);
        edit_business = findViewById(R.id.edit_business);
        edit_contactperson = findViewById(R.id.edit_contact_person);
        edit_address = findViewById(R.id.edit_address);
        edit_email = findViewById(R.id.edit_email);
        edit_contacttype = findViewById(R.id.edit_contacttype);
        edit_remark = findViewById(R.id.edit_remark);
        edit_contactno = findViewById(R.id.edit_contact_no);
        edit_productOffered = findViewById(R.id.edit_productOffered);
        edit_no_of_vehicle = findViewById(R.id.edit_no_of_vehicle);
        edit_alreadyUsing = findViewById(R.id.edit_alreadyUsing);
        edit_ownername = findViewById(R.id.edit_ownerName);
        edit_no_of_tag_required = findViewById(R.id.edit_no_of_tag_required);
        edit_fill_vehicle_entry = findViewById(R.id.edit_fill_vehicle_entry);
        edit_vehicle_reg_no = findViewById(R.id.edit_vehicle_reg_no);
        edit_vehicle_class_code = findViewById(R.id.edit_vehicle_class_code);
        edit_engine_no = findViewById(R.id.edit_engine_no);
        edit_registration_date = findViewById(R.id.edit_registration_date);
        edit_cubic_capacity = findViewById(R.id.edit_cubic_capacity);
        edit_registration_expiry = findViewById(R.id.edit_registration_expiry);
        edit_chasis_no = findViewById(R.id.edit_chasis_no);
        edit_security_deposit = findViewById(R.id.edit_security_deposit);
        edit_bank_account_no = findViewById(R.id.edit_bank_account_no);
        edit_bank_ifsc = findViewById(R.id.edit_bank_ifsc);
        edit_bank_name = findViewById(R.id.edit_bank_name);

        // Prefills only the fields that have matching extras. The vehicle detail inputs start with
        // whatever the layout provides.
        edit_org.setText(organisation);
        edit_business.setText(lob);
        edit_contactperson.setText(contp);
        edit_contactno.setText(contn);
        edit_address.setText(add);
        edit_email.setText(mail);
        edit_contacttype.setText(contt);
        edit_remark.setText(rem);
        edit_productOffered.setText(product_Offered);
        edit_no_of_vehicle.setText(noVehicles);
        edit_alreadyUsing.setText(allUsing);
        edit_ownername.setText(owner);
        edit_no_of_tag_required.setText(noOfTags);
        edit_fill_vehicle_entry.setText(vehicleEntry);
        edit_bank_account_no.setText(bankAccount);
        edit_bank_ifsc.setText(bankIFSC);
        edit_bank_name.setText(bankName);

        // Live validation for twelve fields. Each watcher reruns one validator after every edit,
        // so an error appears or clears as the user types. Tag count, vehicle entry and the bank
        // fields have no watcher.
        edit_org.addTextChangedListener(new MyTextWatcher(edit_org));
        edit_business.addTextChangedListener(new MyTextWatcher(edit_business));
        edit_contactperson.addTextChangedListener(new MyTextWatcher(edit_contactperson));
        edit_contactno.addTextChangedListener(new MyTextWatcher(edit_contactno));
        edit_address.addTextChangedListener(new MyTextWatcher(edit_address));
        edit_email.addTextChangedListener(new MyTextWatcher(edit_email));
        edit_contacttype.addTextChangedListener(new MyTextWatcher(edit_contacttype));
        edit_remark.addTextChangedListener(new MyTextWatcher(edit_remark));
        edit_productOffered.addTextChangedListener(new MyTextWatcher(edit_productOffered));
        edit_no_of_vehicle.addTextChangedListener(new MyTextWatcher(edit_no_of_vehicle));
        edit_alreadyUsing.addTextChangedListener(new MyTextWatcher(edit_alreadyUsing));
        edit_ownername.addTextChangedListener(new MyTextWatcher(edit_ownername));
        cancel = findViewById(R.id.cancel_icon);
        ok = findViewById(R.id.ok_icon);
        // These four fields act as pickers. A tap opens the selection dialog instead of relying on
        // typing, and the label passed in chooses which option list is shown.
        edit_contacttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("CONTACT TYPE");
            }
        });
        edit_productOffered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("PRODUCT OFFERED");
            }
        });
        edit_fill_vehicle_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("VEHICLE ENTRY");
            }
        });
        edit_alreadyUsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("USING STATUS");
            }
        });

        // Shows a toast and starts the dashboard without saving anything from the form.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Records.this, "You Canceled", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(Records.this,dashboard.class);
                startActivity(intent);
            }
        });

        // Submit handler. It snapshots the form, marks field errors, then applies one of three
        // rule sets chosen by contact type before geotagging, saving and uploading.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is upper-cased, so the comparisons below against "NOT INTERESTED"
                // and "FOLLOW UP" match whatever case the picker set.
                org = edit_org.getText().toString().toUpperCase();
                business = edit_business.getText().toString().toUpperCase();
                contactperson = edit_contactperson.getText().toString().toUpperCase();
                contactnum = edit_contactno.getText().toString().toUpperCase();
                address = edit_address.getText().toString().toUpperCase();
                email = edit_email.getText().toString().toUpperCase();
                contacttype = edit_contacttype.getText().toString().toUpperCase();
                remark = edit_remark.getText().toString().toUpperCase();
                ownername = edit_ownername.getText().toString().toUpperCase();
                productOffered = edit_productOffered.getText().toString().toUpperCase();
                noOfVehicles = edit_no_of_vehicle.getText().toString().toUpperCase();
                alreadyUsing = edit_alreadyUsing.getText().toString().toUpperCase();
                noOfTag = edit_no_of_tag_required.getText().toString().toUpperCase();
                vehicle_entry = edit_fill_vehicle_entry.getText().toString().toUpperCase();
                bank_account = edit_bank_account_no.getText().toString().toUpperCase();
                bank_ifsc = edit_bank_ifsc.getText().toString().toUpperCase();
                bank_name = edit_bank_name.getText().toString().toUpperCase();

                // Only marks the first invalid field and focuses it. Its outcome does not gate
                // saving; the explicit checks in each branch below decide that.
                submitForm();

                // NOT INTERESTED needs only contact, remark, owner and bank details, because the
                // dialog hides the product, vehicle, usage, tag and vehicle-entry fields for this
                // type.
                if (contacttype.equals("NOT INTERESTED")) {
                    // Requires non-empty text in each listed field and an email that passes
                    // isValidEmail after trimming. If any check fails, the else branch shows a
                    // toast and nothing is saved.
                    if (!edit_org.getText().toString().toUpperCase().equals("") && !edit_business.getText().toString().toUpperCase().equals("") && !edit_contactperson.getText().toString().toUpperCase().equals("") && !edit_contactno.getText().toString().toUpperCase().equals("") && !edit_address.getText().toString().toUpperCase().equals("") && isValidEmail(edit_email.getText().toString().trim()) && !edit_contacttype.getText().toString().toUpperCase().equals("") && !edit_remark.getText().toString().toUpperCase().equals("") && !edit_ownername.getText().toString().toUpperCase().equals("") && !edit_bank_account_no.getText().toString().toUpperCase().equals("") && !edit_bank_ifsc.getText().toString().toUpperCase().equals("") && !edit_bank_name.getText().toString().toUpperCase().equals("")) {
                        // datetime records the visit time as year-month-day with a 12-hour clock
                        // and an AM/PM marker. dtf gives a date-only form for the follow-up date.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                        Date value = Calendar.getInstance().getTime();
                        String datetime = formatter.format(value);
                        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
                        // Product, vehicle count, usage, tag count and vehicle entry are stored as
                        // "NA" for this type, whatever the hidden fields still contain.
                        productOffered = "NA";
                        noOfVehicles = "NA";
                        alreadyUsing = "NA";
                        noOfTag = "NA";
                        vehicle_entry = "NA";
                        String alt_datetim= "";
                        // Uses the passed date only when both the date and lead extras arrived.
                        // Otherwise the follow-up date becomes today and lead_type is set to "FE",
                        // which persists in the field for later clicks.
                        if(date!=null&&lead_type!=null){
                            alt_datetim= date;
                        }else{
                            Date vvalue = Calendar.getInstance().getTime();
                            alt_datetim = dtf.format(vvalue);
                            lead_type="FE";}
                        String visit ="Assigned";
                        String visit_status="Visited";
                        String status = "";
                        // contacttype is already known here, so this chain always yields "COLD
                        // CALL" in this branch. The same chain gives "FOLLOW UP" in the second
                        // branch and "PROPOSAL" in the third.
                        if (contacttype.equals("FOLLOW UP")) {
                            status ="FOLLOW UP";
                        } else if (contacttype.equals("NOT INTERESTED")) {
                            status="COLD CALL";
                        }else
                        {
                            status="PROPOSAL";
                        }
                        // On success locat becomes "lat,lng", for example "12.5,77.25". When
                        // location is unavailable the settings alert is shown and locat keeps its
                        // earlier value.
                        GPSTracker gps = new GPSTracker(Records.this);
                        if (gps.canGetLocation()) {
                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            locat = latitude + "," + longitude;
                        } else {
                            gps.showSettingsAlert();
                        }
                        // The vehicle count can be empty when its layout is hidden, so "NA" is
                        // stored in that case. In this branch it is already "NA".
                        if(noOfVehicles.equals("")){
                            noOfVehicles = "NA";
                        }
                        String jointvisit="NA";
                        String docColl="NA";
                        // A position of "" or the exact string "0.0,0.0" is treated as no fix. The
                        // visit is then not saved and the user is asked to check GPS.
                        if (!locat.equals("0.0,0.0") && !locat.equals("")) {
                            db.visit2(org, business, ownername, contactperson, contactnum, address, email, productOffered, noOfVehicles, alreadyUsing,
                                    jointvisit, docColl, contacttype, noOfTag, vehicle_entry, remark, datetime, locat, visit, alt_datetim, userid, visit_status, status, bank_account, bank_ifsc, bank_name, lead_type);
                            // Sends every pending visited row for this user, including the one
                            // just saved, not only the new record.
                            uploadPending();
                            Toast.makeText(Records.this, "Submitted", Toast.LENGTH_LONG).show();
                            // Reads the vehicle-entry field text directly rather than
                            // vehicle_entry, which was overwritten with "NA" above. Only "YES"
                            // leads to vehicle_details, carrying the raw tag count, the
                            // organisation and the address as extras.
                            if (!edit_fill_vehicle_entry.getText().toString().toUpperCase().equals("YES")) {
                                Intent intent = new Intent(Records.this, dashboard.class);
                                startActivity(intent);
                            } else {
                                org = edit_org.getText().toString().toUpperCase();
                                address = edit_address.getText().toString().toUpperCase();
                                String no_of_tag = edit_no_of_tag_required.getText().toString();
                                Intent intent = new Intent(Records.this, vehicle_details.class);
                                intent.putExtra("Tag", no_of_tag);
                                intent.putExtra("org", org);
                                intent.putExtra("add", address);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Records.this, "Pls restart the Phone or check gps setting!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Records.this, "Firstlly fill all fields and Try again !", Toast.LENGTH_LONG).show();
                    }
                } else if (contacttype.equals("FOLLOW UP")) {
                    // FOLLOW UP adds product, usage and tag count to the required set. The vehicle
                    // count is required only while its layout is visible, since "Fast Tag" is the
                    // only product that shows it. The vehicle-entry field is not required because
                    // the dialog hides it for this type.
                    if (!edit_org.getText().toString().toUpperCase().equals("") && !edit_business.getText().toString().toUpperCase().equals("") && !edit_contactperson.getText().toString().toUpperCase().equals("") && !edit_contactno.getText().toString().toUpperCase().equals("") && !edit_address.getText().toString().toUpperCase().equals("") && isValidEmail(edit_email.getText().toString().trim()) && !edit_contacttype.getText().toString().toUpperCase().equals("") && !edit_remark.getText().toString().toUpperCase().equals("") && !edit_productOffered.getText().toString().toUpperCase().equals("") && !edit_alreadyUsing.getText().toString().toUpperCase().equals("") && !edit_ownername.getText().toString().toUpperCase().equals("") && (layout_no_of_vehicle.getVisibility() == View.GONE || !edit_no_of_vehicle.getText().toString().toUpperCase().equals("")) && !edit_no_of_tag_required.getText().toString().toUpperCase().equals("") && !edit_bank_account_no.getText().toString().toUpperCase().equals("") && !edit_bank_ifsc.getText().toString().toUpperCase().equals("") && !edit_bank_name.getText().toString().toUpperCase().equals("")) {

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                        Date value = Calendar.getInstance().getTime();
                        String datetime = formatter.format(value);
                        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
                        // Only vehicle entry is forced to "NA" here. Product, count, usage and tag
                        // count keep the form values.
                        vehicle_entry = "NA";
                        String alt_datetim= "";
                        if(date!=null&&lead_type!=null){
                            alt_datetim= date;
                        }else{
                            Date vvalue = Calendar.getInstance().getTime();
                            alt_datetim = dtf.format(vvalue);
                            lead_type="FE";}
                        String visit ="Assigned"; String visit_status="Visited";
                        String status = "";
                        if (contacttype.equals("FOLLOW UP")) {
                            status ="FOLLOW UP";
                        } else if (contacttype.equals("NOT INTERESTED")) {
                            status="COLD CALL";
                        }else
                        {
                            status="PROPOSAL";
                        }
                        GPSTracker gps = new GPSTracker(Records.this);
                        if (gps.canGetLocation()) {
                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            locat = latitude + "," + longitude;
                        } else {
                            gps.showSettingsAlert();
                        }
                        if(noOfVehicles.equals("")){
                            noOfVehicles = "NA";
                        }
                        String jointvisit="NA";
                        String docColl="NA";
                        if (!locat.equals("0.0,0.0")&&!locat.equals("")) {
                            db.visit2(org, business, ownername, contactperson, contactnum, address, email, productOffered, noOfVehicles, alreadyUsing,
                                    jointvisit, docColl, contacttype, noOfTag, vehicle_entry, remark, datetime, locat, visit, alt_datetim, userid, visit_status, status, bank_account, bank_ifsc, bank_name, lead_type);
                            uploadPending();
                            Toast.makeText(Records.this, "Submitted", Toast.LENGTH_LONG).show();
                            if (!edit_fill_vehicle_entry.getText().toString().toUpperCase().equals("YES")) {
                                Intent intent = new Intent(Records.this, dashboard.class);
                                startActivity(intent);
                            } else {
                                org = edit_org.getText().toString().toUpperCase();
                                address = edit_address.getText().toString().toUpperCase();
                                String no_of_tag = edit_no_of_tag_required.getText().toString();
                                Intent intent = new Intent(Records.this, vehicle_details.class);
                                intent.putExtra("Tag", no_of_tag);
                                intent.putExtra("org", org);
                                intent.putExtra("add", address);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Records.this, "Pls restart the Phone or check gps setting!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Records.this, "Firstlly fill all fields and Try again !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Every other contact type, such as the INTERESTED options, also requires the
                    // vehicle-entry field and keeps all form values as entered. An empty contact
                    // type falls here and fails the non-empty check.
                    if (!edit_org.getText().toString().toUpperCase().equals("") && !edit_business.getText().toString().toUpperCase().equals("") && !edit_contactperson.getText().toString().toUpperCase().equals("") && !edit_contactno.getText().toString().toUpperCase().equals("") && !edit_address.getText().toString().toUpperCase().equals("") && isValidEmail(edit_email.getText().toString().trim()) && !edit_contacttype.getText().toString().toUpperCase().equals("") && !edit_remark.getText().toString().toUpperCase().equals("") && !edit_productOffered.getText().toString().toUpperCase().equals("") && !edit_alreadyUsing.getText().toString().toUpperCase().equals("") && !edit_ownername.getText().toString().toUpperCase().equals("") && (layout_no_of_vehicle.getVisibility() == View.GONE || !edit_no_of_vehicle.getText().toString().toUpperCase().equals("")) && !edit_no_of_tag_required.getText().toString().toUpperCase().equals("") && !edit_fill_vehicle_entry.getText().toString().toUpperCase().equals("") && !edit_bank_account_no.getText().toString().toUpperCase().equals("") && !edit_bank_ifsc.getText().toString().toUpperCase().equals("") && !edit_bank_name.getText().toString().toUpperCase().equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                        Date value = Calendar.getInstance().getTime();
                        String datetime = formatter.format(value);
                        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
                        String alt_datetim= "";
                        if(date!=null&&lead_type!=null){
                            alt_datetim= date;
                        }else{
                            Date vvalue = Calendar.getInstance().getTime();
                            alt_datetim = dtf.format(vvalue);
                            lead_type="FE";}
                        String visit ="Assigned";
                        String visit_status="Visited";
                        String status = "";
                        if (contacttype.equals("FOLLOW UP")) {
                            status ="FOLLOW UP";
                        } else if (contacttype.equals("NOT INTERESTED")) {
                            status="COLD CALL";
                        }else
                        {
                            status="PROPOSAL";
                        }
                        GPSTracker gps = new GPSTracker(Records.this);
                        if (gps.canGetLocation()) {
                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            locat = latitude + "," + longitude;
                        } else {
                            gps.showSettingsAlert();
                        }
                        if(noOfVehicles.equals("")){
                            noOfVehicles = "NA";
                        }
                        String jointvisit="NA";
                        String docColl="NA";
                        if (!locat.equals("0.0,0.0") &&!locat.equals("")) {
                            db.visit2(org, business, ownername, contactperson, contactnum, address, email, productOffered, noOfVehicles, alreadyUsing,
                                    jointvisit, docColl, contacttype, noOfTag, vehicle_entry, remark, datetime, locat, visit, alt_datetim, userid, visit_status, status, bank_account, bank_ifsc, bank_name, lead_type);
                            uploadPending();
                            Toast.makeText(Records.this, "Submitted", Toast.LENGTH_LONG).show();
                            if (!edit_fill_vehicle_entry.getText().toString().toUpperCase().equals("YES")) {
                                Intent intent = new Intent(Records.this, dashboard.class);
                                startActivity(intent);
                            } else {
                                org = edit_org.getText().toString().toUpperCase();
                                address = edit_address.getText().toString().toUpperCase();
                                String no_of_tag = edit_no_of_tag_required.getText().toString();
                                Intent intent = new Intent(Records.this, vehicle_details.class);
                                intent.putExtra("Tag", no_of_tag);
                                intent.putExtra("org", org);
                                intent.putExtra("add", address);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Records.this, "Pls restart the Phone or check gps setting!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Records.this, "Firstlly fill all fields and Try again !", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Runs the validators in form order and stops at the first failure. That leaves one error
     * focused at a time, and the "Thank You!" toast appears only when all twelve pass.
     */
    private void submitForm() {
        if (!validateOrganization()) {
            return;
        }
        if (!validateLob()) {
            return;
        }
        if (!validateContactPerson()) {
            return;
        }
        if (!validateContactNumber()) {
            return;
        }
        if (!validateAddress()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validateContactType()) {
            return;
        }
        if (!validateRemark()) {
            return;
        }
        if (!ownerName()) {
            return;
        }
        if (!productOffered()) {
            return;
        }
        if (!NoOfVehicles()) {
            return;
        }
        if (!AlreadyUsing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the other validators, this one sets the error on the edit text itself. It clears the
     * layout's error only when the trimmed text is non-empty, so a value made only of spaces
     * counts as empty.
     */
    private boolean validateOrganization() {
        if (edit_org.getText().toString().trim().isEmpty()) {
            edit_org.setError("Enter Organization Name");
            requestFocus(edit_org);
            return false;
        } else {
            layout_org.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateLob() {
        if (edit_business.getText().toString().trim().isEmpty()) {
            layout_business.setError("Enter Business Type");
            requestFocus(edit_business);
            return false;
        } else {
            layout_business.setErrorEnabled(false);
        }
        return true;
    }
    private boolean ownerName() {
        if (edit_ownername.getText().toString().trim().isEmpty()) {
            layout_ownername.setError("Enter Owner Name");
            requestFocus(edit_ownername);
            return false;
        } else {
            layout_ownername.setErrorEnabled(false);
        }
        return true;
    }


    private boolean validateContactPerson() {
        if (edit_contactperson.getText().toString().trim().isEmpty()) {
            layout_contactperson.setError("Enter Contact Person Name");
            requestFocus(edit_contactperson);
            return false;
        } else {
            layout_contactperson.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateContactNumber() {
        if (edit_contactno.getText().toString().trim().isEmpty()) {
            layout_contactno.setError("Enter Contact Person Name");
            requestFocus(edit_contactno);
            return false;
        } else {
            layout_contactno.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateAddress() {
        if (edit_address.getText().toString().trim().isEmpty()) {
            layout_address.setError("Enter Address");
            requestFocus(edit_address);
            return false;
        } else {
            layout_address.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails for empty input and for text that does not match Android's email pattern. On success
     * it disables the layout's error display.
     */
    private boolean validateEmail() {
        String email = edit_email.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            layout_email.setError("Enter Valid Email");
            requestFocus(edit_email);
            return false;
        } else {
            layout_email.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateContactType() {
        if (edit_contacttype.getText().toString().trim().isEmpty()) {
            layout_contacttype.setError("Enter Contact Type");
            requestFocus(edit_contacttype);
            return false;
        } else {
            layout_contacttype.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateRemark() {
        if (edit_remark.getText().toString().trim().isEmpty()) {
            layout_remark.setError("Enter Remark");
            requestFocus(edit_remark);
            return false;
        } else {
            layout_remark.setErrorEnabled(false);
        }
        return true;
    }

    private boolean productOffered() {
        if (edit_productOffered.getText().toString().trim().isEmpty()) {
            layout_productOffered.setError("Enter Valid Product");
            requestFocus(edit_productOffered);
            return false;
        } else {
            layout_productOffered.setErrorEnabled(false);
        }
        return true;
    }

    private boolean NoOfVehicles() {
        if (edit_no_of_vehicle.getText().toString().trim().isEmpty()) {
            layout_no_of_vehicle.setError("Enter No Of Vehicles");
            requestFocus(edit_no_of_vehicle);
            return false;
        } else {
            layout_no_of_vehicle.setErrorEnabled(false);
        }
        return true;
    }

    private boolean AlreadyUsing() {
        if (edit_alreadyUsing.getText().toString().trim().isEmpty()) {
            layout_alreadyUsing.setError("Enter Already Using Or Not");
            requestFocus(edit_alreadyUsing);
            return false;
        } else {
            layout_alreadyUsing.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true only for non-empty text matching Patterns.EMAIL_ADDRESS. Callers trim first, so
     * surrounding spaces do not cause a rejection.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Raises the soft keyboard only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows a modal list built from the R.layout.rem content. The name picks one of four fixed
     * option sets, and the chosen item is written to the matching field. Callers in this class
     * pass only the four labels tested below; any other label leaves the adapter null.
     */
    public void dialog(final String name) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("SELECT " + name);
        dialog.setContentView(R.layout.rem);
        final ListView list = dialog.findViewById(R.id.list);
        // Item positions index these arrays directly in the click listener, so the adapter must be
        // built from the same array the listener reads.
        final String[] contact_type = {"FOLLOW UP", "NOT INTERESTED", "INTERESTED WITH HDFC A/C", "INTERESTED WITH WALLET", "INTERESTED AFTER HDFC A/C"};
        final String[] product_offered = {"Fast Tag","Web Solution","Mobile App"};
        final String[] using_status = {"Already Using", "Not Using"};
        final String[] vehicle_entry = {"YES", "NO","LATER"};
        spiner_list adapter = null;

        if (name.toUpperCase().equals("CONTACT TYPE")) {
            adapter = new spiner_list(this, contact_type);
        }

        if (name.toUpperCase().equals("PRODUCT OFFERED")) {
            adapter = new spiner_list(this, product_offered);
        }

        if (name.toUpperCase().equals("USING STATUS")) {
            adapter = new spiner_list(this, using_status);
        }

        if (name.toUpperCase().equals("VEHICLE ENTRY")) {
            adapter = new spiner_list(this, vehicle_entry);
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a contact type rewrites visibility in a fixed order. All five optional
                // layouts are hidden for NOT INTERESTED and shown otherwise, and then FOLLOW UP
                // hides vehicle entry again.
                if (name.toUpperCase().equals("CONTACT TYPE")) {
                    edit_contacttype.setText(contact_type[position]);
                    // These visibility changes feed the OK handler. There, a GONE vehicle-count
                    // layout makes the count optional, and the branch chosen by contact type
                    // decides the rest.
                    if (contact_type[position].equals("NOT INTERESTED")) {
                        layout_productOffered.setVisibility(View.GONE);
                        layout_no_of_vehicle.setVisibility(View.GONE);
                        layout_alreadyUsing.setVisibility(View.GONE);
                        no_of_tag_required_input_layout.setVisibility(View.GONE);
                        fill_vehicle_entry_input_layout.setVisibility(View.GONE);
                    } else {
                        layout_productOffered.setVisibility(View.VISIBLE);
                        layout_no_of_vehicle.setVisibility(View.VISIBLE);
                        layout_alreadyUsing.setVisibility(View.VISIBLE);
                        no_of_tag_required_input_layout.setVisibility(View.VISIBLE);
                        fill_vehicle_entry_input_layout.setVisibility(View.VISIBLE);
                    }
                    if (contact_type[position].equals("FOLLOW UP")) {
                        fill_vehicle_entry_input_layout.setVisibility(View.GONE);
                    }
                }

                // Only "Fast Tag" shows the vehicle-count layout. Any other product hides it, so
                // the count is no longer required on submit.
                if (name.toUpperCase().equals("PRODUCT OFFERED")) {
                    edit_productOffered.setText(product_offered[position]);
                    if (product_offered[position].equals("Fast Tag")) {
                        layout_no_of_vehicle.setVisibility(View.VISIBLE);
                    }else{
                        layout_no_of_vehicle.setVisibility(View.GONE);
                    }
                }

                if (name.toUpperCase().equals("USING STATUS")) {
                    edit_alreadyUsing.setText(using_status[position]);
                }

                if (name.toUpperCase().equals("VEHICLE ENTRY")) {
                    edit_fill_vehicle_entry.setText(vehicle_entry[position]);
                }
                // Dismisses after any pick, so each tap sets exactly one field.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Routes each text change to the validator for the field it was attached to, found by the
     * view's id. The before and during callbacks are left empty.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * The switch covers the twelve fields that onCreate registers. An id not listed does
         * nothing.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edit_org:
                    validateOrganization();
                    break;
                case R.id.edit_contact_person:
                    validateContactPerson();
                    break;
                case R.id.edit_productOffered:
                    productOffered();
                    break;
                case R.id.edit_address:
                    validateAddress();
                    break;
                case R.id.edit_contact_no:
                    validateContactNumber();
                    break;
                case R.id.edit_business:
                    validateLob();
                    break;
                case R.id.edit_email:
                    validateEmail();
                    break;
                case R.id.edit_remark:
                    validateRemark();
                    break;
                case R.id.edit_contacttype:
                    validateContactType();
                    break;
                case R.id.edit_no_of_vehicle:
                    NoOfVehicles();
                    break;
                case R.id.edit_alreadyUsing:
                    AlreadyUsing();
                    break;
                case R.id.edit_ownerName:
                    ownerName();
                    break;
            }
        }
    }
    /**
     * Starts a new AsyncTask on each call. uploadPending triggers it when rows are waiting, and
     * removeUploaded triggers it again by calling uploadPending.
     */
    public void accessWebService() {
        SoapAccessTask task = new SoapAccessTask();
        task.execute();
    }
    /**
     * Builds the upload batch from visit rows that are marked Visited, whose casestatus is not '1'
     * and that are assigned to userid. Each row becomes its columns joined by '#' and terminated
     * by '~'. An empty result sends nothing, and any exception while reading is swallowed, leaving
     * pending as built so far without an upload.
     */
    public void uploadPending() {
        pending = "";
        DataBaseHelper db = new DataBaseHelper(Records.this);
        database = db.getWritableDatabase();
        // userid is bound as a parameter. If logincase found no active login it is "", and the
        // query matches only rows with an empty assign_to.
        Cursor c = database.rawQuery("SELECT * FROM visit where visit_status='Visited' and casestatus !='1'and assign_to=?", new String[]{userid});
        try {
            while (c.moveToNext()) {
                // Joins columns 0 through 20 and 22 through 26, in that order. Two rows give a
                // batch shaped like "a#b#...~a#b#...~".
                pending = pending + c.getString(0) + "#" + c.getString(1) + "#" + c.getString(2) + "#" + c.getString(3) + "#" + c.getString(4) + "#" + c.getString(5) + "#" + c.getString(6) + "#" + c.getString(7) + "#" + c.getString(8) + "#" + c.getString(9) + "#" + c.getString(10) + "#" + c.getString(11) + "#" + c.getString(12) + "#" + c.getString(13) + "#" + c.getString(14) + "#" + c.getString(15) + "#" + c.getString(16) + "#" + c.getString(17) + "#" + c.getString(18) + "#" + c.getString(19) + "#" + c.getString(20) + "#" + c.getString(22) + "#" + c.getString(23) + "#" + c.getString(24) + "#" + c.getString(25) + "#" + c.getString(26) + "~";
            }
            c.close();
            db.close();

            // Uploads only when at least one row was found, which also stops the upload-and-delete
            // loop once the table is clear.
            if (!pending.equals("")) {
                accessWebService();
            }
        } catch (Exception r) {
        }
    }
    /**
     * Splits the server reply into '~' segments and deletes each visit keyed by the first two '#'
     * fields of its segment. It then rescans, so any rows still pending are sent again. A segment
     * without '#', including an empty reply, makes arr1[1] throw, and onPostExecute swallows that,
     * ending the cycle.
     */
    public void removeUploaded(String result) {
        String arr[] = result.split("~");
        for (int i = 0; i < arr.length; i++) {
            String arr1[] = arr[i].split("#");
            db.deleteVisit(arr1[0], arr1[1]);
        }
        uploadPending();
    }
    /**
     * Sets userid from column 1 of the login rows flagged login='1' and working='Y'. With several
     * matches the last row read wins, and with none userid keeps its previous value.
     */
    public void logincase() {
        DataBaseHelper db = new DataBaseHelper(Records.this);
        database = db.getWritableDatabase();
        Cursor c = database.rawQuery("select * from login where login='1'and working='Y'", null);
        try {
            while (c.moveToNext()) {
                userid = c.getString(1);
            }
            c.close();
            db.close();
        } catch (Exception r) {

        }
    }
    /**
     * Sends pending to the service off the main thread while a blocking progress dialog is shown.
     * The string "error" acts as the failure marker between the background and UI steps.
     */
    private class SoapAccessTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progress = null;

        protected void onPreExecute() {
            progress = ProgressDialog.show(Records.this, null, "Please Wait...");
        }

        /**
         * Calls the insertrecord2 operation with a single string property named data holding the
         * whole batch. Any exception, including a response that is not a primitive, becomes
         * "error".
         */
        protected String doInBackground(String... urls) {
            String webResponse = "";
            try {
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "insertrecord2";
                String URL = getString(R.string.service_url);
                String SOAPACTION = "http://tempuri.org/insertrecord2";
                //building your request
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo fromProp = new PropertyInfo();
                fromProp.setName("data");
                fromProp.setValue(pending);
                fromProp.setType(String.class);
                request.addProperty(fromProp);
                // Envelope Preaparing
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 serialize the request in the form expected by .NET ASMX
                // services, with the tempuri namespace qualified on the element.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE transport = new HttpTransportSE(URL);
                transport.call(SOAPACTION, envelope);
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
            // A failed call leaves the local rows untouched, so the next uploadPending, after
            // another submit, sends them again.
            if (result.equals("error")) {
                Toast.makeText(getApplicationContext(),
                        "Upload failed, kept to send again", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Exceptions from parsing or deleting are ignored, so a malformed reply only
                    // stops the current cycle and leaves the remaining rows pending.
                    removeUploaded(result);
                } catch (Exception e) {

                }
            }
        }

    }

}

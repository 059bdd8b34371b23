/*
 * Records the outcome of a field visit for a lead handed over through Intent extras, saves it
 * locally and pushes finished records to a SOAP service. onCreate reads the extras, looks up the
 * logged-in user id, shows either the RFID fields or the proposal field depending on the offered
 * product, and wires pick-list dialogs and live validators to the inputs. On OK the visit is
 * written through db.visitUpdate with a timestamp and position, then uploadPending packs matching
 * datamaster rows into one string, SoapAccessTask sends it, and removeUploaded deletes the
 * acknowledged rows and calls uploadPending again. The userid and pending fields are shared across
 * these steps, so logincase must run before any upload and pending must be filled before the task
 * starts.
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Deal extends AppCompatActivity {

    /**
     * Helper used by the OK handler for visitUpdate and by removeUploaded for deleteLead; upload
     * and login lookups open their own helpers.
     */
    DataBaseHelper db = new DataBaseHelper(this);


    TextInputEditText edit_rfid_delivery, edit_rfid_installation, edit_proposal_accept, edit_proposal_reject, edit_rem;
    TextInputLayout layout_rfid_delivery, layout_rfid_installation, layout_proposal_accept, layout_proposal_reject, layout_rem;
    ImageView cancel, ok;

    /**
     * Lead values copied from the launching Intent, the form values captured on OK, and pending,
     * which carries the packed upload payload from uploadPending to SoapAccessTask.
     */
    String owner, contp, contn, email, address,
            rfid_del, rfid_ins, proposalReject, proposalAccept, date,productOffered,rem,rem2,
            noOfVehicles,alreadyUsing,allUsing,pending,organisation,lob,contt,add,mail,ownername,noVehicles,contacttype,
            product_Offered;
    SQLiteDatabase database;
    /**
     * Stays "" when no position could be read, and is stored that way.
     */
    String locat = "";
    /**
     * Set to 1 by the thread started in onCreate once its ten-second sleep ends or is interrupted.
     */
    int timer1 = 0;
    /**
     * Filled by logincase; if no active login row exists it stays "", and uploadPending then
     * matches rows assigned to "".
     */
    String userid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);

        //Bundle for getting value from intent
        Bundle extras = getIntent().getExtras();
        // Any extra may be missing; without a bundle every lead field stays null, and a null date
        // makes the OK handler fall back to today's date.
        if (extras != null) {
            organisation = extras.getString("ORG");
            lob = extras.getString("LOB");
            owner = extras.getString("OWNER");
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
        }

        database = db.getWritableDatabase();

        //Tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Create Thread
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    timer1 = 1;
                }
            }
        };
        timer.start();
        // Runs before any submit so that userid is known when uploadPending builds its query.
        logincase();
        layout_rfid_delivery = findViewById(R.id.layout_rfid_delivery);
        layout_rfid_installation = findViewById(R.id.layout_rfid_installation);
        layout_proposal_accept = findViewById(R.id.layout_proposal_accept);
        layout_proposal_reject = findViewById(R.id.layout_proposal_reject);
        layout_rem = findViewById(R.id.layout_remark);

        edit_rfid_delivery = findViewById(R.id.edit_rfid_delivery);
        edit_rfid_installation = findViewById(R.id.edit_rfid_installation);
        edit_proposal_accept = findViewById(R.id.edit_proposal_accept);
        edit_proposal_reject = findViewById(R.id.edit_proposal_reject);
        edit_rem = findViewById(R.id.edit_remark);



        // Each watcher re-runs the validator for its own field after every edit, so an error hint
        // clears as soon as the field gets text.
        edit_rfid_delivery.addTextChangedListener(new MyTextWatcher(edit_rfid_delivery));
        edit_rfid_installation.addTextChangedListener(new MyTextWatcher(edit_rfid_installation));
        edit_proposal_accept.addTextChangedListener(new MyTextWatcher(edit_proposal_accept));
        edit_proposal_reject.addTextChangedListener(new MyTextWatcher(edit_proposal_reject));
        edit_rem.addTextChangedListener(new MyTextWatcher(edit_rem));


         // For Managing layout of textinputlayout and edittext for fast tag and adv
        if(product_Offered.equals("FAST TAG"))
        {
            layout_rfid_delivery.setVisibility(View.VISIBLE);
            layout_rfid_installation.setVisibility(View.VISIBLE);
            layout_proposal_accept.setVisibility(View.GONE);
        }
        else {
            layout_rfid_delivery.setVisibility(View.GONE);
            layout_rfid_installation.setVisibility(View.GONE);
            layout_proposal_accept.setVisibility(View.VISIBLE);
        }

        cancel = findViewById(R.id.cancel_icon);
        ok = findViewById(R.id.ok_icon);

        //Onclick Listener
        edit_rfid_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("RFID DELIVERY");
            }
        });

        edit_rfid_installation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("RFID INSTALLATION");
            }
        });

        edit_proposal_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("PROPOSAL STATUS");

            }
        });

        edit_proposal_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("PROPOSAL REJECT");

            }
        });


        //OnClick listener
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only shows a message; the screen stays open and nothing is cleared.
                Toast.makeText(Deal.this,"You Canceled",Toast.LENGTH_LONG).show();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Values are upper-cased before storage, so a pick of "Delivered" is saved as
                // "DELIVERED".
                rfid_del = edit_rfid_delivery.getText().toString().toUpperCase();
                rfid_ins = edit_rfid_installation.getText().toString().toUpperCase();
                proposalAccept = edit_proposal_accept.getText().toString().toUpperCase();
                rem2 = edit_rem.getText().toString().toUpperCase();

                // The proposal field is hidden for FAST TAG, so "NA" is substituted to let the
                // check below pass on the proposal.
                if(product_Offered.equals("FAST TAG"))
                {

                    proposalAccept="NA";

                }

                    // submitForm only marks empty fields and may show "Thank You!"; whether the
                    // visit is saved depends solely on the check that follows.
                    submitForm();

                   // Saving needs a proposal value and a remark; for example a FAST TAG visit with
                   // remark "OK" is saved even when both RFID fields are empty.
                   if (!proposalAccept.equals("") &&!edit_rem.getText().toString().toUpperCase().equals("")) {

                    // Timestamp uses a 12-hour clock with an AM/PM marker.
                    SimpleDateFormat formatter5 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    String datetime = formatter5.format(Calendar.getInstance().getTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String date1 = date == null ? dateFormat.format(Calendar.getInstance().getTime()) : date;

                    GPSTracker gps = new GPSTracker(Deal.this);

                    // When no position is available the settings alert is shown but saving still
                    // goes ahead with the previous locat value.
                    if (gps.canGetLocation()) {
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        locat = latitude + "," + longitude;


                    } else {
                        // Can't get location.
                        // GPS or network is not enabled.
                        // Ask user to enable GPS/network in settings.
                        gps.showSettingsAlert();
                    }

                    // For non-FAST TAG products rfid_del and rfid_ins are the empty strings read
                    // from the hidden fields.
                    db.visitUpdate(organisation, lob, contp, add, mail, rfid_del, rfid_ins, proposalAccept, rem2, product_Offered, contt, datetime, locat, userid);

                    // The upload runs asynchronously, so the dashboard is started while the
                    // request may still be in flight.
                    uploadPending();
                    Toast.makeText(Deal.this, "Submitted", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(Deal.this, dashboard.class);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(Deal.this, "Firstlly fill all fields and Try again !", Toast.LENGTH_LONG ).show();
                }
            }



        });

    }



    private void submitForm() {

        // The && chain stops at the first failure, so only one field gets an error and focus per
        // call, checked in the order delivery, installation, reject, remark, accept; hidden fields
        // are checked too.
        if (validateRfidDelivery() && validateRfidInstallation() && validateProposalReject() && validateRemark() && validateProposalAccept()) {

            Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * On failure the error is set on the edit text itself, while success clears the error on its
     * layout.
     */
    private boolean validateRfidDelivery() {
        boolean valid= false;

        if (edit_rfid_delivery.getText().toString().trim().isEmpty()) {
            edit_rfid_delivery.setError("Enter RFID Delivery");

            requestFocus(edit_rfid_delivery);


        } else {
            layout_rfid_delivery.setErrorEnabled(false);
            valid = true;

        }
        return valid;
    }

    private boolean validateRfidInstallation() {
        boolean valid = false;
        if (edit_rfid_installation.getText().toString().trim().isEmpty()) {
            layout_rfid_installation.setError("Enter RFID Installation");
            requestFocus(edit_rfid_installation);

        } else {
            layout_rfid_installation.setErrorEnabled(false);
            valid = true;

        }

        return valid;
    }

    private boolean validateProposalAccept() {
        boolean valid = false;
        if (edit_proposal_accept.getText().toString().trim().isEmpty()) {
            layout_proposal_accept.setError("Enter Proposal Accept/Reject");
            requestFocus(edit_proposal_accept);

        } else {
            layout_proposal_accept.setErrorEnabled(false);
            valid = true;

        }
        return valid;
    }

    private boolean validateProposalReject() {
        boolean valid = false;
        if (edit_proposal_reject.getText().toString().trim().isEmpty()) {
            layout_proposal_reject.setError("Enter Contact Person Name");
            requestFocus(edit_proposal_reject);

        } else {
            layout_proposal_reject.setErrorEnabled(false);
            valid = true;

        }
        return valid;
    }

    private boolean validateRemark() {
        boolean valid = false;
        if (edit_rem.getText().toString().trim().isEmpty()) {
            layout_rem.setError("Enter Remark");
            requestFocus(edit_rem);
        } else {

            layout_rem.setErrorEnabled(false);
            valid = true;
        }
        return valid;

    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard is forced visible only when focus actually moved to the view.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Routes each text change to the validator matching the watched view's id; an id not listed in
     * the switch does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;


        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.edit_rfid_delivery:
                    validateRfidDelivery();
                    break;

                case R.id.edit_rfid_installation:
                    validateRfidInstallation();
                    break;

                case R.id.edit_proposal_accept:
                    validateProposalAccept();
                    break;

                case R.id.edit_proposal_reject:
                    validateProposalReject();
                    break;

                case R.id.edit_remark:
                    validateRemark();
                    break;
            }
        }
    }


    /**
     * Shows a two-choice list and writes the tapped choice into the field named by name; matching
     * ignores case. PROPOSAL STATUS and PROPOSAL REJECT share the Accept/Reject list but fill
     * different fields.
     */
    public void dialog(String name) {
        // Final copy so the click listener below can read the dialog name.
        final String name1 = name;
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("SELECT " + name);
        dialog.setContentView(R.layout.rem);
        final ListView list = dialog.findViewById(R.id.list);
        final String[] rfid_delivery ={"Delivered","Not Delivered"};
        final String[] rfid_installation = {"Installed","Not Installed"};
        final String[] proposal_status = {"Accept","Reject"};
        spiner_list adapter = null;
        if (name.toUpperCase().equals("RFID DELIVERY")) {
            adapter = new spiner_list(this,rfid_delivery);
        }
        if (name.toUpperCase().equals("RFID INSTALLATION")) {
            adapter = new spiner_list(this,rfid_installation);
        }
        if (name.toUpperCase().equals("PROPOSAL STATUS") || name.toUpperCase().equals("PROPOSAL REJECT")) {
            adapter = new spiner_list(this, proposal_status);
        }

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped position indexes the same array given to the adapter, so position 1
                // under RFID DELIVERY writes "Not Delivered".
                if (name1.toUpperCase().equals("RFID DELIVERY")) {
                    edit_rfid_delivery.setText(rfid_delivery[position]);
                }
                if (name1.toUpperCase().equals("RFID INSTALLATION")) {
                    edit_rfid_installation.setText(rfid_installation[position]);
                }
                if (name1.toUpperCase().equals("PROPOSAL STATUS")) {
                    edit_proposal_accept.setText(proposal_status[position]);
                }
                if (name1.toUpperCase().equals("PROPOSAL REJECT")) {
                    edit_proposal_reject.setText(proposal_status[position]);
                }



                dialog.dismiss();
            }

        });
        dialog.show();
    }

    public void accessWebService() {
        SoapAccessTask task = new SoapAccessTask();
        task.execute();

    }

    /**
     * The progress dialog is shown on the UI thread, the SOAP call runs in the background, and the
     * reply is handled back on the UI thread.
     */
    private class SoapAccessTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Deal.this, null,
                    "Please Wait...");
        }

        @Override
        protected String doInBackground(String... urls) {

            String webResponse = "";
            try {
                // Calls operation "update" with one string parameter "data" set to the pending
                // payload; dotNet mode and the endpoint from the service_url resource shape the
                // request for a .NET-style service.
                SoapObject request = new SoapObject("http://tempuri.org/", "update");

                PropertyInfo fromProp = new PropertyInfo();
                fromProp.setName("data");
                fromProp.setValue(pending);
                fromProp.setType(String.class);
                request.addProperty(fromProp);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(getString(R.string.service_url));
                String SOAP_ACTION = "http://tempuri.org/update";
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Any failure, including a reply that is not a primitive value, turns into the
                // literal "error".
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
            // On "error" the rows stay in the table for a later attempt; any other reply is read
            // as the list of records the server accepted.
            if (result.equals("error")) {
                Toast.makeText(getApplicationContext(), "Upload failed, kept to send again", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Exceptions from removeUploaded are caught and dropped, so no further upload
                    // is started from here in that case.
                    removeUploaded(result);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Selects rows marked Complete, with casestatus other than '1', assigned to userid, and joins
     * 14 chosen columns of each row with '#', ending each record with '~'. Two rows give
     * "c1#c2#...#c25~c1#c2#...#c25~".
     */
    public void uploadPending() {

        // Cleared first so each call sends only rows that still match.
        pending = "";
        // Opens its own helper and replaces the shared database field with it.
        DataBaseHelper usdbh = new DataBaseHelper(this);
        database = usdbh.getWritableDatabase();
        Cursor c = database.rawQuery(
                "SELECT * FROM datamaster where file_status='Complete' and casestatus !='1'and assign_to=?",
                new String[]{String.valueOf(userid)});
        try {

            while (c.moveToNext()) {

                pending = pending + c.getString(1) + "#" + c.getString(2) + "#"
                        + c.getString(3) + "#" + c.getString(4) + "#"
                        + c.getString(5) + "#" + c.getString(14) + "#"
                        + c.getString(16) + "#" + c.getString(17) + "#"
                        + c.getString(20) + "#" + c.getString(21) + "#"
                        + c.getString(22) + "#" + c.getString(23) + "#"
                        + c.getString(24) + "#" + c.getString(25) + "~"

                ;


            }
            c.close();
            usdbh.close();
            // An empty payload sends nothing, which ends the upload and delete cycle.
            if (!pending.equals("")) {

                accessWebService();

            }
        } catch (Exception ex1) {

        }
    }

    /**
     * Splits the reply on '~' into records and each record on '#', passing its first two fields to
     * deleteLead; "A#B~C#D" deletes (A,B) and (C,D). It then calls uploadPending, so uploading
     * repeats while matching rows remain and the server keeps replying.
     */
    public void removeUploaded(String result) {
        String[] arr1 = result.split("~");
        for (int i = 0; i < arr1.length; i++) {

            String[] arr2 = arr1[i].split("#");

            db.deleteLead(arr2[0], arr2[1]);

        }
        uploadPending();
    }


    /**
     * Reads column 1 of every active login row into userid; with several rows the last one read
     * wins, with none userid is left unchanged.
     */
    public void logincase(){

        DataBaseHelper logdbh = new DataBaseHelper(this);
        database = logdbh.getWritableDatabase();
        Cursor c = database.rawQuery(
                "select * from login where login='1'and working='Y'", null);

        try{
            while (c.moveToNext()) {

                userid = c.getString(1);

            }
            c.close();
            logdbh.close();




        }
        catch(Exception lex){}

    }




}

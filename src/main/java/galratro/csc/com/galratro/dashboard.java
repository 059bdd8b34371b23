/*
 * Shows a dashboard of lead counts per visit status, read from the local SQLite table datamaster,
 * and brings that table up to date from a SOAP web service. On create it first reads the logged-in
 * user id from the login table. If a connection is present, it then starts a background task that
 * fetches that user's leads as one delimited string. When the reply arrives, assigned leads are
 * cleared, new records are inserted, and every count label is read again. Each status tile opens a
 * list screen only once GPS and internet are both on, passing a status code as the "coldcall"
 * extra. The navigation drawer opens other screens or logs out, and back must be pressed twice to
 * leave for the home screen.
 */
package galratro.csc.com.galratro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import database.DataBaseHelper;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements the drawer listener itself, so onNavigationItemSelected below receives every drawer
 * item tap once it is registered at the end of onCreate.
 */
public class dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One tile per lead status plus the new-visit button; each gets its own click listener in
     * onCreate, and all follow the same GPS-then-network gate.
     */
    ImageButton image_cold, image_followup, new_visit,
            image_received, image_proposal, image_sent_to_bank,
            image_sent_to_field, image_delivered;
    /**
     * Count labels, each written as a caption followed by a number, for example "Proposal 4"; each
     * one is filled by its own count method and refreshed after a successful fetch.
     */
    TextView coldcall_text, followup_text, proposal_text, sent_to_bank_text,
            received_text, sent_to_field_text, delivered_text;
    ImageView refresh;
    /**
     * The status codes are only passed to other screens as the "coldcall" extra; the count queries
     * in this class match visit_status text such as 'COLD CALL' directly. userid starts empty and
     * is filled by logincase; if no login row matches it stays empty, and the empty value is then
     * sent to the service and shown in the drawer header.
     */
    String ColdCall = "COLDCALL",
            FollowUp = "FOLLOWUP",
            Proposal = "PROPOSAL",
            SentToBank = "SENTBANK",
            Received = "RECEIVED",
            SentToField = "SENTFIELD",
            Delivered = "DELIVERED",
            userid = "";
    /**
     * Used once in onCreate and again on every tile tap, so each tap checks the network state at
     * that moment.
     */
    ConnectionDetector cd;
    /**
     * Shared helper used by the fetch task, insertLeads and the menu actions; the count methods
     * and logincase open their own helper instead and close it when done.
     */
    DataBaseHelper myDbHelper;
    TextView header_user;

    /**
     * A cached result that is overwritten just before each read, so it never carries a stale value
     * into a decision.
     */
    Boolean isInternetPresent = false;
    /**
     * Only ever incremented in this class, so after the first back press every later press goes
     * straight to the home screen.
     */
    int backButtonCount = 0;

    /**
     * Stays null until the fetch task's onPreExecute runs; dismissProgressDialog checks for null
     * so onDestroy works even if no fetch was started.
     */
    private ProgressDialog progress = null;
    /**
     * Reassigned by both insertLeads and logincase; each of them uses the value it just set.
     */
    private SQLiteDatabase database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout; setting it first means none of those
        // lookups return null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        image_cold = findViewById(R.id.imagecold);

        image_followup = findViewById(R.id.image_followup);

        new_visit = findViewById(R.id.newVisit);

        coldcall_text = findViewById(R.id.coldcall_text);
        followup_text = findViewById(R.id.followup_text);
        proposal_text = findViewById(R.id.proposal_text);

        image_received = findViewById(R.id.image_received);
        image_proposal = findViewById(R.id.image_proposal);
        image_sent_to_bank = findViewById(R.id.image_sent_to_bank);
        image_sent_to_field = findViewById(R.id.image_sent_to_field);
        image_delivered = findViewById(R.id.image_delivered);

        sent_to_bank_text = findViewById(R.id.sent_to_bank_text);
        received_text = findViewById(R.id.received_text);
        sent_to_field_text = findViewById(R.id.sent_to_field_text);
        delivered_text = findViewById(R.id.delivered_text);

        refresh = findViewById(R.id.refresh_icon);

        myDbHelper = new DataBaseHelper(dashboard.this);
        cd = new ConnectionDetector(getApplicationContext());

        // Must run before the fetch and before the drawer header is set, because both read the
        // userid that it loads.
        logincase();

        /************ checking internet connection ***************/
        isInternetPresent = cd.isConnectingToInternet();
        // Offline, only a toast is shown; the counts further down are still read from local data,
        // so the dashboard shows whatever was stored earlier.
        if (isInternetPresent) {
            accessWebService();
        } else {
            Toast.makeText(dashboard.this, "No Internet Connection",
                    Toast.LENGTH_LONG).show();
        }

        /*************** calling new activity for showing the list of cold calls ***************/

        image_cold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                intent.putExtra("coldcall",ColdCall);

                // The GPS provider is checked before the network. With GPS off, the location
                // settings screen opens instead of the list, and the user must tap the tile again
                // after returning.
                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    // The target screen starts only in this branch, and only if the network check
                    // just below also passes.
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    // Rechecked at tap time instead of reusing the result from onCreate, so a
                    // connection lost since start-up is caught here.
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        /*************** calling new activity for showing the list of FollowUps ***************/

        image_followup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follow-ups reuse the cold-call list screen; only the extra's value tells the two
                // lists apart.
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                intent.putExtra("coldcall",FollowUp);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        /*************** calling new activity for a new visit  ***************/

        new_visit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // New visit opens Records with no extra, behind the same GPS and network gate as
                // the status tiles.
                Intent intent = new Intent(dashboard.this, Records.class);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /*************** calling new activity for showing the list of received ***************/

        image_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Received leads also open the shared list screen, told apart only by the Received
                // code.
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                intent.putExtra("coldcall",Received);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /*************** calling new activity for showing the list of proposals ***************/

        image_proposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the drawer's proposal item, which opens the proposal screen, this tile
                // opens the shared list screen with the Proposal code.
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                intent.putExtra("coldcall",Proposal);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        /*************** calling new activity for showing the list sent to field ***************/

        image_sent_to_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                // The sent-to-field list opens through the shared list screen, keyed by the
                // SentToField code.
                intent.putExtra("coldcall",SentToField);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /*************** calling new activity for showing the list sent to bank ***************/

        image_sent_to_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                // The sent-to-bank list opens through the shared list screen, keyed by the
                // SentToBank code.
                intent.putExtra("coldcall",SentToBank);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /*************** calling new activity for showing the list of delivered ***************/

        image_delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dashboard.this, coldcalls.class);
                // The delivered list opens through the shared list screen, keyed by the Delivered
                // code.
                intent.putExtra("coldcall",Delivered);

                LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!gps_enabled) {

                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else {
                    Toast.makeText(getApplication(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    /************* checking network and starting new activity on click ************/
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplication(), "No Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /********************** showing counts of different statuses **********************/

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        // Opened writable but used only for a read; the helper is closed right after, as in each
        // count method.
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'COLD CALL'";
        // count(*) always returns exactly one row, so the loop body runs once; with three matching
        // rows the label becomes "Cold Calls 3", and with none it becomes "Cold Calls 0".
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            // An exception while reading is swallowed, so the label keeps its layout text rather
            // than crashing the screen.
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                coldcall_text.setText("Cold Calls " + Integer.toString(count));
            }
        } catch (Exception e) {

        }
        // The cursor is closed before its helper, the same order used in every count method.
        cursor.close();
        dbHelp.close();
        // Each count method opens and closes its own helper, so these calls do not depend on each
        // other and may run in any order.
        followup();
        proposal();
        sent_to_bank();
        received();
        sent_to_field();
        delivered();

        /**************** refreshing dashboard on tap of refresh icon ***********/

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fetch from this instance, then replaces the activity with a fresh copy;
                // the copy's onCreate reloads the login and counts and, if online, starts its own
                // fetch.
                Intent intent = new Intent(dashboard.this, dashboard.class);
                accessWebService();
                startActivity(intent);
                finish();
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        /****************** showing userid in nav drawer header ********************/
        View headerLayout = navigationView.getHeaderView(0);
        header_user = headerLayout.findViewById(R.id.header_user);
        header_user.setText(userid);

        // Registered last, so drawer taps are delivered only after the header and toggle are set
        // up.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /******************************* Follow up count ********************************/

    public void followup() {

        // Same pattern as the cold-call count: open a helper, run a single-row count for one
        // visit_status value, write "FollowUp N", and close. It is also called again after each
        // successful fetch.
        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'FOLLOW UP'";
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                followup_text.setText("FollowUp " + Integer.toString(count));
            }
        } catch (Exception e) {

        }
        cursor.close();
        dbHelp.close();

    }

    /******************************* Proposal count ********************************/

    public void proposal() {

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        // Counts rows whose visit_status is exactly 'PROPOSAL'; the match is case-sensitive, so
        // differently cased statuses are not counted.
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'PROPOSAL'";
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                proposal_text.setText("Proposal " + Integer.toString(count));
            }
        } catch (Exception e) {

        }
        cursor.close();
        dbHelp.close();

    }

    /******************************** Sent to bank count ********************************/

    public void sent_to_bank() {

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        // The status text here contains spaces, as do 'COLD CALL', 'FOLLOW UP' and 'SENT TO
        // FIELD'; the label text is written separately.
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'SENT TO BANK'";
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                sent_to_bank_text.setText("Sent To Bank " + Integer.toString(count));
            }
        } catch (Exception e) {

        }
        cursor.close();
        dbHelp.close();

    }

    /******************************** Received count ********************************/

    public void received() {

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        // Counts received leads; if the read throws, the label keeps its previous text.
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'RECEIVED'";
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                received_text.setText("Received " + Integer.toString(count));
            }
        } catch (Exception e) {

        }
        cursor.close();
        dbHelp.close();

    }

    /******************************** Sent to field count ********************************/

    public void sent_to_field() {

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        // Counts sent-to-field leads, using the same open-count-close steps as the other count
        // methods.
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'SENT TO FIELD'";
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                sent_to_field_text.setText("Sent To Field " + Integer.toString(count));
            }
        } catch (Exception e) {
        }
        cursor.close();
        dbHelp.close();

    }

    /******************************** Delivered count ********************************/

    public void delivered() {

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        // Counts delivered leads; with none stored the label reads "Delivered 0".
        String sql_Qry = "SELECT count(*) FROM datamaster where visit_status= 'DELIVERED'";
        Cursor cursor = db.rawQuery(sql_Qry, null);
        try {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(0);
                delivered_text.setText("Delivered " + Integer.toString(count));
            }
        } catch (Exception e) {

        }
        cursor.close();
        dbHelp.close();

    }

    /*********************** method for getting live data to dashboard *************/

    public void accessWebService() {
        // Must be called on the UI thread because onPreExecute shows a dialog; each call creates a
        // new task, since an AsyncTask can run only once.
        SoapAccessTask task = new SoapAccessTask();
        task.execute();
    }

    /**
     * The task runs the service call on a worker thread and returns its text, or "error" on any
     * failure. onPostExecute then writes the reply into the database and refreshes the counts on
     * the UI thread.
     */
    private class SoapAccessTask extends AsyncTask<String, Void, String> {

        /**
         * The dialog is kept in the progress field so onPostExecute and onDestroy can both dismiss
         * it.
         */
        @Override
        protected void onPreExecute() {
            /*************************** progress dialog is used here **********/
            progress = ProgressDialog.show(dashboard.this, null, "Loading ! please Wait...");
        }

        @Override
        protected String doInBackground(String... param) {

            // Used as-is only if the call finishes without setting it; every path through the try
            // or catch assigns it.
            String resTxt = "";

            try {

                String NAMESPACE = "http://tempuri.org/";
                // The endpoint comes from a string resource, so it can change without editing this
                // class.
                String URL = getString(R.string.service_url);
                String METHOD_NAME = "task3";
                String SOAP_ACTION = "http://tempuri.org/task3";

                // The request holds a single property, userid, typed as a string; the service gets
                // no other input.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("userid");
                pi.setValue(userid);
                pi.setType(String.class);
                request.addProperty(pi);


                // Uses SOAP 1.1; setting dotNet to true makes ksoap2 serialize parameters in the
                // form .NET services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);


                // The cast assumes the reply is a primitive. A complex reply, a network failure or
                // a fault all end in the catch and produce "error".
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                resTxt = response.toString();


            } catch (Exception e) {
                // A sentinel value, so a reply whose text is exactly "error" is handled the same
                // as a failed call.
                resTxt = "error";
            }

            return resTxt;

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the dialog closes whether or not the result is usable.
            progress.dismiss();

            // On failure nothing is deleted or inserted, and the labels keep their current counts.
            if (!result.equals("error")) {
                try {
                    // Any exception from insertLeads is swallowed and the counts are still
                    // refreshed. Because deleteAssignedLeads runs first, a failure partway through
                    // can leave only some records inserted.
                    insertLeads(result);
                } catch (Exception e) {

                }
                // longForQuery returns the first column of the first row, which here is the single
                // count(*) value; this is the same query the cold-call count in onCreate uses.
                coldcall_text.setText("Cold Calls " + DatabaseUtils.longForQuery(myDbHelper.getReadableDatabase(), "SELECT count(*) FROM datamaster where visit_status= 'COLD CALL'", null));
                followup();
                proposal();
                sent_to_bank();
                received();
                sent_to_field();
                delivered();
            }
        }

    }

    /******************** dismissing progress dialog when the activity is destroyed ***********/

    private void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is still showing.
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so a dialog still open from an unfinished fetch is closed
        // together with its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /************* inserting data from web service into database *****/

    public void insertLeads(String result) {
        // Clears leads through the shared helper before parsing, so the reply replaces them; this
        // runs even when no record in the reply parses.
        myDbHelper.deleteAssignedLeads();
        // Records are split on "~" and fields on "#"; for example "a#b#c~d#e#f" gives two records
        // of three fields each. String.split drops trailing empty strings, so a record that ends
        // in empty fields comes back shorter.
        String[] res = result.split("~");

        for (int i = 0; i < res.length; i++) {
            String[] fields = res[i].split("#");
            // Records with fewer than 32 fields are skipped, including ones shortened by trailing
            // blanks; fields past index 31 are ignored.
            if (fields.length < 32) {
                continue;
            }

            int found = 0;


            // Fetched again for each record and stored in the shared database field.
            database = myDbHelper.getWritableDatabase();
            /**********************************Check data already in database or not *************************************************/

            String sql_Qry = "SELECT * FROM datamaster where alt_date= ? and org= ?";

            // Looks for existing rows with the same alt_date and org, taken from fields 0 and 1,
            // passed as bound arguments instead of being pasted into the SQL.
            Cursor cursor = database.rawQuery(sql_Qry, new String[]{fields[0], fields[1]});
            try {


                // found ends as the number of rows that match on those two columns; any match at
                // all blocks the insert below.
                while (cursor.moveToNext()) {
                    if (cursor.getString(3).equals(fields[2])) {

                    }
                    found += 1;
                }
            } catch (Exception e) {

            }
            cursor.close();


            // Inserting only when nothing matches means a record whose alt_date and org are
            // already stored is not added a second time, even across repeated fetches.
            if (found == 0) {


                // All 32 fields are passed in their order in the reply, index 0 through 31.
                myDbHelper.insertLead(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10], fields[11],
                        fields[12], fields[13], fields[14], fields[15], fields[16], fields[17], fields[18], fields[19], fields[20], fields[21],
                        fields[22], fields[23], fields[24], fields[25], fields[26], fields[27], fields[28], fields[29], fields[30], fields[31]);
            }

        }

    }

    /************************ checking login status ****************/

    public void logincase() {

        DataBaseHelper dbHelp = new DataBaseHelper(dashboard.this);

        database = dbHelp.getWritableDatabase();
        // Selects only rows flagged as logged in (login '1') and working 'Y'.
        String sql_Qry = "select * from login where login='1'and working='Y'";

        Cursor cursor = database.rawQuery(sql_Qry, null);

        try {

            // With several matching rows the last one's second column wins; with none, userid
            // stays empty.
            while (cursor.moveToNext()) {

                userid = cursor.getString(1);
            }
        } catch (Exception e) {

        }
        cursor.close();
        dbHelp.close();
    }


    @Override
    public void onBackPressed() {
        // The first press only shows a toast; later presses send a HOME intent, which puts the app
        // in the background without finishing this activity.
        if(backButtonCount >= 1)
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is set on the home intent so it starts the launcher in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu resource includes a search item, which is hidden on this screen.
        MenuItem item = menu.findItem(R.id.search);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item clears assigned leads without refreshing the labels, so the counts
            // shown stay as they were until the next reload.
            myDbHelper.deleteAssignedLeads();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_new_visit) {
            startActivity(new Intent(this, Records.class));
        } else if (id == R.id.nav_cold_calls) {
            // Drawer items pass the same status codes as the tiles, but they skip the GPS and
            // network checks.
            startActivity(new Intent(this, coldcalls.class).putExtra("coldcall", ColdCall));
        } else if (id == R.id.nav_followup) {
            startActivity(new Intent(this, coldcalls.class).putExtra("coldcall", FollowUp));
        } else if (id == R.id.nav_proposal) {
            // Proposals open the dedicated proposal screen here, not the shared list screen.
            startActivity(new Intent(this, proposal.class));
        } else if (id == R.id.nav_sent_to_bank) {
            startActivity(new Intent(this, coldcalls.class).putExtra("coldcall", SentToBank));
        } else if (id == R.id.nav_send) {
            // Logout first marks the login row as logged out, then clears leads, then opens
            // MainActivity; this activity stays in the back stack.
            Intent intent = new Intent(this, MainActivity.class);
            myDbHelper.changestatuslogout();
            myDbHelper.deleteAssignedLeads();
            startActivity(intent);
        }

        // The drawer is closed for every item, including ones that match no branch, and the tap is
        // always reported as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

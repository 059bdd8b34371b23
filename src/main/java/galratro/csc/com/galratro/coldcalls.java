/*
 * Lists rows of the datamaster table that have one visit_status, chosen by the "coldcall" intent
 * extra, with the newest alt_date first. onCreate reads the extra and calls exactly one of the
 * seven loaders. That loader fills a set of parallel String arrays, one per field, read from the
 * cursor by column position, so index i in every array is the same row. adapterData turns those
 * arrays into ColdCall items in the same order for AdapterColdCall. A tap on row i reads index i
 * back from the arrays and starts Records for COLDCALL or followup for any other status.
 */
package galratro.csc.com.galratro;

import Models.ColdCall;

import adapters.AdapterColdCall;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import database.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose state is the parallel arrays below; a loader must fill them before the adapter
 * and the click handler read them.
 */
public class coldcalls extends AppCompatActivity{
    /**
     * ListView bound to AdapterColdCall; its item positions match the array indexes.
     */
    ListView list;
    /**
     * Heading text; the non-COLDCALL loaders set it, and a tap forwards its current text as the
     * "text" extra.
     */
    TextView text_cold;
    /**
     * Status tag from the "coldcall" extra, with followup and proposal set by the null checks in
     * onCreate.
     */
    String followup;
    String coldcall;
    String proposal;

    /**
     * Parallel arrays indexed by cursor row; each loader reallocates them at the cursor's row
     * count, so they all have the same length within one load.
     */
    String[] org;
    String[] lob;
    String[] owner;
    String[] cont_per;
    String[] cont_no;
    String[] add;
    String[] email;
    String[] product_offered;
    String[] no_of_vehicles;
    String[] already_using;
    String[] joint_date;
    String[] doc_coll;
    String[] cont_type;
    String[] rem;
    String[] date;
    String[] noOfTags;
    String[] vehicleEntry;
    String[] bankAccount;
    String[] bankIFSC;
    String[] bankName;
    /**
     * Also parallel row arrays; lead_type feeds both the list items and the tap extras, and pod_no
     * and pod_date go only to followup.
     */
    String[] lead_type,pod_no,pod_date;

    /**
     * Adapter, database handles and item lists; helper and database are reassigned by whichever
     * loader runs.
     */
    AdapterColdCall adapterColdCall;
    DataBaseHelper helper;
    SQLiteDatabase database;
    /**
     * Created empty in onCreate; getList holds the items handed to the adapter.
     */
    private List<ColdCall> searchList;
    private List<ColdCall> getList;

    /**
     * Sets up the screen, loads one status, binds the list and registers the tap handler, in that
     * order, because the handler and adapterData index the arrays the loader fills.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coldcalls);

        // getExtras returns null when the intent carries no extras, so the check avoids a
        // NullPointerException.
        Bundle extras=getIntent().getExtras();
        if (extras!=null){
            coldcall= extras.getString("coldcall");
        }

        // With no "coldcall" extra, coldcall becomes "cold". On a fresh activity followup is still
        // null, so a non-null coldcall leads to followup being set to "follow" instead.
        if (coldcall==null){
            coldcall="cold";
        }else if (followup==null){
            followup="follow";
        }else {
            proposal="proposal";
        }

        // The toolbar becomes the action bar so onCreateOptionsMenu can place the search item on
        // it.
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        list=findViewById(R.id.list_coldcall);
        text_cold=findViewById(R.id.text_coldcall);

        // String comparisons are exact and case-sensitive. For example, the fallback "cold"
        // matches no tag, so it ends in the final else branch and the DELIVERED rows are loaded.
        if (coldcall.equals("COLDCALL")){
            getData();
        } else if (coldcall.equals("FOLLOWUP")){
            getFollowUpData();
        }else if (coldcall.equals("PROPOSAL")){
            getProposalData();
        }else if (coldcall.equals("SENTBANK")){
            getSentToBankData();
        }else if (coldcall.equals("RECEIVED")){
            getReceivedData();
        }else if (coldcall.equals("SENTFIELD")){
            getSentToFieldData();
        } else {
            // Any tag not listed above, including a misspelled one, loads DELIVERED rows.
            getDeliveredData();
        }

        //adapter call
        searchList = new ArrayList<ColdCall>();
        // Runs after the loader so that org and the other arrays already exist with their final
        // length.
        getList = adapterData();

        // The adapter receives items in array order, so list position i is row i of the loaded
        // cursor.
        adapterColdCall = new AdapterColdCall(coldcalls.this, getList);
        list.setAdapter(adapterColdCall);

        //onItemClickListener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i indexes the arrays directly; this depends on the adapter showing getList
            // in unchanged order.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Read at tap time, so it forwards whatever heading the loader set, or the
                // layout's text if the loader did not set one.
                String text=text_cold.getText().toString();

                    // The check uses the same coldcall value that picked the loader, so a COLDCALL
                    // list always opens Records.
                    if (coldcall.equals("COLDCALL")) {
                        // Extra keys are strings shared with Records, and they must match what
                        // that activity reads.
                        Intent intent = new Intent(coldcalls.this, Records.class);
                        intent.putExtra("ORG", org[i]);
                        intent.putExtra("LOB", lob[i]);
                        intent.putExtra("OWNER", owner[i]);
                        intent.putExtra("CONTP", cont_per[i]);
                        intent.putExtra("CONTN", cont_no[i]);
                        intent.putExtra("ADD", add[i]);
                        intent.putExtra("PRODUCTOFFERED", product_offered[i]);
                        intent.putExtra("NOVEHICLES", no_of_vehicles[i]);
                        intent.putExtra("ALLUSING", already_using[i]);
                        intent.putExtra("EMAIL", email[i]);
                        intent.putExtra("CONTT", cont_type[i]);
                        intent.putExtra("REM", rem[i]);
                        intent.putExtra("DATE", date[i]);
                        intent.putExtra("TAG", noOfTags[i]);
                        intent.putExtra("VEHICLEENTRY", vehicleEntry[i]);
                        intent.putExtra("BANKACCOUNT", bankAccount[i]);
                        intent.putExtra("BANKIFSC", bankIFSC[i]);
                        intent.putExtra("BANKNAME", bankName[i]);

                        // Forwards the heading so the next screen can tell which status list it
                        // came from.
                        intent.putExtra("text",text);
                        intent.putExtra("lead", lead_type[i]);
                        startActivity(intent);
                    } else {

                        // Every status other than COLDCALL opens followup and also sends POD
                        // number and POD date, which the Records branch does not send.
                        Intent intent = new Intent(coldcalls.this, followup.class);
                        // followup.class is a class literal for the followup activity, not the
                        // String field of the same name.
                        intent.putExtra("ORG", org[i]);
                        intent.putExtra("LOB", lob[i]);
                        intent.putExtra("OWNER", owner[i]);
                        intent.putExtra("CONTP", cont_per[i]);
                        intent.putExtra("CONTN", cont_no[i]);
                        intent.putExtra("ADD", add[i]);
                        intent.putExtra("EMAIL", email[i]);
                        intent.putExtra("PRODUCTOFFERED", product_offered[i]);
                        intent.putExtra("NOVEHICLES", no_of_vehicles[i]);
                        intent.putExtra("ALLUSING", already_using[i]);
                        intent.putExtra("CONTT", cont_type[i]);
                        intent.putExtra("REM", rem[i]);
                        intent.putExtra("DATE", date[i]);
                        intent.putExtra("TAG", noOfTags[i]);
                        intent.putExtra("VEHICLEENTRY", vehicleEntry[i]);
                        intent.putExtra("BANKACCOUNT", bankAccount[i]);
                        intent.putExtra("BANKIFSC", bankIFSC[i]);
                        intent.putExtra("BANKNAME", bankName[i]);

                        // For a list of DELIVERED rows, for example, "text" carries "Delivered"
                        // once at least one row was loaded.
                        intent.putExtra("text",text);
                        intent.putExtra("lead", lead_type[i]);
                        // pod_no and pod_date are allocated by every loader, so these reads have
                        // an array to index on each status.
                        intent.putExtra("PODNO",pod_no[i]);
                        intent.putExtra("PODDATE",pod_date[i]);
                        startActivity(intent);
                    }
            }
        });

}
    /**
     * Loads COLD CALL rows into the arrays. Unlike the other loaders, it leaves text_cold
     * unchanged and does not allocate joint_date or doc_coll.
     */
    public void getData(){
        helper=new DataBaseHelper(this);
        // Opens the database through DataBaseHelper for each load; getWritableDatabase can create
        // or upgrade it on first use.
        database=helper.getWritableDatabase();

        // Write index into the arrays; it advances once per cursor row.
        int c=0;

        // SELECT * returns every column in table order, and the getString indexes below depend on
        // that order.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'COLD CALL' ORDER BY alt_date DESC",null);

        try{
            // Sizing each array by getCount lets c reach at most getCount minus one. For example,
            // 3 rows give length-3 arrays, c takes the values 0, 1 and 2 and ends at 3. With zero
            // rows the arrays are empty and the list shows nothing.
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            // lead_type is filled here too because adapterData reads it for every item.
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];
        // moveToNext starts before the first row and returns false after the last one, so each row
        // is visited once.
        while (cursor.moveToNext()){
            // Columns are read by position. Column 0 is not read, column 1 goes to date, and
            // columns 2 to 11 go to the contact and product fields.
            org[c]=cursor.getString(2);
            lob[c]=cursor.getString(3);
            owner[c]=cursor.getString(4);
            cont_per[c]=cursor.getString(5);
            cont_no[c]=cursor.getString(6);
            add[c]=cursor.getString(7);
            email[c]=cursor.getString(8);
            product_offered[c]=cursor.getString(9);
            no_of_vehicles[c]=cursor.getString(10);
            already_using[c]=cursor.getString(11);
            // Columns 12 to 18 and 21 to 24 are skipped on this path.
            cont_type[c]=cursor.getString(19);
            rem[c]=cursor.getString(20);
            // This is column 1, not the alt_date used for sorting.
            date[c]=cursor.getString(1);
            noOfTags[c]=cursor.getString(25);
            // The bank columns are not read in name order: account is 27, name is 28 and IFSC is
            // 29.
            bankAccount[c]=cursor.getString(27);
            bankIFSC[c]=cursor.getString(29);
            bankName[c]=cursor.getString(28);
            vehicleEntry[c]=cursor.getString(26);
            lead_type[c]=cursor.getString(30);
            pod_no[c]=cursor.getString(31);
            pod_date[c]=cursor.getString(32);
            // If getString throws, the empty catch below ends filling, and the slots from that row
            // onward stay null.
            c++;
        }
        }catch (Exception e){

        }
        // Runs whether or not filling threw, because the catch swallows the exception.
        cursor.close();
    }

    /**
     * Same as getData for FOLLOW UP rows, but it also fills joint_date and doc_coll from columns
     * 12 and 13 and sets the heading.
     */
    public void getFollowUpData(){
        helper=new DataBaseHelper(this);
        database=helper.getWritableDatabase();

        int c=0;

        // The status text has a space, "FOLLOW UP", while the intent tag "FOLLOWUP" has none; only
        // the tag is compared in onCreate.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'FOLLOW UP' ORDER BY alt_date DESC",null);

        try{
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            // Allocated here but not in getData, so these two arrays exist only after a
            // non-COLDCALL load.
            joint_date=new String[cursor.getCount()];
            doc_coll=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];

            while (cursor.moveToNext()){
                // It runs once per row with the same text, so the heading changes only when at
                // least one row matched. With zero rows the layout's text stays.
                text_cold.setText("FollowUp");
                org[c]=cursor.getString(2);
                lob[c]=cursor.getString(3);
                owner[c]=cursor.getString(4);
                cont_per[c]=cursor.getString(5);
                cont_no[c]=cursor.getString(6);
                add[c]=cursor.getString(7);
                email[c]=cursor.getString(8);
                product_offered[c]=cursor.getString(9);
                no_of_vehicles[c]=cursor.getString(10);
                already_using[c]=cursor.getString(11);
                cont_type[c]=cursor.getString(19);
                rem[c]=cursor.getString(20);
                date[c]=cursor.getString(1);
                // Columns 12 and 13 are read here and not in getData.
                joint_date[c]=cursor.getString(12);
                doc_coll[c]=cursor.getString(13);
                noOfTags[c]=cursor.getString(25);
                bankAccount[c]=cursor.getString(27);
                bankIFSC[c]=cursor.getString(29);
                bankName[c]=cursor.getString(28);
                vehicleEntry[c]=cursor.getString(26);
                lead_type[c]=cursor.getString(30);
                pod_no[c]=cursor.getString(31);
                pod_date[c]=cursor.getString(32);
                c++;
            }
        }catch (Exception e){

        }
        // The cursor is released here, while the arrays keep the copied strings for the list and
        // the taps.
        cursor.close();
    }

    /**
     * Same filling as getFollowUpData, for PROPOSAL rows.
     */
    public void getProposalData(){
        helper=new DataBaseHelper(this);
        database=helper.getWritableDatabase();

        int c=0;

        // The query string is fixed, so no user input reaches the SQL.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'PROPOSAL' ORDER BY alt_date DESC",null);
        try{
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            joint_date=new String[cursor.getCount()];
            doc_coll=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];

            while (cursor.moveToNext()){
                // As in the follow-up loader, this is set only if at least one PROPOSAL row
                // exists.
                text_cold.setText("Proposal");
                org[c]=cursor.getString(2);
                lob[c]=cursor.getString(3);
                owner[c]=cursor.getString(4);
                cont_per[c]=cursor.getString(5);
                cont_no[c]=cursor.getString(6);
                add[c]=cursor.getString(7);
                email[c]=cursor.getString(8);
                product_offered[c]=cursor.getString(9);
                no_of_vehicles[c]=cursor.getString(10);
                already_using[c]=cursor.getString(11);
                cont_type[c]=cursor.getString(19);
                rem[c]=cursor.getString(20);
                date[c]=cursor.getString(1);
                joint_date[c]=cursor.getString(12);
                doc_coll[c]=cursor.getString(13);
                noOfTags[c]=cursor.getString(25);
                bankAccount[c]=cursor.getString(27);
                bankIFSC[c]=cursor.getString(29);
                bankName[c]=cursor.getString(28);
                vehicleEntry[c]=cursor.getString(26);
                lead_type[c]=cursor.getString(30);
                pod_no[c]=cursor.getString(31);
                pod_date[c]=cursor.getString(32);
                c++;
            }
        }catch (Exception e){

        }
        cursor.close();
    }

    /**
     * Same filling as getFollowUpData, for SENT TO BANK rows, selected by the tag "SENTBANK".
     */
    public void getSentToBankData(){
        helper=new DataBaseHelper(this);
        database=helper.getWritableDatabase();

        int c=0;

        // The stored status "SENT TO BANK" differs from the intent tag "SENTBANK", so the two must
        // be changed together.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'SENT TO BANK' ORDER BY alt_date DESC",null);
        try{
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            joint_date=new String[cursor.getCount()];
            doc_coll=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];

            while (cursor.moveToNext()){
                // The heading is set only when the query returns a row.
                text_cold.setText("Sent To Bank");
                org[c]=cursor.getString(2);
                lob[c]=cursor.getString(3);
                owner[c]=cursor.getString(4);
                cont_per[c]=cursor.getString(5);
                cont_no[c]=cursor.getString(6);
                add[c]=cursor.getString(7);
                email[c]=cursor.getString(8);
                product_offered[c]=cursor.getString(9);
                no_of_vehicles[c]=cursor.getString(10);
                already_using[c]=cursor.getString(11);
                cont_type[c]=cursor.getString(19);
                rem[c]=cursor.getString(20);
                date[c]=cursor.getString(1);
                joint_date[c]=cursor.getString(12);
                doc_coll[c]=cursor.getString(13);
                noOfTags[c]=cursor.getString(25);
                bankAccount[c]=cursor.getString(27);
                bankIFSC[c]=cursor.getString(29);
                bankName[c]=cursor.getString(28);
                vehicleEntry[c]=cursor.getString(26);
                lead_type[c]=cursor.getString(30);
                pod_no[c]=cursor.getString(31);
                pod_date[c]=cursor.getString(32);
                c++;
            }
        }catch (Exception e){

        }
        cursor.close();
    }

    /**
     * Same filling as getFollowUpData, for RECEIVED rows; here the tag and the stored status are
     * the same word.
     */
    public void getReceivedData(){
        helper=new DataBaseHelper(this);
        database=helper.getWritableDatabase();

        int c=0;

        // Ordered newest first by alt_date, which is not one of the columns copied into the
        // arrays.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'RECEIVED' ORDER BY alt_date DESC",null);
        try{
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            joint_date=new String[cursor.getCount()];
            doc_coll=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];

            while (cursor.moveToNext()){
                // If there are zero RECEIVED rows, the heading keeps the layout's text.
                text_cold.setText("Received");
                org[c]=cursor.getString(2);
                lob[c]=cursor.getString(3);
                owner[c]=cursor.getString(4);
                cont_per[c]=cursor.getString(5);
                cont_no[c]=cursor.getString(6);
                add[c]=cursor.getString(7);
                email[c]=cursor.getString(8);
                product_offered[c]=cursor.getString(9);
                no_of_vehicles[c]=cursor.getString(10);
                already_using[c]=cursor.getString(11);
                cont_type[c]=cursor.getString(19);
                rem[c]=cursor.getString(20);
                date[c]=cursor.getString(1);
                joint_date[c]=cursor.getString(12);
                doc_coll[c]=cursor.getString(13);
                noOfTags[c]=cursor.getString(25);
                bankAccount[c]=cursor.getString(27);
                bankIFSC[c]=cursor.getString(29);
                bankName[c]=cursor.getString(28);
                vehicleEntry[c]=cursor.getString(26);
                lead_type[c]=cursor.getString(30);
                pod_no[c]=cursor.getString(31);
                pod_date[c]=cursor.getString(32);
                c++;
            }
        }catch (Exception e){

        }
        cursor.close();
    }

    /**
     * Same filling as getFollowUpData, for SENT TO FIELD rows, selected by the tag "SENTFIELD".
     */
    public void getSentToFieldData(){
        helper=new DataBaseHelper(this);
        database=helper.getWritableDatabase();

        int c=0;

        // The stored status "SENT TO FIELD" has spaces, while the tag compared in onCreate does
        // not.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'SENT TO FIELD' ORDER BY alt_date DESC",null);
        try{
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            joint_date=new String[cursor.getCount()];
            doc_coll=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];

            while (cursor.moveToNext()){
                // The heading is set only when at least one row matched.
                text_cold.setText("Sent To Field");
                org[c]=cursor.getString(2);
                lob[c]=cursor.getString(3);
                owner[c]=cursor.getString(4);
                cont_per[c]=cursor.getString(5);
                cont_no[c]=cursor.getString(6);
                add[c]=cursor.getString(7);
                email[c]=cursor.getString(8);
                product_offered[c]=cursor.getString(9);
                no_of_vehicles[c]=cursor.getString(10);
                already_using[c]=cursor.getString(11);
                cont_type[c]=cursor.getString(19);
                rem[c]=cursor.getString(20);
                date[c]=cursor.getString(1);
                joint_date[c]=cursor.getString(12);
                doc_coll[c]=cursor.getString(13);
                noOfTags[c]=cursor.getString(25);
                bankAccount[c]=cursor.getString(27);
                bankIFSC[c]=cursor.getString(29);
                bankName[c]=cursor.getString(28);
                vehicleEntry[c]=cursor.getString(26);
                lead_type[c]=cursor.getString(30);
                pod_no[c]=cursor.getString(31);
                pod_date[c]=cursor.getString(32);
                c++;
            }
        }catch (Exception e){

        }
        cursor.close();
    }

    /**
     * Same filling as getFollowUpData, for DELIVERED rows. onCreate also uses it as the fallback
     * for any unmatched tag, including "cold".
     */
    public void getDeliveredData(){
        helper=new DataBaseHelper(this);
        database=helper.getWritableDatabase();

        int c=0;

        // Rows are ordered newest first by alt_date, like the other loaders.
        Cursor cursor=database.rawQuery("SELECT * FROM datamaster where visit_status= 'DELIVERED' ORDER BY alt_date DESC",null);
        try{
            org=new String[cursor.getCount()];
            lob=new String[cursor.getCount()];
            owner=new String[cursor.getCount()];
            cont_per=new String[cursor.getCount()];
            cont_no=new String[cursor.getCount()];
            add=new String[cursor.getCount()];
            email=new String[cursor.getCount()];
            product_offered=new String[cursor.getCount()];
            no_of_vehicles=new String[cursor.getCount()];
            already_using=new String[cursor.getCount()];
            joint_date=new String[cursor.getCount()];
            doc_coll=new String[cursor.getCount()];
            cont_type=new String[cursor.getCount()];
            rem=new String[cursor.getCount()];
            date=new String[cursor.getCount()];
            noOfTags=new String[cursor.getCount()];
            bankAccount=new String[cursor.getCount()];
            bankIFSC=new String[cursor.getCount()];
            bankName=new String[cursor.getCount()];
            vehicleEntry=new String[cursor.getCount()];
            lead_type=new  String[cursor.getCount()];
            pod_date=new String[cursor.getCount()];
            pod_no=new String[cursor.getCount()];

            while (cursor.moveToNext()){
                // The heading is set only when at least one DELIVERED row exists.
                text_cold.setText("Delivered");
                org[c]=cursor.getString(2);
                lob[c]=cursor.getString(3);
                owner[c]=cursor.getString(4);
                cont_per[c]=cursor.getString(5);
                cont_no[c]=cursor.getString(6);
                add[c]=cursor.getString(7);
                email[c]=cursor.getString(8);
                product_offered[c]=cursor.getString(9);
                no_of_vehicles[c]=cursor.getString(10);
                already_using[c]=cursor.getString(11);
                cont_type[c]=cursor.getString(19);
                rem[c]=cursor.getString(20);
                date[c]=cursor.getString(1);
                joint_date[c]=cursor.getString(12);
                doc_coll[c]=cursor.getString(13);
                noOfTags[c]=cursor.getString(25);
                bankAccount[c]=cursor.getString(27);
                bankIFSC[c]=cursor.getString(29);
                bankName[c]=cursor.getString(28);
                vehicleEntry[c]=cursor.getString(26);
                lead_type[c]=cursor.getString(30);
                pod_no[c]=cursor.getString(31);
                pod_date[c]=cursor.getString(32);
                c++;
            }
        }catch (Exception e){

        }
        // The cursor is closed after the loop or after a swallowed exception.
        cursor.close();
    }

    //build the list items for the adapter
    private List<ColdCall> adapterData() {
        // Local list that shadows the field of the same name; onCreate stores the returned list in
        // that field.
        List<ColdCall> getList = new ArrayList<>();
        // org.length is the row count, so this reads org and needs a loader to have run first. The
        // other arrays it reads have the same length from the same getCount.
        for (int i = 0; i < org.length; i++) {

            // Only seven fields go into each list item; the rest stay in the arrays for the tap
            // handler.
            ColdCall b = new ColdCall(org[i],
                    lob[i],
                    cont_per[i],
                    add[i],
                    email[i],
                    date[i],
                    lead_type[i]);


            // Appending in index order keeps item i matched to array index i, which the click
            // handler relies on.
            getList.add(b);
        }
        return getList;
    }

    /**
     * Inflates R.menu.main and sets up the search item's SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The SearchView comes from the item's action view as declared in the menu resource; no
        // query listener is attached here.
        final MenuItem search_item=menu.findItem(R.id.search);
        SearchView searchView=(SearchView)search_item.getActionView();

        // Turned off so the search view does not take focus on its own when the menu appears.
        searchView.setFocusable(false);
        searchView.setQueryHint("Search");

        // Returning true shows the inflated menu.
        return true;
    }

    /**
     * Handles action bar taps; only action_settings is handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings tap without any further action.
            return true;
        }

        // Other items, such as the search item, go to the superclass handling.
        return super.onOptionsItemSelected(item);
    }

};

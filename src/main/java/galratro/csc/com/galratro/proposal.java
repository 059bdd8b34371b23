/*
 * Lists the datamaster leads that are warm calls with documents sent or collected, and opens the
 * Deal screen with a tapped lead's details. getData copies each matching row into parallel arrays
 * of one length. adapterData turns those arrays into Proposal items for AdapterProposal, and the
 * click handler reads them at the tapped position. onCreate must call getData before adapterData,
 * which sizes its loop by org.
 */
package galratro.csc.com.galratro;

import Models.Proposal;

import adapters.AdapterProposal;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import database.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class proposal extends AppCompatActivity{

    /**
     * Index i of this list corresponds to index i of every array below.
     */
    private List<Proposal> getList;
    ListView list;
    String[] org, lob, owner, cont_per, cont_no, add, email, product_offered, no_of_vehicles, already_using, cont_type, rem, date;
    DataBaseHelper helper;
    SQLiteDatabase db;
    AdapterProposal adapterProposal;
    TextView text_cold;
    String coldcall, followup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            coldcall = extras.getString("coldcall");
            followup = extras.getString("followup");
        }
        // When coldcall was passed, followup is replaced by 'follow' whatever was sent; otherwise
        // coldcall defaults to 'cold'.
        if (coldcall == null) {
            coldcall = "cold";
        } else {
            followup = "follow";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        list = findViewById(R.id.list_proposal);
        text_cold = findViewById(R.id.text_proposal);
        getData();
        getList = adapterData();
        adapterProposal = new AdapterProposal(this, getList);
        list.setAdapter(adapterProposal);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes the arrays directly, which holds because adapterData adds items
                // in array order.
                Intent intent = new Intent(proposal.this, Deal.class);
                intent.putExtra("ORG", org[position]);
                intent.putExtra("LOB", lob[position]);
                intent.putExtra("OWNER", owner[position]);
                intent.putExtra("CONTP", cont_per[position]);
                intent.putExtra("CONTN", cont_no[position]);
                intent.putExtra("ADD", add[position]);
                intent.putExtra("PRODUCTOFFERED", product_offered[position]);
                intent.putExtra("NOVEHICLES", no_of_vehicles[position]);
                intent.putExtra("ALLUSING", already_using[position]);
                intent.putExtra("EMAIL", email[position]);
                intent.putExtra("CONTT", cont_type[position]);
                intent.putExtra("REM", rem[position]);
                intent.putExtra("DATE", date[position]);
                startActivity(intent);
            }
        });
    }


    public void getData() {
        helper = new DataBaseHelper(proposal.this);
        db = helper.getWritableDatabase();
        int i = 0;
        Cursor cursor = db.rawQuery("SELECT * FROM datamaster where contact_type= 'WARM CALL' and (doc_collection= 'SENT' or doc_collection= 'COLLECTED')", null);
        try {
            // Every array is sized to the row count; three matching rows give arrays of length 3,
            // filled at indices 0 to 2.
            org = new String[cursor.getCount()];
            lob = new String[cursor.getCount()];
            owner = new String[cursor.getCount()];
            cont_per = new String[cursor.getCount()];
            cont_no = new String[cursor.getCount()];
            add = new String[cursor.getCount()];
            email = new String[cursor.getCount()];
            product_offered = new String[cursor.getCount()];
            no_of_vehicles = new String[cursor.getCount()];
            already_using = new String[cursor.getCount()];
            cont_type = new String[cursor.getCount()];
            rem = new String[cursor.getCount()];
            date = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                // Indices follow the datamaster column order that insertLead writes: index 1 is
                // alt_date, 2 is org, 19 is contact type and 20 is remark.
                org[i] = cursor.getString(2);
                lob[i] = cursor.getString(3);
                owner[i] = cursor.getString(4);
                cont_per[i] = cursor.getString(5);
                cont_no[i] = cursor.getString(6);
                add[i] = cursor.getString(7);
                email[i] = cursor.getString(8);
                product_offered[i] = cursor.getString(9);
                no_of_vehicles[i] = cursor.getString(10);
                already_using[i] = cursor.getString(11);
                cont_type[i] = cursor.getString(19);
                rem[i] = cursor.getString(20);
                date[i] = cursor.getString(1);
                i++;
            }

        } catch (Exception e) {

        }
        cursor.close();
    }

    private List<Proposal> adapterData() {
        List<Proposal> getList = new ArrayList<>();
        for (int i = 0; i < org.length; i++) {
            // Arguments follow the order of the Proposal constructor: org, lob, contact person,
            // address, email, date, product offered.
            Proposal pt = new Proposal(org[i], lob[i], cont_per[i], add[i], email[i], date[i], product_offered[i]);
            getList.add(pt);
        }
        return getList;
    }


}

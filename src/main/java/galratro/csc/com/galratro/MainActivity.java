/*
 * Shows the login form. A click checks the typed ID, then inserts or updates its login row, sets
 * its status to 1, and starts BackgroundService and the dashboard. onCreate creates the database
 * before any click can happen, because the click handler queries it at once.
 */
package galratro.csc.com.galratro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import database.DataBaseHelper;

import java.io.IOException;

/** The launcher: creates the database, logs a user in, starts BackgroundService and opens dashboard. */
public class MainActivity extends AppCompatActivity {

    EditText edit_userid;
    DataBaseHelper myDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        myDbHelper = new DataBaseHelper(MainActivity.this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            // The IOException becomes an unchecked Error, which onCreate is allowed to throw, so
            // the login form is never shown.
            throw new Error("Unable to create database");
        }
        edit_userid = findViewById(R.id.edit_userid);
        Button login = findViewById(R.id.login_button);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ID is trimmed, so one made only of spaces counts as empty. It gets a field
                // error and nothing starts.
                String userid = edit_userid.getText().toString().trim();
                if (userid.isEmpty()) {
                    edit_userid.setError("Enter User ID");
                    return;
                }
                Cursor cursor = myDbHelper.getWritableDatabase().rawQuery("select * from login where username=?", new String[]{userid});
                // The row count only decides between insertLogin for an ID with no row and
                // updateLogin for one that has a row. The cursor is closed before the status
                // change.
                if (cursor.getCount() == 0) {
                    myDbHelper.insertLogin(userid, "", "", "Y", "1", "");
                } else {
                    myDbHelper.updateLogin(userid, "", "", "Y", "", "");
                }
                cursor.close();
                myDbHelper.changestatus(userid, "1");
                startService(new Intent(MainActivity.this, BackgroundService.class));
                startActivity(new Intent(MainActivity.this, dashboard.class));
            }
        });
    }
}

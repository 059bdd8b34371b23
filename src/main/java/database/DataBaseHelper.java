/*
 * Keeps a local SQLite copy of a database shipped in the app's assets and wraps the app's fixed
 * insert, update and delete statements on it. createDataBase must run before openDataBase or
 * checkDataBase can find the file, because it sets the static DB_PATH that both build their paths
 * from. The copy happens once; a later call finds the file and leaves it alone. Methods that take
 * arguments bind them to the ? placeholders in order through execSQL. Inserts without a column
 * list therefore succeed only while the table's column count and order match the values supplied.
 */
package database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt galratro.sqlite that createDataBase copies from assets, then runs fixed SQL on
 * the datamaster, visit, vehicle_detail, login and gps tables. Every method takes the helper's
 * writable handle through getWritableDatabase and none closes it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String DB_PATH = "";

    /**
     * The same name serves as the asset to copy, the file under DB_PATH and the helper's own
     * database name, so the helper opens the copied file.
     */
    private static String DB_NAME = "galratro.sqlite";

    /**
     * Read-only handle set only by openDataBase and released in close. It is separate from the
     * handle that getWritableDatabase gives the write methods.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context context used to reach the application assets
     */
    public DataBaseHelper(Context context) {

        // Version 1 with empty onCreate and onUpgrade: the schema comes from the copied asset, not
        // from SQL run here.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        // The folder where the context keeps its databases, the one this helper opens.
        DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";

        // A file that opens read-only counts as present, so the asset is copied only on the first
        // run or after the file has been removed.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //do nothing - database already exist
        } else {
            // By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                // Overwrites the empty file that getReadableDatabase just created. An IOException
                // is rethrown as an Error, which callers catching IOException do not catch.
                copyDataBase();
            } catch (IOException e) {

                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // A missing or unreadable file raises SQLiteException, which leaves checkDB null and
            // makes the method return false.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            System.out.println("db Error" + e);
            //database does't exist yet.

        }

        if (checkDB != null) {

            // The handle is only a probe, so it is closed at once.
            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Each pass copies up to
        // 1024 bytes; a 2500-byte asset takes passes of 1024, 1024 and 452.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Uses DB_PATH as createDataBase left it; before that call it is empty and the path is
        // just the bare file name.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {

        // myDataBase stays null unless openDataBase ran, hence the check. super.close then
        // releases the helper's own handle.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Marks the datamaster row keyed by application_no and task_type as Complete and stores the
     * recommendation, date, location and images. The array holds one entry per placeholder in
     * order, so image3 appears twice to fill both photos_three slots.
     */
    public void insertpic(String location, String date, String recomended, String image, String image2, String image3, String image4, String applicationNo,String tasktype) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update datamaster set sile_status='Complete',Recommended =?,completion_dt=?,Reported_location=?,photos=?,photos_two=?,photos_three=?,photos_three=?,photos_four=? where application_no=? and task_type=? ";
        db.execSQL(sql, new Object[]{recomended, date, location, image, image2, image3, image3, image4, applicationNo, tasktype});
    }
        /**
         * Same key and Complete status as insertpic, with a single image written to photos.
         */
        public void insertpic1(String location, String date, String recomended, String image, String applicationNo,String tasktype) {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "update datamaster set sile_status='Complete',Recommended =?,completion_dt=?,Reported_location=?,photos=? where application_no=? and task_type=? ";
            db.execSQL(sql, new Object[]{recomended, date, location, image, applicationNo, tasktype});
        }
        /**
         * Writes Recommended and the given image into photos and marks the row Complete;
         * completion_dt and Reported_location keep their values.
         */
        public void insertpic2(String recomended, String image2, String applicationNo,String tasktype) {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "update datamaster set sile_status='Complete',Recommended =?,photos=? where application_no=? and task_type=? ";
            db.execSQL(sql, new Object[]{recomended, image2, applicationNo, tasktype});
        }
    /**
     * Same statement as insertpic2, with image3 as the photos value.
     */
    public void insertpic3(String recomended, String image3, String applicationNo,String tasktype) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update datamaster set sile_status='Complete',Recommended =?,photos=? where application_no=? and task_type=? ";
        db.execSQL(sql, new Object[]{recomended, image3, applicationNo, tasktype});
    }
    /**
     * Completes the row with date and location and writes no photo column.
     */
    public void insertpic4(String location, String date, String recomended, String applicationNo,String tasktype) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update datamaster set sile_status='Complete',Recommended =?,completion_dt=?,Reported_location=? where application_no=? and task_type=? ";
        db.execSQL(sql, new Object[]{recomended, date, location, applicationNo, tasktype});
    }

    public void insert_data(String applicationNo, String tasktype, String entry, String applicantConfirmation, String personContacted, String yearMonth, String designation, String nameBoard, String applicantDOB, String natureOfBusiness, String approxArea, String officeIn, String locality, String locatingAddress, String proofOfVisit, String tpc, String tpcAppConf, String tpcGateColor, String tpcHouseNo, String image, String datetime) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Insert without a column list: '0' fills the first column and the 21 arguments fill the
        // rest in order, so details must have 22 columns in this order.
        String sql = "insert into details values('0',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{applicationNo, tasktype, entry, applicantConfirmation, personContacted, yearMonth, designation, nameBoard, applicantDOB, natureOfBusiness, approxArea, officeIn, locality, locatingAddress, proofOfVisit, tpc, tpcAppConf, tpcGateColor, tpcHouseNo, image, datetime});
    }

    /**
     * Names its columns, so any visit column not listed takes its default; visit2 instead fills
     * the whole row by position.
     */
    public void visit(String org, String business, String ownername, String contactPerson, String contactNumber, String address, String email, String productOffered, String noOfVehicles, String alreadyUsing, String contacttype, String remark, String datetime, String locat,String visit, String alt_date, String userid,String visitStatus,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Ten values, two 'NULL' text strings (not SQL NULL), nine more values, then '0', into the
        // 22 columns named; the bound array holds 19 entries to match.
        String sql = "insert into visit (org, business, owner_name, contact_person, contact_no, address, email, product_offered, no_of_vehicles, already_using, joint_date, doc_collection, contact_type, remark, datetime, location, visit, alt_date, assign_to, visit_status, status, casestatus) values(?,?,?,?,?,?,?,?,?,?,'NULL','NULL',?,?,?,?,?,?,?,?,?,'0')";
        db.execSQL(sql, new Object[]{org, business, ownername, contactPerson, contactNumber, address, email, productOffered, noOfVehicles, alreadyUsing, contacttype, remark, datetime, locat, visit, alt_date, userid, visitStatus, status});
    }

    /**
     * Writes 27 arguments plus a trailing '0' by position, so visit must have exactly 28 columns
     * in this order. no_of_tag and vehicle_entry sit between contact_type and remark, and the bank
     * fields and lead type follow status.
     */
    public void visit2(String org, String business, String ownername, String contactPerson, String contactNumber, String address, String email, String productOffered, String noOfVehicles, String alreadyUsing,String jointDate, String docCollection, String contacttype, String no_of_tag, String vehicle_entry, String remark, String datetime, String locat,String visit, String alt_date, String userid,String visitStatus,String status, String bank_account, String bank_ifsc, String bank_name, String leadType ) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "insert into visit values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'0')";
        db.execSQL(sql, new Object[]{org, business, ownername, contactPerson, contactNumber, address, email, productOffered, noOfVehicles, alreadyUsing, jointDate, docCollection, contacttype, no_of_tag, vehicle_entry, remark, datetime, locat, visit, alt_date, userid, visitStatus, status, bank_account, bank_ifsc, bank_name, leadType});
    }


    public void vehicle_entry(String vehicleRegNo, String vehicleClassCode, String engineNo, String regDate, String cubicCapacity, String regExpiry, String chasisNo, String securityDeposit, String datetime, String locat,String status,String userid, String org, String address){
        SQLiteDatabase db = this.getWritableDatabase();
        // '0' followed by the 14 arguments, so vehicle_detail must have 15 columns in this order.
        String sql = "insert into vehicle_detail values('0',?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{vehicleRegNo, vehicleClassCode, engineNo, regDate, cubicCapacity, regExpiry, chasisNo, securityDeposit, datetime, locat, status, userid, org, address});
    }

    /**
     * Completes every datamaster row that matches org, product_offered, contact_type and
     * contact_person together. It stores the RFID and proposal answers, with rem2 as remark, locat
     * as Reported_location, datetime as completion_date and userid as assign_to.
     */
    public void visitUpdate(String org, String business, String contp, String address, String email, String rfid_del, String rfid_ins, String proposalAccept, String rem2, String productOffered, String contacttype, String datetime, String locat, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update datamaster set file_status='Complete',rfid_delivery =?,rfid_installation=?, proposal_accept=?,remark=?,Reported_location= ?,completion_date= ?, assign_to= ? where org=? and product_offered=? and contact_type= ? and contact_person= ? ";
        db.execSQL(sql, new Object[]{rfid_del, rfid_ins, proposalAccept, rem2, locat, datetime, userid, org, productOffered, contacttype, contp});
    }

    public void upda(String org, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the rows for one org and date only when their status is 'Visited'; deleteLead
        // removes them whatever the status.
        String sql = "delete from datamaster where org=? and alt_date=? and status= 'Visited' ";
        db.execSQL(sql, new Object[]{org, date});
    }

    public void deleteVisit(String org, String altDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from visit where org=? and alt_date=? ";
        db.execSQL(sql, new Object[]{org, altDate});
    }

    public void deleteVehicleEntry(String regno, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from vehicle_detail where assign_to=?";
        db.execSQL(sql, new Object[]{userid});
    }

    public void updateVehicleEntry(String regno, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Sets 'YES' only when both the registration number and the assignee match.
        String sql = "update vehicle_detail set status= 'YES' where vehicle_reg_no= ? and assign_to=?";
        db.execSQL(sql, new Object[]{regno, userid});
    }

    public void deleteLead(String org, String altDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from datamaster where org=? and alt_date=? ";
        db.execSQL(sql, new Object[]{org, altDate});
    }

    public void updapayout(String caseno, String casetype) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes a case by application_no and task_type for any assignee; deleterecord also
        // requires assign_to to match.
        String sql = "delete from datamaster where application_no=? and task_type=? ";
        db.execSQL(sql, new Object[]{caseno, casetype});
    }

    public void deleteAssignedLeads() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears every datamaster row whose file_status is still 'Assigned'.
        String sql = "delete from datamaster where file_status= 'Assigned' ";
        db.execSQL(sql);
    }

    public void imeidelete() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches only the text values 'NULL' and '(NULL)' and the empty string. An imei that is a
        // real SQL NULL compares as unknown, so that row stays.
        String sql = "delete from login where (imei= 'NULL' or imei= '(NULL)' or imei= '')";
        db.execSQL(sql);
    }

    public void gps(String userid, String gps, String datetime) {
        SQLiteDatabase db = this.getWritableDatabase();
        // gps must have three columns, which take userid, gps and datetime in that order.
        String sql = "insert into gps values(?,?,?)";
        db.execSQL(sql, new Object[]{userid, gps, datetime});
    }

    public void insertGPS(String userid, String lat, String lon) {
        SQLiteDatabase db = this.getWritableDatabase();
        // gps_tracker must have three columns, which take userid, latitude and longitude in that
        // order.
        String sql = "insert into gps_tracker values(?,?,?)";
        db.execSQL(sql, new Object[]{userid, lat, lon});
    }

    public void gpsdelete(String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from gps where userid=?";
        db.execSQL(sql, new Object[]{userid});
    }
    public void insertLogin(String username,
                           String password, String mobile, String working, String login,
                           String imei) {
        SQLiteDatabase db = this.getWritableDatabase();
        // '0' followed by six arguments, so login must have seven columns in this order.
        String sql = "insert into login values('0',?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{username, password, mobile, working, login, imei});
    }

    public void deleterecord(String userid, String appno, String ttype) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from datamaster where application_no=? and task_type=? and assign_to=?";
        db.execSQL(sql, new Object[]{appno, ttype, userid});
    }
    public void updateLogin(String username,
                          String password, String mobile, String working, String login,
                          String imei) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only working and imei change, on the row whose username matches.
        String sql = "update login set working=?,imei= ? where username=?";

        db.execSQL(sql, new Object[]{working, imei, username});
    }

    public void imeiupdate(String username, String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Sets mobile for the row whose username matches; imei is left as it is.
        String sql = "update login set mobile=? where username=?";

        db.execSQL(sql, new Object[]{mobile, username});
    }

    /**
     * Inserts a full lead by position: 32 arguments plus two literals, so datamaster must have 34
     * columns. The proposal screen reads this layout by index; contactType lands in column 20,
     * which a cursor reads at index 19.
     */
    public void insertLead(String altDate, String org, String lob,
                            String owner, String contactPerson, String contactNo, String address,
                            String email, String productOffered, String noOfVehicles, String alreadyUsing,
                            String jointDate, String docCollection, String rfidDelivery, String fileStatus,
                            String rfidInstallation, String proposalAccept, String contactType, String remark,
                            String reportedLocation, String completionDate, String assignTo, String visitStatus,
                            String noOfTag, String vehicleEntry, String bankAccount, String bankName,
                            String bankIfsc,String leadType, String podNo, String podDate, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Layout: column 1 is '0', columns 2 to 18 are altDate to proposalAccept, column 19 is the text
        // 'NULL', and columns 20 to 34 are contactType to status.
        String sql = "insert into datamaster values('0',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'NULL',"
                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{altDate, org, lob, owner, contactPerson,
                contactNo, address, email, productOffered, noOfVehicles, alreadyUsing, jointDate,
                docCollection, rfidDelivery, fileStatus, rfidInstallation, proposalAccept, contactType,
                remark, reportedLocation, completionDate, assignTo, visitStatus, noOfTag,
                vehicleEntry, bankAccount, bankName, bankIfsc, leadType, podNo, podDate, status});
    }

    /**
     * Only the 21 named columns are set, and every other datamaster column takes its default.
     * value1 lands in alt_date and value12 in joint_date.
     */
    public void leadinsert2(String value1, String value2, String value3,
                            String value4, String value5, String value6, String value7,
                            String value8, String value9, String value10, String value11,
                            String value12) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Literal '0', value1 to value12, then eight columns of the text 'NULL', into the first 21
        // columns of datamaster.
        String sql = "insert into datamaster (id, alt_date, org, lob, owner, contact_person, contact_no, address, email, product_offered, no_of_vehicles, already_using, joint_date, doc_collection, rfid_delivery, file_status, rfid_installation, proposal_accept, casestatus, contact_type, remark) values('0',?,?,?,?,?,?,?,?,?,?,?,?"
                + ",'NULL','NULL','NULL','NULL','NULL','NULL','NULL','NULL')";
        db.execSQL(sql, new Object[]{value1, value2, value3, value4, value5,
                value6, value7, value8, value9, value10, value11, value12});
    }

    public void deleteRecode(String date1, String date2, String date3) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keeps only rows whose alt_date equals one of the three dates. With dates d1, d2 and d3,
        // a row dated d2 stays and a row dated d4 goes. A row with a SQL NULL alt_date also stays,
        // since NULL != ? is never true.
        String sql = "delete from datamaster where alt_date!=? and alt_date!=? and alt_date!=?";
        db.execSQL(sql, new Object[]{date1, date2, date3});
    }
    public void changestatus(String username, String login) {
        SQLiteDatabase db1 = this.getWritableDatabase();
        // Runs first so that afterwards only the named user can hold a login value other than '0'.
        // If users a and b are both '1', changestatus(a, '1') leaves b at '0' and a at '1'.
        String sql1 = "update login set login='0' where username!=?";
        db1.execSQL(sql1, new Object[]{username});
        // getWritableDatabase returns the helper's cached open handle, so both statements reach
        // the same database.
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update login set login=? where username=?";
        db.execSQL(sql, new Object[]{login, username});
    }

    public void changestatuslogout() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Logs out every user marked '1'; rows with other login values are left.
        String sql = "update login set login='0' where login='1'";
        db.execSQL(sql);
    }

    public void updateRejected(String appNo, String taskType, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the assignment only while its sile_status is still 'Assigned', matched on case,
        // task type and assignee.
        String sql = "delete from datamaster where sile_status='Assigned' and  application_no = ? and task_type= ?  and assign_to= ?";
        db.execSQL(sql, new Object[]{appNo, taskType, userid});

    }

    public void updateAccept(String appNo, String taskType, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update datamaster set Acceptance='Yes' where application_no = ? and task_type=? and assign_to=?";
        db.execSQL(sql, new Object[]{appNo, taskType, userid});
    }
    public void insert(String taskT, String applicationno,String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stores the text 'NULL', not SQL NULL, so IS NULL checks will not match it. The task type
        // is the first parameter, but the application number is bound first.
        String sql = "update datamaster set Acceptance='NULL' where application_no = ? and task_type=? and assign_to=?";
        db.execSQL(sql, new Object[]{applicationno, taskT, userid});
    }
    public void insert3(String tasktype,String caseno, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update datamaster set UnTrace='Yes', application_trace= ?  where application_no = ? and task_type=? and assign_to=?";
        // caseno fills two placeholders: the new application_trace value and the application_no
        // key. tasktype comes first among the parameters but third among the bindings.
        db.execSQL(sql, new Object[]{caseno, caseno, tasktype, userid});
    }

}

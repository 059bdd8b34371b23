package galratro.csc.com.galratro;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;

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

public class BackgroundService extends Service {

    private boolean isRunning;
    private Context context;
    private Thread backgroundThread;

    String track;
    GPSTracker gps;
    String locat = "";
    String datetimeGPS = "";
    String dateGPS = "";
    String userid="";
    SQLiteDatabase database;
    @Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
        this.context = this;
		this.isRunning = false;
        gps = new GPSTracker(this);

        SimpleDateFormat formatter5 = new SimpleDateFormat ("MM/dd/yyyy HH:mm" );
        datetimeGPS =  formatter5.format(Calendar.getInstance().getTime());
        SimpleDateFormat formatterGPS = new SimpleDateFormat ("MM/dd/yyyy" );
        dateGPS =  formatterGPS.format(Calendar.getInstance().getTime());

        logincase();

        this.backgroundThread = new Thread(myTask);
	}
	private Runnable myTask = new Runnable() {
		@Override
		public void run() {

            if(gps.canGetLocation()){
                logincase();
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                locat =  latitude + "," + longitude;
                try{
                    if(!locat.equals("0.0,0.0")){
                        uploadPosition();
                    }
                }catch (Exception ex){}
            }
            else{
                gps.showSettingsAlert();
            }
			// Stop the service
			stopSelf(); 
		}
	};
	@Override
	public void onDestroy() {
		this.isRunning = false;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
 
        if(!this.isRunning) {
            this.isRunning = true;
            this.backgroundThread.start();
        }
		return START_STICKY;
	}

    class SoapAccessGPS extends AsyncTask<String, Void, String> {
        private ProgressDialog progress = null;
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... urls) {

            // NOTE: the result returned by this method will be received by the below onPostExecute() as a parameter
            String webResponse = "";
            try{

                SoapObject request = new SoapObject("http://tempuri.org/", "LiveTracking");
                PropertyInfo from_prop = new PropertyInfo();
                from_prop.setName("data");
                from_prop.setValue(track);
                request.addProperty(from_prop);
                from_prop.setType(String.class);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(getString(R.string.service_url));
                androidHttpTransport.call("http://tempuri.org/LiveTracking", envelope);
                SoapPrimitive resultsResponse = (SoapPrimitive)envelope.getResponse();
                webResponse = resultsResponse.toString();

            }catch (Exception ex) {
                webResponse = "error";
            }
            return webResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            if(!result.equals("error")){
                try {
                    uploadGPS(result);
                }catch (Exception ex){}

            }
        }
    }

    public void accessGPS(){
        SoapAccessGPS task = new SoapAccessGPS();
        task.execute();
    }
    public void uploadPosition(){
        track="";
        try
        {
                track=track+userid+"#"+dateGPS+"#"+datetimeGPS+"#"+locat+"~";

            if(!track.equals(""))
            {
                accessGPS();
            }
        }catch (Exception e) {


        }

    }
    public void uploadGPS(String result) {
        String[] arr1 = result.split("~");

        for(int i=0;i<arr1.length;i++)
        {
            String[] arr2 = arr1[i].split("#");
        }
    }

    public void logincase() {

        DataBaseHelper helper = new DataBaseHelper(this);
        database = helper.getWritableDatabase();
        Cursor c = database.rawQuery("select * from login where login='1'"+"and working='Y'", null);
        try {
            while (c.moveToNext()) {
                userid = c.getString(1);
            }
            c.close();
            helper.close();
        } catch (Exception ex) {
        }
    }

}

/*
 * Checks connectivity, then calls the recharge web service in the background, either to fetch an
 * existing user's score or to register a new number. The returned rates, points, minimum balance
 * and referral settings are stored in the "moneybankrecharge" preferences before MainActivity
 * opens. The isRegistered extra picks the path: true runs PrefetchData with the saved number, and
 * false runs RegisterUser with the number from the "user" extra. Each task writes the raw reply
 * into the shared responce field in doInBackground and parses it in onPostExecute on the UI
 * thread.
 */
package com.callazo.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belrofen.freerecharge.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {
    /**
     * One request helper serves both tasks, and each onCreate starts only one of them.
     */
    WebAPIRequest web=new WebAPIRequest();
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask guarantees
     * doInBackground finishes before onPostExecute runs.
     */
    String responce;
    SharedPreferences pref;
    String user="";
    String now_playing,earned;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pref=getSharedPreferences("moneybankrecharge", MODE_PRIVATE);
        if(isNetworkAvailable(getApplicationContext())){
            if(getIntent().getBooleanExtra("isRegistered",false)){
                // The default number is used only when no "user" preference exists.
                user=pref.getString("user","1111111111");
                new PrefetchData().execute();
            }else{
                user=getIntent().getStringExtra("user");
                new RegisterUser().execute();
            }

        }else {
            Toast.makeText(getApplicationContext(), "No Internet Connection!!!", Toast.LENGTH_LONG).show();
            // The screen closes without opening any other screen, so the app has to be reopened
            // once a network is available.
            finish();
        }

    }
    /**
     * This only checks that an active network exists, not that the server can be reached. A
     * request can still fail later and end in the tasks' catch blocks.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Uri.encode escapes the number so characters such as '+' or spaces cannot break the
            // query string.
            String ScoreUrl = "http://recharge-api.example/apps/services/ad/getUserScoreDtl.php?user=" + Uri.encode(user);
            responce = web.performGet(ScoreUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The reply must be a JSON object with a "data" array and integer "dollerrate" and
                // "userrate" fields. A missing key throws before commit, so none of these edits
                // are saved.
                JSONObject json= new JSONObject(responce);
                JSONArray jArray = json.getJSONArray("data");
                int dollerrate = json.getInt("dollerrate");
                int userrate = json.getInt("userrate");
                SharedPreferences sharedpreferences = getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Referral settings are written whether or not the user has a score row.
                editor.putString("enablerefferal", json.getString("enablerefferal"));
                editor.putString("refferamount", json.getString("refferamount"));
                editor.putString("reffermsg",json.getString("reffermsg"));
                editor.putInt("dollerrate", dollerrate);
                editor.putInt("userrate", userrate);
                // Only the first row of "data" is read. An empty array means there is no score
                // yet, so points start at "0" and min_balance at "20".
                if (jArray.length() != 0) {
                    JSONObject obj = jArray.getJSONObject(0);
                    editor.putString("points", obj.getString("points"));
                    editor.putString("min_balance", obj.getString("min_balance"));
                    editor.putString("enablerefferal", json.getString("enablerefferal"));
                    editor.putString("refferamount", json.getString("refferamount"));
                    editor.putString("reffermsg",json.getString("reffermsg"));
                } else {
                    editor.putString("points", "0");
                    editor.putString("min_balance", "20");
                }
                // commit writes synchronously before MainActivity starts, so that screen sees the
                // new values.
                editor.commit();
                Intent i = new Intent(SplashScreen.this,MainActivity.class);
                // SINGLE_TOP reuses MainActivity if it is already at the top of the task instead
                // of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }catch(Exception ex){
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could not load your balance. Please try again.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    private class RegisterUser extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A stored referral code is appended as the reffer parameter, and a missing one leaves
            // it out. For example, code ABC adds "&reffer=ABC".
            String reff=pref.getString("referelcode","");
            String RegisterUrl = "http://recharge-api.example/apps/services/ad/registeruser.php?user=" + Uri.encode(user);
            if(!reff.equals("")){
                RegisterUrl=RegisterUrl+"&reffer="+Uri.encode(reff);
            }
            Log.d("ScoreUrl",RegisterUrl);
            responce = web.performGet(RegisterUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                JSONObject json= new JSONObject(responce);
                // On STATUS_VALID the server values are saved, including the number under "user".
                // RegistrationActivity checks that key, so later launches take the isRegistered
                // path.
                if(json.getInt("status")==AppConstants.STATUS_VALID){
                    int dollerrate = json.getInt("dollerrate");
                    int userrate = json.getInt("userrate");
                    SharedPreferences sharedpreferences = getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("dollerrate", dollerrate);
                    editor.putInt("userrate", userrate);
                    editor.putString("points",json.getString("points"));
                    editor.putString("min_balance",json.getString("min_balance"));
                    editor.putString("user",user);
                    editor.putString("enablerefferal", json.getString("enablerefferal"));
                    editor.putString("refferamount", json.getString("refferamount"));
                    editor.putString("reffermsg", json.getString("reffermsg"));
                    editor.commit();
                    Intent i = new Intent(SplashScreen.this,MainActivity.class);

                    startActivity(i);
                    finish();
                }else if(json.getInt("status")==AppConstants.STATUS_ERROR || json.getInt("status")==AppConstants.STATUS_ALREADY_REGISTERED ){
                    Toast.makeText(getApplicationContext(), json.getString("data"),Toast.LENGTH_LONG).show();
                    Intent i = new Intent(SplashScreen.this,RegistrationActivity.class);
                    startActivity(i);
                    finish();
                }
            }catch(Exception ex){
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                Intent i = new Intent(SplashScreen.this,RegistrationActivity.class);

                startActivity(i);
                finish();
            }
        }
    }
}

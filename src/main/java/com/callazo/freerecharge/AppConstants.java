/*
 * Collects server endpoints, preference file names, keys and status codes used across the app,
 * plus two small helpers. NoticeMst stores the id of the last notice in its own preferences file,
 * and getOPeratorIcon maps an operator name to its drawable. Endpoint names end with a query
 * parameter, so callers append the encoded value straight after SERVER_URL plus the name.
 */
package com.callazo.freerecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.belrofen.freerecharge.R;

public class AppConstants {
    public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String SERVER_URL = "https://rechargeservice.example/apps/services/ad/";
    /**
     * Name of the main preferences file. The user name, balance and rate values are all stored
     * here, separate from the notice file below.
     */
    public static final String PREF_NAME = "moneybankrecharge";
    public static final Integer STATUS_VALID = 1;

    /**
     * Reffer User
     */
    public static final String REGISTER_USER_METHOD_NAME = "registeruser.php?user=";
    /**
     * Key of the data array; the score reader in HotOffers takes the first element of this array.
     */
    public static final String REGISTER_USER_METHOD_DATA = "data";
    public static final String REGISTER_USER_METHOD_STATUS = "status";
    public static final String REGISTER_USER_METHOD_REFER = "&reffer=";


    /**
     * Together with STATUS_VALID, these give three distinct status codes: 1, 2 and 3.
     */
    public static final Integer STATUS_ALREADY_REGISTERED = 2;
    public static final Integer STATUS_ERROR = 3;

    /**
     * User Percentage
     */
    public static final String USER_PERCENTAGE_RATE = "userrate";
    public static final String USER_DOLLER_RATE = "dollerrate";

    public static class NoticeMst {


        /**
         * Name of the separate preferences file that holds only the last notice id.
         */
        public static final String FileName = "NoticeMst";
        /**
         * Method
         */
        public static final String NOTICE_METHOD_NAME = "getNotice.php?id=";
        public static final String NOTICE_METHOD_DATA = "data";
        public static final String NOTICE_METHOD_STATUS = "status";

        //id
        public static final String ID = "id";
        public static final String START_DATE = "StartDate";
        public static final String END_DATE = "EndDate";
        public static final String URL = "Url";
        public static final String MESSAGE = "Messsage";
        public static final String NOTICE_TYPE = "Type";
        public static final String SHARE_MESSAGE = "ShareMessage";
        //1:Normal,2:Link,3:Share

        public static final String NOTICE_TYPE_NORMAL = "1";
        public static final String NOTICE_TYPE_LINK = "2";
        public static final String NOTICE_TYPE_SHARE = "3";


        public static String getLastID(Context ctx) {
            SharedPreferences sharedpreferences = ctx.getSharedPreferences(
                    NoticeMst.FileName, Context.MODE_PRIVATE);
            // Returns "0" when no id has been saved yet.
            return sharedpreferences.getString(ID, "0");
        }

        // Save last notice id
        public static void saveLastID(Context ctx, String lastID) {
            SharedPreferences sharedpreferences = ctx.getSharedPreferences(
                    NoticeMst.FileName, Context.MODE_PRIVATE);
            // commit writes to storage before it returns, so a following getLastID sees the new
            // id.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(ID, lastID);
            // Commit the edits!
            editor.commit();
        }


    }

    public static class RechargeNotification {


        /**
         * Method
         */
        public static final String RechargeNotification_METHOD_NAME = "getRechargeNotification.php?user=";
        public static final String RechargeNotification_METHOD_DATA = "data";
        public static final String RechargeNotification_METHOD_STATUS = "status";
        public static final String REMARK = "remark";

    }

    public static final String FAQ_URL = "https://rechargeservice.example/faqs.html";
    public static final String TERMS_URL = "https://rechargeservice.example/terms.html";

    public static Drawable getOPeratorIcon(String operator, Context ctx) {
        Drawable myDrawable;
        // Matching ignores case, so "airtel" and "AIRTEL" both pick the Airtel icon; only these
        // five names are recognised.
        if (operator.equalsIgnoreCase("Airtel")) {
            myDrawable = ctx.getResources().getDrawable(R.drawable.ic_operator_airtel);
        } else if (operator.equalsIgnoreCase("Idea")) {
            myDrawable = ctx.getResources().getDrawable(R.drawable.ic_operator_idea);
        } else if (operator.equalsIgnoreCase("Vodafone")) {
            myDrawable = ctx.getResources().getDrawable(R.drawable.ic_operator_vodafone);
        } else if (operator.equalsIgnoreCase("BSNL")) {
            myDrawable = ctx.getResources().getDrawable(R.drawable.ic_operator_bsnl);
        } else if (operator.equalsIgnoreCase("Tata Docomo")) {
            myDrawable = ctx.getResources().getDrawable(R.drawable.ic_operator_docomo);
        } else {
            // Any other operator name falls back to the launcher icon rather than returning null.
            myDrawable = ctx.getResources().getDrawable(R.drawable.ic_launcher);
        }
        return myDrawable;
    }
}

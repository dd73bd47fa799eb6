/*
 * Holds the string keys shared by the offer screens. The hot-offer keys match the JSON fields
 * copied from the offer detail response and read back by the offer dialog. The UserScore keys name
 * both score response fields and stored preference entries, and UserScore also reads the saved
 * user name.
 */
package com.callazo.freerecharge;

import android.content.Context;
import android.content.SharedPreferences;

public class AdMaster
{
	public static final String AD_ID = "id";
    public static final String AD_CATEGORY = "category";
    public static final String AD_URL = "url";
    public static final String AD_PREVIEW_URL = "preview_url";
    public static final String AD_ICON_URL = "iconUrl";
    public static final String AD_NAME = "name";
    public static final String AD_ORDER = "order";
    public static final String AD_TASK = "task";
    public static final String Ad_TEXT = "adtxt";
    public static final String AD_POINTS = "point";
    public static final String AD_MODIFYON = "modifyon";
    
    /**
	 * User Score Table
	 * 
	 */
	public static class UserScore
	{
		public static final String USER = "user";
		public static final String REFFER_AMOUNT = "refferamount";
		public static final String REFFER_MESSAGE = "reffermsg";
		public static final String ENABLE_REFERAL = "enablerefferal";
		/**
		 * Used in two places: as the score response field name and as the preference key the
		 * balance is saved under, so both sides must keep this spelling.
		 */
		public static final String USER_POINTS = "points";
		public static final String STATUS = "status ";
		public static final String USER_MIN_BALANCE = "min_balance";
		
		
		
		public static String getUserName(Context ctx)
        {
                SharedPreferences sharedpreferences = ctx.getSharedPreferences(AppConstants.PREF_NAME,
                                Context.MODE_PRIVATE);
                // Reads from the main app preferences file. When no user is stored yet it returns
                // a fixed default string instead of null, so callers can encode the result
                // directly.
                return sharedpreferences.getString(USER, "111111111");
        }
		
		
	}
	
	
	//HOT OFFERS
   
    public static final String HOT_AD_ID = "id";
    public static final String HOT_AD_URL = "objectiveUrl";
    public static final String HOT_AD_NAME = "name";
    public static final String HOT_AD_TITLE = "appTitle";
    public static final String HOT_AD_PREVIEW_URL = "preview_url";
    public static final String HOT_AD_PAYOUT = "payout";
    public static final String HOT_AD_PAYOUT_MODEL = "payoutModel";
    public static final String HOT_AD_DESCRIPTION = "description";
    public static final String HOT_AD_STEPS = "acquisitionModelDescription";
    public static final String HOT_AD_ICON_URL = "appIconLink";
    
    
}

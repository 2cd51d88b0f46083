/*
 * Stores notification-speaking settings in a private preferences file named by whatsupA, separate
 * from the default store used by PreferencesValue. The enum setters save each value's name() as a
 * string, and the matching getters parse it back with valueOf, falling back to US, NORMAL and
 * NORMAL when the key is absent. The static sharedPreferences field is reassigned on every call
 * and only holds the most recently fetched handle.
 */
package com.elrinix.speakingnotification.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpeakHelper {

	private static SpeakHelper whatsapp;
	public static SharedPreferences sharedPreferences;
	 public static String visibility = "IS_WHATSAPP_ENABLED";

  public static String firstTime = "IS_APP_FIRST_TIME";
	public enum speeachrate{
		VERY_SLOW,SLOW,NORMAL,FAST,VERY_FAST
	}
	public enum phonemode{
		NORMAL,SILENT,VIBRATE
	}
	public enum language{
		US,UK,FRANCE,GERMANY,JAPAN,CHINA
	}
	 public static String whatsupA = "WhatsApMessageAnnouncer";

	public SpeakHelper(Context ctx) {
	}

	/**
	 * Returns singleton class instance
	 */
	public static SpeakHelper whatsapps(Context ctx) {
		// The instance is created on the first call only; later calls return it and ignore ctx.
		if (whatsapp == null) {
			// A null ctx throws only while no instance exists yet.
			if (ctx ==null)
				throw new IllegalStateException(SpeakHelper.class.getSimpleName() + " is not initialized, call getInstance(Context) with a VALID Context first.");
			// The constructor discards its argument, so the instance keeps no context.
			whatsapp = new SpeakHelper(ctx.getApplicationContext());
		}
		return whatsapp;
   }
	public static void whatsapps(Context mContext, String key, String value){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sharedPreferences.edit();
		et.putString(key, value);
		et.commit();
	}
	public static boolean matchString(Context context, String value) {
		sharedPreferences=context.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);

		// contains checks keys, not values, so this finds strings that whatsapps(Context, String,
		// String) stored as the key.
		return sharedPreferences.contains(value);

	}


	public void lang(Context mContext, language value){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sharedPreferences.edit();
		et.putString("lang", value.name());
		et.commit();
	}
	public void phonemode(Context mContext, phonemode value){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sharedPreferences.edit();
		et.putString("mod", value.name());
		et.commit();
	}
	public void rate(Context mContext, speeachrate value){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sharedPreferences.edit();
		et.putString("rate", value.name());
		et.commit();
	}

	public language langs(Context mContext){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		// valueOf throws IllegalArgumentException if the stored string is not an exact constant
		// name: "FRANCE" parses, "france" throws.
		return language.valueOf(sharedPreferences.getString("lang",language.US.name()));
	}
	public phonemode modes(Context mContext){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		// Absent key defaults to NORMAL.
		return phonemode.valueOf(sharedPreferences.getString("mod",phonemode.NORMAL.name()));
	}
	public speeachrate speechrate(Context mContext){
		sharedPreferences = mContext.getSharedPreferences(whatsupA,Context.MODE_PRIVATE);
		// Absent key defaults to NORMAL.
		return speeachrate.valueOf(sharedPreferences.getString("rate",speeachrate.NORMAL.name()));
	}
}

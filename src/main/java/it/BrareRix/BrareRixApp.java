/*
 * Application subclass holding the app-wide settings store. Every getter reads one key from a
 * single private SharedPreferences file and falls back to a default. Every setter writes one key
 * through one shared Editor and commits it at once. onCreate must run before any accessor is used,
 * because it opens the store, creates the editor and builds the EULA key from the installed
 * version code. Acceptance is therefore tracked per version: a new versionCode makes
 * getEulaAccepted read a fresh key and return false until the user accepts again. Activities reach
 * this object by casting getApplication().
 */
package it.BrareRix;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BrareRixApp extends Application {

	private SharedPreferences appSettings;
	private SharedPreferences.Editor prefEditor;
	public PackageInfo versionInfo;
	/**
	 * Per-version key, built in onCreate. For example, versionCode 7 gives "eula_7".
	 */
	private String eulaKey;

	public void onCreate() {
		super.onCreate();

		appSettings = getSharedPreferences("MyNewBrareRixPreferences",
				MODE_PRIVATE);
		// One editor is reused by all setters. Each setter calls commit, which writes to disk
		// synchronously on the calling thread before returning.
		prefEditor = appSettings.edit();

		// Get package version
		versionInfo = getPackageInfo();
		eulaKey = "eula_" + versionInfo.versionCode;
	}

	private PackageInfo getPackageInfo() {

		PackageInfo pi = null;

		try {
			// Only versionCode is read from the result. If the package lookup throws
			// NameNotFoundException, the trace is printed and null is returned.
			pi = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi;
	}
	public boolean getEulaAccepted() {
		// The false default means a fresh install, or a new version, reports the EULA as not
		// accepted.
		return appSettings.getBoolean(eulaKey, false);
	}	
	public boolean getContract() {
		return appSettings.getBoolean("bContract", false);
	}
	public boolean getContinueMusic() {
		// Music, voice, bell and active-music default to true, so these features are on until the
		// user turns them off.
		return appSettings.getBoolean("bContinueMusic", true);
	}
	public boolean getVoiceEnabled() {
		return appSettings.getBoolean("bVoiceEnabled", true);
	}
	public boolean getBellEnabled() {
		return appSettings.getBoolean("bBellEnabled", true);
	}
	public boolean getActiveMusic() {
		return appSettings.getBoolean("bActiveMusic", true);
	}
	public String getPath() {
		// Returns an empty string when no path has ever been stored.
		return appSettings.getString("sPath", "");
	}
	
	public void setContract(boolean bAccepted) {
		prefEditor.putBoolean("bContract", bAccepted);
		prefEditor.commit();
	}
	public void setContinueMusic(boolean bAccepted) {
		prefEditor.putBoolean("bContinueMusic", bAccepted);
		prefEditor.commit();
	}	
	public void setVoiceEnabled(boolean bAccepted) {
		prefEditor.putBoolean("bVoiceEnabled", bAccepted);
		prefEditor.commit();
	}	
	public void setBellEnabled(boolean bAccepted) {
		prefEditor.putBoolean("bBellEnabled", bAccepted);
		prefEditor.commit();
	}		
	public void setActiveMusic(boolean bAccepted) {
		prefEditor.putBoolean("bActiveMusic", bAccepted);
		prefEditor.commit();
	}
	public void setPath(String sPath) {
		prefEditor.putString("sPath", sPath);
		prefEditor.commit();
	}
	public void setEulaAccepted(boolean bAccepted) {
			prefEditor.putBoolean(eulaKey, bAccepted);
			prefEditor.commit();
	}
	public void setLastWorkout(int nPos) {
		prefEditor.putInt("LastWorkout", nPos);
		prefEditor.commit();
	}
	public void setLastTime(int nTime) {
		prefEditor.putInt("LastTime", nTime);
		prefEditor.commit();
	}	
	public int getLastWorkout() {
		// Returns -1 when nothing was saved; the running screen passes this value to the service
		// as idWorkout.
		return appSettings.getInt("LastWorkout", -1);
	}
	public int getLastTime() {
		// Returns -1 when nothing was saved; it is passed to the service as idTime.
		return appSettings.getInt("LastTime", -1);
	}
	public void setScheduleAlarm(boolean bSchedule) {
		prefEditor.putBoolean("bScheduleAlarm", bSchedule);
		prefEditor.commit();
	}
	public boolean getScheduleAlarm() {
		// True while a run is counting down; pause and the end of the run set it false.
		return appSettings.getBoolean("bScheduleAlarm", false);
	}
	public void setLastNanoTime(long nNanoTime) {
		prefEditor.putLong("LastNanoTime", nNanoTime);
		prefEditor.commit();
	}
	public long getLastNanoTime() {
		// System.nanoTime() at the start of the current interval; 0 when no run is timed.
		return appSettings.getLong("LastNanoTime", 0);
	}
}

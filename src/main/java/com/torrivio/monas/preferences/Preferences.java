/*
 * Runs the settings screen. onCreate loads the preference XML and gives each preference a listener
 * object that holds this activity. It also binds the reminder service until onStop, sets the lock
 * entries' enabled state and starts analytics and tag manager. onCreate also fills the static
 * sharedPrefs field, which onDestroy and CustomPlanDialogClickListener read later.
 * onActivityResult handles CSV and database imports, lock pattern results and backup results,
 * chosen by request code. onDestroy copies chosen settings into the database "settings" table, and
 * restoreSettings copies them back after a database import. While the screen is resumed,
 * onSharedPreferenceChanged reschedules or cancels the reminder alarm and refreshes the sticky
 * notification.
 */
package com.torrivio.monas.preferences;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.MainActivity;
import com.torrivio.monas.MyApplication;
import com.torrivio.monas.R;
import com.torrivio.monas.backup.BackupManager;
import com.torrivio.monas.preferences.reminder.NotifyService;
import com.torrivio.monas.preferences.reminder.ReminderAlarmTask;
import com.torrivio.monas.preferences.reminder.ReminderServiceConnector;
import com.torrivio.monas.preferences.reminder.TimePreference;
import com.torrivio.monas.utility.AppUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.jraf.android.backport.switchwidget.SwitchPreference;

public class Preferences extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	protected int sortMode = 0;
	private Preference lockPreference,changelogPreference;
	/**
	 * Stays null until onCreate sets it. Any code reading it needs this activity to have been
	 * created first.
	 */
	static SharedPreferences sharedPrefs;
	private SwitchPreference reminderPreference;
	private TimePreference reminderTimePreference;
	private ReminderServiceConnector reminderScheduler;
	private ListPreference summaryPlanPreference,languagePreference;
	private EditTextPreference currencyPreference;
	private Preference importPreference, exportPreference, importCsvPreference, exportCsvPreference, resetPreference, aboutPreference, translationPreference, communityPreference, disableLockPreference,licensesPreference,donatePreference,decimalsPreference;
	private CheckBoxPreference stickyNotifyPreference;
	private EditTextPreference promoCodePreference;
	Preference ratePreference;
	BackupManager backupManager;
	
	/**
	 * ValidatePromoCodeListener replaces this with a new queue for each promo code it sends.
	 */
	protected com.android.volley.RequestQueue requestQueue;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * The service is bound only in onCreate. So after a stop and restart without a new onCreate,
	 * it stays unbound.
	 */
	@Override
	protected void onStop(){
		super.onStop();
		if (reminderScheduler != null)
			reminderScheduler.unbindService();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle(R.string.settings);
    // Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.prefs);

		//get instance of shared preferences for currency
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Each listener keeps this activity so it can reach its fields and resources. The same
		// promo, language and plan listener instances are used for their preferences below.
		ValidatePromoCodeListener promoListener = new ValidatePromoCodeListener(this);
		DonateClickListener donateListener = new DonateClickListener(this);
		PromoCodeUnlockClickListener aboutListener = new PromoCodeUnlockClickListener(this);
		TranslationThanksClickListener translationListener = new TranslationThanksClickListener(this);
		RateClickListener rateListener = new RateClickListener(this);
		LanguageChangeListener languageListener = new LanguageChangeListener(this);
		SummaryPlanChangeListener summaryPlanListener = new SummaryPlanChangeListener(this);
		
		// Each key must exist in R.xml.prefs. If a key is missing, findPreference returns null and
		// the setter calls that follow throw.
		final PreferenceScreen pScreen = getPreferenceScreen();
		currencyPreference = (EditTextPreference)pScreen.findPreference("pref_currency");
		importPreference = pScreen.findPreference("pref_import");
		exportPreference = pScreen.findPreference("pref_export");
		lockPreference = pScreen.findPreference("pref_lock");
		disableLockPreference = pScreen.findPreference("pref_disable_lock");
		reminderPreference = (SwitchPreference)pScreen.findPreference("pref_reminder");
		reminderTimePreference = (TimePreference)pScreen.findPreference("pref_reminder_time");
		changelogPreference = pScreen.findPreference("pref_changelog");
		licensesPreference = pScreen.findPreference("pref_open_source_licenses");
		decimalsPreference = pScreen.findPreference("pref_general_decimals");
		stickyNotifyPreference = (CheckBoxPreference)pScreen.findPreference("pref_general_sticky_notify");
		exportCsvPreference = pScreen.findPreference("pref_export_toCSV");
		promoCodePreference = (EditTextPreference)pScreen.findPreference("pref_promocode");
 		// The listener is attached before the check below. When "isPromoCodeEnabled" is false (it
 		// defaults to true), the entry is removed from the about category.
 		promoCodePreference.setOnPreferenceChangeListener(promoListener);
		//check if the promocode is enabled
		if(!sharedPrefs.getBoolean("isPromoCodeEnabled", true)){
			((PreferenceCategory)pScreen.findPreference("prefcat_key_about")).removePreference(promoCodePreference);
		}		
		donatePreference = pScreen.findPreference("pref_donate");
		aboutPreference = pScreen.findPreference("pref_about_detail");
		aboutPreference.setOnPreferenceClickListener(aboutListener);
		translationPreference = pScreen.findPreference("pref_help_translation");
		translationPreference.setOnPreferenceClickListener(translationListener);
		ratePreference = pScreen.findPreference("pref_rate");
		ratePreference.setOnPreferenceClickListener(rateListener);
		communityPreference = pScreen.findPreference("pref_community");
		communityPreference.setOnPreferenceClickListener(new CommunityClickListener(this));
		languagePreference = (ListPreference)pScreen.findPreference("pref_language");
		languagePreference.setOnPreferenceChangeListener(languageListener);
		summaryPlanPreference = (ListPreference)pScreen.findPreference("pref_summary_plan");
		summaryPlanPreference.setOnPreferenceChangeListener(summaryPlanListener);
		
		// Created per activity and released in onDestroy. onActivityResult forwards request code
		// 400 to it.
		backupManager = new BackupManager(this);
		
		donatePreference.setOnPreferenceClickListener(donateListener);
		resetPreference = pScreen.findPreference("pref_reset_data");
		resetPreference.setOnPreferenceClickListener(new ResetDataClickListener(this));
		exportCsvPreference.setOnPreferenceClickListener(new ExportClickListener(this));
		importCsvPreference = pScreen.findPreference("pref_import_fromCSV");
		importCsvPreference.setOnPreferenceClickListener(new ImportClickListener(this));

		// Below Ice Cream Sandwich the checkbox is removed from the screen. The field still refers
		// to it, and onSharedPreferenceChanged still reads isChecked.
		if(AppUtils.isBelowIceCreamSandwich()){
			((PreferenceCategory)pScreen.findPreference("prefcat_key_general_title")).removePreference(stickyNotifyPreference);
		}
		
		decimalsPreference.setOnPreferenceClickListener(new NoOpClickListener(this));
		licensesPreference.setOnPreferenceClickListener(new RunTaskClickListener(this));
		changelogPreference.setOnPreferenceClickListener(new ChangelogClickListener(this));
	
		// The summary becomes the summary string followed by versionName. If the package lookup
		// fails, the summary keeps its XML value.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			changelogPreference.setSummary(getString(R.string.pref_changelog_summary) + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// When SecurityPrefs.getPattern returns non-null, only the disable option is usable. Otherwise the set option
		// is enabled and the disable option keeps its state from the XML. Results 1 and 2 in
		// onActivityResult keep this pairing.
		if(group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs.getPattern(this) != null){
			disableLockPreference.setEnabled(true);
			lockPreference.setEnabled(false);
		}else{
			lockPreference.setEnabled(true);
		}
        
        // The connector is bound here and unbound in onStop.
        reminderScheduler = new ReminderServiceConnector(this);
        reminderScheduler.bindService();
        
        // pref_reminder defaults to false here. The time picker is enabled only when it is true;
        // otherwise the picker keeps its enabled state from the XML.
        boolean reminder = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_reminder", false);
        if(reminder){
        	reminderPreference.setChecked(reminder);
        	reminderTimePreference.setEnabled(true);
        }else{
        	reminderPreference.setChecked(false);
        }
        
        disableLockPreference.setOnPreferenceClickListener(new LockPatternSetClickListener(this));
        
        lockPreference.setOnPreferenceClickListener(new LockPatternAutoSaveClickListener(this));
        
        importPreference.setOnPreferenceClickListener(new ImportClickListener2(this));
        exportPreference.setOnPreferenceClickListener(new ExportClickListener2(this));
        
        //Start tracking to Google Analytics
        MyApplication.getTracker().set("&cd", "Preferences");
        // "&cd" is set first so that this app-view hit is reported under the screen name
        // "Preferences".
        MyApplication.getTracker().send(MapBuilder.createAppView().build());
		
		//create Tag Manager instance
		com.google.android.gms.tagmanager.TagManager tm = com.google.android.gms.tagmanager.TagManager.getInstance(this);
		tm.setVerboseLoggingEnabled(true);
		// TagManagerContainerListener receives the container result. It waits up to 2 seconds for
		// it.
		tm.loadContainerPreferNonDefault("GTM-XXXXXX", -1).setResultCallback(new TagManagerContainerListener(this), 2, TimeUnit.SECONDS);        
        
	}
	
	//give action when back button pressed in actionbar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
	    // Only the action bar home item does anything. It brings MainActivity to the front,
	    // clearing activities above it, and finishes this screen. Every item still returns true,
	    // so other items are consumed and nothing happens.
	    switch (item.getItemId()) { 
	    case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break; 
	    } 
	
	    return true; 
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request codes: 101 is the picked CSV to import, 100 a database import, 1 and 2 set and
		// disable the lock, and 400 goes to the backup manager. Any other code is ignored.
		if (requestCode == 101) {
			// Only a successful pick opens the confirmation; a cancelled pick does nothing. Both
			// buttons get the returned intent, so either choice can use the picked file.
			if(resultCode == RESULT_OK){
				AlertDialog.Builder importDialog = new AlertDialog.Builder(this);
				importDialog.setMessage(R.string.pref_exporttoCSV_alert_message);
				importDialog.setIcon(R.drawable.ic_action_alerts_and_states_warning);
				importDialog.setTitle(R.string.pref_reset_confirm_title);
				importDialog.setPositiveButton(R.string.general_yes, new ShareConfirmListener(this,data));
				importDialog.setNegativeButton(R.string.general_no, new ShareCancelListener(this,data));
				importDialog.create();
				importDialog.show();
			}
		}else if (requestCode == 100) {
		    if (resultCode == RESULT_OK) {
		        Uri uri = data.getData();

		    	//restore database
		    	DatabaseManager mDBM = new DatabaseManager(this);
				// The database is opened, overwritten from the chosen URI and closed. After that,
				// restoreSettings reopens it to read the imported settings table.
				mDBM.open();
				
				mDBM.importDatabase(uri);
				
				mDBM.close();
				// Imported settings are copied into shared preferences before MainActivity is
				// restarted, so the app starts with the restored values. This activity is not
				// finished here.
				restoreSettings(this);
				
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
		    }else{
		    	// Reached whenever the import picker does not return RESULT_OK, including when the
		    	// user cancels.
		    	Toast.makeText(this, getString(R.string.pref_importfailed), Toast.LENGTH_SHORT).show();
		    }
		}else if (requestCode == 1){
			
			if (resultCode == RESULT_OK){
				disableLockPreference.setEnabled(true);
				lockPreference.setEnabled(false);
			}
		}else if (requestCode == 2){
			switch (resultCode){
			case RESULT_OK:
				Toast.makeText(this, R.string.pref_lock_disabled_message,Toast.LENGTH_SHORT).show();
				// The stored pattern is cleared, so the next onCreate sees getPattern return null.
				// That keeps the set and disable entries enabled as set below.
				group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs.setPattern(this, null);
	
				disableLockPreference.setEnabled(false);
				lockPreference.setEnabled(true);
				break;
			default:
				break;
			}
		}else if (requestCode == 400){
			//on activity result on backup manager
			backupManager.handleActivityResult(requestCode, resultCode, data);
		}

	}
	
	// import the CSV picked by the user; overwrite clears the existing data first
	void importCsv(Intent data, boolean overwrite){
		new DatabaseManager(this).importCsv(data.getData(), overwrite);
	}

	// restore old settings
	private static void restoreSettings(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		DatabaseManager mDBM = new DatabaseManager(context);
		mDBM.open();
		// Each row gives a key and a value. Values that are exactly "true" or "false" become
		// booleans and all others become strings. For example, ("pref_reminder", "true") is stored
		// with putBoolean(true), and ("pref_reminder_time", "18:00") with putString. The
		// comparison is case-sensitive, so "True" is stored as a string.
		Cursor c = mDBM.query("SELECT * FROM settings");
		if (c.moveToFirst()) {
			SharedPreferences.Editor editor = sharedPref.edit();
			do {
				String key = c.getString(c.getColumnIndex("key"));
				String val = c.getString(c.getColumnIndex("value"));
				if(val.contentEquals("true") || val.contentEquals("false")){
					editor.putBoolean(key, Boolean.valueOf(val));
				}else{
					editor.putString(key, val);
				}
			}while (c.moveToNext());
			// All rows are committed together. An empty table leaves the preferences untouched.
			editor.commit();
		}
		c.close();
		mDBM.close();
	}
	
    @Override
    public void onPause() { 
    	super.onPause(); 
       	// Paired with the registration in onResume. Changes made while the screen is hidden do not
       	// trigger the alarm or notification work in onSharedPreferenceChanged.
       	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This is the static copy filled in onCreate, not a new lookup.
		SharedPreferences sharedPrefs = Preferences.sharedPrefs;
		
		DatabaseManager mDBM = new DatabaseManager(this);
		mDBM.open();
		
		ContentValues cv;

		// keys and content are parallel arrays: content[i] is written to the row whose key is
		// keys[i]. Booleans are written as "true" or "false" so that restoreSettings turns them
		// back into booleans. Currency and time stay strings, with defaults "$ " and "18:00".
		String[] keys =  new String[]{ "pref_currency", "pref_general_decimals" ,"pref_general_sticky_notify" , "pref_reminder" , "pref_reminder_time"};
		String[] content = new String[]{ sharedPrefs.getString("pref_currency", "$ "),
										 String.valueOf(sharedPrefs.getBoolean("pref_general_decimals", true)),
										 String.valueOf(sharedPrefs.getBoolean("pref_general_sticky_notify", false)),
										 String.valueOf(sharedPrefs.getBoolean("pref_reminder", true)),
										 sharedPrefs.getString("pref_reminder_time", "18:00")};

		for(int i=0 ; i < keys.length; i++){
			cv = new ContentValues();
			cv.put("value", content[i]);
			// Each value goes to the row whose key column equals keys[i]. The key is placed in
			// quotes in the where clause.
			mDBM.update("settings", cv, " key='" + keys[i]+ "'");
		}
		
		mDBM.close();
		
		// Releases the manager created in onCreate.
		backupManager.dispose();
	}
	
	@Override
	public void onResume() { 
	    super.onResume(); 
	    // Show the current value in the settings screen 
	   	currencyPreference.setSummary(currencyPreference.getText().toString());
	   	languagePreference.setSummary(languagePreference.getEntry());
	   	summaryPlanPreference.setSummary(summaryPlanPreference.getEntry());
	   	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this); 
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only a pref_reminder change toggles the time picker. The alarm and notification steps
		// below run for any changed key.
		if(key.contentEquals("pref_reminder")){
			if(sharedPreferences.getBoolean(key, false)){
				reminderTimePreference.setEnabled(true);
			}else{
				reminderTimePreference.setEnabled(false);
			}
		}
		
		// While the switch is on, any preference change reschedules the reminder from the stored
		// time. When it is off, the alarm is cancelled through a PendingIntent for NotifyService
		// with request code 0; AlarmManager cancels only alarms whose PendingIntent matches it.
		if(reminderPreference.isChecked() == true){
			scheduleReminder(this);

		}else{
			Intent notifyIntent = new Intent(this, NotifyService.class); 
			notifyIntent.putExtra("com.torrivio.monas.preferences.reminder.INTENT_NOTIFY", true);
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Cancel alarms 
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent); 
		}
		
		// A new instance is used on each change, so its running totals start from zero. The
		// notification is rebuilt or removed to follow the checkbox.
		StickyNotification sticky = new StickyNotification(this);
		if(stickyNotifyPreference.isChecked()){
			sticky.showNotification(); 
		}else{
			sticky.cancelNotification();
		}
		
		// Reads the stored currency rather than the EditTextPreference's text, so the summary
		// shows the saved value.
		String currency = sharedPreferences.getString("pref_currency","");
		currencyPreference.setSummary(currency);
		languagePreference.setSummary(languagePreference.getEntry()); 
	}
	
	/**
	 * Parses pref_reminder_time as "HH:mm" (default "00:00") into today's date with seconds and
	 * milliseconds set to zero, then adds whole days until the time is no longer in the past. For
	 * example, at 19:30 with "18:00", today 18:00 has passed, so tomorrow 18:00 is used. A value
	 * without ':' or with non-numeric parts throws. The task then runs on the calling thread.
	 */
	public static void scheduleReminder(Context context){

		
		String[] times = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reminder_time", "00:00").split(":");
		int hour = Integer.parseInt(times[0]);
		int mins = Integer.parseInt(times[1]);
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, mins);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
				
		while(cal.getTimeInMillis()<Calendar.getInstance().getTimeInMillis()){
			//add one day until
			cal.add(Calendar.DATE, 1);
		}
		
		ReminderAlarmTask reminderTask = new ReminderAlarmTask(context,cal);
		reminderTask.run();
		
	}

	/**
	 * If no check was ever stored, the default is the current time minus one day, computed on each
	 * call.
	 */
	public static long getLastRecurCheck(Context context){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_recur_last_check", cal.getTimeInMillis());
	}
	
	public static void setLastRecurCheck(Context context, long time){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong("pref_recur_last_check", time);
		editor.commit();
	}
	
	public static boolean isShowCaseShown(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_showCase", false);
	}
	
	/**
	 * The flag is only ever set to true here; nothing in this class clears it.
	 */
	public static void setShowCaseShown(Context context){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("pref_showCase", true);
		editor.commit();
	}
	
	public static void setBudgetSort(Context context, int sortType){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("pref_budgetsort", sortType);
		editor.commit();
	}
	
	/**
	 * 0 is both the default sort and the value of sortMode.
	 */
	public static int getBudgetSort(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_budgetsort", 0);
	}
	
}

/*
 * Checks a promo code entered in the preference. Premium users get a toast and nothing is sent.
 * Otherwise it builds a server URL with the action, the URI-encoded code and the Android ID, shows
 * a progress dialog and queues a Volley JSON request. PromoCodeResponseListener and
 * PromoCodeErrorListener receive that dialog.
 */
package com.torrivio.monas.preferences;

import android.app.ProgressDialog;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.torrivio.monas.MainActivity;
import com.torrivio.monas.R;
import com.torrivio.monas.utility.AppUtils;
import com.torrivio.monas.utility.ServerConfig;

//this listener sends the entered promo code to the server for validation
final class ValidatePromoCodeListener implements Preference.OnPreferenceChangeListener {
	
	final Preferences activity;
	
	ValidatePromoCodeListener(Preferences activity){
		this.activity = activity;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, final Object newValue) {

		if(MainActivity.isPremium){
			Toast.makeText(activity, R.string.promocode_already_donator, Toast.LENGTH_SHORT).show();						
			
		}else{
			// The query is appended to apiUrl. For example, the code "a b" is sent as
			// promo_code=a%20b.
			final StringBuilder url = new StringBuilder(ServerConfig.apiUrl);
			
			// A new request queue is created on the activity for each submission.
			activity.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
			
			final ProgressDialog prog = new ProgressDialog(activity);
			prog.setTitle(R.string.pref_promo_code_title);
			prog.setMessage(activity.getString(R.string.promocode_validating));
			
			//set url to be requested for validating user promo code
			url.append("?action=send_data&promo_code=" + Uri.encode(newValue.toString()) + "&android_ID=" + AppUtils.getAndroidId(activity));
			
			prog.show();
			com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(url.toString(), 
            		new PromoCodeResponseListener(this, prog),new PromoCodeErrorListener(this, prog));
			   
			activity.requestQueue.add(jsObjRequest);
		}
		// Always returns false, so the typed code is never saved into the preference itself.
		return false;
	}
}

/*
 * Keeps the ad network session for the host app: it holds the app id, signature and server-issued
 * session id in one lazily created instance. startSession stores the credentials and triggers the
 * inherited loadData; getPairs turns them plus device and locale details into form parameters,
 * returning null if either credential is empty. handleEvent reads the JSON reply, keeps the
 * session id on a success code and clears it on any error, then passes the event to the
 * superclass. Each startSession first compares the device language with the one saved in shared
 * preferences and clears all three values when it has changed.
 */
package com.jv.adnetwork.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jv.adnetwork.task.DataEvent;
import com.jv.adnetwork.utils.Constants;
import com.jv.adnetwork.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionDataManager extends AbstractDataManager {

  /**
   * Parameter names sent with the start-session request; signature and other response keys come
   * from Constants.
   */
  private static final String COUNTRY_CODE_STRING = "country_code";
  private static final String RESPONSE_TYPE_STRING = "response_type";
  private static final String LANGUAGE_CODE_STRING = "language_code";
  private static final String DEVICE_ID_STRING = "device_id";
  private static final String CURRENT_DATETIME_STRING = "current_datetime";
  private static final String DEVICE_MODEL_STRING = "device_model";
  private static final String UID_STRING = "uid";
  private static final String APP_VERSION_STRING = "app_version";
  private static final String SDK_VERSION_STRING = "sdk_version";
  private static final String APP_ID_STRING = "app_id";
  private static final String OS_VERSION_STRING = "os_version";
  
  /**
   * An empty string marks each of these three fields as unset, and the constructor starts all of
   * them empty.
   */
  private String appId;
  private String signature;
  private String sessionId;
  
  private static SessionDataManager instance = null;
  /**
   * Creates the instance on the first call; every later call returns that same object.
   */
  public static SessionDataManager getInstance() {
    if (instance == null) {
      instance = new SessionDataManager();
    }
    return instance;
  }
  
  private SessionDataManager() {
    appId = "";
    signature = "";
    sessionId = "";
  }

  @Override
  public String getDataURL() {
    return DataManager.getInstance().getBaseUrl() + Constants.START_SESSION_URL;
  }

  @Override
  public int getEventType() {
    return DataEvent.START_SESSION_EVENT;
  }

  @Override
  public void handleEvent(DataEvent event) {
    // A null payload leaves sessionId as it was, but the event is still passed to the superclass
    // below.
    if (event.getData() != null) {
      JSONObject jObject = (JSONObject)event.getData();
      String responseCode;
      try {
        responseCode = jObject.getString(Constants.RESPONSE_CODE_STRING);
        // Only an exact match with the success code stores the session id. A missing error message
        // makes getString throw, and the catch clears sessionId all the same.
        if (responseCode.equals(Constants.RESPONSE_SUCCESS)) {
          sessionId = jObject.getString(Constants.SESSION_ID_STRING);
        }
        else {
          sessionId = "";
          Log.e(Constants.APP_TAG, jObject.getString(Constants.ERROR_MESSAGE_STRING));
        }
      } catch (JSONException e) {
        sessionId = "";
        Log.e(Constants.APP_TAG, e.getMessage());
      }
    }
    // Runs in every case, after sessionId has been updated.
    super.handleEvent(event);
  }

  /**
   * Session
   * 		    Parameters
   * 			- country_code 					 : user iso country code (2 chars)
   * 			- language_code  				: device preferred language
   * 			- os_version 					   : device android release version
   * 			- device_model  				 : device model
   * 			- uid 							     : user id, must be fixed to 0
   * 			- app_id 						   : app id key
   * 			- signature 					 : signature key
   * 			- current_datetime 			 : current datetime formatted as the timestamp value in milliseconds
   * 
   * Response
   * 			- responsecode 					 : status code of the request (ex: 400)
   * 			- errormessage 					 : string error message in case of bad request
   * 			- session_id 					 : string of the server provided session id
   * 
   */
  @Override
  public List<NameValuePair> getPairs() {
    Context context;
    String versionName;
    // Both credentials must be non-empty. Otherwise an error is logged and null is returned
    // instead of a list.
    if ((appId != null) && (appId.length() > 0)) {
      if ((signature != null) && (signature.length() > 0)) {
        // Sized for the twelve pairs added below.
        List<NameValuePair> result = new ArrayList<NameValuePair>(12);
        result.add(new BasicNameValuePair(APP_ID_STRING, appId));
        result.add(new BasicNameValuePair(Constants.SIGNATURE_STRING, signature));
        // Taken from the default Locale, for example "en" and "US". getCountry gives an empty
        // string when the locale has no country.
        result.add(new BasicNameValuePair(LANGUAGE_CODE_STRING, Locale.getDefault().getLanguage()));
        result.add(new BasicNameValuePair(COUNTRY_CODE_STRING, Locale.getDefault().getCountry()));
        result.add(new BasicNameValuePair(OS_VERSION_STRING, Build.VERSION.RELEASE));
        result.add(new BasicNameValuePair(DEVICE_MODEL_STRING, Build.MODEL));
        result.add(new BasicNameValuePair(RESPONSE_TYPE_STRING, Constants.ONE_STRING));
        result.add(new BasicNameValuePair(DEVICE_ID_STRING, GlobalUtils.getDeviceId()));
        result.add(new BasicNameValuePair(UID_STRING, Constants.ZERO_STRING));
        // Preset so that a NameNotFoundException from the package lookup leaves this fallback in
        // place.
        versionName = Constants.NO_APP_VERSION_STRING;
        try {
          context = ContextHolder.getInstance().getContext();
          versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
          
        }
        result.add(new BasicNameValuePair(APP_VERSION_STRING, versionName));
        result.add(new BasicNameValuePair(SDK_VERSION_STRING, "1.0"));
        // Milliseconds since the epoch, read when the list is built.
        result.add(new BasicNameValuePair(CURRENT_DATETIME_STRING, String.valueOf((new Date()).getTime())));
        return result;
      }
      else {
        Log.e(Constants.APP_TAG, "No signature was setted!");
        return null;
      }
    }
    else {
      Log.e(Constants.APP_TAG, "No app id was setted!");
      return null;
    }
  }
  
  /**
   * The language check runs first, so a changed language clears old credentials before the test.
   * New values are taken and loadData runs only when both stored values are empty. A second call
   * after a successful start keeps the first app id and does not reload.
   */
  public void startSession(String appId, String signature) {
    checkLanguageChange();
    if (this.appId.equals("") && this.signature.equals("")) {
      this.appId = appId;
      this.signature = signature;
      loadData();
    }
  }
  
  /**
   * Reuses the stored credentials and loads only when both are non-null and non-empty. After a
   * language change has cleared them, this call does nothing.
   */
  public void startSession() {
    checkLanguageChange();
    if (!((appId == null) || (appId.equals(""))) && !((signature == null)||(signature.equals("")))) {
      loadData();
    }
  }
  
  /**
   * Empty until a success reply arrives; cleared again by an error reply, unparsable JSON or a
   * language change.
   */
  public String getSessionId() {
    return sessionId;
  }
  
  public void setAppId(String appId) {
    this.appId = appId;
  }
  
  public void setSignature(String signature) {
    this.signature = signature;
  }
  
  public String getSignature() {
    return signature;
  }
  
  /**
   * Saves the current language on every call. An empty stored value, as on first run, counts as no
   * change. Example: stored "en", device "fr" clears all three fields and stores "fr".
   */
  private void checkLanguageChange() {
    SharedPreferences prefs= ContextHolder.getInstance().getContext().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    String oldLanguageCode = prefs.getString(Constants.PREFS_LANGUAGE_CODE, "");
    String deviceLanguageCode = Locale.getDefault().getLanguage();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(Constants.PREFS_LANGUAGE_CODE, deviceLanguageCode);
    // commit writes synchronously, so the new language is saved before the fields are compared and
    // cleared.
    editor.commit();
    if (oldLanguageCode.equals("")) {
      oldLanguageCode = deviceLanguageCode;
    }
    if (oldLanguageCode.equals(deviceLanguageCode) == false) {
      sessionId = "";
      appId = "";
      signature = "";
    }
  }
}

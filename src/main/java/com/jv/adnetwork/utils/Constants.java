/*
 * Holds shared string constants: a log tag, fixed marker and default values, response field names,
 * preference file and key names, response and action codes, and request path names.
 */
package com.jv.adnetwork.utils;

public class Constants {
	
	public final static String APP_TAG = "JVAdNetwork";
	
	public final static String EMRTY_STRING = "";
	public final static String ONE_STRING = "1";
	public final static String ZERO_STRING = "0";
	
	public final static String NO_SIGNATURE_STRING = "no_signature";
	public final static String NO_APP_VERSION_STRING = "no_app_version";
	
	public final static String CURRENT_DATETIME_STRING = "current_datetime";
	public final static String SIGNATURE_STRING = "signature";
	public final static String RESPONSE_CODE_STRING = "responsecode";
	public final static String ERROR_MESSAGE_STRING = "errormessage";
	public final static String SESSION_ID_STRING = "session_id";
	
	/**
	 * PREFS_NAME names the preferences file, and the PREFS_ keys below it name entries inside that
	 * file.
	 */
	public final static String PREFS_NAME = "jvadnetworkprefs";
	public final static String PREFS_LANGUAGE_CODE = "language_code";
	public final static String PREFS_OPEN_NUMBER = "opens_number";
	public final static String PREFS_DELAY_DATE = "delay_date";
	
	public final static String PREFS_RMA_BODY = "rma_body";
	public final static String RMA_POPUP_ACTION_CODE = "action_code";
	
	/**
	 * These codes are kept as strings, so they are compared as text with equals rather than as
	 * numbers.
	 */
	public final static String RESPONSE_SUCCESS = "200";
	public final static String RESPONSE_UPGRATE = "201";
	public final static String ACTION_CODE_REVIEW = "102";
	
	/**
	 * These are request path names, not full addresses.
	 */
	public final static String START_SESSION_URL = "startsession";
	public final static String GET_RATE_MY_APP_URL = "getratemyapp";
	public final static String TRACK_RATE_MY_APP_URL = "trackratemyapp";

}

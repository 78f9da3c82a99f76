/*
 * Carries the result of a request: an error code from the listed constants, an ok flag that is
 * true only when errno equals OK, optional error text, the raw server text and a JSON object.
 * equals and hashCode consider only errno, ok and strErr, so two responses with different server
 * text or JSON still count as equal.
 */
package ru.zendavex.data;

import org.json.JSONObject;

public class LPResponse {
	public final static int OK = 0;
	
	public final static int AUTH_REQUIRED = 1;
	public final static int USER_NOTFOUND = 2;
	public final static int INCORRECT_PARAMS = 3;
	public final static int USER_EXISTS = 4;
	public final static int BAD_TEXT = 5;
	public final static int LIVE_REQUIRED = 6;
	public final static int MAPI_AUTH_BLOCKED = 7;
	public final static int ELITE_REQUIRED = 8;
	public final static int ALBUM_IS_FULL = 9;
	public final static int SERVER_ERROR = 10;
	public final static int BAD_DATA = 11;
	public final static int EPERM		= 12;	
	public final static int ALBUM_NOTFOUND = 13;
	public final static int BAD_PRODUCT = 14;
	public final static int REQUEST_TIMEOUT = 15;	
	public final static int CAPTCHA_REQUIRED = 16;
	
	//mapi errs
	public final static int MAPI_LOW_BALANCE = 17;
	public final static int MAPI_PERMITION_DENIED = 18;
	public final static int MAPI_MODERATION_QUEUE = 19;
	public final static int MAPI_LEAKED_PASS = 20;
	public final static int MAPI_PASS_REQUIRED = 21;
    public final static int WARNING = 22;
    public final static int MAPI_REQUEST_IN_PROCESS = 23;
    public final static int MAPI_TOKEN_REQUIRED = 24;

    public final static int CUSTOM_ERR_ALBUM_IS_LOCKED = -10;

	public final static int UNKNOWN_ERROR = -1;
	public final static int WORKS_ON_SERVER = 1000;
	public final static int CONNECTION_GONE = 100;	
	
	public final int errno;
	public final boolean ok;
	public final CharSequence strErr;
	public final String strServerResponse;
    public final JSONObject jsResponse;
	
	/**
	 * This constructor always sets jsResponse to a new empty JSONObject, unlike the four-argument
	 * one, which stores j as given.
	 */
	public LPResponse(int errno_, CharSequence strErr_, String strServerResponse_) {
		errno = errno_;
		strErr = strErr_;
		ok = (errno == OK);
        strServerResponse = strServerResponse_;
        jsResponse = new JSONObject();
	}
	
	public LPResponse(int errno_, CharSequence strErr_, String strServerResponse_, JSONObject j) {
		errno = errno_;
		strErr = strErr_;
		ok = (errno == OK);
        strServerResponse = strServerResponse_;
        jsResponse = j;
	}
	/**
	 * The success result with no texts, returned by the GeoChatMessage init methods.
	 */
	public LPResponse() {
		errno = OK;
		ok = true;
		strErr = null;
		strServerResponse = null;
        jsResponse = new JSONObject();
	}

	/**
	 * Hashes the same three fields that equals compares, so equal responses get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + errno;
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (ok ? 1231 : 1237);
		result = prime * result + ((strErr == null) ? 0 : strErr.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LPResponse other = (LPResponse) obj;
		if (errno != other.errno)
			return false;
		if (ok != other.ok)
			return false;
		// A null strErr equals only another null strErr; otherwise CharSequence equals decides.
		if (strErr == null) {
			if (other.strErr != null)
				return false;
		} else if (!strErr.equals(other.strErr))
			return false;
		return true;
	}

}

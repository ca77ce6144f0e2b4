/*
 * Holds a user's profile as string pairs read from a JSON reply: parse clears the table and copies
 * each of the fixed field names from the object, and getValue reads a field back, giving "" for
 * any key not stored.
 */
package com.dalvatix.android.riddleshare;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class cFacebook {
	private String[] m_fields	= { "id", "name", "first_name", "last_name", "gender", "email", "timezone", "locale", "verified", "updated_time" };
	private Hashtable<String, String> m_htPairs	= new Hashtable<String, String>();

	public String[] getKeys() {
		return(m_fields);
	}
	
	public String getValue(String _skey) {
		String sResult = m_htPairs.get(_skey);
		if (sResult == null) {
			sResult = "";
		}
		return(sResult);
	}
	
	/**
	 * getString throws when a field is absent, so one missing field makes parse return false and
	 * keeps only the fields read before it.
	 */
	public boolean parse(String _response) {
		boolean bResult = true;
		m_htPairs.clear();
        try {
            JSONObject jso = new JSONObject(_response);
	        for (String skey : m_fields) {
	            m_htPairs.put(skey, jso.getString(skey));
	        }
        } catch (JSONException e) {
            e.printStackTrace();
            bResult = false;
        }
        return(bResult);
	}
	
}

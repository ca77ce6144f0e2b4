/*
 * Fills one shared player record, g_cPlayer, from an XML reply. parse walks the pull-parser events
 * and remembers the name of the open tag. On each text event it stores the text into the matching
 * counter or the nickname, and text under any other tag is ignored. The method returns true only
 * if a totalscore element was read. A parser or I/O error ends the loop early and keeps the values
 * already stored.
 */
package com.dalvatix.android.riddleshare;

import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class cPlayer {
	
	public static cPlayer g_cPlayer = new cPlayer();
	
	// constants
	public static final int NICKNAMECHARACTERS_MIN = 4;
	public static final int NICKNAMECHARACTERS_MAX = 16;
	 
	public int totalScore;
	public int submitted;
	public int accepted;
	
	public int getsviewed; 
	public int getsrated;
	public int getsrating;
	public int givesviewed;
	public int givesrated;
	public int givesrating;
	
	public String nickname = "";

	public String getTotalScoreString(){
		return String.valueOf(totalScore);
	}

	public boolean parse(String _result){
		boolean boolRet = false;
		
		// The first pass only advances the parser.
		int eventType = XmlPullParser.START_DOCUMENT;
		
		// get the parser
		XmlPullParser xpp = HelperClass.getPullParser(_result);
		if (xpp == null)
			return boolRet;
		
		// Starts empty so text read before the first start tag matches no field.
		String curTag = "";
		
		// DEBUG - print out the result to logcat
		Log.i("CPparse", _result.replace("\n", " "));
		
		// Found the XML response, process it!
		while( eventType != XmlPullParser.END_DOCUMENT ){
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				curTag = xpp.getName();
				break;
			case XmlPullParser.END_TAG:
				// Cleared so whitespace between elements, such as the newline after </submitted>,
				// isn't parsed into the field just closed.
				curTag = "";
				break;
			case XmlPullParser.TEXT:
				String txt = xpp.getText();

				// If a counter tag's text isn't an integer, parseInt throws NumberFormatException,
				// and parse doesn't catch it.
				if(curTag.contentEquals("submitted"))
					{ submitted =  Integer.parseInt(txt); }
				else if(curTag.contentEquals("accepted"))
					{ accepted =  Integer.parseInt(txt); }
				
				else if(curTag.contentEquals("getsviewed"))
					{ getsviewed =  Integer.parseInt(txt); }
				else if(curTag.contentEquals("getsrated"))
					{ getsrated =  Integer.parseInt(txt); }
				else if(curTag.contentEquals("getsrating"))
					{ getsrating =  Integer.parseInt(txt); }
				else if(curTag.contentEquals("givesviewed"))
					{ givesviewed =  Integer.parseInt(txt); }
				else if(curTag.contentEquals("givesrated"))
					{ givesrated =  Integer.parseInt(txt); }
				else if(curTag.contentEquals("givesrating"))
					{ givesrating =  Integer.parseInt(txt); }
				
				else if(curTag.contentEquals("totalscore"))
					{ 
					totalScore =  Integer.parseInt(txt);
					// Only totalscore sets the result, so a reply without it returns false even if
					// other fields were updated.
					boolRet = true;
					}
				else if(curTag.contentEquals("nickname"))
					{ nickname = txt.trim(); }
				
				break;
			default:
				break;
			}
			try {
				eventType = xpp.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// The parser stays where it failed, so the rest of the reply can't be read.
				eventType = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
		
		return boolRet;
	}

}

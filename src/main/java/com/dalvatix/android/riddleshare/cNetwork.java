/*
 * Sends every request to one server script, m_sURL plus "riddleshare.php", as an HTTP POST with
 * form fields: a "func" naming the operation, the id given to init and a password field. Each
 * start method stores its arguments in fields, wraps the listener with onCallerThread and posts a
 * Runnable that inBackground moves onto a new thread. The reply is sorted into a NETWORKSTATUS and
 * reported through m_Listener. init must run before any request. The leaderboard and help pages
 * are fetched synchronously and block the caller. The nickname and report requests report nothing
 * back.
 */
package com.dalvatix.android.riddleshare;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each request is a Runnable posted through a Handler created on the caller's thread; when its
 * delay has passed it runs on a thread of its own, and the listener hears from it on the caller's
 * looper. The caller needs a Looper, or new Handler() throws.
 */
public class cNetwork
{
	/**
	 * Set by the constructor to the most recently constructed instance, and null until one exists.
	 */
	public static cNetwork g_cNetwork = null;
	private String m_sUUID;
	private String m_sURL;	

	public interface OnNetworkListener
	{
		public void networkListenerResult(NETWORKSTATUS status, String result);
	}
	
	public enum NETWORKSTATUS { ERROR, OK, NOMORE, GOTPLAYER, RATINGSUBMITTED, VIEWRIDDLE, GOTFAVORITES}
	
	private NETWORKSTATUS m_prevNetworkStatus;
	
	public cNetwork()
	{
		g_cNetwork = this;
	}
	
	/**
	 * The URL is joined directly to "riddleshare.php", so it needs a trailing "/": a base of "x/"
	 * gives "x/riddleshare.php". The method always returns true.
	 */
	public boolean init(String _sUrl, String _sUUID)
	{
		m_sURL = _sUrl;
		m_sUUID = _sUUID;
		return true;
	}
	
	/**
	 * Written by startSubmitRiddle before the request is posted, and read later on the worker
	 * thread.
	 */
	private String m_sRiddle;
	private String m_sAnswer;
	
	private Runnable m_runSubmitRiddle = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "submitnew"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				nameValuePairs.add(new BasicNameValuePair("r", m_sRiddle));
				nameValuePairs.add(new BasicNameValuePair("a", m_sAnswer));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));			
				String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
				// A null reply, or one containing "error" in any letter case (for example
				// "Database ERROR"), counts as a failure, and the listener then gets null instead
				// of the reply text.
				if(result == null)
				{
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
					m_Listener.networkListenerResult(m_prevNetworkStatus, null);
				}			
				else if(result.toLowerCase().contains("error"))
				{
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
					m_Listener.networkListenerResult(m_prevNetworkStatus, null);
				}
				else
				{
					m_prevNetworkStatus = NETWORKSTATUS.OK;
					m_Listener.networkListenerResult(m_prevNetworkStatus, result);
				}
			}
			catch(Exception ex)
			{
				// For an exception the result is the exception's localized message, so an ERROR
				// result can be null, a message or, in the other requests, the reply itself.
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				m_Listener.networkListenerResult(m_prevNetworkStatus, ex.getLocalizedMessage());
			}
		}
	};
	
	private Runnable m_runViewRiddle = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "viewriddle"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
				String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
				if(result == null)
				{
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}			
				else if(result.contains("NONE FOUND"))
				{
					m_prevNetworkStatus = NETWORKSTATUS.NOMORE;
				}
				else if(result.toLowerCase().contains("error"))
				{
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}
				else
				{
					m_prevNetworkStatus = NETWORKSTATUS.VIEWRIDDLE;
				}
				// Unlike submit and rating, the listener receives the raw reply whatever the
				// outcome, including null.
				m_Listener.networkListenerResult(m_prevNetworkStatus, result);
			}
			catch(Exception ex)
			{
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				m_Listener.networkListenerResult(m_prevNetworkStatus, ex.getLocalizedMessage());
			}
		}
	};
	
	private Runnable m_runGetPlayer = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "getplayer"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
				String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
				if(result == null)
				{
					Log.i("cn", "result == null");
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}			
				else if(result.toLowerCase().contains("error"))
				{
					Log.i("cn", result);
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}
				else if(result.length() < 32)
				{
					Log.i("cn", result);
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}
				else
				{
					m_prevNetworkStatus = NETWORKSTATUS.GOTPLAYER;
				}
				m_Listener.networkListenerResult(m_prevNetworkStatus, result);
			}
			catch(Exception ex)
			{
				Log.i("cn", ex.getMessage());
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				m_Listener.networkListenerResult(m_prevNetworkStatus, ex.getLocalizedMessage());
			}
		}
	};
	
	private Runnable m_runSubmitRating = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "rateriddle"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				// The riddle id and rating come from startSubmitRating and are sent as decimal
				// strings.
				nameValuePairs.add(new BasicNameValuePair("rid", String.valueOf(m_iRiddleId)));
				nameValuePairs.add(new BasicNameValuePair("rating", String.valueOf(m_iRating)));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
				String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
				if(result == null)
				{
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
					m_Listener.networkListenerResult(m_prevNetworkStatus, null);
				}			
				else if(result.toLowerCase().contains("error"))
				{
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
					m_Listener.networkListenerResult(m_prevNetworkStatus, null);
				}
				else
				{
					m_prevNetworkStatus = NETWORKSTATUS.RATINGSUBMITTED;
					m_Listener.networkListenerResult(m_prevNetworkStatus, result);
				}
			}
			catch(Exception ex)
			{
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				m_Listener.networkListenerResult(m_prevNetworkStatus, ex.getLocalizedMessage());
			}
		}
	};

	private Runnable m_runGetFavorites = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "getfavorites"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				nameValuePairs.add(new BasicNameValuePair("minrating", String.valueOf(1)));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
				String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
				if(result == null)
				{
					Log.i("cn", "result == null");
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}			
				else if(result.toLowerCase().contains("error"))
				{
					Log.i("cn", result);
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}
				else if(result.length() < 5)
				{
					Log.i("cn", result);
					m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				}
				else
				{
					m_prevNetworkStatus = NETWORKSTATUS.GOTFAVORITES;
					Log.i("cn", "got favorites  " + result);
				}
				m_Listener.networkListenerResult(m_prevNetworkStatus, result);
			}
			catch(Exception ex)
			{
				Log.i("cn", ex.getMessage());
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
				m_Listener.networkListenerResult(m_prevNetworkStatus, ex.getLocalizedMessage());
			}
		}
	};
	
	private Runnable m_runSetNickname = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "setnickname"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				// The nickname is read when the worker thread runs, not when startSetNickname was
				// called.
				nameValuePairs.add(new BasicNameValuePair("nn", cPlayer.g_cPlayer.nickname));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
				// The reply is discarded and no listener is called; only an exception changes
				// m_prevNetworkStatus.
				HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
			}
			catch(Exception ex)
			{
				Log.i("cn", "setNickname " + ex.getMessage());
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
			}
		}
	};
	
	private Runnable m_runSendReport = new Runnable() 
	{
		@Override
		public void run() 
		{
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("func", "sendreport"));
				nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
				nameValuePairs.add(new BasicNameValuePair("rid", String.valueOf(m_iRid)));
				nameValuePairs.add(new BasicNameValuePair("bits", String.valueOf(m_iBits)));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
				// As with the nickname request, the reply is dropped and no listener hears about
				// it.
				HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
			}
			catch(Exception ex)
			{
				Log.i("cn", "m_runSendReport " + ex.getMessage());
				m_prevNetworkStatus = NETWORKSTATUS.ERROR;
			}
		}
	};
	
	/**
	 * One slot shared by every request that takes a listener. Each start call overwrites it before
	 * posting, so a request still in flight reports to whichever listener was set last.
	 */
	private OnNetworkListener m_Listener;
	
	/**
	 * A blocking post on the caller's (UI) thread would freeze it, so the request runs on a thread
	 * of its own.
	 */
	private Runnable inBackground(final Runnable _request)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				new Thread(_request, "cNetwork").start();
			}
		};
	}
	
	/**
	 * Hands each result back to the looper of the thread that calls this, where the listener may
	 * touch views.
	 */
	private OnNetworkListener onCallerThread(final OnNetworkListener _listener)
	{
		// Built here, while still on the calling thread. A Handler created on the worker thread
		// would have no looper to bind to.
		final Handler callerHandler = new Handler();
		return new OnNetworkListener()
		{
			@Override
			public void networkListenerResult(final NETWORKSTATUS status, final String result)
			{
				callerHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						_listener.networkListenerResult(status, result);
					}
				});
			}
		};
	}
	
	/**
	 * The riddle and answer are stored before posting, because the worker thread reads them from
	 * the fields. The delay is fixed at 10 ms.
	 */
	public void startSubmitRiddle(OnNetworkListener _listener, String _riddle, String _answer)
	{
		m_Listener = onCallerThread(_listener);
		m_sRiddle = _riddle;
		m_sAnswer = _answer;
		Handler runHandler = new Handler();
		runHandler.postDelayed(inBackground(m_runSubmitRiddle), 10);
	}
	
	public void startViewRiddle(OnNetworkListener _listener, int _delay)
	{
		m_Listener = onCallerThread(_listener);
		Handler runHandler = new Handler();
		// The worker thread starts only after _delay milliseconds have passed on the caller's
		// looper.
		runHandler.postDelayed(inBackground(m_runViewRiddle), _delay);
	}
	
	public void startGetPlayer(OnNetworkListener _listener, int _delay)
	{
		m_Listener = onCallerThread(_listener);
		Handler runHandler = new Handler();
		runHandler.postDelayed(inBackground(m_runGetPlayer), _delay);
	}
	
	/**
	 * Runs on the caller's thread and blocks it until postHttp returns. It never returns null,
	 * because a null reply is replaced with an HTML error line. Nothing here catches exceptions.
	 */
	public String getLeaderboardsPage()
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("func", "leaderboard"));
		nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
		nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
		String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
		if(result == null)
		{
			result = "<font color=\"FF8888\">Error: Could not connect to the database! Please check your internet connection and re-launch the game.</font>";
		}
		return result;
	}
	
	/**
	 * Works the same way as getLeaderboardsPage, but asks for the "help" function and falls back
	 * to the same error line.
	 */
	public String getHelpPage()
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("func", "help"));
		nameValuePairs.add(new BasicNameValuePair("pid", m_sUUID));
		nameValuePairs.add(new BasicNameValuePair("password", "YOUR_SERVER_PASSWORD"));
		String result = HelperClass.postHttp(m_sURL + "riddleshare.php", nameValuePairs);
		if(result == null)
		{
			result = "<font color=\"FF8888\">Error: Could not connect to the database! Please check your internet connection and re-launch the game.</font>";
		}
		return result;
	}
	
	private int m_iRiddleId;
	private int m_iRating;
	
	/**
	 * Stores the id and rating for m_runSubmitRating and starts it after a fixed 100 ms.
	 */
	public void startSubmitRating(OnNetworkListener _listener, int _riddleid, int _rating)
	{
		m_Listener = onCallerThread(_listener);
		m_iRiddleId = _riddleid;
		m_iRating = _rating;
		Handler runHandler = new Handler();
		runHandler.postDelayed(inBackground(m_runSubmitRating), 100);
	}
	
	public void startGetFavorites(OnNetworkListener _listener, int _delay)
	{
		m_Listener = onCallerThread(_listener);
		Handler runHandler = new Handler();
		runHandler.postDelayed(inBackground(m_runGetFavorites), _delay);
	}
	
	/**
	 * Takes no listener and leaves m_Listener untouched, so a pending request still reports to its
	 * own listener.
	 */
	public void startSetNickname()
	{
		Handler runHandler = new Handler();
		runHandler.postDelayed(inBackground(m_runSetNickname), 20);
	}
	
	private int m_iRid;
	private int m_iBits;
	/**
	 * Stores the two values read by m_runSendReport, then starts it after 20 ms without a
	 * listener.
	 */
	public void startSendReport(int _rid, int _bits)
	{
		m_iRid = _rid;
		m_iBits = _bits;
		Handler runHandler = new Handler();
		runHandler.postDelayed(inBackground(m_runSendReport), 20);
	}
	
}

package com.dalvatix.android.riddleshare;

import java.util.ArrayList;

public class cRiddle
{
   public int RiddleID;
   public String Riddle;
   public String Answer;
   public float Rating;
   public int RatingCount;
   public float MyRating;
   public boolean IsSubmitted = false;
   public boolean IsRevealed = false;
   
   public static ArrayList<cRiddle> Favorites;
   
   private static int m_iCurFavorite;
   
   private final float RIDDLETEXTSIZE_SMALL = 14;
   private final float RIDDLETEXTSIZE_NORMAL = 22;
   private final float ANSWERTEXTSIZE_NORMAL = 22;
   
   	public static cRiddle getCurFavorite()
   	{
   		return Favorites.get(m_iCurFavorite);
   	}
   	
   	/**
   	 * The index is not checked here; getCurFavorite throws if it is outside Favorites.
   	 */
   	public static void setCurFavorite(int _index)
   	{
   		m_iCurFavorite = _index;
   	}
   	
   	// advances to the next favorite, wrapping around to the first
   	public static int nextCurFavorite()
   	{
   		// With three favorites, index 2 wraps to 0.
   		m_iCurFavorite++;
   		if(m_iCurFavorite >= Favorites.size())
   			m_iCurFavorite = 0;
   		
   		return m_iCurFavorite;
   	}
   	
	public static int getNumFavorites()
	{
		return Favorites.size();
	}
	
	public static cRiddle riddleToReport;
   
   public String getRiddleAndAnswer()
   {
	   return (Riddle + " - " + Answer);
   }
  
   // long riddles are shown with a smaller font
   public float getRiddleSizeSmall()
   {
	   // Riddles over 300 characters are scaled to 75%, so 14 becomes 10.5.
	   if(Riddle != null && Riddle.length() > 300)
		   return RIDDLETEXTSIZE_SMALL * 0.75f;
	   
	   return RIDDLETEXTSIZE_SMALL;
   }
   
   public float getRiddleSizeNormal()
   {
	   if(Riddle != null && Riddle.length() > 300)
		   return RIDDLETEXTSIZE_NORMAL * 0.75f;  
	   return RIDDLETEXTSIZE_NORMAL;
   }

	public float getAnswerSizeNormal()
	{  
		// With no riddle, Answer is never read. A reply cut off before its answer leaves Answer
		// null, which counts as short.
		if(Riddle == null)
			return ANSWERTEXTSIZE_NORMAL;
		
	   if(Riddle.length() > 300)
		   return ANSWERTEXTSIZE_NORMAL * 0.75f;
	   else if(Answer != null && Answer.length() > 200)
		   return ANSWERTEXTSIZE_NORMAL * 0.75f;
	   
	   return ANSWERTEXTSIZE_NORMAL;
	}
}

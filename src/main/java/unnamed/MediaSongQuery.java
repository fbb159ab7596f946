/*
 * Reads audio rows from the MediaStore external content provider and turns each row into a HashMap
 * keyed songTitle, songArtist, songAlbum, songPath, songDuration, songYear, songNo, songSize and
 * songID. The three public methods share the same projection and per-row conversion and differ
 * only in filter, sort and reading direction. getAllSongs reads music rows in the stored sort
 * order. getAllSongsReversed reads the same rows last to first. getRecentSongs reads newly added
 * rows newest first. A query that throws is printed and yields an empty list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaSongQuery {
	/**
	 * Passed as the provider's ORDER BY clause by getAllSongs and getAllSongsReversed; null leaves
	 * ordering to the provider, and getRecentSongs never uses it.
	 */
	private String sortOrder=null;
	public MediaSongQuery(String sortOrder) {
		this.sortOrder=sortOrder;
	}
	
	/**
	 * Splits milliseconds into h:m:ss or m:ss, padding only seconds: 200000 gives 200 s, so minute
	 * 3 and second 20, "3:20"; 3725000 gives hour 1, minute 2, second 5, "1:2:05". A null input
	 * returns null.
	 */
	private String formatDuration(Long millis){
		String formatted=null;
		if (millis!=null){
			long second = (millis / 1000) % 60;
			long minute = (millis / (1000 * 60)) % 60;
			long hour = millis / (1000 * 60 * 60);
			String str=""+second;
			if (second<10) str="0"+second;
			if (hour>0) formatted=""+hour+":"+minute+":"+str;
			else {
				formatted=""+minute+":"+str;					
			}	
		}
		return formatted;
	}
	
	/**
	 * Keeps only rows whose IS_MUSIC flag is nonzero and returns them in cursor order.
	 */
	public ArrayList getAllSongs(Context context){
    	ArrayList	songList = new ArrayList<HashMap<String,Object>>();
    	
    	final String[] projection = new String[] { Audio.Media.TITLE,
                Audio.Media.ARTIST,
                Audio.Media.ALBUM,
                Audio.Media.DATA,
                Audio.Media.DURATION,
                Audio.Media.ALBUM_ID,
                Audio.Media.SIZE,
                Audio.Media.YEAR,
                Audio.Media.TRACK,
        };       
    	
		// finalize the select clause
    	String selectClause = Audio.Media.IS_MUSIC + " != 0";
    	// Stays null when the query throws, so the null check below skips the loop and an empty
    	// list is returned.
    	Cursor cursor=null;
    	try{
     	cursor = context.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI, projection, selectClause, null, sortOrder);
     	} catch (Exception e){
         	e.printStackTrace();
     	}
        if(cursor != null)
        {
        	while (cursor.moveToNext()) {
        		HashMap<String, Object> song = new HashMap<String, Object>();
        		
        		String path = cursor.getString(cursor.getColumnIndex(Audio.Media.DATA));
        		String title = cursor.getString(cursor.getColumnIndex(Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM));
                // Long.valueOf on a primitive never gives null, so formatDuration always yields a
                // string here.
                String duration = formatDuration(Long.valueOf(cursor.getLong(cursor.getColumnIndex(Audio.Media.DURATION))));
                // The value stored under songID comes from the ALBUM_ID column.
                long songID=cursor.getLong(cursor.getColumnIndex(Audio.Media.ALBUM_ID));
                long Size=cursor.getLong(cursor.getColumnIndex(Audio.Media.SIZE));
                
                int Year=cursor.getInt(cursor.getColumnIndex(Audio.Media.YEAR));
                String serie=cursor.getString(cursor.getColumnIndex(Audio.Media.TRACK));
                
                // A year of 0 is stored as an empty string instead of "0".
                String srie=""+Year;
                
                
                if (Year==0) srie="";
                            
                // A null or "0" track becomes ""; a four-character value keeps its last two
                // characters, so "1003" becomes "03"; other lengths pass through unchanged.
                if (!(serie==null || serie.equals("0"))){
                	if (serie.length()==4) serie=serie.substring(2);
                }
                
                else serie="";
                
                song.put("songSize",Size);
                song.put("songYear",srie);
                song.put("songPath",path);
                song.put("songID",songID);
                song.put("songTitle",title);
                song.put("songArtist",artist);
                song.put("songAlbum",album);
                song.put("songDuration",duration);
                song.put("songNo",serie);
                songList.add(song);
        	}
        	// The cursor is closed only when it was obtained, after every row has been read.
        	cursor.close();
        }/*Cursor closed*/ 	
        return songList;
	}
	
	/**
	 * Same query and row conversion as getAllSongs, but the rows are walked backwards, so the list
	 * is the reverse of sortOrder.
	 */
	public ArrayList getAllSongsReversed(Context context){
    	ArrayList	songList = new ArrayList<HashMap<String,Object>>();
    	
    	final String[] projection = new String[] { Audio.Media.TITLE,
                Audio.Media.ARTIST,
                Audio.Media.ALBUM,
                Audio.Media.DATA,
                Audio.Media.DURATION,
                Audio.Media.ALBUM_ID,
                Audio.Media.SIZE,
                Audio.Media.YEAR,
                Audio.Media.TRACK,
        };       
    	
		// finalize the select clause
    	String selectClause = Audio.Media.IS_MUSIC + " != 0";
    	Cursor cursor=null;
    	try{
    	cursor = context.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI, projection, selectClause, null, sortOrder);
    	}catch (Exception e){
    		e.printStackTrace();
    	}
        if(cursor != null)
        {
        	// Placing the cursor past the last row makes the first moveToPrevious land on the last
        	// row; with zero rows it fails at once and the list stays empty.
        	cursor.moveToPosition(cursor.getCount());
        	
        	while (cursor.moveToPrevious()){
        		HashMap<String, Object> song = new HashMap<String, Object>();
        		
        		String path = cursor.getString(cursor.getColumnIndex(Audio.Media.DATA));
        		String title = cursor.getString(cursor.getColumnIndex(Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM));
                String duration = formatDuration(Long.valueOf(cursor.getLong(cursor.getColumnIndex(Audio.Media.DURATION))));
                long songID=cursor.getLong(cursor.getColumnIndex(Audio.Media.ALBUM_ID));
                long Size=cursor.getLong(cursor.getColumnIndex(Audio.Media.SIZE));
                int Year=cursor.getInt(cursor.getColumnIndex(Audio.Media.YEAR));
                String serie=cursor.getString(cursor.getColumnIndex(Audio.Media.TRACK));
                

                
                
                String srie=""+Year;
                
                
                if (Year==0) srie="";
                            
                if (!(serie==null || serie.equals("0"))){
                	if (serie.length()==4) serie=serie.substring(2);
                }
                
                else serie="";
                
                
                
                song.put("songSize",Size);
                song.put("songYear",srie);
                song.put("songPath",path);
                song.put("songID",songID);
                song.put("songTitle",title);
                song.put("songArtist",artist);
                song.put("songAlbum",album);
                song.put("songDuration",duration);
                song.put("songNo",serie);
                
                songList.add(song);
        	}
        	
        	cursor.close();
        }/*Cursor closed*/   	
        
        return songList;
		}
	
	/**
	 * Rows added within the last 4838400 seconds (56 days) are sorted by date added and read
	 * newest-first. The list is capped at 24 songs.
	 */
	public ArrayList getRecentSongs(Context context){
    	ArrayList	songList = new ArrayList<HashMap<String,Object>>();
    	
    	final String[] projection = new String[] { Audio.Media.TITLE,
                Audio.Media.ARTIST,
                Audio.Media.ALBUM,
                Audio.Media.DATA,
                Audio.Media.DURATION,
                Audio.Media.ALBUM_ID,
                Audio.Media.SIZE,
                Audio.Media.YEAR,
                Audio.Media.TRACK,
        };       
    	
		// finalize the select clause
    	String selectClause = Audio.Media.DATE_ADDED+">"+(System.currentTimeMillis()/1000-4838400);
    	Cursor cursor=null;
    	try{
    	// Sorted ascending by DATE_ADDED regardless of sortOrder, and the filter has no IS_MUSIC
    	// clause, so any audio row added inside the window qualifies; DATE_ADDED is in seconds,
    	// which is why the current time is divided by 1000.
    	cursor = context.getContentResolver().query(Audio.Media.EXTERNAL_CONTENT_URI, projection, selectClause, null, Audio.Media.DATE_ADDED);
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    		
        if(cursor != null)
        {	
        	// Walking from the end of the ascending sort gives newest-first order.
        	cursor.moveToPosition(cursor.getCount());
        	        	
        	while (cursor.moveToPrevious()){
        		HashMap<String, Object> song = new HashMap<String, Object>();
        		
        		String path = cursor.getString(cursor.getColumnIndex(Audio.Media.DATA));
        		String title = cursor.getString(cursor.getColumnIndex(Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM));
                String duration = formatDuration(Long.valueOf(cursor.getLong(cursor.getColumnIndex(Audio.Media.DURATION))));
                long songID=cursor.getLong(cursor.getColumnIndex(Audio.Media.ALBUM_ID));
                long Size=cursor.getLong(cursor.getColumnIndex(Audio.Media.SIZE));
                int Year=cursor.getInt(cursor.getColumnIndex(Audio.Media.YEAR));
                String serie=cursor.getString(cursor.getColumnIndex(Audio.Media.TRACK));
                String srie=""+Year;
                
                if (Year==0) srie="";
                            
                if (!(serie==null || serie.equals("0"))){
                	if (serie.length()==4) serie=serie.substring(2);
                }
                
                else serie="";
                
                song.put("songSize",Size);
                song.put("songYear",srie);
                song.put("songPath",path);
                song.put("songID",songID);
                song.put("songTitle",title);
                song.put("songArtist",artist);
                song.put("songAlbum",album);
                song.put("songDuration",duration);
                song.put("songNo",serie);
                
                songList.add(song);
                	// Stopping at 24 drops the oldest rows in the window whenever more than 24
                	// qualify.
                	if (songList.size()==24) break;
        	}
        	
        	cursor.close();
        }/*Cursor closed*/   	
        
        return songList;
		}
	
}

/*
 * Drives the second, smaller-content player widget, built from widget_layout2, which shows album
 * art and only the song title. onUpdate sets hasWidget2 true, then for each widget id fills the
 * art and title from AndroidActivity and points the buttons at MyWidgetProvider2$prev, $next and
 * $play, while a tap on the layout opens AndroidActivity. onDisabled clears hasWidget2, kept apart
 * from the first widget's hasWidget flag.
 */
package com.lanrodex.reeqplayer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class MyWidgetProvider2 extends AppWidgetProvider {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Written only on the first update after the flag was false or missing.
		if (!prefs.getBoolean("hasWidget2", false)) {

			editor = prefs.edit();
			editor.putBoolean("hasWidget2", true);
			editor.apply();
			
		}
		
		
		if (appWidgetIds != null) {

			for (int appWidgetId : appWidgetIds) {
				
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout2);

				views.setImageViewBitmap(R.id.imageViewAlbumArt,AndroidActivity.albumArtBitmap);
				
				// Only the title view is checked here, because this layout shows no album or
				// artist text.
				if(AndroidActivity.songTitleView != null) {
						
						views.setTextViewText(R.id.textSongName, (String)AndroidActivity.songTitleView.getText());

				}
				
				Intent previousIntent = new Intent(context, MyWidgetProvider2$prev.class);
				Intent nextIntent = new Intent(context, MyWidgetProvider2$next.class);
				Intent playIntent = new Intent(context, MyWidgetProvider2$play.class);
				Intent startIntent = new Intent(context,AndroidActivity.class);
	            
	            // The request codes are all 0, but the intents target different receiver classes,
	            // so each button keeps its own PendingIntent.
	            views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(context,0, previousIntent, getPendingIntentFlags()));
	            
	            views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(context,0, nextIntent, getPendingIntentFlags()));
	            
	            views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(context,0, playIntent, getPendingIntentFlags()));
	            
	            views.setOnClickPendingIntent(R.id.layout, PendingIntent.getActivity(context, 0, startIntent, getPendingIntentFlags()));

				// Each update replaces the widget's full view state for this id.
				appWidgetManager.updateAppWidget(appWidgetId, views);
				
			}
			
		}

	}

	/**
	 * Android calls this when the last widget of this provider is removed, which clears only
	 * hasWidget2.
	 */
	@Override
	public void onDisabled(Context context) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		editor = prefs.edit();
		editor.putBoolean("hasWidget2",false);
		editor.apply();
		
	}
	
	/**
	 * FLAG_IMMUTABLE is added only from API 23, the level where it exists.
	 */
	private int getPendingIntentFlags() {
        
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        
    }

}

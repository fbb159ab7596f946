/*
 * Keeps the player's home-screen widget up to date and wires up its buttons. onUpdate marks
 * hasWidget true in the default SharedPreferences, then for each widget id builds a widget_layout
 * view with AndroidActivity's album art and song texts. The previous, next and play buttons send
 * broadcasts to MyWidgetProvider$prev, $next and $play, and a tap elsewhere on the layout opens
 * AndroidActivity. onDisabled sets hasWidget back to false.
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

public class MyWidgetProvider extends AppWidgetProvider {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// The flag is written only when it is not yet true, so repeated updates don't rewrite
		// preferences.
		if (!prefs.getBoolean("hasWidget", false)) {

			editor = prefs.edit();
			editor.putBoolean("hasWidget", true);
			editor.apply();
			
		}
		
		if (appWidgetIds != null) {

			for (int appWidgetId : appWidgetIds) {
				
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

				views.setImageViewBitmap(R.id.imageViewAlbumArt,AndroidActivity.albumArtBitmap);
				
				// Texts are copied from the main activity's views only when its artist and title
				// views exist; otherwise the layout's own texts stay.
				if(AndroidActivity.songArtistView != null && AndroidActivity.songTitleView != null) {
						
						views.setTextViewText(R.id.textSongName, (String)AndroidActivity.songTitleView.getText());

						views.setTextViewText(R.id.textAlbumName, (String)AndroidActivity.songAlbumView.getText());

						views.setTextViewText(R.id.textArtistName, (String)AndroidActivity.songArtistView.getText());

				}
				
				Intent previousIntent = new Intent(context, MyWidgetProvider$prev.class);
				Intent nextIntent = new Intent(context, MyWidgetProvider$next.class);
				Intent playIntent = new Intent(context, MyWidgetProvider$play.class);
				Intent startIntent = new Intent(context,AndroidActivity.class);
	            
	            // All four PendingIntents use request code 0 yet stay distinct because their
	            // intents name different components, and FLAG_UPDATE_CURRENT updates a matching
	            // one in place instead of creating another.
	            views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(context,0, previousIntent, getPendingIntentFlags()));
	            
	            views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(context,0, nextIntent, getPendingIntentFlags()));
	            
	            views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(context,0, playIntent, getPendingIntentFlags()));
	            
	            views.setOnClickPendingIntent(R.id.layout, PendingIntent.getActivity(context, 0, startIntent, getPendingIntentFlags()));

				// The views replace the widget's whole layout, so every update sends the art,
				// texts and click targets again.
				appWidgetManager.updateAppWidget(appWidgetId, views);
				
			}
			
		}

	}

	/**
	 * Android calls this when the last instance of this widget is removed, so hasWidget goes false
	 * only then.
	 */
	@Override
	public void onDisabled(Context context) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		editor = prefs.edit();
		editor.putBoolean("hasWidget",false);
		editor.apply();
		
	}
	
	/**
	 * FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
	 */
	private int getPendingIntentFlags() {
        
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        
    }

}

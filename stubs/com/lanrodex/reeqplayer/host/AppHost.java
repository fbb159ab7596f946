// The host's part of starting the app, with Robolectric standing in for the device: it registers
// the media store stand-in, inserts the tracks of a tab-separated file, tells Robolectric's
// MediaPlayer each file's duration, starts AndroidActivity as the launcher would, lets its posted
// setup run, then writes a PNG of the screen and says what it shows.
// Run: mvn -B test -Dtest=AppHost -Dtracks=stubs/sample-tracks.tsv [-Dshot=target/screen.png]
// Track file: one track a line, title, artist, album, genre, year, duration in ms, file path, and
// optionally the path of an image file that is the track's art.
package com.lanrodex.reeqplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Inserts each line of the file as a track; a missing file inserts none. */
    public static int insertTracks(File file) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        int count = 0;
        List<String> lines = file != null && file.isFile()
                ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
        for (String line : lines) {
            String[] f = line.split("\t");
            if (f.length < 7) continue;
            ContentValues row = new ContentValues();
            row.put(MediaStore.Audio.Media.TITLE, f[0]);
            row.put(MediaStore.Audio.Media.ARTIST, f[1]);
            row.put(MediaStore.Audio.Media.ALBUM, f[2]);
            row.put("genre", f[3]);
            row.put(MediaStore.Audio.Media.YEAR, Integer.parseInt(f[4]));
            row.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[5]));
            row.put(MediaStore.Audio.Media.DATA, f[6]);
            // Track numbers count lines across the whole file, not within an album, and every
            // track gets the same fixed size. The device's media store takes both from the file
            // itself.
            row.put(MediaStore.Audio.Media.TRACK, ++count);
            row.put(MediaStore.Audio.Media.SIZE, 4000000);
            if (f.length > 7) row.put("album_art", f[7]);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f[6]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
        }
        return count;
    }

    /**
     * Registers the media store, inserts the tracks, grants the manifest's permissions (those the
     * device gives at install, and storage, as a user who said yes before) and starts the app as
     * the launcher would.
     */
    public static ActivityController<AndroidActivity> start(File tracks) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        insertTracks(tracks);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AndroidActivity.class);
        ActivityController<AndroidActivity> controller =
                Robolectric.buildActivity(AndroidActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller;
    }

    @Test
    public void run() throws Exception {
        String tracks = System.getProperty("tracks", "");
        AndroidActivity app = start(tracks.isEmpty() ? null : new File(tracks)).get();
        View screen = app.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File(System.getProperty("shot", "target/screen.png"));
        try (FileOutputStream png = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        ListView list = app.findViewById(R.id.listv1);
        System.out.println("Screen written to " + out.getAbsolutePath());
        System.out.println("Tracks listed: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            System.out.println("  " + (item instanceof HashMap ? ((HashMap) item).get("songTitle") : item));
        }
        System.out.println("Title in the player: " + AndroidActivity.songTitleView.getText());
    }
}

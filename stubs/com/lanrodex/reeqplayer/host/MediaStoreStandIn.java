// A stand-in for the device's media store (authority "media"), which Robolectric lacks, used by
// the host start and the tests. Tracks are inserted into Audio.Media through ContentResolver.insert
// and kept in an in-memory SQLite table; albums, artists, an artist's albums, genres and genre
// members are SQL views over that table. A track may name an image file as its art (column
// album_art); openFile answers audio/albumart/ALBUM_ID with the art of a track of that album and
// throws FileNotFoundException where there is none. Column names are those of
// android.provider.MediaStore.
package com.lanrodex.reeqplayer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreStandIn extends ContentProvider {

    private static final String[] SCHEMA = {
        "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " _size INTEGER, mime_type TEXT, title TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
            + " album_artist TEXT, album_id INTEGER, composer TEXT, duration INTEGER, year INTEGER,"
            + " track INTEGER, genre TEXT, genre_id INTEGER, bookmark INTEGER,"
            + " date_added INTEGER DEFAULT (CAST(strftime('%s','now') AS INTEGER)), date_modified INTEGER,"
            + " is_music INTEGER DEFAULT 1, is_podcast INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
            + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, album_art TEXT)",
        "CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id,"
            + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art"
            + " FROM audio WHERE is_music != 0 AND album_id IS NOT NULL GROUP BY album_id",
        "CREATE VIEW artist_albums AS SELECT album_id AS _id, album_id, album, artist, artist_id,"
            + " COUNT(*) AS numsongs_by_artist, (SELECT COUNT(*) FROM audio b WHERE b.album_id = a.album_id"
            + " AND b.is_music != 0) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
            + " NULL AS album_art FROM audio a WHERE is_music != 0 AND album_id IS NOT NULL"
            + " AND artist_id IS NOT NULL GROUP BY album_id, artist_id",
        "CREATE VIEW artists AS SELECT artist_id AS _id, artist_id, artist,"
            + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
            + " FROM audio WHERE is_music != 0 AND artist_id IS NOT NULL GROUP BY artist_id",
        "CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
            + " WHERE genre_id IS NOT NULL GROUP BY genre_id",
        "CREATE VIEW members AS SELECT *, _id AS audio_id FROM audio WHERE genre_id IS NOT NULL",
    };

    // For each uri pattern: the table or view answering it, and the column the number in the
    // uri's fourth segment (audio/KIND/NUMBER) filters on.
    private static final String[][] ROUTES = {
        {"*/audio/media", "audio", null},
        {"*/audio/media/#", "audio", "_id"},
        {"*/audio/albums", "albums", null},
        {"*/audio/albums/#", "albums", "_id"},
        {"*/audio/artists", "artists", null},
        {"*/audio/artists/#", "artists", "_id"},
        {"*/audio/artists/#/albums", "artist_albums", "artist_id"},
        {"*/audio/genres", "genres", null},
        {"*/audio/genres/#", "genres", "_id"},
        {"*/audio/genres/#/members", "members", "genre_id"},
        {"*/audio/albumart/#", null, null},
    };

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        for (int i = 0; i < ROUTES.length; i++) {
            // The * matches any volume name, so external and internal uris read and write this one
            // table. The device keeps each volume's media apart.
            matcher.addURI("media", ROUTES[i][0], i);
        }
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    private String[] route(Uri uri) {
        int code = matcher.match(uri);
        if (code < 0 || ROUTES[code][1] == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return ROUTES[code];
    }

    private SQLiteQueryBuilder builder(Uri uri) {
        String[] route = route(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(route[1]);
        if (route[2] != null) {
            // The uri's fourth segment is parsed as a long and appended to the where clause. A
            // route's filter column therefore always holds the number that follows the KIND
            // segment, as in artists/7/albums giving artist_id = 7.
            qb.appendWhere(route[2] + " = " + Long.parseLong(uri.getPathSegments().get(3)));
        }
        return qb;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return builder(uri).query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] route = route(uri);
        if (!"audio".equals(route[1]) || route[2] != null) {
            throw new UnsupportedOperationException("Insert into " + uri);
        }
        ContentValues v = new ContentValues(values);
        fillId(v, "album", "album_id");
        fillId(v, "artist", "artist_id");
        fillId(v, "genre", "genre_id");
        if (!v.containsKey("_display_name") && v.getAsString("_data") != null) {
            v.put("_display_name", new File(v.getAsString("_data")).getName());
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, v));
    }

    // Rows with the same name share one id; a new name takes one past the largest id in use.
    private void fillId(ContentValues v, String nameColumn, String idColumn) {
        String name = v.getAsString(nameColumn);
        if (name == null || v.containsKey(idColumn)) {
            return;
        }
        // Example: the first track with album "A" gets album_id 1. A later track with album "A"
        // reuses 1, and a track with album "B" gets MAX(album_id) + 1 = 2. Ids therefore follow
        // names only, across all artists.
        v.put(idColumn, DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + idColumn
                + " FROM audio WHERE " + nameColumn + " = ?1 AND " + idColumn + " IS NOT NULL LIMIT 1),"
                + " (SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio))", new String[] {name}));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, mediaWhere(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", mediaWhere(uri, selection), selectionArgs);
    }

    private String mediaWhere(Uri uri, String selection) {
        String[] route = route(uri);
        if (!"audio".equals(route[1])) {
            throw new UnsupportedOperationException("Change of " + uri);
        }
        String where = route[2] == null ? null : "_id = " + Long.parseLong(uri.getLastPathSegment());
        return where == null ? selection
                : selection == null ? where : where + " AND (" + selection + ")";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int code = matcher.match(uri);
        if (code >= 0 && "*/audio/albumart/#".equals(ROUTES[code][0])) {
            try (Cursor art = db.rawQuery("SELECT album_art FROM audio WHERE album_id = ?"
                    + " AND album_art IS NOT NULL LIMIT 1", new String[] {uri.getLastPathSegment()})) {
                if (art.moveToFirst()) {
                    return ParcelFileDescriptor.open(new File(art.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        }
        throw new FileNotFoundException("No file for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives null here, where the device's media store answers its media uris with a
        // MIME type.
        return null;
    }
}

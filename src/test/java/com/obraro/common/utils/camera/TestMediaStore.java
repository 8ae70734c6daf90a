/*
 * Stands in for the system media store in Robolectric tests. install registers the provider under
 * the MediaStore authority. add writes a solid-colour JPEG under DCIM/folder and records its path
 * and folder name through insert. query and insert then serve an in-memory SQLite database created
 * in onCreate, where a URI with a thumbnails path segment maps to the thumbnails table and any
 * other URI to images. delete and update change nothing and return 0, and getType answers
 * image/jpeg for every URI.
 */
package com.obraro.common.utils.camera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The device's media store for the tests (the host's part): images in SQLite as the system keeps
 * them, each a real JPEG file made by the test, with no thumbnail rows.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Set up in onCreate, which Robolectric's setupContentProvider runs before install returns;
     * create(null) makes a memory-backed database, so each install starts empty.
     */
    private SQLiteDatabase db;

    /** Registers an empty media store. */
    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG of this size and colour into the folder and enters it in the store. */
    public File add(String folder, String name, int width, int height, int rgb) throws IOException {
        // The file lands at external storage/DCIM/folder/name, e.g. folder Camera and name a.jpg
        // give DCIM/Camera/a.jpg.
        File file = writeJpeg(new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), folder + "/" + name), width, height, rgb);
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("bucket_display_name", folder);
        // Goes through this provider's own insert, so the row gets the next autoincrement _id;
        // _data and bucket_display_name are the only columns filled.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    public static File writeJpeg(File file, int width, int height, int rgb) throws IOException {
        // ImageIO.write cannot create a file in a folder that does not exist yet.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        // rgb is read as 0xRRGGBB with full alpha, e.g. 0xFF0000 paints the whole image red;
        // TYPE_INT_RGB keeps no alpha channel anyway.
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key autoincrement, _data text, bucket_display_name text)");
        db.execSQL("create table thumbnails (_id integer primary key autoincrement, image_id integer, _data text)");
        return true;
    }

    private static String table(Uri uri) {
        // Matches a whole path segment, so a URI containing a thumbnails segment goes to
        // thumbnails while images/media and every other path go to images.
        return uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        // No grouping or having clause; the selection and its arguments go straight to SQLite, so
        // they must name columns of the chosen table.
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's _id is appended to the given URI, e.g. the third image added to a fresh
        // store comes back as EXTERNAL_CONTENT_URI plus /3.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

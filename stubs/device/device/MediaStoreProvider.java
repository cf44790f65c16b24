/*
 * Answers media-store queries by scanning the storage and card folders again on each call and
 * reading each video's length from its MP4 header.
 */
package device;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have. It
 * lists the videos on the storage and the card as it finds them on each query, with their path,
 * name, length read from the file (none when it can't be read), size and description, and deletes
 * them by path. Like the real one, it lets only an app with the storage permission read it.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "mov", "3gp");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading " + uri + " requires " + Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File video : videos()) {
            long duration = durationMs(video);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_data": row[i] = video.getAbsolutePath(); break;
                    case "_display_name": row[i] = video.getName(); break;
                    case "duration": row[i] = duration < 0 ? null : duration; break;
                    case "_size": row[i] = video.length(); break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Deletes the videos whose path is selectionArgs[0] (the selection is "_data=?").
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (File video : videos()) {
            if (video.getAbsolutePath().equals(selectionArgs[0]) && video.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static List<File> videos() {
        return videos(Device.CARD, videos(Environment.getExternalStorageDirectory(), new ArrayList<File>()));
    }

    private static List<File> videos(File folder, List<File> found) {
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                if (file.isDirectory()) {
                    videos(file, found);
                } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    static long durationMs(File video) {
        try (InputStream in = new FileInputStream(video)) {
            return durationMs(in);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * The length of an MP4 (ISO base media) stream, from the movie header box moov/mvhd, or -1
     * when it has none.
     */
    static long durationMs(InputStream stream) {
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        try {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                String box = new String(type, "ISO-8859-1");
                if (box.equals("moov")) {
                    continue;
                }
                if (box.equals("mvhd")) {
                    boolean longFields = in.readInt() >>> 24 == 1;
                    in.skipBytes(longFields ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = longFields ? in.readLong() : in.readInt() & 0xffffffffL;
                    return duration * 1000 / timescale;
                }
                if (size < header) {
                    return -1;
                }
                for (long left = size - header; left > 0; ) {
                    long skipped = in.skip(left);
                    if (skipped <= 0) {
                        in.readByte();
                        skipped = 1;
                    }
                    left -= skipped;
                }
            }
        } catch (IOException e) {
            return -1;
        }
    }
}

package com.midevex.beforeaftercollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * What the tests do as a user would: touches, picked pictures, and reading what a view shows.
 */
final class Ui {
    private Ui() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A two-finger event; action is MOVE, or POINTER_DOWN/UP for the second finger. */
    static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        if (action != MotionEvent.ACTION_MOVE) {
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    static void tapItem(RecyclerView list, int position) {
        // A second apart, as a person taps.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        list.scrollToPosition(position);
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        touch(list, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
        idle();
    }

    /** The colour in the middle of what the image view shows. */
    static int shownColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return bitmap;
    }

    /** A photo file of one colour (lossless, so its colour can be checked where it shows). */
    static File photo(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(color, 90, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The device's media store, for a device that keeps the file path an app registers (the
     * host's own refuses that column). It answers the editors' DATA query with one file's path.
     */
    static void mediaStore() {
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /** The media store holding one picture; returns the uri the gallery hands back for it. */
    static Uri galleryHolding(File picture) {
        mediaStore();
        Gallery.path = picture.getAbsolutePath();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    static <T extends Activity> T resume(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * A camera app on the device, so that the editors' capture intent resolves. FileProvider keeps
     * the storage roots it first saw for the whole process, and each test's host has new ones.
     */
    static void installCamera() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** Forgets the activities started so far, so the next one read is the next one started. */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    public static class Gallery extends ContentProvider {
        static String path;
        static ContentValues registered;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            registered = values;
            return Uri.withAppendedPath(uri, "2");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

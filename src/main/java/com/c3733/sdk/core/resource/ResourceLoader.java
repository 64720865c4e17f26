/*
 * Loads bundled classpath resources: PNG images by short name from the imgs folder, and text files
 * by full path. getCachedBitmap keeps decoded bitmaps in an LRU cache keyed by name, so a repeated
 * lookup skips decoding.
 */
package com.c3733.sdk.core.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.sdk.core.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {

    /**
     * LruCache's default sizeOf counts entries, so this cache holds up to 2048 bitmaps whatever
     * their byte size.
     */
    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(2048);

    public static Bitmap getCachedBitmap(String pathname) {
        Bitmap bitmap = cache.get(pathname);
        if (bitmap == null) {
            bitmap = loadBitmap(pathname);
            cache.put(pathname, bitmap);
        }
        return bitmap;
    }

    /**
     * For example, name "close" with suffix ".png" gives the path of close.png inside the imgs
     * folder.
     */
    private static String resourcePath(String name, String suffix) {
        return "/com/c3733/sdk/core/resource/imgs/" + name + suffix;
    }

    public static Bitmap loadBitmap(String name) {
        try (InputStream in = ResourceLoader.class.getResourceAsStream(resourcePath(name, ".png"))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable loadDrawable(String name) {
        try (InputStream in = ResourceLoader.class.getResourceAsStream(resourcePath(name, ".png"))) {
            return Drawable.createFromResourceStream(null, null, in, null);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readText(String resourceName) {
        return CommonUtils.readAllLines(ResourceLoader.class.getResourceAsStream(resourceName));
    }
}

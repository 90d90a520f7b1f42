/*
 * Builds two lists of storage directories on first request and keeps them in static fields,
 * guarded by the STORAGE_LOCK monitor. Callers always get a copy, so changing a returned list
 * leaves the cache untouched. reset clears both caches, so the next call rebuilds them from the
 * Context.
 */
package app.util4;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

/**
 * Caches the directories the app can use for storing data.
 */
public class StorageRoots {
    public static ArrayList<File> rootDirs;
    public static ArrayList<File> appDirs;
    public static final String STORAGE_LOCK = "RootStorage";

    public static void reset() {
        synchronized (STORAGE_LOCK) {
            rootDirs = null;
            appDirs = null;
        }
    }

    public static ArrayList<File> getRootDirs(Context context) {
        synchronized (STORAGE_LOCK) {
            // Only a non-empty cache is reused; an empty result is rebuilt on every call, and a
            // null context returns an empty list without touching the cache.
            if (rootDirs != null && rootDirs.size() > 0) {
                return new ArrayList<>(rootDirs);
            }
            if (context == null) {
                return new ArrayList<>();
            }
            // Order is internal files dir, each external cache dir, internal cache dir, then each
            // external files dir; duplicates are kept.
            rootDirs = new ArrayList<>();
            if (context.getFilesDir() != null) {
                rootDirs.add(context.getFilesDir());
            }
            File[] externalCacheDirs = context.getExternalCacheDirs();
            if (externalCacheDirs != null) {
                for (File cache : externalCacheDirs) {
                    if (cache != null) {
                        rootDirs.add(cache);
                    }
                }
            }
            if (context.getCacheDir() != null) {
                rootDirs.add(context.getCacheDir());
            }
            for (File file : ContextCompat.getExternalFilesDirs(context, null)) {
                if (file != null) {
                    rootDirs.add(file);
                }
            }
            for (int i = 0; i < rootDirs.size(); i++) {
                if (rootDirs.get(i) == null) {
                    rootDirs.remove(i);
                    i--;
                }
            }
            return new ArrayList<>(rootDirs);
        }
    }

    public static ArrayList<File> getAppDirs(Context context) {
        synchronized (STORAGE_LOCK) {
            if (appDirs != null && appDirs.size() > 0) {
                return new ArrayList<>(appDirs);
            }
            if (context == null) {
                return new ArrayList<>();
            }
            appDirs = new ArrayList<>();
            String folder = StorageUtil.getAppFolderName(context);

            for(File dir : ContextCompat.getExternalFilesDirs(context, null)) {
                if(dir != null) {
                    File childDir = new File(dir, folder);
                    // The parent dir, not the child folder, goes into the list, and only if that
                    // child already exists or can be created.
                    if(childDir.exists() || childDir.mkdir()) {
                        appDirs.add(dir);
                    }
                }
            }

            // Below API 29 the internal files dir is appended whenever present; from 29 on it is
            // only a fallback when no external dir qualified. For example, API 28 with one
            // external dir gives [external, internal].
            if((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || appDirs.size() == 0) && context.getFilesDir() != null) {
                appDirs.add(context.getFilesDir());
            }
            return new ArrayList<>(appDirs);
        }
    }
}

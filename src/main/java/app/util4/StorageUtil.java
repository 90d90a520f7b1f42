/*
 * Copies bundled assets to external storage, and finds, creates and deletes cache files under the
 * app folder on each storage volume. Volumes come from StorageRoots. getStorageDirs and
 * getSortedStorageDirs drop primary-storage paths unless one is the only entry, and the sorted
 * form puts the volume with the most free space first. getMaxWritableFolder, createCacheFile and
 * findAssetInStorage build on that order. The copy methods report success with an empty string and
 * failure with a message, and warnings go to WordHistory.
 */
package app.util4;

import android.content.Context;
import android.content.res.AssetManager;

import com.libs.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class StorageUtil
{
    public static final String TAG = "UtilStorage";

    /**
     * Mirrors an asset path under folderProjectPathFile, keeping the same relative path: asset
     * folder fonts holding a.ttf becomes folderProjectPathFile/fonts/a.ttf. The result joins the
     * error of every sub-item, each after a newline, and is empty only when all copies succeed.
     */
    public static String copyAssetDir
            (
                    AssetManager assetManager,
                    Context ctx,
                    String rawPathFileName,
                    File folderProjectPathFile,
                    boolean bOverWrite
            )
    {
        // Any null argument stops the copy with a message instead of throwing.
        if( ctx == null || assetManager == null || rawPathFileName == null || folderProjectPathFile == null )
        {
            return "copyDirAsset on null";
        }

        String[] files = null;
        try
        {
            // It lists all the files and all directories
            files = assetManager.list( rawPathFileName );
        }
        catch( Exception e )
        {
            return e.toString();
        }

        // AssetManager.list gives an empty array for a file, so an empty result is treated as one
        // file to copy. An empty asset folder takes this path too.
        if( files == null || files.length == 0 )
        {
            return copyAssetFile
                    (
                            assetManager,
                            ctx,
                            rawPathFileName,
                            folderProjectPathFile,
                            bOverWrite
                    );
        }
        else
        {
            File dirs = new File( folderProjectPathFile, rawPathFileName );
            // mkdirs is tried only when the folder is missing, and a failure stops the copy before
            // any child is handled.
            if( !dirs.exists() && !dirs.mkdirs() )
            {
                return "copyDirAsset Can not make dir\n" + dirs.getAbsolutePath();
            }

            String viso = "";
            for( String file : files )
            {
                // It copies recursively the contents of sub-dir path.
                String srcFile = rawPathFileName + "/" + file;
                String copyResultOfSubItem = copyAssetDir
                        (
                                assetManager,
                                ctx,
                                srcFile,
                                folderProjectPathFile,
                                bOverWrite
                        );

                if( !copyResultOfSubItem.equals( "" ) )
                {
                    viso = viso
                            + "\n"
                            + copyResultOfSubItem
                    ;
                }
            }

            return viso;
        }
    }

    /**
     * Copies one asset to folderProjectPathFile/rawPathFileName. Returns an empty string when the
     * copy finished, or when the target already exists and bOverWrite is false; otherwise it
     * returns a message describing the failure.
     */
    public static String copyAssetFile
            (
                    AssetManager assetManager,
                    Context ctx,
                    String rawPathFileName,
                    File folderProjectPathFile,
                    boolean bOverWrite
            )
    {
        if( ctx == null || assetManager == null || rawPathFileName == null || folderProjectPathFile == null )
        {
            return "copyFileAsset on null";
        }

        InputStream in = null;
        OutputStream out = null;
        String viso = "";
        long totalCopy = 0;

        File fileOutResultFile = new File( folderProjectPathFile, rawPathFileName );

        if( fileOutResultFile.exists() && !bOverWrite ) return viso;

        if( !fileOutResultFile.getParentFile().exists() && !fileOutResultFile.getParentFile().mkdirs() )
        {
            return "copyFileAsset Can not create folder\n" + fileOutResultFile.getParentFile().getAbsolutePath();
        }

        // Any old target is removed before copying starts, so a failed copy leaves nothing at the
        // target path.
        fileOutResultFile.delete();

        // copy into a ".part" file first, renamed once complete
        String tempFilePart = rawPathFileName + ".part";
        // The .part file sits next to the target, so the later rename stays within one folder.
        File partFileInCache = new File( folderProjectPathFile, tempFilePart );

        try
        {
            in = assetManager.open( rawPathFileName );
            out = new FileOutputStream( partFileInCache );
            byte[] buffer = new byte[1024 * 4];
            int nRead;
            // read returns -1 at end of stream. Zero-length reads are skipped, and totalCopy
            // counts the bytes written.
            while( (nRead = in.read( buffer )) > -1 )
            {
                if( nRead > 0 )
                {
                    totalCopy += nRead;
                    out.write( buffer, 0, nRead );
                }
            }
        }
        catch( Exception e )
        {
            viso = "copyFileAsset Read and write\n" + partFileInCache.getAbsolutePath()
                    + "\n#" + partFileInCache.length() + "\n" + e;
        }

        // Close failures are only logged as warnings and do not change the returned result.
        if( in != null )
        {
            try
            {
                in.close();
            }
            catch( Exception e )
            {
                WordHistory.saveWarning( TAG, "copyFileAsset close in\n" + e, ctx );
            }
        }

        if( out != null )
        {
            try
            {
                // write the output file
                out.flush();
                out.close();
            }
            catch( Exception e )
            {
                WordHistory.saveWarning( TAG, "copyFileAsset flush and close out\n" + e, ctx );
            }
        }

        if( viso.equals( "" ) )
        {
            // A failed rename only produces a warning, and the method still returns an empty
            // string. Callers that need the file should check that it exists.
            boolean bRenameOK = partFileInCache.renameTo( fileOutResultFile );
            if( !fileOutResultFile.exists() )
            {
                WordHistory.saveWarning
                        (
                                "UtilStorage",
                                "copyFileAsset success"
                                        + " but result file not exist\n"
                                        + fileOutResultFile.getAbsolutePath()
                                        + "\ntotalCopy = " + totalCopy
                                        + "\nfileSize = " + fileOutResultFile.length()
                                        + "\nrename = " + bRenameOK + "\n"
                                        + viso
                                , ctx
                        );
            }

            return viso;
        }
        else
        {
            // After a read or write error, the partial file is deleted and the error message is
            // returned.
            partFileInCache.delete();
        }

        return viso;
    }

    /**
     * Tries each volume in free-space order, copying the asset with overwrite into
     * volume/appFolder/prePath. Returns the first copy that exists afterwards, or null when no
     * volume took it. The copy is redone on every call.
     */
    public static File findAssetInStorage(AssetManager assetManager, Context ctx, String rawPathFileName, String prePath)
    {
        ArrayList<File> files = getSortedStorageDirs( ctx );
        for( File file : files )
        {
            File tempFolderPathFile = new File( file, getAppFolderName( ctx ) );
            File folderProjectPathFile = new File( tempFolderPathFile, prePath );

            // Viết
            if( !StorageUtil.copyAssetFile
                    (
                            assetManager,
                            ctx,
                            rawPathFileName,
                            folderProjectPathFile,
                            true
                    ).equals( "" ) )
                continue;

            // Đọc
            File newPicPathFile = new File( folderProjectPathFile, rawPathFileName );
            if( newPicPathFile.exists() )
            {
                return newPicPathFile;
            }
        }
        return null;
    }

    public static void createNoMediaFile(File outDir)
    {
        if( outDir == null ) return;
        File nomediaFile = new File( outDir, ".nomedia" );

        try
        {
            // createNewFile leaves an existing .nomedia file untouched.
            nomediaFile.createNewFile();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a file in the folder with the most free space, creating the sub-folder if needed
     *
     * @param folderAppend  sub-folder, may be null or empty
     * @param editionAppend file name
     * @return the file, or null if the folder can not be created
     */
    public static File createCacheFile( Context ctx, String folderAppend, String editionAppend )
    {
        // getMaxWritableFolder already ends in the app folder, so folderAppend "/img" with "a.jpg"
        // gives volume/appFolder/img/a.jpg. Only the folder is created, never the file itself.
        File theFolder = getMaxWritableFolder( ctx );
        if( theFolder == null )
        {
            return null;
        }

        // A blank folderAppend puts the file straight into the app folder. One leading separator
        // is dropped before the join.
        if( folderAppend != null && !folderAppend.trim().equals( "" ) )
        {
            if( folderAppend.startsWith( File.separator ) )
            {
                folderAppend = folderAppend.substring( 1 );
            }

            theFolder = new File( theFolder, folderAppend );
        }

        if( !theFolder.exists() && !theFolder.mkdirs() )
        {
            WordHistory.saveWarning( TAG, "createCacheFile: mkdirs fail, disable AccessInvalidFile is safe?\n"
                    + theFolder.getAbsolutePath(), ctx);
            return null;
        }

        File cacheFile = new File( theFolder, editionAppend );

        return cacheFile;
    }

    /**
     * Xóa file cache ở tất cả thẻ
     *
     * @param flashPageAppend sub-folder, may be null or empty
     * @param editionAppend   file name
     */
    public static void deleteCacheFile( Context ctx, String flashPageAppend, String editionAppend )
    {
        // Nothing happens without a context or a file name. Otherwise, an existing file at the
        // built path is deleted on each root.
        if( ctx == null || editionAppend == null ) return;

        // The relative path is normalised to start with a separator, so "pages" and "a.jpg" give
        // /pages/a.jpg. That path is then appended to the app folder name.
        if( flashPageAppend == null || flashPageAppend.equals( "" ) )
        {
            flashPageAppend = editionAppend.trim();
        }
        else
        {
            flashPageAppend = flashPageAppend.trim() + File.separator + editionAppend.trim();
        }

        if( !flashPageAppend.startsWith( File.separator ) )
            flashPageAppend = File.separator + flashPageAppend;

        File cacheFile = null;
        // Every root from StorageRoots.getRootDirs is tried, primary storage included.
        // findCacheFiles, by contrast, skips primary storage when other volumes exist.
        File[] t0 = StorageRoots.getRootDirs( ctx ).toArray( new File[0] );
        String folderSlash = StorageUtil.getAppFolderName( ctx );
        String downFile;
        for( File aT0 : t0 )
        {
            downFile = folderSlash + flashPageAppend;
            cacheFile = new File( aT0, downFile );

            if( cacheFile.exists() )
                cacheFile.delete();
        }
    }

    /**
     * With includeAll set to true, the root list comes back unfiltered.
     */
    public static ArrayList<File> getStorageDirs(Context ctx, boolean includeAll) {
        if (ctx == null) {
            return new ArrayList<>();
        }
        ArrayList<File> fileStorages = StorageRoots.getRootDirs(ctx);
        // Removing an entry shifts the next one into slot i, so i steps back to test that slot
        // again. [primary, sd] gives [sd], and [primary] alone is kept. With two primary paths,
        // only the second one remains.
        if( !includeAll )
        {
            int j = 0;
            for( int i = 0; i < fileStorages.size(); i++ )
            {
                j = i;

                // drop primary storage paths unless it is the only entry
                if( AppUtils.isPrimaryStoragePath( fileStorages.get( j ).getAbsolutePath() ) )
                {
                    if( fileStorages.size() > 1 )
                    {
                        fileStorages.remove( j );
                        i--;
                        j--;
                    }
                }
            }
        }
        return fileStorages;
    }

    public static ArrayList<File> getSortedStorageDirs(Context ctx)
    {
        if (ctx == null) {
            return new ArrayList<>();
        }
        // Applies the same primary-path filter as getStorageDirs, but to StorageRoots.getAppDirs
        // instead of the root dirs.
        ArrayList<File> fileStorages = StorageRoots.getAppDirs(ctx);

        int j = 0;
        for( int i = 0; i < fileStorages.size(); i++ )
        {
            j = i;

            // drop primary storage paths unless it is the only entry
            if( AppUtils.isPrimaryStoragePath( fileStorages.get( j ).getAbsolutePath() ) )
            {
                if( fileStorages.size() > 1 )
                {
                    fileStorages.remove( j );
                    i--;
                    j--;
                }
            }
        }

        // Sorts by descending free space, so index 0 is the volume with the most room.
        Collections.sort( fileStorages, new FreeSpaceComparator( 0 ) );
        return fileStorages;
    }

    public static File findCacheFile(Context ctx, String flashPageAppend, String editionAppend) {
        if (ctx == null || editionAppend == null) {
            return null;
        }
        File fileCache = null;
        ArrayList<File> findFiles = findCacheFiles( ctx, flashPageAppend, editionAppend );
        // The first match follows getStorageDirs order, not free space.
        if( findFiles.size() > 0 )
        {
            fileCache = findFiles.get( 0 );
        }
        return fileCache;
    }

    /**
     * Tim tat ca file trong tat ca partition
     *
     * @param folderAppend  sub-folder, may be null or empty
     * @param editionAppend file name
     * @return the existing, non-empty files
     */
    public static ArrayList<File> findCacheFiles(Context ctx, String folderAppend, String editionAppend)
    {
        ArrayList<File> fileCaches = new ArrayList<File>();

        if (ctx == null || editionAppend == null) {
            return fileCaches;
        }
        if (folderAppend == null || folderAppend.equals("")) {
            folderAppend = editionAppend.trim();
        } else {
            folderAppend = folderAppend.trim() + File.separator + editionAppend.trim();
        }
        if (!folderAppend.startsWith(File.separator)) {
            folderAppend = File.separator + folderAppend;
        }

        File[] t0 = StorageUtil.getStorageDirs( ctx, false ).toArray( new File[0] );
        String folderSlash = StorageUtil.getAppFolderName( ctx );
        String projectFile;

        for (File aT0 : t0) {
            projectFile = folderSlash + folderAppend;
            File tempCacheFile = new File(aT0, projectFile);
            // Zero-length files count as absent.
            if (tempCacheFile.exists() && tempCacheFile.length() > 0)
            {
                fileCaches.add(tempCacheFile);
            }
        }
        return fileCaches;
    }

    /**
     * App folder on the storage with the most free space
     *
     * @param ctx
     * @return the folder, or null if there is no storage
     */
    public static File getMaxWritableFolder( Context ctx )
    {
        if( ctx == null )
        {
            return null;
        }

        long max = 0;
        File maxWFolder = null;
        File[] t0 = StorageUtil.getSortedStorageDirs( ctx ).toArray( new File[0] );
        for( File aT0 : t0 )
        {
            // Because of >=, a later volume with equal free space wins. A volume with zero free
            // space is still chosen when it is the only one.
            if( aT0.getFreeSpace() >= max )
            {
                max = aT0.getFreeSpace();
                maxWFolder = aT0;
            }
        }
        if( maxWFolder != null )
        {
            // The app folder name is appended here, so the result is volume/appFolder, which is
            // created if missing.
            maxWFolder = new File( maxWFolder, getAppFolderName( ctx ) );
            if( !maxWFolder.exists() )
            {
                maxWFolder.mkdirs();
            }
            // The folder is returned even when mkdirs failed; only a warning is logged.
            if( !maxWFolder.exists() )
            {
                WordHistory.saveWarning( TAG, "getMaxWritable_sdcard_folder Can not make dirs\n"
                        + maxWFolder.getAbsolutePath(), ctx);
            }
        }
        else
        {
            WordHistory.saveWarning( TAG, "getMaxWritable_sdcard_folder No writable dir\n", ctx);
        }

        return maxWFolder;
    }

    public static boolean hasFreeSpace(Context ctx, int sizeInMegaByte) {
        boolean canWriteData = false;

        File maxFolderExisted = getMaxWritableFolder(ctx);
        if (maxFolderExisted != null) {
            // The 1024L factors make this long arithmetic: 2048 MB is 2,147,483,648 bytes, one
            // past the int maximum. Free space must be strictly greater than the request.
            if (maxFolderExisted.getFreeSpace() > (sizeInMegaByte * 1024L * 1024L)) {
                canWriteData = true;
            }
        }
        return canWriteData;
    }

    public static String getAppFolderName(Context ctx) {
        if (ctx == null)
            return "";
        else
            return ctx.getString(AppResources.StringIds.appFolderName);
    }

    /**
     * Returns the first folder appFolder/targetFolderName, on the volumes from getStorageDirs(ctx,
     * false), that holds at least countFiles entries. listFiles counts sub-folders too, and a
     * countFiles of 0 accepts any existing folder.
     */
    public static File findFolderWithFiles(Context ctx, String targetFolderName, int countFiles) {
        if (ctx == null || targetFolderName == null || targetFolderName.equals("")) return null;

        ArrayList<File> fileStorages = StorageUtil.getStorageDirs(ctx, false);
        String appFolderName = getAppFolderName( ctx );

        for (File file : fileStorages) {
            File userStorage = new File(file, appFolderName + File.separator + targetFolderName);
            if (userStorage.exists()) {
                File[] files = userStorage.listFiles();
                if (files != null && files.length >= countFiles) {
                    return userStorage;
                }
            }
        }

        return null;
    }

    /**
     * The result is negative when lhs has more free space, so sorting puts roomier volumes first;
     * equal free space gives 0.
     */
    public static int compareFreeSpace(File lhs, File rhs) {
        int comparisonValue = 0;
        if (lhs.getFreeSpace() > rhs.getFreeSpace()) {
            comparisonValue = -1;
        } else if (lhs.getFreeSpace() < rhs.getFreeSpace()) {
            comparisonValue = 1;
        }
        return comparisonValue;
    }
}

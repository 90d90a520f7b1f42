/*
 * Downloads a file from a URL passed in the launching intent, shows progress, can optionally
 * extract it as a zip, and reports the outcome as the activity result: 200 on success, 1 on
 * failure or no network, 2 on cancel. onCreate reads the extras and starts DownloadTask on the
 * thread pool, unless no network is available. The task writes to a ".part" file next to the
 * destination and retries once with the fallback URL if the first attempt returns an error. It
 * then either extracts the archive into the destination's folder or renames the part file onto the
 * destination. downloadedBytes and contentLength are written on the background thread and read by
 * onProgressUpdate.
 */
package com.libs.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.libs.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

import app.util4.AppLog;
import app.util4.AppUtils;
import app.util4.DialogHelper;
import app.util4.ExceptionFormatter;
import app.util4.WordHistory;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class ActivityDownloadLibs extends Activity {
    public static String TAG = "ActivityDownloadLibs";

    public static final int DOWNLOAD_REQUEST_CODE = 1219;
    public String url;
    public String fallbackUrl;
    public String destinationPath;
    public ProgressBar progressBar;
    public TextView progressText;
    public DownloadTask downloadTask;
    /**
     * Running byte count for the current attempt, reset to zero before the fallback attempt.
     */
    public long downloadedBytes = 0;
    /**
     * Length reported by the connection. It is -1 when the server sends none, a case
     * onProgressUpdate handles separately.
     */
    public long contentLength;
    public boolean unzip = false;
    public boolean isLarge = false;

    @Override
    public void finish() {
        // Cancelling the task on every finish path stops the read loop, which checks isCancelled
        // before writing each chunk.
        if(this.downloadTask != null){
            this.downloadTask.cancel(true);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.activityDownloadLibs);
        url = getIntent().getStringExtra("url");
        fallbackUrl = getIntent().getStringExtra("url2");
        destinationPath = getIntent().getStringExtra("des");
        unzip = getIntent().getBooleanExtra("unzip", false);
        isLarge = getIntent().getBooleanExtra("isLarge", false);
        progressBar = (ProgressBar)findViewById(AppResources.Ids.progressBar);
        progressText = (TextView)findViewById(AppResources.Ids.progressText);
        // Outside touches don't close the window, so it only ends through cancel, the no-network
        // message, or the task result.
        this.setFinishOnTouchOutside(false);
        findViewById(AppResources.Ids.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel
                setResult(2);
                finish();
            }
        });
        // With no network, no task is created. Result 1 is set when the message's handler callback
        // runs.
        if(!AppUtils.isNetworkAvailable(this)){
            DialogHelper.showMessage(AppResources.StringIds.noNetwork, this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    setResult(1);
                    finish();
                    return false;
                }
            }));
            return;
        }
        downloadTask = new DownloadTask();
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resolves each entry name against outDir as a canonical path and throws unless the result is
     * the folder itself or lies under it. For example, "../x" under "/data/a" resolves to
     * "/data/x", which lacks the prefix. The trailing separator keeps "/data/ab" from counting as
     * inside "/data/a". It runs before extractAll, so one rejected entry stops the whole
     * extraction.
     */
    private static void checkEntries(ZipFile zipFile, String outDir) throws IOException {
        String base = new File(outDir).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        for (FileHeader header : zipFile.getFileHeaders()) {
            String target = new File(outDir, header.getFileName()).getCanonicalPath();
            if (!target.equals(base) && !target.startsWith(basePrefix)) {
                throw new IOException("Zip entry outside target folder: " + header.getFileName());
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String,Integer, String> {
        @Override
        public String doInBackground(String... strings) {
            // Download
            String error = downloadFile(url);
            // Any non-blank error leads to one retry when a fallback URL was given, and the
            // fallback's result replaces the first error.
            if(error != null && !error.trim().equals("") && fallbackUrl != null){
                // Error occupied, retry with fallback
                if(downloadedBytes > 0){
                    // Change the progress bar
                    downloadedBytes = 0;
                }
                error = downloadFile(fallbackUrl);
                if(error == null || error.trim().equals("")){
                    AppLog.logMessage(TAG, "DownloadFile connection OK\n" + fallbackUrl, ActivityDownloadLibs.this);
                }
            }
            return error;
        }

        /**
         * Returns null on success or an error string. The body goes to destinationPath plus
         * ".part" and is moved or extracted only after the whole body has been read.
         */
        public final String downloadFile(String urlString){
            String error = null;
            if(urlString == null || urlString.equals(""))
                return "null URL";
            if(destinationPath == null || destinationPath.equals("")){
                return "null Des";
            }
            // Writing to a separate ".part" file leaves an existing destination untouched until
            // the download completes.
            File des = new File(destinationPath + ".part");
            if(!des.getParentFile().exists()){
                if(!des.getParentFile().mkdirs()){
                    error = "Can not create folder";
                    WordHistory.saveError(TAG, error + "\n" +
                            des.getParentFile().getAbsolutePath(),
                            ActivityDownloadLibs.this);
                    return error;
                }
            }
            URL url = null;
            InputStream input = null;
            int responseCode = -1;
            HttpURLConnection connection = null; // Cannot move connection inside the try clause
                                                 // because we close it out of the try clause
            try {
                url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(12000);
                connection.setReadTimeout(12000);
                connection.connect();
                int firstResponseCode = connection.getResponseCode();

                // 301 / 302 - redirect
                // we solve it
                if(firstResponseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                        firstResponseCode == HttpURLConnection.HTTP_MOVED_PERM){
                    String newURL = connection.getHeaderField("Location");
                    URL newU = new URL(url, newURL);
                    connection.disconnect();
                    connection = (HttpURLConnection) newU.openConnection();
                    responseCode = -1;
                    connection.setConnectTimeout(12000);
                    connection.setReadTimeout(12000);
                    connection.connect();
                }
                responseCode = connection.getResponseCode();

                // Get length of the input stream
                contentLength = connection.getContentLength();
                // An HTTP error status makes getInputStream throw, so the catch below logs the
                // response code and input stays null, which skips the write block.
                input = connection.getInputStream();
            } catch (Exception e){
                AppLog.logMessage(TAG, ExceptionFormatter.format(e, new StringBuilder("DownloadFile connection responseCode = ")
                        .append(responseCode).append("\n").append(urlString).append("\n")), ActivityDownloadLibs.this);
                error = getString(AppResources.StringIds.downloadFailed);
            }


            int read = 0;
            if(input != null){// The connection is successful
                OutputStream output = null;
                try {
                    output = new FileOutputStream(des.getAbsolutePath());
                    // Buffer for holding data
                    byte[] data = new byte[4096];
                    int count;
                    // Large downloads read in 8 KB chunks instead of 4 KB.
                    if(isLarge){
                        data = new byte[8192];
                    }

                    while ((count = input.read(data)) != -1) {
                        if(!isCancelled()){
                            // Update the progress bar
                            downloadedBytes += count;
                            read += count;
                            // Percent of the reported length. For example, 5 MB of 10 MB gives 50.
                            // When the length is -1 the value comes out negative and the bar uses
                            // the byte count instead.
                            int rate = (int)(downloadedBytes * 100 / contentLength);
                            publishProgress(rate);
                            output.write(data, 0, count);
                        } else {
                            setResult(2);
                            break;
                        }
                    }
                    output.flush();
                    output.close();
                    // A body under 200 bytes is treated as a failed download even without an
                    // exception.
                    if(read < 200){
                        error = getString(AppResources.StringIds.downloadFailed);
                        AppLog.logMessage(TAG, "DownloadFile read write " + read + "\n" +
                                urlString + "\n"+ "ZERO SIZE", ActivityDownloadLibs.this);
                    }
                } catch (Exception ex){
                    if(output != null){
                        try { output.close(); } catch (IOException ignored) { }
                    }
                    // Any exception text containing "space" maps to the not-enough-space message.
                    // Everything else maps to the generic failure.
                    if(ex.toString().toLowerCase(java.util.Locale.ENGLISH).contains("space")){
                        error = getString(AppResources.StringIds.notEnoughSpace);
                    } else {
                        error = getString(AppResources.StringIds.downloadFailed);
                    }
                    AppLog.logMessage(TAG, ExceptionFormatter.format(ex, new StringBuilder("DownloadFile read write ")
                            .append(read).append("\n").append(urlString).append("\n")), ActivityDownloadLibs.this);
                }
            }

            // Closing the input stream
            try
            {
                if (input != null){
                    input.close();
                }
            }
            catch (Exception ex)
            {
                AppLog.logMessage(TAG, ExceptionFormatter.format(ex, new StringBuilder("DownloadFile close input\n")
                        .append(urlString).append("\n")), ActivityDownloadLibs.this);
            }

            // Disconnecting the http Url Connection
            try
            {
                if (connection != null){
                    connection.disconnect();
                }
            }
            catch (Exception ex)
            {
                AppLog.logMessage(TAG, ExceptionFormatter.format(ex, new StringBuilder("DownloadFile disconnect connection\n")
                        .append(urlString).append("\n")), ActivityDownloadLibs.this);
            }
            // On an error or cancellation the part file is deleted. On success it is either
            // extracted and then deleted, or renamed over the destination after the old file is
            // removed.
            if(error == null && !isCancelled()){
                if(unzip){
                    // 110 is above 100, which onProgressUpdate takes as the signal to show the
                    // unzipping text.
                    publishProgress(110);
                    try{
                        // Unzip
                        ZipFile zipFile = new ZipFile(des);
                        try {
                            checkEntries(zipFile, des.getParent());
                            zipFile.extractAll(des.getParent());
                        } finally {
                            zipFile.close();
                        }
                    } catch (IOException e) {
                        // An IOException from the entry check or the extraction becomes the
                        // returned error, and the zip is still deleted afterwards.
                        error = e.toString();
                    }
                    // Deleting the zip file
                    des.delete();
                } else {
                    File out = new File(destinationPath);
                    out.delete();
                    des.renameTo(out);
                }
            } else {
                des.delete();
            }
            return error;
        }

        @Override
        public void onCancelled() {
            setResult(2);
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips all UI when the activity is already finishing, for example after the user
            // cancelled.
            if(!isFinishing()){
                if(s == null || s.trim().equals("")){
                    // No error occurred
                    setResult(200, getIntent());
                    finish();
                } else {
                    setResult(1, getIntent());
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDownloadLibs.this);
                    // The dialog can't be cancelled, so only OK dismisses it and finishes. show is
                    // guarded and wrapped in case the activity is going away.
                    builder.setMessage(AppResources.StringIds.downloadFailed)
                            .setPositiveButton(getString(AppResources.StringIds.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setCancelable(false);
                    try {
                        if (!isFinishing())
                            builder.show();
                    } catch (Exception e) {

                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Values up to 100 are download percentages. Anything higher is the unzip signal.
            if(values[0] <= 100){
                String text = "";
                float downloaded = downloadedBytes / (float)(1024 * 1024);
                if(contentLength == -1){
                    // The length of the content is unknown
                    progressBar.setProgress((int)(downloaded / 2));
                    text = String.format(Locale.ENGLISH,"%.2f", downloaded) + "MB";
                } else {
                    // Filling the progress bar
                    progressBar.setProgress(values[0]);
                    // A length of 0 or below other than -1 is shown as 2 MB. A normal case shows
                    // "3.00MB / 12.00MB" for 3 MB of 12 MB.
                    if(contentLength <= 0){
                        contentLength = 1024 * 1024 * 2;
                    }
                    text = String.format(Locale.ENGLISH,"%.2f", downloaded) + "MB / " +
                            String.format(Locale.ENGLISH,"%.2f", (float)(contentLength / (float)(1024 * 1024))) + "MB";
                }
                progressText.setText(text);
            } else {
                // After downloading
                progressText.setText(AppResources.StringIds.unzipping);
                progressBar.setProgress(100);
            }
        }

    }
}

/*
 * Performs one webservice request off the main thread, chosen by the request's message id, and
 * posts the result to a Handler with that id as what. Video categories and video lists are read
 * from CacheStore first and fetched only when nothing is cached. Ads come from a cached XML file
 * that is refreshed by download. The context is held weakly, and the loaders return an empty
 * WebserviceMess once it is gone. An optional ProgressDialog, configured through setProgressResId
 * or setProgressText before execute, is shown in onPreExecute and dismissed in onPostExecute.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.libs.AppResources;
import com.libs.entry.AdEntry;
import com.libs.entry.Mean;
import com.libs.entry.TranslateEntry;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;
import com.libs.entry.WebserviceMess;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util4.AppUtils;
import app.util4.StorageUtil;
import translation.TranslationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebserviceTask extends AsyncTask<Void, Void, Object> {

    private ProgressDialog progressDialog = null;
    private final Handler handler;

    /**
     * Weak, so a running task doesn't keep the context from being collected; getContext can return
     * null at any step.
     */
    private final WeakReference<Context> contextRef;

    private final WebserviceMess request;

    /**
     * Read by onPreExecute, so the progress setters only take effect before execute.
     */
    private Boolean showProgress;
    private String title;
    private String message;
    /** Log tag. */
    private static final String LOG_TAG = "ServerDataController";

	public WebserviceTask(Context context, Handler handler, WebserviceMess request) {
        this.contextRef = new WeakReference<>(context);
        this.handler = handler;
        this.request = request;
		this.showProgress = Boolean.FALSE;
	}

	@Override
	protected Object doInBackground(Void... params) {
		WebserviceMess response = new WebserviceMess();
		// Context gone: an empty response without a message id.
		if(getContext() == null) return response;
		int messId = request.getMessId();

		// 4: video categories, 5: videos of a category, 7: translation, 8: ads
		if(messId == 4) {
			return loadCategories();
		}
		else if(messId == 5) {
			return loadVideos();
		}
		else if(messId == 7) {
			return loadTranslation();
		} else if (messId == 8) {
			String url = AppUtils.getAdsUrl(getContext());
			String fileName = AppUtils.getAdsFileName(getContext());

			File cacheDirectory = StorageUtil.findCacheFile(getContext(), "ads", fileName);
			if (cacheDirectory != null) {
				WebserviceMess result = parseAds(fileName);

				// Refresh the cached file in the background while the cached copy is returned.
				Thread worker = new Thread(() -> cacheAdsFile(url, fileName));
				worker.start();
				return result;
			}

			// No cached file yet, so the download runs synchronously before parsing; offline,
			// nothing is downloaded.
			this.cacheAdsFile(url, fileName);

			return this.parseAds(fileName);
		}
    	// Unknown ids return an empty response.
    	return response;
	}

    private void cacheAdsFile(String url, String name) {
        WebserviceMess response = new WebserviceMess();
        response.setMessId(request.getMessId());
        Context context = getContext();
        // Offline or without a context nothing is downloaded, and any existing file is left as is.
        if (context == null || !AppUtils.isNetworkAvailable(context)) {
            return;
        }

        File destinationFile = StorageUtil.createCacheFile(context,
            "ads", name);
        if (destinationFile == null) {
            return;
        }
        AppUtils.downloadFile(context,
                destinationFile,
                url, 12000, "ads");
    }

    /**
     * Reads categories from the untimed cache under the empty category code, fetching them only on
     * a cache miss. Only freshly fetched text is stored, and only when it yielded at least one
     * category, so a failed fetch is never cached and a cached list is never replaced. The list is
     * attached before filling, so callers get an empty list on any failure.
     */
    private WebserviceMess loadCategories() {
        WebserviceMess response = new WebserviceMess();
        Context context = getContext();
        if (context == null) {
            return response;
        }

        ArrayList<VideoCategoryEntry> categories = new ArrayList<>();
        response.setData(categories);
        String content = CacheStore.getCachedVideoList(context, "");
        String persistContent = "";
        if (content.equals("")) {
            String url = "https://media.appcontent.example/video/json/cate.json";
            content = AppUtils.fetchText(url);
            persistContent = content;
        }

        JSONArray rows = null;
        try {
            // Expects {"data":{"items":[...]}}; any parse error or missing level leaves rows null
            // and the list empty.
            JSONObject payload = new JSONObject(content).optJSONObject("data");
            if (payload != null) {
                rows = payload.optJSONArray("items");
            }
        } catch (Exception ignored) {
            rows = null;
        }

        if (rows != null) {
            String language = SettingStore.getCodeLanguage(getContext());
            for (int i = 0; i < rows.length(); i++) {
                VideoCategoryEntry entry = new VideoCategoryEntry(rows.optJSONObject(i));
                // Category "16" is kept only when the language code is "vi".
                if (!entry.getId().equals("16") || language.equals("vi"))
                    categories.add(entry);
            }
        }

        if (categories.size() > 0 && !persistContent.equals("")) {
            CacheStore.putCachedVideoList(getContext(), "", persistContent);
        }

        return response;
    }

    /**
     * Same cache-then-fetch flow as loadCategories, keyed by the category code in the request
     * data; e.g. code "3" uses key CACHE_VIDEO_LIST3 and the cate3.json URL.
     */
    private WebserviceMess loadVideos() {
        WebserviceMess response = new WebserviceMess();
        Context context = getContext();
        if (context == null) {
            return response;
        }

        ArrayList<VideoEntry> videos = new ArrayList<>();
        response.setData(videos);
        String categoryCode = (String) request.getData();
        String content = CacheStore.getCachedVideoList(context, categoryCode);
        String persistContent = "";
        if (content.equals("")) {
            String url = String.format("https://media.appcontent.example/video/json/cate%s.json",
                categoryCode);
            content = AppUtils.fetchText(url);
            persistContent = content;
        }

        JSONArray rows = null;
        try {
            JSONObject payload = new JSONObject(content).optJSONObject("data");
            if (payload != null) {
                rows = payload.optJSONArray("items");
            }
        } catch (Exception ignored) {
            rows = null;
        }

        if (rows != null) {
            String folderName = context.getString(AppResources.StringIds.video_folder);
            for (int i = 0; i < rows.length(); i++) {
                VideoEntry entry = new VideoEntry(rows.optJSONObject(i));
                // Each entry gets a local path named <category_id>_<id>.mp4 in the folder named by
                // the video_folder string; when createCacheFile returns null the entry keeps no
                // path.
                File localFile = StorageUtil
                    .createCacheFile(context, folderName,
                    entry.getCategory_id() + "_" + entry.getId() + ".mp4");
                if (localFile != null) {
                    entry.setFile_path(localFile.getAbsolutePath());
                }

                // Entries without an id are dropped, after their path was already built above.
                if (entry.getId() != null && !entry.getId().equals("")) {
                    videos.add(entry);
                }
            }
        }

        if (videos.size() > 0 && !persistContent.equals("")) {
            CacheStore.putCachedVideoList(context, categoryCode, persistContent);
        }

        return response;
    }

    /**
     * Tries the four TranslationService methods in turn, each only when the previous one returned
     * an empty string; if all fail the meaning is "". The response carries no message id, and
     * onPostExecute supplies it as what.
     */
    private WebserviceMess loadTranslation() {
        TranslateEntry sentence = (TranslateEntry) request.getData();
        WebserviceMess response = new WebserviceMess();
        Context context = getContext();
        if (context == null) {
            return response;
        }

        Mean mean = new Mean();
        String meanText =
                TranslationService.translateViaUrlTemplate(sentence.getWord(), sentence.getFrom(), sentence.getTo(),
                    context);

        if (meanText.equals("")) {
            meanText =
                    TranslationService.translateViaAltUrl(sentence.getWord(), sentence.getFrom(), sentence.getTo(),
                        context);
        }

        if (meanText.equals("")) {
            meanText =
                    TranslationService.translateGoogleClient(sentence.getWord(), sentence.getFrom(), sentence.getTo(),
                        context);
        }

        if (meanText.equals("")) {
            meanText =
                    TranslationService.translateMyMemory(sentence.getWord(), sentence.getFrom(), sentence.getTo(),
                        context);
        }

        mean.setMeanMain(meanText);
        response.setData(mean);
        return response;
    }

    /**
     * Turns each <ad> start tag of the cached XML into an AdEntry. Each attribute is read inside
     * its own try, so a missing or malformed one (e.g. num_popup "abc") leaves just that field
     * null or unset. A missing file gives a result with no data; a parse error stops reading but
     * keeps the ads collected so far.
     */
    private WebserviceMess parseAds(String fileName) {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(request.getMessId());
        Context context = getContext();
		if (context == null) {
			return result;
		}
		
		ArrayList<AdEntry> ads = new ArrayList<AdEntry>();
		InputStream inputStream = null;
		try {  
		    File cacheFile = StorageUtil.findCacheFile(context,
                "ads", fileName);
		    if (cacheFile == null) return result;
		    inputStream = new FileInputStream(cacheFile.getPath());
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		    XmlPullParser parser = factory.newPullParser();  
		  
		    parser.setInput(inputStream, "UTF-8");  
		    int eventType = parser.getEventType();  
		    String appPack = context.getPackageName();
		    while(eventType != XmlPullParser.END_DOCUMENT){  
		        if(eventType == XmlPullParser.START_DOCUMENT){  
		        }  
		        else if(eventType == XmlPullParser.START_TAG && 
		        		parser.getName().equals("ad")){
		        	AdEntry ad = new AdEntry();
		        	try {
		        		ad.setAppname(parser.getAttributeValue(null, "appname"));
					} catch (Exception e) {
					}
		        	try {
		        		ad.setIcon(parser.getAttributeValue(null, "icon"));
					} catch (Exception e) {
					}
		        	try {
		        		ad.setPack(parser.getAttributeValue(null, "pack"));
					} catch (Exception e) {
					}
		        	try {
		        		// Literal backslash-n sequences in the attribute become real line breaks.
		        		String des = parser.getAttributeValue(null, "des");
		        		if(des != null)
		        			ad.setDes(des.replace("\\n", "\n"));
					} catch (Exception e) {
					}
		        	try {
		        		ad.setNum_popup(Integer.parseInt(parser.getAttributeValue(null, "num_popup")));
					} catch (Exception e) {
					}
		        	
		        	// Keeps an ad only if it has a package, isn't this app's own package and its
		        	// package hasn't been seen, so the first ad for a package wins. E.g. packs A,
		        	// own, A, missing yield just the first A.
		        	if(ad.getPack() != null && !ad.getPack().equals(appPack) && !containsPackage(ads, ad))
		        		ads.add(ad);
		        }  
		        else if(eventType == XmlPullParser.END_TAG) {  
		        }  
		        else if(eventType == XmlPullParser.TEXT) {  
		        }  
		        eventType = parser.next();  
		    }
		    inputStream.close(); 
		} catch (Exception e) {  
			e.toString();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
		}

		result.setData(ads);

        return result;
    }

	/**
	 * Linear match on package name; list entries always have a non-null package because parseAds
	 * adds only those.
	 */
	private static boolean containsPackage(ArrayList<AdEntry> list, AdEntry ad){
		if(list == null || ad == null)
			return false;
		boolean result = false;
		for(AdEntry a : list){
			if(a.getPack().equals(ad.getPack())){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Set progress runs
	 */
	public void setProgressResId(String title, int messResId) {
		this.showProgress = true;
		this.title = title;
		// Needs a live context: the message is resolved from the resource id immediately.
		this.message = getContext().getString(messResId);
	}

	public void setProgressText(String title, String text) {
		this.showProgress = true;
		this.title = title;
		this.message = text;
	}

    /**
     * Interrupt current tread to sleep in value of Milliseconds
     */
    protected void sleepMillis(int milis)
    {
        try {
            // An interrupt ends the sleep early and is swallowed, clearing the thread's interrupt
            // status.
            Thread.sleep(milis);
        }
        catch(InterruptedException e)
        {
            e.toString();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * *************** Function thực thi sau khi thực hiện => Màn hình chính thực hiện ***************
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // A cancelled task sends no message and skips dismissDialog here.
        if(isCancelled())
            return;

        if (handler != null) {
            // The request's message id becomes what, so one Handler can tell results apart.
            Message message = handler.obtainMessage(request.getMessId());
            message.obj = result;
            message.sendToTarget();
        }

        dismissDialog();
    }

    /**
     * *************** Function thực thi trước khi thực hiện ***************
     */
	@SuppressLint("InlinedApi") @Override
	protected void onPreExecute() {
        if (getContext() == null) {
            return;
        }

		if (showProgress) {
			this.progressDialog = new ProgressDialog(getContext());
			this.progressDialog.setTitle(title);
			this.progressDialog.setMessage(message);
			this.progressDialog.show();
			// Not cancelable by the back key, so the listener runs only when the dialog is
			// cancelled in code; it then cancels the task with interruption and dismisses.
			this.progressDialog.setCancelable(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
				@Override
				public void onCancel(DialogInterface arg0) {
					cancel(true);
					dismissDialog();
				}
			});
		}
		super.onPreExecute();
	}

    private Context getContext() {
        return contextRef.get();
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            Context context = getContext();
            // Dismisses unless the context is a finishing Activity, in which case progressDialog
            // stays set; a null or non-Activity context still dismisses, and any exception from
            // dismiss is ignored.
            if (!(context instanceof Activity) ||
                    !((Activity) context).isFinishing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                progressDialog = null;
            }
        }

    }
}

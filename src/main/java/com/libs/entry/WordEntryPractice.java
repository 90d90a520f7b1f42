/*
 * Holds one practice word on top of WordEntryBase: its word, pronunciation, a ';'-separated info
 * record, meaning, note, type and an optional image path, with most getters turning null into "".
 * The info record feeds both the English example (field 2) and the cached image lookup: field 5
 * names the image and the last field names a folder under vip/<last>/images. getImgPath_IncOnline
 * picks an image source in a fixed order: the stored img path, then the cached vip file, then a
 * web URL or a placeholder drawable. The sound methods route on the SessionTimer isTablet flag to
 * UK or US variants, which here return false or do nothing, apart from preLoadSoundUK.
 */
package com.libs.entry;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.libs.AppResources;

import java.io.File;

import app.util4.AppUtils;
import app.util4.WordHistory;
import app.util4.SessionTimer;
import app.util4.StorageUtil;

public class WordEntryPractice extends WordEntryBase {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "WordEntryPractice";

    /**
     * Entry version, copied by the copy constructor; getImgPath_IncOnline builds the word-image
     * web URL only while ver is 1 or less.
     */
    public int ver = 1;
    protected String info = "";
    protected String note = "";
    protected String img = "";
    protected int type = 0;
    protected int num_delta = 0;

    public WordEntryPractice() {
    }

    /**
     * Needs at least 7 ';'-separated fields in info. Field 5 is the image name, and the last
     * field names the folder under vip/<last>/images. Returns null with fewer fields.
     */
    private File getImgVipFile(Context context) {
        // getInfo turns a null info into "", so the split never sees null; "" splits into a single
        // field and the method returns null.
        String arrInfo[] = getInfo().split(";");
        if (arrInfo.length < 7) return null;
        String img = arrInfo[5];
        // The folder comes from the last field even when there are more than 7, e.g.
        // "a;b;c;d;e;cat.jpg;pack1" looks up cat.jpg under vip/pack1/images.
        String pa = arrInfo[arrInfo.length - 1];
        File fileCache = StorageUtil.findCacheFile(context, "vip" + File.separator + pa + File.separator + "images", img);
        return fileCache;
    }

    private String getPathImageLoader(Context context) {
        if (info == null) return null;
        String arrInfo[] = info.split(";");
        if (arrInfo.length < 7) return null;
        String img = arrInfo[5];
        String pa = arrInfo[arrInfo.length - 1];
        File fileCache = StorageUtil.findCacheFile(context, "vip" + File.separator + pa + File.separator + "images", img);
        if (fileCache != null) {
            return "file://" + fileCache.getAbsolutePath();
        }
        return null;
    }

    /**
     * Assigns the fields directly rather than through the setters, so a null word, info or note
     * stays null and nothing is trimmed; pro keeps its default.
     */
    public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type) {
        this.id = id;
        this.word = word;
        this.info = info;
        this.mean = mean;
        this.note = note;
        this.favorite = favorite;
        this.type =type;
    }


    /**
     * Same as the seven-argument constructor, plus the category id.
     */
    public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type, int cateId) {
        this.id = id;
        this.word = word;
        this.info = info;
        this.mean = mean;
        this.note = note;
        this.favorite = favorite;
        this.type =type;
        this.cate_id = cateId;
    }


    /**
     * Copies through getters, so a null info, pro or mean in the source becomes "" in both
     * objects, because those getters store "" back; img and the numeric fields are copied as they
     * are.
     */
    public WordEntryPractice(WordEntryPractice wordEntryCommon) {
        this.ver = wordEntryCommon.ver;
        this.num_delta = wordEntryCommon.num_delta;
        this.id = wordEntryCommon.getId();
        this.word = wordEntryCommon.getWord();
        this.pro = wordEntryCommon.getPro();
        this.info = wordEntryCommon.getInfo();
        this.mean = wordEntryCommon.getMean();
        this.note = wordEntryCommon.getNote();
        this.favorite = wordEntryCommon.isFavorite();
        this.type = wordEntryCommon.getType();
        this.cate_id = wordEntryCommon.getCate_id();
        this.lesson_id = wordEntryCommon.getLesson_id();
        this.img = wordEntryCommon.getImg();
    }

    /**
     * Drops every underscore, e.g. "take_off" is shown as "takeoff".
     */
    public String getDisplayWord() {
        return word.replace("_", "");
    }

    @Override
    public void setWord(String word) {
        if (word == null) {
            word = "";
        }
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getPro() {
        if (pro == null) {
            pro = "";
        }
        return pro;
    }

    /**
     * Strips the part-of-speech tags, e.g. "/kæt/, n1" gives "/kæt/". It reads the pro field
     * directly rather than through getPro.
     */
    public String getProAndTypeForDisplay() {
        String pro = this.pro.replace(", v2", "")
                .replace(", n2", "")
                .replace(", v1", "")
                .replace(", n1", "");
        String verbose = pro;
        if (verbose.contains("idiom")) {
            // The longer tags must be removed first: taking out ", idiom_v" before ", idiom_v2"
            // would leave a stray "2" behind.
            verbose = verbose.replace(", idiom_v2", "")
                    .replace(", idiom_n2", "")
                    .replace(", idiom_v1", "")
                    .replace(", idiom_n1", "")
                    .replace(", idiom_v", "")
                    .replace(", idiom_n", "")
                    .replace(", idiom_adj", "")
                    .replace(", idiom_adv", "");
        }
        return verbose.trim();
    }

    @Override
    public void setPro(String pro) {
        // The text "[]" counts as no pronunciation, the same as null.
        if (pro == null || pro.equals("[]")) {
            pro = "";
        }
        this.pro = pro.trim();
    }

    public String getInfo() {
        if (info == null) {
            info = "";
        }
        return info;
    }

    /**
     * Trimming keeps surrounding spaces out of the first and last ';' fields, and the last field
     * is used as a folder name.
     */
    public void setInfo(String info) {
        if (info == null) {
            info = "";
        }
        this.info = info.trim();
    }

    /**
     * Uses the same minimum of 7 fields as the image lookup, so a shorter info record has no
     * example, even when field 2 exists.
     */
    public String getExample_en() {
        if (info == null) return null;
        String arrInfo[] = info.split(";");
        if (arrInfo.length < 7) return null;
        return arrInfo[2];
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNote() {
        if (note == null) return "";
        return note;
    }

    public void setNote(String note) {
        if (note == null) {
            note = "";
        }
        this.note = note.trim();
    }

    @Override
    public String getMean() {
        if (mean == null) {
            mean = "";
        }
        return mean;
    }

    /**
     * Joins the raw fields with one space; unlike getMeanNote, it does not turn null into "".
     */
    public String getAllMeanAndNote() {
        return mean +" "+ note;
    }

    public String getMeanNote() {
        if (mean == null) {
            mean = "";
        }
        if (note == null) {
            note = "";
        }
        // Every occurrence of the word is masked as "...", e.g. word "run", note "run fast" and
        // mean "to run" give "[... fast]\nto ...".
        String means = mean.replace(word, "...");
        String notes = note.replace(word, "...");
        if (notes.equals("")) {
            return means;
        } else {
            // A note longer than 30 characters is returned alone, without the meaning; a shorter
            // one goes in brackets on the first line.
            if (notes.length() > 30) {
                return notes;
            } else {
                return "[" + notes + "]\n" + means;
            }
        }
    }

    /**
     * Tablets take the UK variant and other devices the US one; both variants return false here.
     */
    public boolean playSoundOnly(Context context) {
        if (SessionTimer.getInstance(context).isTablet) {
            return playSoundOnlyUK(context);
        } else {
            return playSoundOnlyUS(context);
        }
    }

    public boolean playSoundOnlyUK(Context context) {
        return false;
    }

    public boolean playSoundOnlyUS(Context context) {
        return false;
    }

    /**
     * Same tablet routing: the UK variant sends empty message 0 to a non-null handler at once,
     * while the US variant sends nothing, so a caller waiting on the handler hears back only on
     * tablets.
     */
    public void preLoadSound(Context context, final Handler handler) {
        if (SessionTimer.getInstance(context).isTablet) {
            preLoadSoundUK(context, handler);
        } else {
            preLoadSoundUS(context, handler);
        }
    }

    public void preLoadSoundUK(Context context, final Handler handler) {
        if (handler != null) handler.sendEmptyMessage(0);
    }

    public void preLoadSoundUS(Context context, final Handler handler) {
    }

    /**
     * Same tablet routing, but both variants are empty, so the handler gets no message.
     */
    public void playSoundOnlyHandler(Context context, final Handler handler) {
        if (SessionTimer.getInstance(context).isTablet) {
            playSoundOnlyHandlerUK(context, handler);
        } else {
            playSoundOnlyHandlerUS(context, handler);
        }
    }

    public void playSoundOnlyHandlerUK(Context context, final Handler handler) {
    }

    public void playSoundOnlyHandlerUS(Context context, final Handler handler) {
    }

    public String getImgPath_IncOnline(boolean inc_online, Context context, int widthPx, boolean isForKid) {
        if (this.img != null && !this.img.equals("")) {
            return "file://" + this.img;
        }
        File f = getImgVipFile(context);
        if (f != null) {
            return "file://" + f.getAbsolutePath();
        }
        if (inc_online) {
            String url = getPathImageLoader(context);
            // getPathImageLoader looks up the same cache file that the earlier step already
            // missed, so url is null here unless the file appeared between the two lookups. The
            // loading placeholder is returned only when a cache path exists and the network is up.
            if (url == null || url.equals("") || !AppUtils.isNetworkAvailable(context)) {
                // For ver 1 or below, the URL carries the percent-encoded word and kid=1 when
                // isForKid is set.
                if (this.ver <= 1) {
                    String imgUrl = "https://audio.wordbook.example/v1/word/view-image?"
                            + "w=400"
                            + "&word=" + Uri.encode(getWord())
                            + "&kid=" + (isForKid ? 1 : 0);

                    // A positive widthPx adds a second w parameter after the fixed w=400, e.g. 600
                    // gives "...&kid=0&w=600".
                    if (widthPx > 0) {
                        return imgUrl + "&w=" + widthPx;
                    }
                    return imgUrl;
                }
                // Newer entries log an event keyed by "2" + word + "img" and return whatever
                // getImgUrlKalaDownload builds.
                WordHistory.saveMessage("event", "2"+word+"img", context);
                getCate_id();
                getLesson_id();

                String url_img = getImgUrlKalaDownload();
                return url_img;
            } else {
                return "drawable://" + AppResources.Drawables.LOADING_PLACEHOLDER;
            }
        } else {
            return "drawable://" + AppResources.Drawables.NO_IMAGE_PLACEHOLDER;
        }
    }

    /** Marks this word a favourite and keeps it in the favourite table, as a game word. */
    public void addItselfToFavorite(Context context) {
        setFavorite(true);
        // The word's name, lesson, category, meaning and pronunciation go into a new
        // GameWordEntry, with getPro making a null pro arrive as "". Only that copy is passed to
        // updateItSelfToFavDB; this object only sets its own flag.
        GameWordEntry entry = new GameWordEntry();
        entry.setName(word);
        entry.setLesson_id(lesson_id);
        entry.setCate_id(cate_id);
        entry.setMean(mean);
        entry.setPro(getPro());
        entry.setFavorite(true);
        entry.updateItSelfToFavDB(context);
    }

}

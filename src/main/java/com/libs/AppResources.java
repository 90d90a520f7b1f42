/*
 * Maps resource names to the integer ids of the app's generated R class, grouped in nested holders
 * by resource kind: layouts, view ids, strings, colours, drawables, dimensions, arrays, raw files,
 * animations and styleable attributes. Classes nested in an interface are implicitly public and
 * static, so a caller reads a value as AppResources.Ids.header with no instance and no setup. The
 * lower-case holders and the extra holder names declare nothing of their own. They extend a
 * holder, and Java lets a static field be read through a subclass name, so each alias reaches the
 * very same field. The single-type import of elvetra.co.thitoeic.R shadows any R class in package
 * com.libs, so every R here is the app's R, not the com.libs.R that ChipView imports.
 */
package com.libs;

import elvetra.co.thitoeic.R;

/**
 * The resource ids under the names the code reads them by: each field is R's id of the same resource.
 * The lower-case and other holder names are the same holders under the names some callers use.
 */
public interface AppResources {

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate. Field names do not always copy the
     * resource name: activityAccount holds R.layout.activity_account, while activity_ads_list
     * keeps its resource name. Code moving from R.layout to this holder must therefore use the
     * field name declared here. For example, AppResources.layout.activityAccount compiles, but
     * AppResources.layout.activity_account does not.
     */
    class LayoutIds {
        public static final int activity_ads_list = R.layout.activity_ads_list;
        public static final int activity_popup_ads = R.layout.activity_popup_ads;
        public static final int activity_pro = R.layout.activity_pro;
        public static final int activity_sign_in = R.layout.activity_sign_in;
        public static final int activity_video_category_list = R.layout.activity_video_category_list;
        public static final int activity_video_list = R.layout.activity_video_list;
        public static final int activity_video_play = R.layout.activity_video_play;
        /**
         * Camel-case field over a snake-case resource. The same holds for the other camel-case
         * fields below, such as activitySplash and historyDetail, which point to
         * R.layout.activity_splash and R.layout.history_detail.
         */
        public static final int activityAccount = R.layout.activity_account;
        public static final int activityDownloadLibs = R.layout.activity_download_libs;
        public static final int activityNeverAsk = R.layout.activity_never_ask;
        public static final int activityOption = R.layout.activity_option;
        public static final int activityReadingPractice = R.layout.activity_reading_practice;
        public static final int activityReview = R.layout.activity_review;
        public static final int activitySettingReview = R.layout.activity_setting_review;
        public static final int activitySettingSpeakingConversation = R.layout.activity_setting_speaking_conversation;
        public static final int activitySplash = R.layout.activity_splash;
        public static final int chatFilter = R.layout.chat_filter;
        public static final int chatRating = R.layout.chat_rating;
        public static final int colorSwatch = R.layout.color_swatch;
        public static final int dialogAvatar = R.layout.dialog_avatar;
        public static final int dialogGender = R.layout.dialog_gender;
        public static final int dialogLocation = R.layout.dialog_location;
        public static final int dialogMobile = R.layout.dialog_mobile;
        public static final int dialogSignOut = R.layout.dialog_sign_out;
        public static final int fragment_game_menu = R.layout.fragment_game_menu;
        public static final int fragment_video_category = R.layout.fragment_video_category;
        public static final int genderChooser = R.layout.gender_chooser;
        public static final int history = R.layout.history;
        public static final int historyDetail = R.layout.history_detail;
        public static final int item_ad = R.layout.item_ad;
        public static final int item_audio_message = R.layout.item_audio_message;
        public static final int item_audio_message_self = R.layout.item_audio_message_self;
        public static final int item_game_word = R.layout.item_game_word;
        public static final int item_recent_chat = R.layout.item_recent_chat;
        public static final int item_recording_word = R.layout.item_recording_word;
        public static final int item_text_message = R.layout.item_text_message;
        public static final int item_text_message_self = R.layout.item_text_message_self;
        public static final int lessonItem = R.layout.lesson_item;
        public static final int popup_dictionary = R.layout.popup_dictionary;
        /**
         * The upper-case field name does not change the value's kind. It is a layout id like its
         * neighbours, resolving to R.layout.reward_badge_layout.
         */
        public static final int REWARD_BADGE_LAYOUT = R.layout.reward_badge_layout;
        public static final int translate = R.layout.translate;
        public static final int translate_v2 = R.layout.translate_v2;
        public static final int translateRow = R.layout.translate_row;
        public static final int wordItem = R.layout.word_item;
    }

    /**
     * Named like R's nested class, so AppResources.layout.translate reads the same field as
     * LayoutIds.translate, and R.layout.translate can be swapped for it by changing only the
     * qualifier. A field added to LayoutIds shows up under both aliases at once. A field of the
     * same name declared inside an alias would hide the holder's field for callers going through
     * that alias.
     */
    class layout extends LayoutIds {}
    /**
     * A second alias of LayoutIds, so AppResources.LayoutResources.wordItem and
     * AppResources.layout.wordItem are the same field.
     */
    class LayoutResources extends LayoutIds {}

    /**
     * View ids, for findViewById. findViewById finds an id only inside a view tree whose inflated
     * layout declares it, and returns null otherwise, so the id must match the layout that was
     * actually set. Several names differ only in spelling style, such as progress_bar and
     * progressBar, sound_check_box and soundCheckBox, or status_bar_space and statusBarSpace. Each
     * points at its own R.id field and hence its own id, so they are not interchangeable.
     */
    class Ids {
        public static final int actionIcon = R.id.actionIcon;
        public static final int ad_container = R.id.ad_container;
        public static final int age20Plus = R.id.age20Plus;
        public static final int ageAny = R.id.ageAny;
        public static final int ageUnder20 = R.id.ageUnder20;
        public static final int audio_lesson_button = R.id.audio_lesson_button;
        public static final int audio_lesson_new_frog_button = R.id.audio_lesson_new_frog_button;
        public static final int autoRepeatCheckBox = R.id.autoRepeatCheckBox;
        public static final int autoRepeatRow = R.id.autoRepeatRow;
        public static final int avatarImage = R.id.avatarImage;
        public static final int backButton = R.id.backButton;
        public static final int backgroundShape = R.id.backgroundShape;
        public static final int beca2_count_text = R.id.beca2_count_text;
        public static final int beca2_icon = R.id.beca2_icon;
        public static final int beca2_layout = R.id.beca2_layout;
        public static final int beca2_lock_text = R.id.beca2_lock_text;
        public static final int beca2_message_button = R.id.beca2_message_button;
        public static final int beca2_message_view = R.id.beca2_message_view;
        public static final int beca_count_text = R.id.beca_count_text;
        public static final int beca_icon = R.id.beca_icon;
        public static final int beca_layout = R.id.beca_layout;
        public static final int beca_lock_text = R.id.beca_lock_text;
        public static final int birthdayRow = R.id.birthdayRow;
        public static final int birthdayText = R.id.birthdayText;
        public static final int btn_action = R.id.btn_action;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_delete = R.id.btn_delete;
        public static final int btn_google_sign_in = R.id.btn_google_sign_in;
        public static final int btn_mic = R.id.btn_mic;
        public static final int btn_open_ad = R.id.btn_open_ad;
        public static final int btn_play_audio = R.id.btn_play_audio;
        public static final int btn_play_recorded = R.id.btn_play_recorded;
        public static final int btn_practice1 = R.id.btn_practice1;
        public static final int btn_practice2 = R.id.btn_practice2;
        public static final int btn_practice3 = R.id.btn_practice3;
        public static final int btn_record_again = R.id.btn_record_again;
        public static final int btnBack = R.id.btnBack;
        public static final int btnClose = R.id.btnClose;
        public static final int btnLookup = R.id.btnLookup;
        public static final int btnMic = R.id.btnMic;
        public static final int btnNext = R.id.btnNext;
        public static final int btnRetryWrong = R.id.btnRetryWrong;
        public static final int btnSound = R.id.btnSound;
        public static final int btnStart = R.id.btnStart;
        public static final int cameraButton = R.id.cameraButton;
        public static final int cancelButton = R.id.cancelButton;
        public static final int cardFrame = R.id.cardFrame;
        public static final int clear_button = R.id.clear_button;
        public static final int close_button = R.id.close_button;
        public static final int content_layout = R.id.content_layout;
        public static final int contentScroll = R.id.contentScroll;
        public static final int conversation_games_layout = R.id.conversation_games_layout;
        public static final int copy_area = R.id.copy_area;
        public static final int copy_button = R.id.copy_button;
        public static final int countryOne = R.id.countryOne;
        public static final int countryZero = R.id.countryZero;
        public static final int default_games_layout = R.id.default_games_layout;
        public static final int delayDisplayRow = R.id.delayDisplayRow;
        public static final int delayDisplayText = R.id.delayDisplayText;
        public static final int done_panel = R.id.done_panel;
        public static final int ech1_count_text = R.id.ech1_count_text;
        public static final int ech1_icon = R.id.ech1_icon;
        public static final int ech1_layout = R.id.ech1_layout;
        public static final int ech1_lock_text = R.id.ech1_lock_text;
        public static final int ech1_message_button = R.id.ech1_message_button;
        public static final int ech1_message_view = R.id.ech1_message_view;
        public static final int ech2_count_text = R.id.ech2_count_text;
        public static final int ech2_icon = R.id.ech2_icon;
        public static final int ech2_layout = R.id.ech2_layout;
        public static final int ech2_lock_text = R.id.ech2_lock_text;
        public static final int ech2_message_button = R.id.ech2_message_button;
        public static final int ech2_message_view = R.id.ech2_message_view;
        public static final int ech3_count_text = R.id.ech3_count_text;
        public static final int ech3_icon = R.id.ech3_icon;
        public static final int ech3_layout = R.id.ech3_layout;
        public static final int ech3_lock_text = R.id.ech3_lock_text;
        public static final int ech3_message_view = R.id.ech3_message_view;
        public static final int emailRow = R.id.emailRow;
        public static final int emailText = R.id.emailText;
        public static final int empty_view = R.id.empty_view;
        public static final int emptyText = R.id.emptyText;
        public static final int favorite = R.id.favorite;
        public static final int femaleRadio = R.id.femaleRadio;
        public static final int filterDoneButton = R.id.filterDoneButton;
        public static final int firstOptionButton = R.id.firstOptionButton;
        public static final int flashCardCheckBox = R.id.flashCardCheckBox;
        public static final int flashCardRow = R.id.flashCardRow;
        public static final int fullnameText = R.id.fullnameText;
        public static final int galleryButton = R.id.galleryButton;
        public static final int genderOne = R.id.genderOne;
        public static final int genderRow = R.id.genderRow;
        public static final int genderText = R.id.genderText;
        public static final int genderTwo = R.id.genderTwo;
        public static final int genderZero = R.id.genderZero;
        /**
         * The same value HelpActivity passes to findViewById as R.id.header before setting the
         * header colour, because both resolve through the app's R.
         */
        public static final int header = R.id.header;
        public static final int hint_text = R.id.hint_text;
        public static final int historyDetailList = R.id.historyDetailList;
        public static final int historyList = R.id.historyList;
        public static final int idle_panel = R.id.idle_panel;
        public static final int img_ad_icon = R.id.img_ad_icon;
        public static final int img_play = R.id.img_play;
        public static final int imgWord = R.id.imgWord;
        public static final int item_container = R.id.item_container;
        public static final int layout_loading = R.id.layout_loading;
        public static final int layoutPractice = R.id.layoutPractice;
        public static final int layoutResult = R.id.layoutResult;
        public static final int lessonDescription = R.id.lessonDescription;
        public static final int lessonDetails = R.id.lessonDetails;
        public static final int lessonImage = R.id.lessonImage;
        public static final int lessonPlay = R.id.lessonPlay;
        public static final int list_ads = R.id.list_ads;
        public static final int list_view = R.id.list_view;
        public static final int listView_category = R.id.listView_category;
        public static final int listWrongWords = R.id.listWrongWords;
        public static final int loadingView = R.id.loadingView;
        public static final int locationEdit = R.id.locationEdit;
        public static final int locationRow = R.id.locationRow;
        public static final int locationText = R.id.locationText;
        public static final int maleRadio = R.id.maleRadio;
        public static final int meaning_text = R.id.meaning_text;
        public static final int memberAny = R.id.memberAny;
        public static final int memberOnly = R.id.memberOnly;
        public static final int messageText = R.id.messageText;
        public static final int mobileEdit = R.id.mobileEdit;
        public static final int mobileRow = R.id.mobileRow;
        public static final int mobileText = R.id.mobileText;
        public static final int music_check_box = R.id.music_check_box;
        public static final int music_row = R.id.music_row;
        public static final int neverAskCheck = R.id.neverAskCheck;
        public static final int numberSoundRow = R.id.numberSoundRow;
        public static final int numberSoundText = R.id.numberSoundText;
        public static final int okButton = R.id.okButton;
        public static final int playButton = R.id.playButton;
        public static final int popup_close = R.id.popup_close;
        public static final int progress = R.id.progress;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_view = R.id.progress_view;
        public static final int progressBar = R.id.progressBar;
        public static final int progressPractice = R.id.progressPractice;
        public static final int progressText = R.id.progressText;
        public static final int rateFive = R.id.rateFive;
        public static final int rateFour = R.id.rateFour;
        public static final int rateOne = R.id.rateOne;
        public static final int rateThree = R.id.rateThree;
        public static final int rateTwo = R.id.rateTwo;
        public static final int ratingCloseButton = R.id.ratingCloseButton;
        public static final int recordArea = R.id.recordArea;
        public static final int recording_panel = R.id.recording_panel;
        public static final int result_container = R.id.result_container;
        public static final int reviewBackButton = R.id.reviewBackButton;
        public static final int reviewHeader = R.id.reviewHeader;
        public static final int reviewIntervalText = R.id.reviewIntervalText;
        public static final int reviewPageText = R.id.reviewPageText;
        public static final int reviewPlayButton = R.id.reviewPlayButton;
        public static final int reviewSeekBar = R.id.reviewSeekBar;
        public static final int reviewSettingsButton = R.id.reviewSettingsButton;
        public static final int reviewTitleText = R.id.reviewTitleText;
        public static final int reviewViewPager = R.id.reviewViewPager;
        /**
         * Here R's own name is upper case, so unlike the camel-case renames elsewhere the field
         * name matches the resource name exactly.
         */
        public static final int REWARD_LABEL_ID = R.id.REWARD_LABEL_ID;
        public static final int search_button = R.id.search_button;
        public static final int search_input = R.id.search_input;
        public static final int search_panel = R.id.search_panel;
        public static final int secondOptionButton = R.id.secondOptionButton;
        public static final int sentence_text = R.id.sentence_text;
        public static final int sign_in_extra_view = R.id.sign_in_extra_view;
        public static final int signOutButton = R.id.signOutButton;
        public static final int sound_check_box = R.id.sound_check_box;
        public static final int sound_row = R.id.sound_row;
        public static final int soundCheckBox = R.id.soundCheckBox;
        public static final int soundRow = R.id.soundRow;
        public static final int sourceText = R.id.sourceText;
        public static final int speak_button = R.id.speak_button;
        public static final int speakButton = R.id.speakButton;
        public static final int speaker = R.id.speaker;
        public static final int speakerLayout = R.id.speakerLayout;
        public static final int speakerView = R.id.speakerView;
        public static final int speaking_continue = R.id.speaking_continue;
        public static final int speaking_done = R.id.speaking_done;
        public static final int speakingBackButton = R.id.speakingBackButton;
        public static final int speakingDifficultRow = R.id.speakingDifficultRow;
        public static final int speakingDifficultText = R.id.speakingDifficultText;
        public static final int speakingPersonRow = R.id.speakingPersonRow;
        public static final int speakingPersonText = R.id.speakingPersonText;
        public static final int speakLabel = R.id.speakLabel;
        public static final int star1 = R.id.star1;
        public static final int star2 = R.id.star2;
        public static final int star3 = R.id.star3;
        public static final int star4 = R.id.star4;
        public static final int star5 = R.id.star5;
        public static final int starsContainer = R.id.starsContainer;
        public static final int status_bar = R.id.status_bar;
        public static final int status_bar_space = R.id.status_bar_space;
        public static final int statusBarSpace = R.id.statusBarSpace;
        public static final int swatchCheck = R.id.swatchCheck;
        public static final int swatchColor = R.id.swatchColor;
        public static final int targetText = R.id.targetText;
        public static final int thirdOptionButton = R.id.thirdOptionButton;
        public static final int thung_hang_count_text = R.id.thung_hang_count_text;
        public static final int thung_hang_icon = R.id.thung_hang_icon;
        public static final int thung_hang_layout = R.id.thung_hang_layout;
        public static final int thung_hang_lock_text = R.id.thung_hang_lock_text;
        public static final int thung_hang_message_button = R.id.thung_hang_message_button;
        public static final int thung_hang_message_view = R.id.thung_hang_message_view;
        public static final int timeMoveRow = R.id.timeMoveRow;
        public static final int timeMoveText = R.id.timeMoveText;
        public static final int timeOffRow = R.id.timeOffRow;
        public static final int timeOffText = R.id.timeOffText;
        /**
         * title, title_text and titleText are three separate ids. A layout that declares one of
         * them is not found through the others.
         */
        public static final int title = R.id.title;
        public static final int title_text = R.id.title_text;
        public static final int titleText = R.id.titleText;
        public static final int translation_text = R.id.translation_text;
        public static final int tv_ad_description = R.id.tv_ad_description;
        public static final int tv_ad_name = R.id.tv_ad_name;
        public static final int tv_mean = R.id.tv_mean;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_number = R.id.tv_number;
        public static final int tv_path = R.id.tv_path;
        public static final int tv_pro = R.id.tv_pro;
        public static final int tv_sign_in_title = R.id.tv_sign_in_title;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_toolbar_title = R.id.tv_toolbar_title;
        public static final int tv_type_1 = R.id.tv_type_1;
        public static final int tv_type_2 = R.id.tv_type_2;
        public static final int tv_user = R.id.tv_user;
        public static final int txt_name = R.id.txt_name;
        public static final int txtPronunciation = R.id.txtPronunciation;
        public static final int txtResult = R.id.txtResult;
        public static final int txtTitle = R.id.txtTitle;
        public static final int txtWord = R.id.txtWord;
        public static final int video_view = R.id.video_view;
        public static final int word_frame = R.id.word_frame;
        public static final int word_layout = R.id.word_layout;
        public static final int word_table = R.id.word_table;
        public static final int word_text = R.id.word_text;
        public static final int wordIndex = R.id.wordIndex;
        public static final int wordMean = R.id.wordMean;
        public static final int wordName = R.id.wordName;
        public static final int wordPro = R.id.wordPro;
        public static final int wordRow = R.id.wordRow;
    }

    /**
     * Lets code written as R.id.x read AppResources.id.x instead. IdResources and ViewIds below
     * are further names for the same Ids fields.
     */
    class id extends Ids {}
    class IdResources extends Ids {}
    /**
     * Declares nothing, so AppResources.ViewIds.okButton is Ids.okButton.
     */
    class ViewIds extends Ids {}

    /**
     * String ids, for Context.getString or Resources.getString. DialogHelper's int overloads, such
     * as showMessage(int, Context) and showDialog(int, int, Context), take one of these ids and
     * call context.getString themselves. Pass the id there, not the resolved text.
     */
    class StringIds {
        public static final int accountTitle = R.string.accountTitle;
        public static final int altTranslateUrlTemplate = R.string.altTranslateUrlTemplate;
        public static final int appFolderName = R.string.appFolderName;
        public static final int avatarTitle = R.string.avatarTitle;
        public static final int avatarUploadFailed = R.string.avatarUploadFailed;
        public static final int base64Key = R.string.base64Key;
        /**
         * The app's own cancel, ok, yes and no strings are app resources. They are separate from
         * android.R.string.ok and android.R.string.cancel, which DialogHelper uses for its dialog
         * buttons, so changing these strings does not change those buttons.
         */
        public static final int cancel = R.string.cancel;
        public static final int cannotOpenPopup = R.string.cannotOpenPopup;
        public static final int channel_alarm_name = R.string.channel_alarm_name;
        public static final int choose_language = R.string.choose_language;
        public static final int completeMessage = R.string.completeMessage;
        public static final int confirmStop = R.string.confirmStop;
        public static final int copied = R.string.copied;
        public static final int defaultLanguage = R.string.defaultLanguage;
        public static final int defaultTitle = R.string.defaultTitle;
        public static final int delayDisplayTitle = R.string.delayDisplayTitle;
        public static final int deleting = R.string.deleting;
        public static final int downloadFailed = R.string.downloadFailed;
        public static final int exitGame = R.string.exitGame;
        public static final int exitLabel = R.string.exitLabel;
        public static final int finalScore = R.string.finalScore;
        /**
         * Mixed naming again: finishing_message keeps its resource name and finalScore is camel
         * case. Each field name matches the R.string name it reads.
         */
        public static final int finishing_message = R.string.finishing_message;
        public static final int genderFemale = R.string.genderFemale;
        public static final int genderMale = R.string.genderMale;
        public static final int genderOther = R.string.genderOther;
        public static final int genderTitle = R.string.genderTitle;
        public static final int historyDetailTitle = R.string.historyDetailTitle;
        public static final int historyTitle = R.string.historyTitle;
        public static final int hudScore = R.string.hudScore;
        public static final int instruction = R.string.instruction;
        public static final int language_selected = R.string.language_selected;
        public static final int listening_text = R.string.listening_text;
        public static final int load_error = R.string.load_error;
        public static final int load_failed = R.string.load_failed;
        public static final int loading_message = R.string.loading_message;
        public static final int locationTitle = R.string.locationTitle;
        public static final int login_key_prefix = R.string.login_key_prefix;
        public static final int minWordsRequired = R.string.minWordsRequired;
        public static final int mobileTitle = R.string.mobileTitle;
        public static final int name_default = R.string.name_default;
        public static final int name_grade = R.string.name_grade;
        public static final int name_learn_english = R.string.name_learn_english;
        public static final int name_pronunciation = R.string.name_pronunciation;
        public static final int network_unavailable = R.string.network_unavailable;
        public static final int no = R.string.no;
        public static final int no_network_connection = R.string.no_network_connection;
        public static final int no_result = R.string.no_result;
        public static final int no_space_message = R.string.no_space_message;
        public static final int no_words_message = R.string.no_words_message;
        public static final int no_words_title = R.string.no_words_title;
        public static final int noEntriesMessage = R.string.noEntriesMessage;
        public static final int noNetwork = R.string.noNetwork;
        public static final int notEnoughSpace = R.string.notEnoughSpace;
        public static final int numberSoundTitle = R.string.numberSoundTitle;
        public static final int ok = R.string.ok;
        public static final int playAgain = R.string.playAgain;
        public static final int quit = R.string.quit;
        public static final int ready_text = R.string.ready_text;
        public static final int recent_chat_path = R.string.recent_chat_path;
        public static final int recent_chat_subtitle = R.string.recent_chat_subtitle;
        public static final int recent_chat_title = R.string.recent_chat_title;
        public static final int recognizer_error_message = R.string.recognizer_error_message;
        public static final int recognizer_error_title = R.string.recognizer_error_title;
        public static final int record_permission_message = R.string.record_permission_message;
        public static final int recordPermissionRequired = R.string.recordPermissionRequired;
        public static final int restart = R.string.restart;
        public static final int restartLabel = R.string.restartLabel;
        public static final int resultExtra = R.string.resultExtra;
        public static final int resultHint = R.string.resultHint;
        public static final int resultMenu = R.string.resultMenu;
        public static final int resultMessage = R.string.resultMessage;
        public static final int resultScore = R.string.resultScore;
        public static final int resultStart = R.string.resultStart;
        public static final int retryLabel = R.string.retryLabel;
        public static final int reviewTitle = R.string.reviewTitle;
        public static final int savingProgress = R.string.savingProgress;
        public static final int scoreMessage = R.string.scoreMessage;
        public static final int sign_in_error_existing_account = R.string.sign_in_error_existing_account;
        public static final int sign_in_error_general = R.string.sign_in_error_general;
        public static final int sign_in_error_network = R.string.sign_in_error_network;
        public static final int sign_in_error_provider_conflict = R.string.sign_in_error_provider_conflict;
        public static final int sign_in_title = R.string.sign_in_title;
        public static final int sign_in_title_vip = R.string.sign_in_title_vip;
        public static final int signing_in = R.string.signing_in;
        public static final int signOutTitle = R.string.signOutTitle;
        public static final int speaking_label = R.string.speaking_label;
        public static final int speakingDifficultTitle = R.string.speakingDifficultTitle;
        public static final int speakingPersonTitle = R.string.speakingPersonTitle;
        /**
         * StringIds.start and RawIds.start share a field name but are different resource kinds,
         * R.string.start and R.raw.start. The holder qualifier is what tells them apart.
         */
        public static final int start = R.string.start;
        public static final int swatchDescription = R.string.swatchDescription;
        public static final int swatchDescriptionSelected = R.string.swatchDescriptionSelected;
        public static final int timeMoveTitle = R.string.timeMoveTitle;
        public static final int timeOffTitle = R.string.timeOffTitle;
        public static final int toast_message = R.string.toast_message;
        public static final int translateUrlTemplate = R.string.translateUrlTemplate;
        public static final int unzipping = R.string.unzipping;
        public static final int upgradeMessage = R.string.upgradeMessage;
        public static final int upgradeTitle = R.string.upgradeTitle;
        public static final int video_categories = R.string.video_categories;
        public static final int video_folder = R.string.video_folder;
        public static final int wrongWordsCount = R.string.wrongWordsCount;
        public static final int yes = R.string.yes;
    }

    /**
     * Alias named like R's nested class, so AppResources.string.ok and AppResources.StringIds.ok
     * are one field.
     */
    class string extends StringIds {}

    /**
     * Colour resource ids, not ARGB values. Resolve them with Context.getColor, as ChipView does
     * for its own colours, before passing them to setBackgroundColor or setTextColor. Those
     * methods take a colour value and would read a bare id as a colour.
     */
    class ColorIds {
        public static final int accountBackground = R.color.accountBackground;
        /**
         * body_text and bodyText are two separate colour resources, as are button_text and
         * buttonText, and title_text and titleText. Editing one in the resources leaves the other
         * unchanged.
         */
        public static final int body_text = R.color.body_text;
        public static final int bodyText = R.color.bodyText;
        public static final int button_text = R.color.button_text;
        public static final int buttonText = R.color.buttonText;
        public static final int captionText = R.color.captionText;
        public static final int defaultChosenColor = R.color.defaultChosenColor;
        public static final int footerText = R.color.footerText;
        public static final int headerFontColor = R.color.headerFontColor;
        public static final int headingText = R.color.headingText;
        public static final int highlight = R.color.highlight;
        public static final int hudText = R.color.hudText;
        public static final int label_text = R.color.label_text;
        public static final int lane_background = R.color.lane_background;
        public static final int list_background = R.color.list_background;
        public static final int mediumFontColor = R.color.mediumFontColor;
        public static final int nameText = R.color.nameText;
        public static final int notification_color = R.color.notification_color;
        public static final int pro_header = R.color.pro_header;
        public static final int radio_checked = R.color.radio_checked;
        public static final int radio_unchecked = R.color.radio_unchecked;
        public static final int reviewDefaultColor = R.color.reviewDefaultColor;
        public static final int row_even = R.color.row_even;
        public static final int row_odd = R.color.row_odd;
        public static final int score_text = R.color.score_text;
        public static final int selected_item = R.color.selected_item;
        public static final int smallFontColor = R.color.smallFontColor;
        public static final int speakerColor = R.color.speakerColor;
        public static final int speakerPrimary = R.color.speakerPrimary;
        public static final int subtitleText = R.color.subtitleText;
        /**
         * Resolves to R.color.title_text, a different resource from Ids.title_text, which is
         * R.id.title_text. Each holder's field points only at its own resource type.
         */
        public static final int title_text = R.color.title_text;
        public static final int titleFontColor = R.color.titleFontColor;
        public static final int titleText = R.color.titleText;
        public static final int video_header = R.color.video_header;
    }

    /**
     * Alias named like R's nested class, so AppResources.color.highlight is ColorIds.highlight.
     */
    class color extends ColorIds {}

    /**
     * Drawable ids, for ImageView.setImageResource, View.setBackgroundResource or
     * Context.getDrawable. Renamed fields again hide the resource name: defaultAvatar is
     * R.drawable.default_avatar, favoriteOn is R.drawable.favorite_on and swatchCircle is
     * R.drawable.swatch_circle. Search for the resource name on the right of the equals sign, not
     * the field name.
     */
    class Drawables {
        public static final int bg_word_even = R.drawable.bg_word_even;
        public static final int bg_word_frame = R.drawable.bg_word_frame;
        public static final int bg_word_odd = R.drawable.bg_word_odd;
        public static final int defaultAvatar = R.drawable.default_avatar;
        public static final int favoriteOff = R.drawable.favorite_off;
        public static final int favoriteOn = R.drawable.favorite_on;
        public static final int game_locked = R.drawable.game_locked;
        public static final int level_ring_large = R.drawable.level_ring_large;
        public static final int level_ring_small = R.drawable.level_ring_small;
        /**
         * Upper-case field over the lower-case resource loading_placeholder, and
         * NO_IMAGE_PLACEHOLDER below works the same way. They are still ordinary drawable ids.
         */
        public static final int LOADING_PLACEHOLDER = R.drawable.loading_placeholder;
        public static final int mic_large = R.drawable.mic_large;
        public static final int mic_small = R.drawable.mic_small;
        public static final int NO_IMAGE_PLACEHOLDER = R.drawable.no_image_placeholder;
        public static final int notification_icon = R.drawable.notification_icon;
        public static final int pauseIcon = R.drawable.pause_icon;
        public static final int playIcon = R.drawable.play_icon;
        public static final int star_empty = R.drawable.star_empty;
        public static final int star_full = R.drawable.star_full;
        public static final int swatchCircle = R.drawable.swatch_circle;
        public static final int voice_bg_large = R.drawable.voice_bg_large;
        public static final int voice_bg_small = R.drawable.voice_bg_small;
        public static final int voice_idle = R.drawable.voice_idle;
    }

    /**
     * Alias named like R's nested class, so AppResources.drawable.star_full is
     * Drawables.star_full.
     */
    class drawable extends Drawables {}

    /**
     * Dimension ids, not sizes. Resources.getDimension returns a float in pixels.
     * getDimensionPixelOffset truncates that value to an int. getDimensionPixelSize rounds it and
     * keeps a non-zero size at least one pixel. ChipView reads margins with
     * getDimensionPixelOffset and text size with getDimension, then passes COMPLEX_UNIT_PX to
     * setTextSize so the value is not scaled twice.
     */
    class Dimens {
        public static final int corner_radius = R.dimen.corner_radius;
        public static final int drag_row_margin_top = R.dimen.drag_row_margin_top;
        public static final int radio_fill_radius = R.dimen.radio_fill_radius;
        public static final int radio_min_height = R.dimen.radio_min_height;
        public static final int radio_min_width = R.dimen.radio_min_width;
        public static final int radio_ring_radius = R.dimen.radio_ring_radius;
        public static final int radio_ripple_radius = R.dimen.radio_ripple_radius;
        public static final int radio_stroke_width = R.dimen.radio_stroke_width;
        public static final int swatchMarginLandscape = R.dimen.swatchMarginLandscape;
        public static final int swatchMarginPortrait = R.dimen.swatchMarginPortrait;
        public static final int swatchSizeLandscape = R.dimen.swatchSizeLandscape;
        public static final int swatchSizePortrait = R.dimen.swatchSizePortrait;
        public static final int voice_button_size = R.dimen.voice_button_size;
    }

    /**
     * Alias named like R's nested class, so AppResources.dimen.corner_radius is
     * Dimens.corner_radius.
     */
    class dimen extends Dimens {}

    /**
     * Array resource ids, read with Resources.getStringArray, getIntArray or obtainTypedArray. The
     * reader has to match how the array is declared in the resources.
     */
    class ArrayResources {
        public static final int delayDisplayOptions = R.array.delayDisplayOptions;
        public static final int languages = R.array.languages;
        public static final int MEANINGS_1 = R.array.MEANINGS_1;
        public static final int MEANINGS_2 = R.array.MEANINGS_2;
        public static final int numberSoundOptions = R.array.numberSoundOptions;
        public static final int speakingDifficultOptions = R.array.speakingDifficultOptions;
        public static final int TEXTS_1 = R.array.TEXTS_1;
        public static final int TEXTS_2 = R.array.TEXTS_2;
        public static final int timeMoveOptions = R.array.timeMoveOptions;
        public static final int timeOffMinutes = R.array.timeOffMinutes;
        public static final int timeOffOptions = R.array.timeOffOptions;
    }

    /**
     * Two aliases of ArrayResources follow: array, named like R's nested class, and ArrayIds. Both
     * reach the same fields.
     */
    class array extends ArrayResources {}
    class ArrayIds extends ArrayResources {}

    /**
     * Raw resource ids. Resources.openRawResource opens one as an InputStream, and
     * MediaPlayer.create(context, id) can play it. No class extends RawIds, so these ids are
     * reachable only as AppResources.RawIds.x.
     */
    class RawIds {
        public static final int correct = R.raw.correct;
        public static final int end_sound = R.raw.end_sound;
        public static final int feedback_sound = R.raw.feedback_sound;
        public static final int start = R.raw.start;
        public static final int start_sound = R.raw.start_sound;
        public static final int wrong = R.raw.wrong;
    }

    /**
     * Animation ids, for AnimationUtils.loadAnimation or Activity.overridePendingTransition.
     * overridePendingTransition takes the entering animation first and the exiting one second, so
     * the _enter field of a pair goes first. No alias class extends AnimIds.
     */
    class AnimIds {
        public static final int back_enter = R.anim.back_enter;
        public static final int back_exit = R.anim.back_exit;
        public static final int close_enter = R.anim.close_enter;
        public static final int close_exit = R.anim.close_exit;
    }

    /**
     * Only a lower-case holder exists here. The int[] fields are attribute sets for
     * Context.obtainStyledAttributes(attrs, set). Each int field is an index into the returned
     * TypedArray and is valid only with the set named by its prefix: RadioButton_ indices go with
     * RadioButton, VoiceLayout_ with VoiceLayout. For example,
     * a.getColor(RadioButton_checkedColor, fallback) reads the checkedColor attribute. The
     * TypedArray should be recycled after reading.
     */
    class styleable {
        /**
         * final fixes only the reference. The array is the same object as R.styleable.RadioButton,
         * so writing to its elements would change what R and every reader of either name see. Read
         * it and never write it.
         */
        public static final int[] RadioButton = R.styleable.RadioButton;
        public static final int RadioButton_checkedColor = R.styleable.RadioButton_checkedColor;
        public static final int RadioButton_uncheckedColor = R.styleable.RadioButton_uncheckedColor;
        /**
         * The attribute set for the VoiceLayout indices that follow. Passing RadioButton here
         * instead would make those indices read the wrong attributes or fall outside the array.
         */
        public static final int[] VoiceLayout = R.styleable.VoiceLayout;
        public static final int VoiceLayout_activeColor = R.styleable.VoiceLayout_activeColor;
        public static final int VoiceLayout_darkTheme = R.styleable.VoiceLayout_darkTheme;
        public static final int VoiceLayout_dimColor = R.styleable.VoiceLayout_dimColor;
        public static final int VoiceLayout_idleColor = R.styleable.VoiceLayout_idleColor;
        public static final int VoiceLayout_ringColor = R.styleable.VoiceLayout_ringColor;
        public static final int VoiceLayout_size = R.styleable.VoiceLayout_size;
    }
}

/*
 * Holds the int identifiers that tie view and tag names to fixed numbers, so other code can name
 * an id symbolically instead of writing the raw value. Every member is a public static final int
 * with a literal value; there are no methods, no mutable state and no required call order, only
 * reads of fields. The values form one unbroken run starting at 2131296256 and rising by exactly
 * one per name, with the names laid out in ASCII order, 1882 names in all.
 */
package com.zenvator.patient;

/**
 * Declared final and holding only static members, so there is nothing to extend or instantiate;
 * every use is a direct static read such as R$id.ALT. Because each field is a constant variable,
 * Java's class-initialization rules mean that reading one does not even trigger initialization of
 * this class.
 */
public final class R$id {
    /**
     * The private, empty constructor is the only one, so code outside the class cannot create an
     * instance; without it Java would supply a public default constructor and new R$id() would
     * compile even though an instance carries no data.
     */
    private R$id() {
    }

    /**
     * First and lowest value. In Android's resource ID layout the top byte is the package, the
     * next byte the resource type and the low 16 bits the entry, so 2131296256 = 0x7F090000 is
     * entry 0 of this run. Any other constant's entry number is its value minus 2131296256; home =
     * 2131296748, for example, is entry 492.
     */
    public static final int ALT = 2131296256;
    /**
     * A constant variable's number is copied into every class that reads it when that class is
     * built. Editing a value here therefore changes nothing in readers built earlier; they keep
     * the old number until they are rebuilt together with this class, and until then their
     * comparisons against the new value will not match.
     */
    public static final int BOTTOM_END = 2131296257;
    /**
     * Being constants, these also qualify as case labels in a switch over an int id. Java rejects
     * duplicate case labels, and because every value here is one more than the one before it
     * (BOTTOM_END 2131296257, BOTTOM_START 2131296258), any set of these names can share one
     * switch without clashing.
     */
    public static final int BOTTOM_START = 2131296258;
    /**
     * In ASCII, upper-case letters (0x41 to 0x5A) come before '_' (0x5F), which comes before
     * lower-case letters (0x61 to 0x7A). Comparing BOTTOM_START with this name, the second
     * characters are 'O' (0x4F) and 'a' (0x61), so BOTTOM_START takes 2131296258 and this name the
     * next value, 2131296259.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    /**
     * The four BaseQuickAdapter_ names run 2131296259 to 2131296262 in the order databinding,
     * dragging, swiping, viewholder, which is simply alphabetical by suffix; their position says
     * nothing about priority or use.
     */
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * All-capital names such as CTRL, META, SHIFT and SYM are ordinary constants like the rest;
     * the capitals only pull them to the front of the run, ahead of every lower-case name, which
     * is why the first lower-case name does not appear until 2131296277.
     */
    public static final int CTRL = 2131296263;
    /**
     * FUNCTION (2131296264) precedes FixedBehind (2131296265) because the second characters
     * compare as 'U' (0x55) against 'i' (0x69); letter case, not meaning, decides the order.
     */
    public static final int FUNCTION = 2131296264;
    public static final int FixedBehind = 2131296265;
    public static final int FixedFront = 2131296266;
    public static final int META = 2131296267;
    public static final int MatchLayout = 2131296268;
    /**
     * Normal gets 2131296269 and Number 2131296270 because their second characters are 'o' (0x6F)
     * and 'u' (0x75); with equal first letters the next differing character settles the slot.
     */
    public static final int Normal = 2131296269;
    public static final int Number = 2131296270;
    public static final int SHIFT = 2131296271;
    public static final int SYM = 2131296272;
    /**
     * Scale (2131296273) and lower-case scale (2131297465) are separate names with unrelated
     * values; Java identifiers are case-sensitive, so a reference to one never resolves to the
     * other even though they spell the same word.
     */
    public static final int Scale = 2131296273;
    public static final int TOP_END = 2131296274;
    public static final int TOP_START = 2131296275;
    /**
     * Translate is the last capitalised name, at 2131296276, entry 20; twenty-one names in all
     * sort ahead of the lower-case ones.
     */
    public static final int Translate = 2131296276;
    /**
     * First lower-case name, entry 21 (2131296277). From here on the order follows lower-case
     * spelling, with digits (0x30 to 0x39) and '_' slotting in by their character codes.
     */
    public static final int accessibility_action_clickable_span = 2131296277;
    /**
     * The thirty-two accessibility_custom_action_ names, suffixes 0 to 31, take the contiguous
     * values 2131296278 to 2131296309, but in text order rather than numeric order: _1 is followed
     * by _10 through _19 and only then by _2. The value therefore cannot be computed as a base
     * plus the suffix; 2131296280 belongs to _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131296278;
    public static final int accessibility_custom_action_1 = 2131296279;
    public static final int accessibility_custom_action_10 = 2131296280;
    public static final int accessibility_custom_action_11 = 2131296281;
    public static final int accessibility_custom_action_12 = 2131296282;
    public static final int accessibility_custom_action_13 = 2131296283;
    public static final int accessibility_custom_action_14 = 2131296284;
    public static final int accessibility_custom_action_15 = 2131296285;
    public static final int accessibility_custom_action_16 = 2131296286;
    public static final int accessibility_custom_action_17 = 2131296287;
    public static final int accessibility_custom_action_18 = 2131296288;
    public static final int accessibility_custom_action_19 = 2131296289;
    /**
     * _2 lands eleven places after _1 (2131296279 to 2131296290) because _10 to _19 sort between
     * them; any code that maps suffix numbers to these ids needs an explicit table of fields,
     * since arithmetic on the suffix picks the wrong one.
     */
    public static final int accessibility_custom_action_2 = 2131296290;
    public static final int accessibility_custom_action_20 = 2131296291;
    public static final int accessibility_custom_action_21 = 2131296292;
    public static final int accessibility_custom_action_22 = 2131296293;
    public static final int accessibility_custom_action_23 = 2131296294;
    public static final int accessibility_custom_action_24 = 2131296295;
    public static final int accessibility_custom_action_25 = 2131296296;
    public static final int accessibility_custom_action_26 = 2131296297;
    public static final int accessibility_custom_action_27 = 2131296298;
    public static final int accessibility_custom_action_28 = 2131296299;
    public static final int accessibility_custom_action_29 = 2131296300;
    /**
     * _3 follows _29 for the same reason, at 2131296301, and is itself followed by _30 and _31;
     * only _0 and _1 keep their numeric neighbour in this series.
     */
    public static final int accessibility_custom_action_3 = 2131296301;
    public static final int accessibility_custom_action_30 = 2131296302;
    public static final int accessibility_custom_action_31 = 2131296303;
    public static final int accessibility_custom_action_4 = 2131296304;
    public static final int accessibility_custom_action_5 = 2131296305;
    public static final int accessibility_custom_action_6 = 2131296306;
    public static final int accessibility_custom_action_7 = 2131296307;
    public static final int accessibility_custom_action_8 = 2131296308;
    /**
     * _9 closes the series at 2131296309, so the largest suffix (31) does not hold the largest
     * value; the series still spans exactly 32 values with no gap.
     */
    public static final int accessibility_custom_action_9 = 2131296309;
    public static final int account_log = 2131296310;
    public static final int ack_msg_edit_text = 2131296311;
    public static final int action = 2131296312;
    /**
     * action0 (2131296313) sits between action (2131296312) and action_bar (2131296314): a name
     * that is a prefix of another comes first, as action does here, and the digit '0' (0x30) sorts
     * before '_' (0x5F).
     */
    public static final int action0 = 2131296313;
    public static final int action_bar = 2131296314;
    public static final int action_bar_activity_content = 2131296315;
    public static final int action_bar_container = 2131296316;
    public static final int action_bar_left_clickable_textview = 2131296317;
    public static final int action_bar_right_clickable_textview = 2131296318;
    public static final int action_bar_root = 2131296319;
    public static final int action_bar_spinner = 2131296320;
    public static final int action_bar_subtitle = 2131296321;
    public static final int action_bar_title = 2131296322;
    public static final int action_container = 2131296323;
    public static final int action_context_bar = 2131296324;
    public static final int action_divider = 2131296325;
    public static final int action_image = 2131296326;
    public static final int action_menu_divider = 2131296327;
    public static final int action_menu_presenter = 2131296328;
    public static final int action_mode_bar = 2131296329;
    public static final int action_mode_bar_stub = 2131296330;
    public static final int action_mode_close_button = 2131296331;
    public static final int action_search = 2131296332;
    public static final int action_text = 2131296333;
    /**
     * actionbarLayoutId comes after every action_ name, at 2131296334, since 'b' (0x62) sorts
     * after '_' (0x5F). Names that differ only by an underscore can end up far apart:
     * actionbar_menu is 2131296335 while action_bar is 2131296314.
     */
    public static final int actionbarLayoutId = 2131296334;
    public static final int actionbar_menu = 2131296335;
    public static final int actions = 2131296336;
    public static final int actionsLayout = 2131296337;
    public static final int actions_page_indicator = 2131296338;
    public static final int activity_chooser_view_content = 2131296339;
    public static final int add = 2131296340;
    public static final int add_btn = 2131296341;
    public static final int advice_content_view = 2131296342;
    public static final int advice_date_view = 2131296343;
    public static final int advice_otpi_name_view = 2131296344;
    public static final int advice_otpi_view = 2131296345;
    public static final int advice_tip_view = 2131296346;
    public static final int advice_title_view = 2131296347;
    public static final int alertTitle = 2131296348;
    /**
     * The alivc_ names form one block of 26 consecutive values, 2131296349 to 2131296374. Large
     * and small variants are not paired by position: alivc_info_large_bar is 2131296352 and
     * alivc_info_small_bar 2131296356, four apart, because the words after info_ sort them into
     * separate runs.
     */
    public static final int alivc_code = 2131296349;
    public static final int alivc_continue_play = 2131296350;
    public static final int alivc_id_min = 2131296351;
    public static final int alivc_info_large_bar = 2131296352;
    public static final int alivc_info_large_duration = 2131296353;
    public static final int alivc_info_large_position = 2131296354;
    public static final int alivc_info_large_seekbar = 2131296355;
    public static final int alivc_info_small_bar = 2131296356;
    public static final int alivc_info_small_duration = 2131296357;
    public static final int alivc_info_small_position = 2131296358;
    public static final int alivc_info_small_seekbar = 2131296359;
    public static final int alivc_msg = 2131296360;
    public static final int alivc_net_large_loading = 2131296361;
    public static final int alivc_net_galletro = 2131296362;
    public static final int alivc_net_small_loading = 2131296363;
    public static final int alivc_net_speed = 2131296364;
    public static final int alivc_player_large_state = 2131296365;
    public static final int alivc_player_small_state = 2131296366;
    public static final int alivc_replay = 2131296367;
    public static final int alivc_retry = 2131296368;
    public static final int alivc_screen_large_mode = 2131296369;
    public static final int alivc_screen_small_mode = 2131296370;
    public static final int alivc_stop_play = 2131296371;
    public static final int alivc_title_large_back = 2131296372;
    public static final int alivc_title_large_bar = 2131296373;
    public static final int alivc_title_large_title = 2131296374;
    public static final int all = 2131296375;
    public static final int allsize_textview = 2131296376;
    public static final int alpha = 2131296377;
    public static final int always = 2131296378;
    public static final int announce_content = 2131296379;
    public static final int announce_create_time = 2131296380;
    public static final int announce_title = 2131296381;
    public static final int app_bar_layout = 2131296382;
    public static final int appsize_textview = 2131296383;
    public static final int arrow_down = 2131296384;
    public static final int arrow_right = 2131296385;
    public static final int article_author_name = 2131296386;
    public static final int article_avatar = 2131296387;
    public static final int article_layout = 2131296388;
    public static final int article_listview = 2131296389;
    public static final int article_picture = 2131296390;
    public static final int article_read_count = 2131296391;
    public static final int article_read_icon = 2131296392;
    public static final int article_status = 2131296393;
    public static final int article_time = 2131296394;
    public static final int article_title = 2131296395;
    public static final int article_video = 2131296396;
    public static final int async = 2131296397;
    public static final int audioRecord = 2131296398;
    public static final int audioTextSwitchLayout = 2131296399;
    public static final int auto = 2131296400;
    public static final int avatar = 2131296401;
    public static final int avatar_image = 2131296402;
    /**
     * The avchat_ names fill 47 consecutive slots from 2131296403 to 2131296449. Audio and video
     * counterparts are not adjacent, e.g. avchat_audio_mute 2131296406 against avchat_video_mute
     * 2131296439, so no fixed offset links a pair.
     */
    public static final int avchat_audio_hangup = 2131296403;
    public static final int avchat_audio_head = 2131296404;
    public static final int avchat_audio_layout = 2131296405;
    public static final int avchat_audio_mute = 2131296406;
    public static final int avchat_audio_mute_speaker_huangup = 2131296407;
    public static final int avchat_audio_netunstable = 2131296408;
    public static final int avchat_audio_nickname = 2131296409;
    public static final int avchat_audio_notify = 2131296410;
    public static final int avchat_audio_record = 2131296411;
    public static final int avchat_audio_record_button = 2131296412;
    public static final int avchat_audio_refuse_receive = 2131296413;
    public static final int avchat_audio_speaker = 2131296414;
    public static final int avchat_audio_switch_video = 2131296415;
    public static final int avchat_audio_time = 2131296416;
    public static final int avchat_audio_wifi_unavailable = 2131296417;
    public static final int avchat_close_camera = 2131296418;
    public static final int avchat_enable_audio = 2131296419;
    public static final int avchat_enable_video = 2131296420;
    public static final int avchat_hang_up = 2131296421;
    public static final int avchat_incoming_control = 2131296422;
    public static final int avchat_permission_tip_1 = 2131296423;
    public static final int avchat_permission_tip_2 = 2131296424;
    public static final int avchat_permission_tip_3 = 2131296425;
    public static final int avchat_record_layout = 2131296426;
    public static final int avchat_record_tip = 2131296427;
    public static final int avchat_record_warning = 2131296428;
    public static final int avchat_setting_layout = 2131296429;
    public static final int avchat_shield_user = 2131296430;
    public static final int avchat_state_text = 2131296431;
    public static final int avchat_surface_layout = 2131296432;
    public static final int avchat_switch_camera = 2131296433;
    public static final int avchat_video_bottom_control = 2131296434;
    public static final int avchat_video_head = 2131296435;
    public static final int avchat_video_layout = 2131296436;
    public static final int avchat_video_logout = 2131296437;
    public static final int avchat_video_middle_control = 2131296438;
    public static final int avchat_video_mute = 2131296439;
    public static final int avchat_video_netunstable = 2131296440;
    public static final int avchat_video_nickname = 2131296441;
    public static final int avchat_video_notify = 2131296442;
    public static final int avchat_video_permission_control = 2131296443;
    public static final int avchat_video_record = 2131296444;
    public static final int avchat_video_refuse_receive = 2131296445;
    public static final int avchat_video_switch_audio = 2131296446;
    public static final int avchat_video_time = 2131296447;
    public static final int avchat_video_top_control = 2131296448;
    public static final int avchat_volume = 2131296449;
    public static final int b_negative = 2131296450;
    public static final int b_positive = 2131296451;
    public static final int back = 2131296452;
    public static final int background = 2131296453;
    /**
     * banner_ takes eleven values from 2131296454 to 2131296464; banner_image (2131296456),
     * banner_image_only (2131296457) and banner_img (2131296458) are three different ids despite
     * their overlapping spelling, and each matches only the view that carries that exact number.
     */
    public static final int banner_body = 2131296454;
    public static final int banner_content_root = 2131296455;
    public static final int banner_image = 2131296456;
    public static final int banner_image_only = 2131296457;
    public static final int banner_img = 2131296458;
    public static final int banner_layout = 2131296459;
    public static final int banner_root = 2131296460;
    public static final int banner_text_container = 2131296461;
    public static final int banner_title = 2131296462;
    public static final int banner_video = 2131296463;
    public static final int banner_viewpager = 2131296464;
    public static final int barrier = 2131296465;
    public static final int beginning = 2131296466;
    public static final int blocking = 2131296467;
    public static final int bottom = 2131296468;
    /**
     * bottomLine (2131296469) and bottom_line (2131296471) are two unrelated ids that sort apart
     * because 'L' (0x4C) and '_' differ; a lookup by one spelling never finds a view tagged with
     * the other.
     */
    public static final int bottomLine = 2131296469;
    public static final int bottom_bar = 2131296470;
    public static final int bottom_line = 2131296471;
    /**
     * The six camel-case btn names (2131296472 to 2131296477) all sort ahead of the thirty-one
     * btn_ names (2131296478 to 2131296508) because upper-case letters precede '_'; the two naming
     * styles sit side by side and never share a value.
     */
    public static final int btnAlSelected = 2131296472;
    public static final int btnCheckVersion = 2131296473;
    public static final int btnFeedBackSend = 2131296474;
    public static final int btnPayConfirm = 2131296475;
    public static final int btnSelect = 2131296476;
    public static final int btnUpdate = 2131296477;
    public static final int btn_add_picture = 2131296478;
    public static final int btn_agree = 2131296479;
    public static final int btn_apply = 2131296480;
    public static final int btn_back = 2131296481;
    public static final int btn_book = 2131296482;
    public static final int btn_bookmz_commit = 2131296483;
    public static final int btn_buy = 2131296484;
    public static final int btn_cancel = 2131296485;
    public static final int btn_commit = 2131296486;
    public static final int btn_confirm = 2131296487;
    public static final int btn_consult = 2131296488;
    public static final int btn_delete_picture = 2131296489;
    public static final int btn_dyfz = 2131296490;
    public static final int btn_enter_consult_room = 2131296491;
    public static final int btn_login = 2131296492;
    public static final int btn_medicalRecord = 2131296493;
    public static final int btn_medical_card_detail = 2131296494;
    public static final int btn_more_info = 2131296495;
    public static final int btn_next = 2131296496;
    public static final int btn_ok = 2131296497;
    public static final int btn_pay = 2131296498;
    public static final int btn_product_buy = 2131296499;
    public static final int btn_purchase = 2131296500;
    public static final int btn_recharge = 2131296501;
    public static final int btn_record = 2131296502;
    public static final int btn_register = 2131296503;
    public static final int btn_reserve_confirm = 2131296504;
    public static final int btn_reward = 2131296505;
    public static final int btn_start = 2131296506;
    public static final int btn_submit = 2131296507;
    public static final int btn_upload = 2131296508;
    public static final int buttonAudioMessage = 2131296509;
    public static final int buttonMoreFuntionInText = 2131296510;
    public static final int buttonPanel = 2131296511;
    public static final int buttonSendMessage = 2131296512;
    public static final int buttonTextMessage = 2131296513;
    /**
     * button_back is one of several back-named ids, each with its own value: back 2131296452,
     * btn_back 2131296481, button_back 2131296514, ib_back 2131296751, ivBack 2131296802 and
     * iv_back 2131296815.
     */
    public static final int button_back = 2131296514;
    public static final int button_capture = 2131296515;
    public static final int button_capture_bg = 2131296516;
    public static final int button_capture_wrapper = 2131296517;
    public static final int camera = 2131296518;
    public static final int camera_preview = 2131296519;
    public static final int camera_tip = 2131296520;
    public static final int cancel_action = 2131296521;
    public static final int cancel_bg = 2131296522;
    public static final int cancel_btn = 2131296523;
    public static final int cancel_button = 2131296524;
    public static final int cancel_imageview = 2131296525;
    public static final int capture_container = 2131296526;
    public static final int capture_crop_view = 2131296527;
    public static final int capture_mask_bottom = 2131296528;
    public static final int capture_mask_top = 2131296529;
    public static final int capture_preview = 2131296530;
    public static final int capture_scan_line = 2131296531;
    public static final int cb_agree = 2131296532;
    public static final int cb_check = 2131296533;
    public static final int cb_origin = 2131296534;
    /**
     * center, center_horizontal and center_vertical (2131296535 to 2131296537) have no relation to
     * android.view.Gravity constants such as Gravity.CENTER (17); they are plain ids and cannot be
     * combined with bit operators the way gravity flags can.
     */
    public static final int center = 2131296535;
    public static final int center_horizontal = 2131296536;
    public static final int center_vertical = 2131296537;
    public static final int cfi_banner = 2131296538;
    public static final int chains = 2131296539;
    public static final int checkbox = 2131296540;
    public static final int checked = 2131296541;
    public static final int checkmark = 2131296542;
    public static final int chip = 2131296543;
    public static final int chip_group = 2131296544;
    public static final int choose_all = 2131296545;
    public static final int choose_item = 2131296546;
    public static final int choose_list = 2131296547;
    public static final int chronometer = 2131296548;
    public static final int circle = 2131296549;
    public static final int civ_avatar = 2131296550;
    public static final int civ_clause = 2131296551;
    public static final int civ_other_money = 2131296552;
    public static final int cl_agree = 2131296553;
    public static final int clear_btn = 2131296554;
    public static final int clear_text = 2131296555;
    public static final int clip_horizontal = 2131296556;
    public static final int clip_vertical = 2131296557;
    public static final int cmbkb_contentLayout = 2131296558;
    public static final int cmbkb_ivNote = 2131296559;
    public static final int cmbkb_safeSign = 2131296560;
    public static final int cmbkb_tvComplete = 2131296561;
    public static final int cmbkb_tvLabel = 2131296562;
    public static final int cmbkb_tvNote = 2131296563;
    public static final int cmbkeyboard_view = 2131296564;
    public static final int code = 2131296565;
    public static final int collapseActionView = 2131296566;
    public static final int confirm = 2131296567;
    public static final int confirm_button = 2131296568;
    public static final int consult_advice = 2131296569;
    public static final int contactCountText = 2131296570;
    public static final int contact_list_view = 2131296571;
    public static final int contact_loading_frame = 2131296572;
    public static final int contact_select_area = 2131296573;
    public static final int contact_select_area_grid = 2131296574;
    public static final int contact_select_area_head = 2131296575;
    public static final int contact_select_area_image = 2131296576;
    public static final int contact_select_back = 2131296577;
    public static final int contactsLayout = 2131296578;
    public static final int contacts_item_desc = 2131296579;
    public static final int contacts_item_head = 2131296580;
    public static final int contacts_item_name = 2131296581;
    public static final int contacts_item_name_layout = 2131296582;
    public static final int contacts_item_time = 2131296583;
    public static final int container = 2131296584;
    public static final int container_snapshot = 2131296585;
    public static final int content = 2131296586;
    public static final int contentPanel = 2131296587;
    public static final int content_layout = 2131296588;
    public static final int content_textview = 2131296589;
    public static final int control_download_btn = 2131296590;
    public static final int controls_shadow = 2131296591;
    public static final int controls_wrapper = 2131296592;
    public static final int coordinator = 2131296593;
    public static final int count_add_button = 2131296594;
    public static final int count_edit = 2131296595;
    public static final int count_sub_button = 2131296596;
    public static final int country_list = 2131296597;
    public static final int cover = 2131296598;
    public static final int create_team_layout = 2131296599;
    public static final int crop_image_view = 2131296600;
    public static final int custom = 2131296601;
    public static final int customPanel = 2131296602;
    public static final int custom_dialog_text_view = 2131296603;
    public static final int custom_loading = 2131296604;
    public static final int cut = 2131296605;
    public static final int cv_crop_image = 2131296606;
    public static final int dataBinding = 2131296607;
    public static final int data_list = 2131296608;
    public static final int date_picker_actions = 2131296609;
    public static final int date_tip = 2131296610;
    public static final int decode = 2131296611;
    public static final int decode_failed = 2131296612;
    public static final int decode_succeeded = 2131296613;
    public static final int decor_content_parent = 2131296614;
    public static final int default_activity_button = 2131296615;
    public static final int delete = 2131296616;
    public static final int delete_btn = 2131296617;
    public static final int design_bottom_sheet = 2131296618;
    public static final int design_menu_item_action_area = 2131296619;
    public static final int design_menu_item_action_area_stub = 2131296620;
    public static final int design_menu_item_text = 2131296621;
    public static final int design_navigation_view = 2131296622;
    public static final int dialog_button = 2131296623;
    public static final int dimensions = 2131296624;
    public static final int direct = 2131296625;
    public static final int disableHome = 2131296626;
    public static final int discussion_name = 2131296627;
    public static final int divider = 2131296628;
    public static final int divider_line = 2131296629;
    public static final int doctor_name = 2131296630;
    public static final int downloadProgressBackground = 2131296631;
    public static final int downloadProgressForeground = 2131296632;
    public static final int downloadProgressText = 2131296633;
    public static final int download_btn = 2131296634;
    public static final int download_info_progress = 2131296635;
    public static final int dropdown_menu = 2131296636;
    /**
     * The fourteen easy_ names occupy 2131296637 to 2131296650. Several of their dialog suffixes
     * recur under multi_select_dialog_ with different numbers: easy_dialog_positive_btn is
     * 2131296644 while multi_select_dialog_positive_btn is 2131297238, so one constant cannot
     * serve both layouts.
     */
    public static final int easy_alert_dialog_edit_text = 2131296637;
    public static final int easy_alert_dialog_layout = 2131296638;
    public static final int easy_dialog_btn_divide_view = 2131296639;
    public static final int easy_dialog_list_view = 2131296640;
    public static final int easy_dialog_message_2 = 2131296641;
    public static final int easy_dialog_message_text_view = 2131296642;
    public static final int easy_dialog_negative_btn = 2131296643;
    public static final int easy_dialog_positive_btn = 2131296644;
    public static final int easy_dialog_title_button = 2131296645;
    public static final int easy_dialog_title_text_view = 2131296646;
    public static final int easy_dialog_title_view = 2131296647;
    public static final int easy_edit_dialog_root = 2131296648;
    public static final int easy_progress_bar = 2131296649;
    public static final int easy_progress_dialog_message = 2131296650;
    public static final int editTextMessage = 2131296651;
    public static final int edit_cmbinput = 2131296652;
    public static final int edit_query = 2131296653;
    public static final int edit_text_length = 2131296654;
    public static final int emoj_tab_view = 2131296655;
    public static final int emoj_tab_view_container = 2131296656;
    public static final int emojiLayout = 2131296657;
    public static final int emoji_button = 2131296658;
    public static final int emoticon_picker_view = 2131296659;
    /**
     * empty (2131296660) heads a run of seven names through emptyText (2131296666), with emptyBg,
     * emptyCommon, emptyImage, emptyLayout and emptyNetBroken between them in ASCII order;
     * tv_empty (2131297812) far below is a separate id.
     */
    public static final int empty = 2131296660;
    public static final int emptyBg = 2131296661;
    public static final int emptyCommon = 2131296662;
    public static final int emptyImage = 2131296663;
    public static final int emptyLayout = 2131296664;
    public static final int emptyNetBroken = 2131296665;
    public static final int emptyText = 2131296666;
    public static final int end = 2131296667;
    public static final int end_padder = 2131296668;
    public static final int enterAlways = 2131296669;
    public static final int enterAlwaysCollapsed = 2131296670;
    /**
     * The five camel-case et names (2131296671 to 2131296675) precede the sixteen et_ names
     * (2131296676 to 2131296691); etContent (2131296672) and et_content (2131296682) are different
     * ids ten apart.
     */
    public static final int etAddress = 2131296671;
    public static final int etContent = 2131296672;
    public static final int etFeedBack = 2131296673;
    public static final int etPhoneNo = 2131296674;
    public static final int etUserName = 2131296675;
    public static final int et_amount = 2131296676;
    public static final int et_bookmz_name = 2131296677;
    public static final int et_bookmz_phone = 2131296678;
    public static final int et_card_number = 2131296679;
    public static final int et_card_pwd = 2131296680;
    public static final int et_comment = 2131296681;
    public static final int et_content = 2131296682;
    public static final int et_drug_allergy_content = 2131296683;
    public static final int et_money = 2131296684;
    public static final int et_pwd = 2131296685;
    public static final int et_repeat_pwd = 2131296686;
    public static final int et_room = 2131296687;
    public static final int et_search = 2131296688;
    public static final int et_text = 2131296689;
    public static final int et_user_code = 2131296690;
    public static final int et_valid_code = 2131296691;
    public static final int exitUntilCollapsed = 2131296692;
    public static final int expand_activities_button = 2131296693;
    public static final int expanded_menu = 2131296694;
    public static final int f_container = 2131296695;
    public static final int fade = 2131296696;
    public static final int feed_back_person_line = 2131296697;
    public static final int file_image = 2131296698;
    public static final int file_list = 2131296699;
    public static final int file_name = 2131296700;
    public static final int fill = 2131296701;
    public static final int fill_horizontal = 2131296702;
    public static final int fill_vertical = 2131296703;
    public static final int filled = 2131296704;
    public static final int filter_chip = 2131296705;
    public static final int fitToContents = 2131296706;
    public static final int fixed = 2131296707;
    public static final int fl_content_container = 2131296708;
    public static final int fl_inner = 2131296709;
    public static final int fm_robot_link = 2131296710;
    public static final int footer_bar = 2131296711;
    public static final int footer_progressbar = 2131296712;
    public static final int footer_text = 2131296713;
    public static final int forever = 2131296714;
    public static final int fragment = 2131296715;
    public static final int frameLayoutHead = 2131296716;
    public static final int fullWebView = 2131296717;
    /**
     * function_czys, function_dyfz and function_jjjz take 2131296718 to 2131296720; btn_dyfz
     * (2131296490) and tv_dyfz (2131297811) reuse the dyfz suffix with their own values, so the
     * shared suffix implies no shared number.
     */
    public static final int function_czys = 2131296718;
    public static final int function_dyfz = 2131296719;
    public static final int function_jjjz = 2131296720;
    public static final int ghost_view = 2131296721;
    public static final int ghost_view_holder = 2131296722;
    /**
     * Like every value here, glide_custom_view_target_tag (2131296723) and id_tag_glid_key
     * (2131296754) carry the package byte 0x7F, so either is accepted as a key by View.setTag(int,
     * Object), which rejects keys that belong to no application package.
     */
    public static final int glide_custom_view_target_tag = 2131296723;
    /**
     * gone (2131296724), invisible (2131296793) and visible (2131298104) share only their spelling
     * with View.GONE, View.INVISIBLE and View.VISIBLE, whose values are 8, 4 and 0; passing one of
     * these ids to setVisibility would not produce those states.
     */
    public static final int gone = 2131296724;
    public static final int grid = 2131296725;
    public static final int gridview = 2131296726;
    public static final int group_divider = 2131296727;
    public static final int groups = 2131296728;
    public static final int gv_all_ser_list = 2131296729;
    public static final int gv_allergy_drug = 2131296730;
    public static final int gv_doctor_shedule = 2131296731;
    public static final int gv_per_ser_list = 2131296732;
    public static final int gv_photos = 2131296733;
    public static final int gv_record = 2131296734;
    public static final int gv_reg = 2131296735;
    public static final int gv_reward = 2131296736;
    public static final int gv_room = 2131296737;
    public static final int hangup = 2131296738;
    public static final int head_image = 2131296739;
    public static final int head_layout = 2131296740;
    public static final int header_icon = 2131296741;
    public static final int header_text = 2131296742;
    public static final int height = 2131296743;
    public static final int hideable = 2131296744;
    public static final int hms_message_text = 2131296745;
    public static final int hms_progress_bar = 2131296746;
    public static final int hms_progress_text = 2131296747;
    public static final int home = 2131296748;
    public static final int homeAsUp = 2131296749;
    public static final int hospital_name = 2131296750;
    public static final int ib_back = 2131296751;
    public static final int icon = 2131296752;
    public static final int icon_group = 2131296753;
    public static final int id_tag_glid_key = 2131296754;
    public static final int identity_container = 2131296755;
    public static final int ifRoom = 2131296756;
    public static final int image = 2131296757;
    /**
     * imageView (2131296758), image_view (2131296763), imgView (2131296775) and mImageView
     * (2131297132) are four unrelated values. imageView comes first as a prefix of imageViewAdmin
     * and the other imageView names, and all of those precede image_view because 'V' (0x56) sorts
     * before '_'.
     */
    public static final int imageView = 2131296758;
    public static final int imageViewAdmin = 2131296759;
    public static final int imageViewDeleteTag = 2131296760;
    public static final int imageViewHeader = 2131296761;
    public static final int imageViewOwner = 2131296762;
    public static final int image_view = 2131296763;
    public static final int image_view_crop = 2131296764;
    public static final int image_view_logo = 2131296765;
    public static final int image_view_state_aspect_ratio = 2131296766;
    public static final int image_view_state_rotate = 2131296767;
    public static final int image_view_state_scale = 2131296768;
    public static final int imgCancelReply = 2131296769;
    public static final int imgEmoji = 2131296770;
    public static final int imgPatientIcon = 2131296771;
    public static final int imgRichpushBtnBack = 2131296772;
    public static final int imgSelect = 2131296773;
    public static final int imgVersionIcon = 2131296774;
    public static final int imgView = 2131296775;
    public static final int img_crop = 2131296776;
    public static final int img_details = 2131296777;
    public static final int img_doctor = 2131296778;
    public static final int img_doctor_icon = 2131296779;
    public static final int img_flow = 2131296780;
    public static final int img_head = 2131296781;
    public static final int img_hit_letter = 2131296782;
    public static final int img_icon = 2131296783;
    public static final int img_msg_status = 2131296784;
    public static final int img_mute = 2131296785;
    public static final int img_org = 2131296786;
    public static final int img_org_logo = 2131296787;
    public static final int img_service_obj_head_sculpture = 2131296788;
    public static final int indicator = 2131296789;
    public static final int info = 2131296790;
    public static final int invalid_team_text = 2131296791;
    public static final int invalid_team_tip = 2131296792;
    public static final int invisible = 2131296793;
    public static final int invitor = 2131296794;
    public static final int invitor_container = 2131296795;
    public static final int invitor_info = 2131296796;
    public static final int italic = 2131296797;
    public static final int item_detail = 2131296798;
    public static final int item_title = 2131296799;
    public static final int item_touch_helper_previous_elevation = 2131296800;
    /**
     * Twelve camel-case iv names (2131296801 to 2131296812) precede fifty-four iv_ names
     * (2131296813 to 2131296866); ivClose (2131296803) and iv_close (2131296826) share only a
     * spelling.
     */
    public static final int ivArrowRight = 2131296801;
    public static final int ivBack = 2131296802;
    public static final int ivClose = 2131296803;
    public static final int ivCopyPrescImg = 2131296804;
    public static final int ivFaceAuth = 2131296805;
    public static final int ivFormTip = 2131296806;
    public static final int ivHasFormPrice = 2131296807;
    public static final int ivIsDefault = 2131296808;
    public static final int ivLeft = 2131296809;
    public static final int ivPaySuccess = 2131296810;
    public static final int ivPayTypeIcon = 2131296811;
    public static final int ivRight = 2131296812;
    public static final int iv_arrow = 2131296813;
    public static final int iv_arrow_expand = 2131296814;
    public static final int iv_back = 2131296815;
    public static final int iv_blank = 2131296816;
    public static final int iv_camera = 2131296817;
    public static final int iv_camera_close = 2131296818;
    public static final int iv_camera_crop = 2131296819;
    public static final int iv_camera_flash = 2131296820;
    public static final int iv_camera_result_cancel = 2131296821;
    public static final int iv_camera_result_ok = 2131296822;
    public static final int iv_camera_take = 2131296823;
    public static final int iv_cancel = 2131296824;
    public static final int iv_circle = 2131296825;
    public static final int iv_close = 2131296826;
    public static final int iv_collect = 2131296827;
    public static final int iv_column_add = 2131296828;
    public static final int iv_comment = 2131296829;
    public static final int iv_country_arrow = 2131296830;
    public static final int iv_cover = 2131296831;
    public static final int iv_debug = 2131296832;
    public static final int iv_delete = 2131296833;
    public static final int iv_doctor_intro = 2131296834;
    public static final int iv_expand = 2131296835;
    public static final int iv_guide = 2131296836;
    public static final int iv_head = 2131296837;
    public static final int iv_header = 2131296838;
    public static final int iv_icon = 2131296839;
    public static final int iv_img = 2131296840;
    public static final int iv_img_url = 2131296841;
    public static final int iv_intro_expand = 2131296842;
    public static final int iv_lightOn = 2131296843;
    public static final int iv_live_hospital_picture = 2131296844;
    public static final int iv_login_agreement = 2131296845;
    public static final int iv_more = 2131296846;
    public static final int iv_order_pay_arrow = 2131296847;
    public static final int iv_order_service_img = 2131296848;
    public static final int iv_order_status_arrow = 2131296849;
    public static final int iv_pay_amount = 2131296850;
    public static final int iv_pay_icon = 2131296851;
    public static final int iv_pay_type_icon = 2131296852;
    public static final int iv_pic = 2131296853;
    public static final int iv_picture = 2131296854;
    public static final int iv_pride = 2131296855;
    public static final int iv_read_count = 2131296856;
    public static final int iv_scan = 2131296857;
    public static final int iv_search = 2131296858;
    public static final int iv_select = 2131296859;
    public static final int iv_service = 2131296860;
    public static final int iv_service_icon = 2131296861;
    public static final int iv_single_service = 2131296862;
    public static final int iv_switchCamera = 2131296863;
    public static final int iv_thumb = 2131296864;
    public static final int iv_vip_service_expand = 2131296865;
    public static final int iv_vip_service_icon = 2131296866;
    public static final int jtv_des_label = 2131296867;
    public static final int jtv_hospital_label = 2131296868;
    public static final int jtv_room_label = 2131296869;
    public static final int jtv_time_label = 2131296870;
    public static final int l_container = 2131296871;
    public static final int labeled = 2131296872;
    public static final int largeLabel = 2131296873;
    public static final int large_size_preview = 2131296874;
    /**
     * layoutDownload, layoutPlayAudio and layoutTitleBar (2131296875 to 2131296877) come before
     * the thirteen layout_ names (2131296878 to 2131296890); layout_item, ll_item and
     * listItemLayout are separate ids despite the shared words.
     */
    public static final int layoutDownload = 2131296875;
    public static final int layoutPlayAudio = 2131296876;
    public static final int layoutTitleBar = 2131296877;
    public static final int layout_aspect_ratio = 2131296878;
    public static final int layout_item = 2131296879;
    public static final int layout_live_hospital = 2131296880;
    public static final int layout_live_hospital_picture = 2131296881;
    public static final int layout_reply = 2131296882;
    public static final int layout_reserve_status = 2131296883;
    public static final int layout_reserve_status_instruction = 2131296884;
    public static final int layout_rotate_wheel = 2131296885;
    public static final int layout_scale_wheel = 2131296886;
    public static final int layout_scr_bottom = 2131296887;
    public static final int layout_situation_des = 2131296888;
    public static final int layout_version_2 = 2131296889;
    public static final int layout_visiting_card_instruction = 2131296890;
    public static final int lblVideoFileInfo = 2131296891;
    public static final int lblVideoTimes = 2131296892;
    public static final int left = 2131296893;
    public static final int line = 2131296894;
    public static final int line1 = 2131296895;
    public static final int line3 = 2131296896;
    public static final int line_bed_doctor = 2131296897;
    public static final int line_record_desc = 2131296898;
    public static final int line_top_eva = 2131296899;
    /**
     * list (2131296900), listItemLayout, listMode, listView (2131296903) and list_item
     * (2131296904) are five distinct ids; listView and list_item differ by one only because
     * nothing else sorts between them.
     */
    public static final int list = 2131296900;
    public static final int listItemLayout = 2131296901;
    public static final int listMode = 2131296902;
    public static final int listView = 2131296903;
    public static final int list_item = 2131296904;
    public static final int liv_index = 2131296905;
    /**
     * The 23 camel-case ll names (2131296906 to 2131296928) precede 124 ll_ names (2131296929 to
     * 2131297052), one of the largest single-prefix blocks; llAddress (2131296907) and ll_address
     * (2131296930) are different ids.
     */
    public static final int llAddAddress = 2131296906;
    public static final int llAddress = 2131296907;
    public static final int llBuyManual = 2131296908;
    public static final int llBySelf = 2131296909;
    public static final int llChinaView = 2131296910;
    public static final int llDayTimes = 2131296911;
    public static final int llDiagnosis = 2131296912;
    public static final int llExplain = 2131296913;
    public static final int llExpressAddress = 2131296914;
    public static final int llExpressPriceView = 2131296915;
    public static final int llIdentityCard = 2131296916;
    public static final int llIdentityType = 2131296917;
    public static final int llMedicalCard = 2131296918;
    public static final int llMedicineForm = 2131296919;
    public static final int llPackagePriceView = 2131296920;
    public static final int llPatientName = 2131296921;
    public static final int llPayType = 2131296922;
    public static final int llPresc = 2131296923;
    public static final int llPrescContent = 2131296924;
    public static final int llPrescPhotoView = 2131296925;
    public static final int llPrescView = 2131296926;
    public static final int llRemark = 2131296927;
    public static final int llUsage = 2131296928;
    public static final int ll_account = 2131296929;
    public static final int ll_address = 2131296930;
    public static final int ll_advisory = 2131296931;
    public static final int ll_all_day = 2131296932;
    public static final int ll_attention = 2131296933;
    public static final int ll_attention_doctor = 2131296934;
    public static final int ll_author = 2131296935;
    public static final int ll_bookmz_name = 2131296936;
    public static final int ll_bookmz_phone = 2131296937;
    public static final int ll_bookmz_type = 2131296938;
    public static final int ll_bottom = 2131296939;
    public static final int ll_button = 2131296940;
    public static final int ll_camera_container = 2131296941;
    public static final int ll_camera_crop_container = 2131296942;
    public static final int ll_camera_option = 2131296943;
    public static final int ll_camera_result = 2131296944;
    public static final int ll_cancel_desc = 2131296945;
    public static final int ll_card = 2131296946;
    public static final int ll_check_medical = 2131296947;
    public static final int ll_clause = 2131296948;
    public static final int ll_content = 2131296949;
    public static final int ll_content_item = 2131296950;
    public static final int ll_country = 2131296951;
    public static final int ll_custom_service = 2131296952;
    public static final int ll_day_item = 2131296953;
    public static final int ll_doctor_eva = 2131296954;
    public static final int ll_doctor_intro = 2131296955;
    public static final int ll_doctor_intro_content = 2131296956;
    public static final int ll_doctor_label = 2131296957;
    public static final int ll_doctor_service_package_info = 2131296958;
    public static final int ll_enter_consult_room = 2131296959;
    public static final int ll_eva = 2131296960;
    public static final int ll_eva_result = 2131296961;
    public static final int ll_express = 2131296962;
    public static final int ll_express_other = 2131296963;
    public static final int ll_express_price = 2131296964;
    public static final int ll_express_self = 2131296965;
    public static final int ll_face_auth = 2131296966;
    public static final int ll_feedback = 2131296967;
    public static final int ll_head = 2131296968;
    public static final int ll_history = 2131296969;
    public static final int ll_hos = 2131296970;
    public static final int ll_hospital_and_departments = 2131296971;
    public static final int ll_hot = 2131296972;
    public static final int ll_info = 2131296973;
    public static final int ll_item = 2131296974;
    public static final int ll_list = 2131296975;
    public static final int ll_login_agreement = 2131296976;
    public static final int ll_manager_person = 2131296977;
    public static final int ll_manual = 2131296978;
    public static final int ll_medicalCheckReport = 2131296979;
    public static final int ll_medical_card = 2131296980;
    public static final int ll_my_account = 2131296981;
    public static final int ll_my_book_history = 2131296982;
    public static final int ll_my_collect = 2131296983;
    public static final int ll_my_doctor = 2131296984;
    public static final int ll_my_vip = 2131296985;
    public static final int ll_next = 2131296986;
    public static final int ll_no_result = 2131296987;
    public static final int ll_operation = 2131296988;
    public static final int ll_order = 2131296989;
    public static final int ll_order_bg = 2131296990;
    public static final int ll_order_item = 2131296991;
    public static final int ll_order_left_time = 2131296992;
    public static final int ll_order_pay = 2131296993;
    public static final int ll_order_pay_type = 2131296994;
    public static final int ll_order_service = 2131296995;
    public static final int ll_order_status = 2131296996;
    public static final int ll_order_total_view = 2131296997;
    public static final int ll_org_account = 2131296998;
    public static final int ll_org_pay_info = 2131296999;
    public static final int ll_other = 2131297000;
    public static final int ll_other_money = 2131297001;
    public static final int ll_otpi = 2131297002;
    public static final int ll_patient_name = 2131297003;
    public static final int ll_pay_content_expand_layout = 2131297004;
    public static final int ll_pay_content_layout = 2131297005;
    public static final int ll_pay_info = 2131297006;
    public static final int ll_per_ser_list = 2131297007;
    public static final int ll_physical_check_type = 2131297008;
    public static final int ll_practice = 2131297009;
    public static final int ll_presc = 2131297010;
    public static final int ll_previous = 2131297011;
    public static final int ll_pride = 2131297012;
    public static final int ll_privacy_policy = 2131297013;
    public static final int ll_recharge = 2131297014;
    public static final int ll_record = 2131297015;
    public static final int ll_record_desc = 2131297016;
    public static final int ll_record_hospital = 2131297017;
    public static final int ll_record_report_read = 2131297018;
    public static final int ll_record_report_read_item = 2131297019;
    public static final int ll_record_room = 2131297020;
    public static final int ll_record_time = 2131297021;
    public static final int ll_record_type = 2131297022;
    public static final int ll_reserve_des = 2131297023;
    public static final int ll_reserve_label = 2131297024;
    public static final int ll_reserve_pk = 2131297025;
    public static final int ll_reset_pwd = 2131297026;
    public static final int ll_result = 2131297027;
    public static final int ll_save_qr_code = 2131297028;
    public static final int ll_search = 2131297029;
    public static final int ll_search_doctor = 2131297030;
    public static final int ll_select_medical_card = 2131297031;
    public static final int ll_service = 2131297032;
    public static final int ll_service_content = 2131297033;
    public static final int ll_service_intro = 2131297034;
    public static final int ll_sheet_card = 2131297035;
    public static final int ll_single_service = 2131297036;
    public static final int ll_special_service_desc = 2131297037;
    public static final int ll_special_service_head = 2131297038;
    public static final int ll_tiered_medical = 2131297039;
    public static final int ll_title = 2131297040;
    public static final int ll_treat_date = 2131297041;
    public static final int ll_unscrambleReport = 2131297042;
    public static final int ll_uploadRecord = 2131297043;
    public static final int ll_user_agreement = 2131297044;
    public static final int ll_version = 2131297045;
    public static final int ll_view_detail = 2131297046;
    public static final int ll_view_result = 2131297047;
    public static final int ll_view_todo = 2131297048;
    public static final int ll_vip_service_control = 2131297049;
    public static final int ll_vip_service_info = 2131297050;
    public static final int ll_wechat_friend = 2131297051;
    public static final int ll_wechat_moments = 2131297052;
    /**
     * The llayout names (2131297053 to 2131297070) sort after every ll_ name because 'a' (0x61)
     * follows '_'. llayout_medical_card (2131297062), llMedicalCard (2131296918) and
     * ll_medical_card (2131296980) are three separate ids built from the same words.
     */
    public static final int llayoutButtom = 2131297053;
    public static final int llayout_bed_doctor = 2131297054;
    public static final int llayout_desc = 2131297055;
    public static final int llayout_desc_and_calendar = 2131297056;
    public static final int llayout_desc_label = 2131297057;
    public static final int llayout_doctor = 2131297058;
    public static final int llayout_head = 2131297059;
    public static final int llayout_in_org = 2131297060;
    public static final int llayout_intention_desc_label = 2131297061;
    public static final int llayout_medical_card = 2131297062;
    public static final int llayout_modular_in = 2131297063;
    public static final int llayout_modular_in_doctor = 2131297064;
    public static final int llayout_modular_medical_card = 2131297065;
    public static final int llayout_modular_out = 2131297066;
    public static final int llayout_modular_person = 2131297067;
    public static final int llayout_modular_state = 2131297068;
    public static final int llayout_product_desc = 2131297069;
    public static final int llayout_zz_state = 2131297070;
    public static final int load_more_load_end_view = 2131297071;
    public static final int load_more_load_fail_view = 2131297072;
    public static final int load_more_loading_view = 2131297073;
    public static final int loading_image = 2131297074;
    public static final int loading_layout = 2131297075;
    public static final int loading_progress = 2131297076;
    public static final int loading_text = 2131297077;
    /**
     * The twenty-four ltv_ names span 2131297078 to 2131297101; ltv_feed_back (2131297088) is
     * independent of etFeedBack (2131296673) and btnFeedBackSend (2131296474), whatever their
     * common words.
     */
    public static final int ltv_account = 2131297078;
    public static final int ltv_age = 2131297079;
    public static final int ltv_birthday = 2131297080;
    public static final int ltv_card_num = 2131297081;
    public static final int ltv_card_type = 2131297082;
    public static final int ltv_current_result = 2131297083;
    public static final int ltv_department = 2131297084;
    public static final int ltv_doctor = 2131297085;
    public static final int ltv_drug_allergy = 2131297086;
    public static final int ltv_email = 2131297087;
    public static final int ltv_feed_back = 2131297088;
    public static final int ltv_feed_back_person = 2131297089;
    public static final int ltv_history_des = 2131297090;
    public static final int ltv_hospital = 2131297091;
    public static final int ltv_label = 2131297092;
    public static final int ltv_live_hospital_doctor = 2131297093;
    public static final int ltv_live_hospital_num = 2131297094;
    public static final int ltv_locate_place = 2131297095;
    public static final int ltv_marriage = 2131297096;
    public static final int ltv_patient = 2131297097;
    public static final int ltv_phone_account = 2131297098;
    public static final int ltv_sex = 2131297099;
    public static final int ltv_situation_des_label = 2131297100;
    public static final int ltv_visiting_card = 2131297101;
    /**
     * Four camel-case lv names (2131297102 to 2131297105) precede twenty-six lv_ names (2131297106
     * to 2131297131); lvAddress is not related by value to llAddress, tvAddress or tv_address.
     */
    public static final int lvAddress = 2131297102;
    public static final int lvMedicineList = 2131297103;
    public static final int lvPayTypeInfo = 2131297104;
    public static final int lvPerson = 2131297105;
    public static final int lv_area = 2131297106;
    public static final int lv_calendar = 2131297107;
    public static final int lv_card = 2131297108;
    public static final int lv_city = 2131297109;
    public static final int lv_consult_calendar = 2131297110;
    public static final int lv_doctor_list = 2131297111;
    public static final int lv_express = 2131297112;
    public static final int lv_history = 2131297113;
    public static final int lv_hospital = 2131297114;
    public static final int lv_list_doctor = 2131297115;
    public static final int lv_main = 2131297116;
    public static final int lv_more = 2131297117;
    public static final int lv_msg = 2131297118;
    public static final int lv_other = 2131297119;
    public static final int lv_pay_list = 2131297120;
    public static final int lv_presc = 2131297121;
    public static final int lv_province = 2131297122;
    public static final int lv_reserve = 2131297123;
    public static final int lv_room = 2131297124;
    public static final int lv_search_article_result = 2131297125;
    public static final int lv_search_doctor_result = 2131297126;
    public static final int lv_search_icd_result = 2131297127;
    public static final int lv_search_org_result = 2131297128;
    public static final int lv_single_service = 2131297129;
    public static final int lv_treat_date = 2131297130;
    public static final int lv_type = 2131297131;
    public static final int mImageView = 2131297132;
    public static final int mail_view_content_layout = 2131297133;
    public static final int main_content_fragment = 2131297134;
    public static final int mask = 2131297135;
    public static final int mask_item = 2131297136;
    public static final int masked = 2131297137;
    public static final int media_actions = 2131297138;
    public static final int media_image = 2131297139;
    public static final int member_list = 2131297140;
    public static final int menu_button = 2131297141;
    public static final int menu_button_click_layout = 2131297142;
    public static final int menu_crop = 2131297143;
    public static final int menu_dialog_items_root = 2131297144;
    public static final int menu_loader = 2131297145;
    public static final int menu_select_icon = 2131297146;
    public static final int message = 2131297147;
    public static final int messageActivityBottomLayout = 2131297148;
    public static final int messageActivityLayout = 2131297149;
    public static final int messageListView = 2131297150;
    public static final int message_activity_background = 2131297151;
    public static final int message_activity_list_view_container = 2131297152;
    public static final int message_fragment_container = 2131297153;
    /**
     * The message_item_ block holds 47 names from 2131297154 to 2131297200.
     * message_item_portrait_left (2131297181) and message_item_portrait_right (2131297182) are
     * adjacent only because left sorts directly before right; a difference of one carries no other
     * meaning.
     */
    public static final int message_item_alert = 2131297154;
    public static final int message_item_audio_container = 2131297155;
    public static final int message_item_audio_duration = 2131297156;
    public static final int message_item_audio_playing_animation = 2131297157;
    public static final int message_item_audio_unread_indicator = 2131297158;
    public static final int message_item_avchat_content = 2131297159;
    public static final int message_item_avchat_state = 2131297160;
    public static final int message_item_avchat_type_img = 2131297161;
    public static final int message_item_body = 2131297162;
    public static final int message_item_body_layout = 2131297163;
    public static final int message_item_container_with_reply_tip = 2131297164;
    public static final int message_item_content = 2131297165;
    public static final int message_item_extension = 2131297166;
    public static final int message_item_extension_layout = 2131297167;
    public static final int message_item_file_detail_layout = 2131297168;
    public static final int message_item_file_icon_image = 2131297169;
    public static final int message_item_file_name_label = 2131297170;
    public static final int message_item_file_status_label = 2131297171;
    public static final int message_item_file_transfer_progress_bar = 2131297172;
    public static final int message_item_location_address = 2131297173;
    public static final int message_item_location_image = 2131297174;
    public static final int message_item_multi_check_box = 2131297175;
    public static final int message_item_name_icon = 2131297176;
    public static final int message_item_name_layout = 2131297177;
    public static final int message_item_nickname = 2131297178;
    public static final int message_item_notification_label = 2131297179;
    public static final int message_item_pin = 2131297180;
    public static final int message_item_portrait_left = 2131297181;
    public static final int message_item_portrait_right = 2131297182;
    public static final int message_item_progress = 2131297183;
    public static final int message_item_reply = 2131297184;
    public static final int message_item_snap_chat_body = 2131297185;
    public static final int message_item_snap_chat_image = 2131297186;
    public static final int message_item_snap_chat_readed = 2131297187;
    public static final int message_item_snap_chat_tips_label = 2131297188;
    public static final int message_item_sticker_image = 2131297189;
    public static final int message_item_thumb_progress_bar = 2131297190;
    public static final int message_item_thumb_progress_cover = 2131297191;
    public static final int message_item_thumb_progress_text = 2131297192;
    public static final int message_item_thumb_thumbnail = 2131297193;
    public static final int message_item_time = 2131297194;
    public static final int message_item_tips_layout = 2131297195;
    public static final int message_item_unsupport_container = 2131297196;
    public static final int message_item_unsupport_desc = 2131297197;
    public static final int message_item_unsupport_image = 2131297198;
    public static final int message_item_unsupport_title = 2131297199;
    public static final int message_item_video_play = 2131297200;
    public static final int messages_fragment = 2131297201;
    public static final int messages_list_layout = 2131297202;
    public static final int middle = 2131297203;
    public static final int mini = 2131297204;
    public static final int month_grid = 2131297205;
    public static final int month_navigation_bar = 2131297206;
    public static final int month_navigation_fragment_toggle = 2131297207;
    public static final int month_navigation_next = 2131297208;
    public static final int month_navigation_previous = 2131297209;
    public static final int month_title = 2131297210;
    public static final int msg_progressBar = 2131297211;
    /**
     * The twenty mtrl_ names run 2131297212 to 2131297231 without a break, so inserting a name
     * anywhere inside the run while keeping it contiguous would push every later value, including
     * those beyond mtrl_, up by one.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297212;
    public static final int mtrl_calendar_days_of_week = 2131297213;
    public static final int mtrl_calendar_frame = 2131297214;
    public static final int mtrl_calendar_main_pane = 2131297215;
    public static final int mtrl_calendar_months = 2131297216;
    public static final int mtrl_calendar_selection_frame = 2131297217;
    public static final int mtrl_calendar_text_input_frame = 2131297218;
    public static final int mtrl_calendar_year_selector_frame = 2131297219;
    public static final int mtrl_card_checked_layer_id = 2131297220;
    public static final int mtrl_child_content_container = 2131297221;
    public static final int mtrl_internal_children_alpha_tag = 2131297222;
    public static final int mtrl_picker_fullscreen = 2131297223;
    public static final int mtrl_picker_header = 2131297224;
    public static final int mtrl_picker_header_selection_text = 2131297225;
    public static final int mtrl_picker_header_title_and_selection = 2131297226;
    public static final int mtrl_picker_header_toggle = 2131297227;
    public static final int mtrl_picker_text_input_date = 2131297228;
    public static final int mtrl_picker_text_input_range_end = 2131297229;
    public static final int mtrl_picker_text_input_range_start = 2131297230;
    public static final int mtrl_picker_title_text = 2131297231;
    public static final int multi_select_dialog_btn_divide_view = 2131297232;
    public static final int multi_select_dialog_layout = 2131297233;
    public static final int multi_select_dialog_list_view = 2131297234;
    public static final int multi_select_dialog_message_2 = 2131297235;
    public static final int multi_select_dialog_message_text_view = 2131297236;
    public static final int multi_select_dialog_negative_btn = 2131297237;
    public static final int multi_select_dialog_positive_btn = 2131297238;
    public static final int multi_select_dialog_title_button = 2131297239;
    public static final int multi_select_dialog_title_text_view = 2131297240;
    public static final int multi_select_dialog_title_view = 2131297241;
    public static final int multiply = 2131297242;
    public static final int my_doctor_listview = 2131297243;
    public static final int my_doctor_title = 2131297244;
    public static final int name = 2131297245;
    public static final int name_layout = 2131297246;
    public static final int name_textview = 2131297247;
    public static final int navigation_header_container = 2131297248;
    public static final int never = 2131297249;
    public static final int new_message_tip_head_image_view = 2131297250;
    public static final int new_message_tip_layout = 2131297251;
    public static final int new_message_tip_text_view = 2131297252;
    public static final int nick_name_text = 2131297253;
    public static final int nickname_container = 2131297254;
    /**
     * The six nim_message_item_ names (2131297255 to 2131297260) sort under 'n', fifty-five
     * entries past the end of the message_item_ block; the extra prefix alone moves them, and none
     * equals a message_item_ value.
     */
    public static final int nim_message_item_text_body = 2131297255;
    public static final int nim_message_item_tv_foot_note = 2131297256;
    public static final int nim_message_item_tv_msg1 = 2131297257;
    public static final int nim_message_item_tv_msg2 = 2131297258;
    public static final int nim_message_item_tv_title = 2131297259;
    public static final int nim_message_item_v_separator = 2131297260;
    public static final int noScroll = 2131297261;
    public static final int none = 2131297262;
    public static final int normal = 2131297263;
    public static final int notificationLayout = 2131297264;
    public static final int notification_background = 2131297265;
    public static final int notification_main_column = 2131297266;
    public static final int notification_main_column_container = 2131297267;
    public static final int number_edit = 2131297268;
    public static final int nvPrescNum = 2131297269;
    public static final int off = 2131297270;
    public static final int on = 2131297271;
    public static final int onAttachStateChangeListener = 2131297272;
    public static final int onDateChanged = 2131297273;
    public static final int org_content = 2131297274;
    public static final int org_icon = 2131297275;
    public static final int org_layout = 2131297276;
    public static final int org_level = 2131297277;
    public static final int org_logo = 2131297278;
    public static final int org_service = 2131297279;
    public static final int org_short_name = 2131297280;
    public static final int org_title = 2131297281;
    public static final int outline = 2131297282;
    public static final int overlay_crop = 2131297283;
    public static final int packed = 2131297284;
    public static final int parallax = 2131297285;
    public static final int parent = 2131297286;
    public static final int parentLayout = 2131297287;
    public static final int parentPanel = 2131297288;
    public static final int parent_matrix = 2131297289;
    public static final int password_toggle = 2131297290;
    public static final int pbLoadPayType = 2131297291;
    public static final int pbPaying = 2131297292;
    public static final int pb_bad = 2131297293;
    public static final int pb_good = 2131297294;
    public static final int pb_loading = 2131297295;
    public static final int pb_normal = 2131297296;
    public static final int peekHeight = 2131297297;
    public static final int percent = 2131297298;
    public static final int photo_picker_footer = 2131297299;
    public static final int picker_image_folder_listView = 2131297300;
    public static final int picker_image_folder_loading = 2131297301;
    public static final int picker_image_folder_loading_empty = 2131297302;
    public static final int picker_image_folder_loading_tips = 2131297303;
    public static final int picker_image_preview_photos_select = 2131297304;
    public static final int picker_images_gridview = 2131297305;
    public static final int picker_photo_grid_item_img = 2131297306;
    public static final int picker_photo_grid_item_select = 2131297307;
    public static final int picker_photo_grid_item_select_hotpot = 2131297308;
    public static final int picker_photofolder_cover = 2131297309;
    public static final int picker_photofolder_info = 2131297310;
    public static final int picker_photofolder_num = 2131297311;
    public static final int pin = 2131297312;
    public static final int placeholder = 2131297313;
    public static final int play_image = 2131297314;
    public static final int popLayoutId = 2131297315;
    public static final int popmenu_listview = 2131297316;
    public static final int popup_list = 2131297317;
    public static final int popup_menu_icon = 2131297318;
    public static final int popup_menu_title = 2131297319;
    public static final int portrait_panel = 2131297320;
    public static final int presc_copy_apply = 2131297321;
    public static final int presc_copy_submit = 2131297322;
    public static final int price_count = 2131297323;
    public static final int progressView = 2131297324;
    public static final int progress_circular = 2131297325;
    public static final int progress_horizontal = 2131297326;
    /**
     * pushPrograssBar (2131297327) stands just ahead of the 45 push_ names (2131297328 to
     * 2131297372) because its capital 'P' (0x50) sorts before '_'.
     */
    public static final int pushPrograssBar = 2131297327;
    public static final int push_big_bigtext_defaultView = 2131297328;
    public static final int push_big_bigview_defaultView = 2131297329;
    public static final int push_big_defaultView = 2131297330;
    public static final int push_big_notification = 2131297331;
    public static final int push_big_notification_content = 2131297332;
    public static final int push_big_notification_date = 2131297333;
    public static final int push_big_notification_icon = 2131297334;
    public static final int push_big_notification_icon2 = 2131297335;
    public static final int push_big_notification_title = 2131297336;
    public static final int push_big_pic_default_Content = 2131297337;
    public static final int push_big_text_notification_area = 2131297338;
    public static final int push_notification_banner_icon = 2131297339;
    public static final int push_notification_banner_img = 2131297340;
    public static final int push_notification_banner_layout = 2131297341;
    public static final int push_notification_big_icon = 2131297342;
    public static final int push_notification_content = 2131297343;
    public static final int push_notification_content_one_line = 2131297344;
    public static final int push_notification_date = 2131297345;
    public static final int push_notification_dot = 2131297346;
    public static final int push_notification_fb_content = 2131297347;
    /**
     * The four push_notification_fb_content_no_like names, suffixes 1 to 4, run 2131297348 to
     * 2131297351 in suffix order; with single digits text order and numeric order agree, unlike
     * the two-digit accessibility_custom_action_ series.
     */
    public static final int push_notification_fb_content_no_like1 = 2131297348;
    public static final int push_notification_fb_content_no_like2 = 2131297349;
    public static final int push_notification_fb_content_no_like3 = 2131297350;
    public static final int push_notification_fb_content_no_like4 = 2131297351;
    public static final int push_notification_for_bottom_margin = 2131297352;
    public static final int push_notification_header_expand = 2131297353;
    public static final int push_notification_header_neg_fb = 2131297354;
    public static final int push_notification_layout_lefttop = 2131297355;
    public static final int push_notification_layout_time = 2131297356;
    public static final int push_notification_main_layout = 2131297357;
    public static final int push_notification_null = 2131297358;
    public static final int push_notification_small_icon = 2131297359;
    public static final int push_notification_style_1 = 2131297360;
    public static final int push_notification_style_1_banner_icon = 2131297361;
    public static final int push_notification_style_1_big_icon = 2131297362;
    public static final int push_notification_style_1_content = 2131297363;
    public static final int push_notification_style_1_date = 2131297364;
    public static final int push_notification_style_1_main_layout = 2131297365;
    public static final int push_notification_style_1_title = 2131297366;
    public static final int push_notification_style_default = 2131297367;
    public static final int push_notification_sub_title = 2131297368;
    public static final int push_notification_title = 2131297369;
    public static final int push_pure_bigview_banner = 2131297370;
    public static final int push_pure_bigview_expanded = 2131297371;
    public static final int push_root_view = 2131297372;
    public static final int pv_preview = 2131297373;
    public static final int quit = 2131297374;
    public static final int quit_team = 2131297375;
    public static final int r1 = 2131297376;
    public static final int r2 = 2131297377;
    public static final int r3 = 2131297378;
    public static final int r4 = 2131297379;
    public static final int r5 = 2131297380;
    public static final int r6 = 2131297381;
    public static final int radio = 2131297382;
    public static final int radio_group = 2131297383;
    public static final int rb_consult_calendar = 2131297384;
    public static final int rb_doctor_shedule = 2131297385;
    public static final int rcv_reserve = 2131297386;
    public static final int realtabcontent = 2131297387;
    public static final int receive = 2131297388;
    public static final int received_call_tip = 2131297389;
    public static final int recommend_doc_layout = 2131297390;
    public static final int recommend_doc_listview = 2131297391;
    public static final int recommend_doctor_title = 2131297392;
    public static final int recommend_goodat = 2131297393;
    public static final int recommend_head = 2131297394;
    public static final int recommend_hospital = 2131297395;
    public static final int recommend_label = 2131297396;
    public static final int recommend_name = 2131297397;
    public static final int recommend_room = 2131297398;
    public static final int recommend_title = 2131297399;
    public static final int record_btn = 2131297400;
    public static final int record_times = 2131297401;
    /**
     * recording_id, session_id (2131297498), shape_id and team_id (2131297587) are fixed at these
     * numbers like every other field; being final, they cannot hold anything set at runtime,
     * whatever their names suggest.
     */
    public static final int recording_id = 2131297402;
    public static final int rectangle = 2131297403;
    public static final int recycler_view = 2131297404;
    public static final int refreshLayout = 2131297405;
    public static final int refresh_header = 2131297406;
    public static final int refresh_loading_indicator = 2131297407;
    public static final int refresh_view = 2131297408;
    public static final int refresh_webview = 2131297409;
    public static final int refreshing_indicator = 2131297410;
    public static final int refuse = 2131297411;
    public static final int regular_team_nickname = 2131297412;
    public static final int relayout_title_desc = 2131297413;
    public static final int restart_preview = 2131297414;
    public static final int retake = 2131297415;
    public static final int return_scan_result = 2131297416;
    public static final int right = 2131297417;
    public static final int right_icon = 2131297418;
    public static final int right_side = 2131297419;
    /**
     * Three spellings of the same start form separate runs: five camel-case rl names (2131297420
     * to 2131297424), eighteen rl_ names (2131297425 to 2131297442) and four rlayout_ names
     * (2131297443 to 2131297446), ordered by capital, then '_', then 'a'.
     */
    public static final int rlCtrl = 2131297420;
    public static final int rlFaceAuth = 2131297421;
    public static final int rlRichpushTitleBar = 2131297422;
    public static final int rlRoot = 2131297423;
    public static final int rlSur = 2131297424;
    public static final int rl_bottom = 2131297425;
    public static final int rl_buy = 2131297426;
    public static final int rl_comment_msg = 2131297427;
    public static final int rl_container = 2131297428;
    public static final int rl_express_other = 2131297429;
    public static final int rl_info = 2131297430;
    public static final int rl_intro = 2131297431;
    public static final int rl_no_search_result = 2131297432;
    public static final int rl_order_cancel = 2131297433;
    public static final int rl_order_complete = 2131297434;
    public static final int rl_order_paid = 2131297435;
    public static final int rl_order_status = 2131297436;
    public static final int rl_order_wait = 2131297437;
    public static final int rl_picture = 2131297438;
    public static final int rl_sheet_card_delete = 2131297439;
    public static final int rl_takePhoto = 2131297440;
    public static final int rl_time = 2131297441;
    public static final int rl_top = 2131297442;
    public static final int rlayout_medical_card_delete = 2131297443;
    public static final int rlayout_menu = 2131297444;
    public static final int rlayout_select_doctor = 2131297445;
    public static final int rlayout_select_room = 2131297446;
    public static final int robot_content_view = 2131297447;
    public static final int robot_in = 2131297448;
    public static final int robot_out = 2131297449;
    public static final int rock_paper_scissors_text = 2131297450;
    public static final int room_name = 2131297451;
    public static final int root = 2131297452;
    public static final int rotate_scroll_wheel = 2131297453;
    public static final int rounded = 2131297454;
    public static final int rts_text = 2131297455;
    public static final int rv_more_column = 2131297456;
    public static final int rv_msg_history = 2131297457;
    public static final int rv_msg_selector = 2131297458;
    public static final int rv_my_column = 2131297459;
    public static final int rv_session_list = 2131297460;
    public static final int rv_share = 2131297461;
    public static final int save_non_transition_alpha = 2131297462;
    public static final int save_overlay_view = 2131297463;
    public static final int save_to_local_btn = 2131297464;
    public static final int scale = 2131297465;
    public static final int scale_scroll_wheel = 2131297466;
    public static final int scrPlugin = 2131297467;
    public static final int screen = 2131297468;
    public static final int scroll = 2131297469;
    public static final int scrollIndicatorDown = 2131297470;
    public static final int scrollIndicatorUp = 2131297471;
    public static final int scrollView = 2131297472;
    public static final int scroll_layout = 2131297473;
    public static final int scrollable = 2131297474;
    public static final int search_badge = 2131297475;
    public static final int search_bar = 2131297476;
    public static final int search_button = 2131297477;
    public static final int search_close_btn = 2131297478;
    public static final int search_edit_frame = 2131297479;
    public static final int search_go_btn = 2131297480;
    public static final int search_mag_icon = 2131297481;
    public static final int search_plate = 2131297482;
    public static final int search_src_text = 2131297483;
    public static final int search_voice_btn = 2131297484;
    public static final int section_title = 2131297485;
    public static final int select_dialog_cancel = 2131297486;
    public static final int select_dialog_image_view = 2131297487;
    public static final int select_dialog_item_view = 2131297488;
    public static final int select_dialog_listview = 2131297489;
    public static final int select_dialog_text_view = 2131297490;
    public static final int select_dialog_title = 2131297491;
    public static final int selected = 2131297492;
    public static final int sendLayout = 2131297493;
    public static final int send_btn = 2131297494;
    public static final int send_to_others_btn = 2131297495;
    public static final int serviceDesc = 2131297496;
    public static final int serviceName = 2131297497;
    public static final int session_id = 2131297498;
    public static final int settings_item_name = 2131297499;
    public static final int shape_id = 2131297500;
    public static final int share_dialog_cancel = 2131297501;
    public static final int share_dialog_gridview = 2131297502;
    public static final int shortcut = 2131297503;
    public static final int showCustom = 2131297504;
    public static final int showHome = 2131297505;
    public static final int showTitle = 2131297506;
    public static final int simple_image_view = 2131297507;
    public static final int sivContactNumber = 2131297508;
    public static final int sivIdentityCard = 2131297509;
    public static final int sivIdentityType = 2131297510;
    public static final int sivPatientName = 2131297511;
    public static final int sivPcardCnt = 2131297512;
    public static final int sivYicard = 2131297513;
    public static final int size = 2131297514;
    public static final int size_layout = 2131297515;
    public static final int skipCollapsed = 2131297516;
    public static final int slide = 2131297517;
    public static final int smallLabel = 2131297518;
    public static final int smallSizePreviewCoverImg = 2131297519;
    public static final int small_size_preview = 2131297520;
    public static final int small_size_preview_layout = 2131297521;
    public static final int snackbar_action = 2131297522;
    public static final int snackbar_text = 2131297523;
    public static final int snap = 2131297524;
    public static final int snapMargins = 2131297525;
    public static final int sns_audio_download_progressBar = 2131297526;
    public static final int sortView = 2131297527;
    public static final int spacer = 2131297528;
    public static final int spacing = 2131297529;
    public static final int split_action_bar = 2131297530;
    public static final int spread = 2131297531;
    public static final int spread_inside = 2131297532;
    public static final int src_atop = 2131297533;
    public static final int src_in = 2131297534;
    public static final int src_over = 2131297535;
    public static final int srl_classics_arrow = 2131297536;
    public static final int srl_classics_center = 2131297537;
    public static final int srl_classics_progress = 2131297538;
    public static final int srl_classics_title = 2131297539;
    public static final int srl_classics_update = 2131297540;
    public static final int standard = 2131297541;
    public static final int start = 2131297542;
    public static final int state_aspect_ratio = 2131297543;
    public static final int state_rotate = 2131297544;
    public static final int state_scale = 2131297545;
    public static final int status_bar_latest_event_content = 2131297546;
    public static final int status_bar_view = 2131297547;
    public static final int status_desc_label = 2131297548;
    public static final int status_notify_bar = 2131297549;
    public static final int sticker_desc_label = 2131297550;
    public static final int sticker_thumb_image = 2131297551;
    public static final int stop_btn = 2131297552;
    public static final int stretch = 2131297553;
    public static final int stroke = 2131297554;
    public static final int submenuarrow = 2131297555;
    public static final int submit_area = 2131297556;
    public static final int surface = 2131297557;
    public static final int sv_content = 2131297558;
    public static final int sv_result = 2131297559;
    public static final int switchLayout = 2131297560;
    public static final int switch_cameras = 2131297561;
    public static final int switch_mode_top_layout = 2131297562;
    public static final int tabLayout = 2131297563;
    public static final int tabMode = 2131297564;
    public static final int tab_linerlayout = 2131297565;
    public static final int tab_unread = 2131297566;
    /**
     * The eight tag_ names (2131297567 to 2131297574) are declared exactly like every other field,
     * so nothing in their type separates them from view ids; only the prefix differs.
     */
    public static final int tag_accessibility_actions = 2131297567;
    public static final int tag_accessibility_clickable_spans = 2131297568;
    public static final int tag_accessibility_heading = 2131297569;
    public static final int tag_accessibility_pane_title = 2131297570;
    public static final int tag_screen_reader_focusable = 2131297571;
    public static final int tag_transition_group = 2131297572;
    public static final int tag_unhandled_key_event_manager = 2131297573;
    public static final int tag_unhandled_key_listeners = 2131297574;
    /**
     * team_ spans 35 values from 2131297575 to 2131297609. team_member_grid (2131297594),
     * team_member_grid_view (2131297595) and team_members_grid_view (2131297600) are three
     * different ids; the extra 's' (0x73), sorting after '_', pushes the last one past
     * team_member_name (2131297599).
     */
    public static final int team_ack_msg = 2131297575;
    public static final int team_announce_content = 2131297576;
    public static final int team_announce_listview = 2131297577;
    public static final int team_announce_tips = 2131297578;
    public static final int team_announce_title = 2131297579;
    public static final int team_announcement_layout = 2131297580;
    public static final int team_authentication_layout = 2131297581;
    public static final int team_avchat_call_layout = 2131297582;
    public static final int team_avchat_surface_layout = 2131297583;
    public static final int team_create_time = 2131297584;
    public static final int team_extension_layout = 2131297585;
    public static final int team_head_image = 2131297586;
    public static final int team_id = 2131297587;
    public static final int team_info_header = 2131297588;
    public static final int team_info_update_layout = 2131297589;
    public static final int team_introduce = 2131297590;
    public static final int team_introduce_layout = 2131297591;
    public static final int team_invite_layout = 2131297592;
    public static final int team_invitee_authen_layout = 2131297593;
    public static final int team_member_grid = 2131297594;
    public static final int team_member_grid_view = 2131297595;
    public static final int team_member_head_view = 2131297596;
    public static final int team_member_identity = 2131297597;
    public static final int team_member_identity_detail = 2131297598;
    public static final int team_member_name = 2131297599;
    public static final int team_members_grid_view = 2131297600;
    public static final int team_memeber_layout = 2131297601;
    public static final int team_mime_layout = 2131297602;
    public static final int team_name = 2131297603;
    public static final int team_name_layout = 2131297604;
    public static final int team_nickname = 2131297605;
    public static final int team_nickname_detail = 2131297606;
    public static final int team_notification_config_layout = 2131297607;
    public static final int team_notify_bar_panel = 2131297608;
    public static final int team_remove_member = 2131297609;
    public static final int temp_text_create = 2131297610;
    public static final int temp_text_with = 2131297611;
    public static final int test_checkbox_android_button_tint = 2131297612;
    public static final int test_checkbox_app_button_tint = 2131297613;
    public static final int text = 2131297614;
    public static final int text2 = 2131297615;
    public static final int textEnd = 2131297616;
    public static final int textMessageLayout = 2131297617;
    public static final int textSpacerNoButtons = 2131297618;
    public static final int textSpacerNoTitle = 2131297619;
    public static final int textStart = 2131297620;
    public static final int textView = 2131297621;
    public static final int textViewAlreadyRead = 2131297622;
    public static final int textViewName = 2131297623;
    public static final int textViewTime = 2131297624;
    public static final int textWatcher = 2131297625;
    public static final int text_input_end_icon = 2131297626;
    public static final int text_input_start_icon = 2131297627;
    public static final int text_view_crop = 2131297628;
    public static final int text_view_rotate = 2131297629;
    public static final int text_view_scale = 2131297630;
    public static final int textinput_counter = 2131297631;
    public static final int textinput_error = 2131297632;
    public static final int textinput_helper_text = 2131297633;
    public static final int third_app_dl_progress_text = 2131297634;
    public static final int third_app_dl_progressbar = 2131297635;
    public static final int third_app_warn_text = 2131297636;
    public static final int time = 2131297637;
    public static final int time_edit = 2131297638;
    public static final int time_mask = 2131297639;
    public static final int timer = 2131297640;
    public static final int timer_text = 2131297641;
    public static final int timer_tip = 2131297642;
    public static final int timer_tip_container = 2131297643;
    /**
     * title (2131297644), toolbar_title (2131297650), tvTitle (2131297725) and tv_title
     * (2131298023) are four separate ids for the same word; a lookup must use the one whose number
     * the target view carries.
     */
    public static final int title = 2131297644;
    public static final int titleDividerNoCustom = 2131297645;
    public static final int title_bar = 2131297646;
    public static final int title_template = 2131297647;
    public static final int toggle_layout = 2131297648;
    public static final int toolbar = 2131297649;
    public static final int toolbar_title = 2131297650;
    public static final int top = 2131297651;
    public static final int topPanel = 2131297652;
    public static final int top_bar = 2131297653;
    public static final int top_divider_line = 2131297654;
    public static final int top_line = 2131297655;
    public static final int touch_outside = 2131297656;
    public static final int touch_zone = 2131297657;
    public static final int trAreaView = 2131297658;
    public static final int trans_fail_icon = 2131297659;
    public static final int transition_current_scene = 2131297660;
    public static final int transition_layout_save = 2131297661;
    public static final int transition_position = 2131297662;
    public static final int transition_scene_layoutid_cache = 2131297663;
    public static final int transition_transform = 2131297664;
    /**
     * The sixty-eight camel-case tv names take 2131297665 to 2131297732, and the tv_ names follow
     * straight after; tvStatus (2131297723) and tv_status (2131298017) show how far apart the two
     * spellings of one word can land.
     */
    public static final int tvAddAddress = 2131297665;
    public static final int tvAddress = 2131297666;
    public static final int tvAlbum = 2131297667;
    public static final int tvArea = 2131297668;
    public static final int tvBuyManual = 2131297669;
    public static final int tvBySelf = 2131297670;
    public static final int tvContactNumber = 2131297671;
    public static final int tvCopyType = 2131297672;
    public static final int tvCount = 2131297673;
    public static final int tvCreateTime = 2131297674;
    public static final int tvDayTimes = 2131297675;
    public static final int tvDelete = 2131297676;
    public static final int tvDescLable = 2131297677;
    public static final int tvDescription = 2131297678;
    public static final int tvDevelopLocation = 2131297679;
    public static final int tvDiagnosis = 2131297680;
    public static final int tvDiscount = 2131297681;
    public static final int tvDisplayName = 2131297682;
    public static final int tvDoctorAdvice = 2131297683;
    public static final int tvDoctorAdviceTitle = 2131297684;
    public static final int tvDoctorName = 2131297685;
    public static final int tvExplain = 2131297686;
    public static final int tvExpressPrice = 2131297687;
    public static final int tvFirstPractice = 2131297688;
    public static final int tvHospitalName = 2131297689;
    public static final int tvIdentityCard = 2131297690;
    public static final int tvIdentityType = 2131297691;
    public static final int tvIsDefault = 2131297692;
    public static final int tvLeft = 2131297693;
    public static final int tvMedicineForm = 2131297694;
    public static final int tvMedicineFormMake = 2131297695;
    public static final int tvMedicineFormPrice = 2131297696;
    public static final int tvMedicineName = 2131297697;
    public static final int tvMedicineNum = 2131297698;
    public static final int tvOneLevelName = 2131297699;
    public static final int tvOrderAdd = 2131297700;
    public static final int tvPackagePrice = 2131297701;
    public static final int tvPatientAge = 2131297702;
    public static final int tvPatientName = 2131297703;
    public static final int tvPatientSex = 2131297704;
    public static final int tvPayText = 2131297705;
    public static final int tvPayTitle = 2131297706;
    public static final int tvPhoneNo = 2131297707;
    public static final int tvPrescContent = 2131297708;
    public static final int tvPrescNum = 2131297709;
    public static final int tvPrescNumPrice = 2131297710;
    public static final int tvPrescPhotoTips = 2131297711;
    public static final int tvPrescType = 2131297712;
    public static final int tvPreview = 2131297713;
    public static final int tvPrice = 2131297714;
    public static final int tvPriceLabel = 2131297715;
    public static final int tvRecaptureTip = 2131297716;
    public static final int tvRemark = 2131297717;
    public static final int tvReplyInfo = 2131297718;
    public static final int tvRichpushTitle = 2131297719;
    public static final int tvRight = 2131297720;
    public static final int tvSecLevelName = 2131297721;
    public static final int tvSpeciaDesc = 2131297722;
    public static final int tvStatus = 2131297723;
    public static final int tvTip = 2131297724;
    public static final int tvTitle = 2131297725;
    public static final int tvTitleBack = 2131297726;
    public static final int tvTotalView = 2131297727;
    public static final int tvTotlePrice = 2131297728;
    public static final int tvUpdateApkItem = 2131297729;
    public static final int tvUsage = 2131297730;
    public static final int tvUserName = 2131297731;
    public static final int tvVersionCode = 2131297732;
    /**
     * The tv_ block is the largest in the class: 311 names from 2131297733 to 2131298043, about a
     * sixth of all 1882 values.
     */
    public static final int tv_accept = 2131297733;
    public static final int tv_account = 2131297734;
    public static final int tv_account_single_pay_top = 2131297735;
    public static final int tv_account_single_percent = 2131297736;
    public static final int tv_account_type = 2131297737;
    public static final int tv_address = 2131297738;
    public static final int tv_advice_content = 2131297739;
    public static final int tv_afternoon = 2131297740;
    public static final int tv_agree = 2131297741;
    public static final int tv_apply = 2131297742;
    public static final int tv_appt_type = 2131297743;
    public static final int tv_appt_type_offline = 2131297744;
    public static final int tv_appt_type_online = 2131297745;
    public static final int tv_attention = 2131297746;
    public static final int tv_attention_doctor = 2131297747;
    public static final int tv_author_name = 2131297748;
    public static final int tv_back = 2131297749;
    public static final int tv_balanceTime = 2131297750;
    public static final int tv_bed_doctor = 2131297751;
    public static final int tv_biz_type = 2131297752;
    public static final int tv_blance = 2131297753;
    public static final int tv_book_address = 2131297754;
    public static final int tv_book_order_no = 2131297755;
    public static final int tv_book_patient_card = 2131297756;
    public static final int tv_book_place = 2131297757;
    public static final int tv_book_reg_online_time_label = 2131297758;
    public static final int tv_book_time = 2131297759;
    public static final int tv_book_type = 2131297760;
    public static final int tv_bookmz_content1 = 2131297761;
    public static final int tv_bookmz_content2 = 2131297762;
    public static final int tv_bookmz_type = 2131297763;
    public static final int tv_buy_status = 2131297764;
    public static final int tv_cancel = 2131297765;
    public static final int tv_cancel_desc = 2131297766;
    public static final int tv_card = 2131297767;
    public static final int tv_clause = 2131297768;
    public static final int tv_clinic_name = 2131297769;
    public static final int tv_clinic_type = 2131297770;
    public static final int tv_comment = 2131297771;
    public static final int tv_comment_content = 2131297772;
    public static final int tv_comment_name = 2131297773;
    public static final int tv_comment_time = 2131297774;
    public static final int tv_content = 2131297775;
    public static final int tv_count = 2131297776;
    public static final int tv_country_code = 2131297777;
    public static final int tv_country_name = 2131297778;
    /**
     * tv_create_time (2131297779) sorts before tv_createtime (2131297780) because '_' (0x5F)
     * precedes 't' (0x74); a single underscore is all that separates the two ids, and tvCreateTime
     * (2131297674) is a third.
     */
    public static final int tv_create_time = 2131297779;
    public static final int tv_createtime = 2131297780;
    public static final int tv_date = 2131297781;
    public static final int tv_date_time = 2131297782;
    public static final int tv_day = 2131297783;
    public static final int tv_deal_with_detail_content = 2131297784;
    public static final int tv_deal_with_time = 2131297785;
    public static final int tv_deal_with_type_label = 2131297786;
    public static final int tv_delete_self = 2131297787;
    public static final int tv_des = 2131297788;
    public static final int tv_des_label = 2131297789;
    public static final int tv_desc = 2131297790;
    public static final int tv_desc_line = 2131297791;
    public static final int tv_desc_up = 2131297792;
    public static final int tv_description = 2131297793;
    public static final int tv_details = 2131297794;
    public static final int tv_dispensed_presc = 2131297795;
    public static final int tv_doct_lable = 2131297796;
    public static final int tv_doctor = 2131297797;
    public static final int tv_doctor_desc = 2131297798;
    public static final int tv_doctor_exports = 2131297799;
    public static final int tv_doctor_good_at = 2131297800;
    public static final int tv_doctor_hospital = 2131297801;
    public static final int tv_doctor_intro = 2131297802;
    public static final int tv_doctor_intro_hint = 2131297803;
    public static final int tv_doctor_label = 2131297804;
    public static final int tv_doctor_name = 2131297805;
    public static final int tv_doctor_room = 2131297806;
    public static final int tv_doctor_service_to_vip = 2131297807;
    public static final int tv_doctor_status = 2131297808;
    public static final int tv_doctor_title = 2131297809;
    public static final int tv_done = 2131297810;
    public static final int tv_dyfz = 2131297811;
    public static final int tv_empty = 2131297812;
    /**
     * tv_endTime (2131297813) precedes tv_end_time (2131297814) because 'T' (0x54) sorts before
     * '_'; the same happens with tv_hasPresc (2131297836) and tv_has_presc (2131297837).
     * Mixed-case variants inside one prefix are as distinct as any other pair.
     */
    public static final int tv_endTime = 2131297813;
    public static final int tv_end_time = 2131297814;
    public static final int tv_enter_time = 2131297815;
    public static final int tv_enter_week_date = 2131297816;
    public static final int tv_eva = 2131297817;
    public static final int tv_eva_result = 2131297818;
    public static final int tv_exit = 2131297819;
    public static final int tv_exports = 2131297820;
    public static final int tv_express_address = 2131297821;
    public static final int tv_express_id = 2131297822;
    public static final int tv_express_phone = 2131297823;
    public static final int tv_express_price = 2131297824;
    public static final int tv_express_self_code = 2131297825;
    public static final int tv_express_self_desc = 2131297826;
    public static final int tv_express_type_label = 2131297827;
    public static final int tv_express_user_name = 2131297828;
    public static final int tv_express_view = 2131297829;
    public static final int tv_face_auth = 2131297830;
    public static final int tv_folder_name = 2131297831;
    public static final int tv_footer = 2131297832;
    public static final int tv_forgot_pwd = 2131297833;
    public static final int tv_forward = 2131297834;
    public static final int tv_gallery = 2131297835;
    public static final int tv_hasPresc = 2131297836;
    public static final int tv_has_presc = 2131297837;
    public static final int tv_header = 2131297838;
    public static final int tv_health_record = 2131297839;
    public static final int tv_history_des = 2131297840;
    public static final int tv_hit_letter = 2131297841;
    public static final int tv_hos = 2131297842;
    public static final int tv_hospital = 2131297843;
    public static final int tv_hospital_arrow_right = 2131297844;
    public static final int tv_hospital_card_arrow_right = 2131297845;
    public static final int tv_hospital_label = 2131297846;
    public static final int tv_hospital_name = 2131297847;
    public static final int tv_hot = 2131297848;
    public static final int tv_id_card = 2131297849;
    public static final int tv_image_count = 2131297850;
    public static final int tv_in_org = 2131297851;
    public static final int tv_in_org_name = 2131297852;
    public static final int tv_in_room = 2131297853;
    public static final int tv_in_room_label = 2131297854;
    public static final int tv_in_type = 2131297855;
    public static final int tv_in_type_label = 2131297856;
    public static final int tv_intention_desc = 2131297857;
    public static final int tv_intro = 2131297858;
    public static final int tv_introduct = 2131297859;
    public static final int tv_label = 2131297860;
    public static final int tv_live_hospital_picture_label = 2131297861;
    public static final int tv_load_more = 2131297862;
    public static final int tv_location = 2131297863;
    public static final int tv_login_agreement = 2131297864;
    public static final int tv_manual = 2131297865;
    public static final int tv_med_code = 2131297866;
    public static final int tv_medical_card = 2131297867;
    public static final int tv_medical_card_label = 2131297868;
    public static final int tv_medical_no = 2131297869;
    public static final int tv_medicine_name = 2131297870;
    public static final int tv_mediocre = 2131297871;
    public static final int tv_message = 2131297872;
    public static final int tv_modify = 2131297873;
    public static final int tv_money = 2131297874;
    public static final int tv_month_day = 2131297875;
    public static final int tv_morning = 2131297876;
    public static final int tv_my_book_label = 2131297877;
    public static final int tv_my_org_status = 2131297878;
    public static final int tv_my_reserve_label = 2131297879;
    public static final int tv_name = 2131297880;
    public static final int tv_neutral = 2131297881;
    public static final int tv_nick_name = 2131297882;
    public static final int tv_nickname = 2131297883;
    public static final int tv_night = 2131297884;
    public static final int tv_no_hospital = 2131297885;
    public static final int tv_online_state = 2131297886;
    public static final int tv_opinion = 2131297887;
    public static final int tv_order_create_time = 2131297888;
    /**
     * tv_order_day, tv_order_hour, tv_order_min and tv_order_second are not consecutive
     * (2131297889, 2131297892, 2131297894, 2131297901) because other tv_order_ names sort between
     * them; code that treats them as a group needs each name written out.
     */
    public static final int tv_order_day = 2131297889;
    public static final int tv_order_day_text = 2131297890;
    public static final int tv_order_desc = 2131297891;
    public static final int tv_order_hour = 2131297892;
    public static final int tv_order_img = 2131297893;
    public static final int tv_order_min = 2131297894;
    public static final int tv_order_name = 2131297895;
    public static final int tv_order_pay = 2131297896;
    public static final int tv_order_pay_id = 2131297897;
    public static final int tv_order_pay_name = 2131297898;
    public static final int tv_order_pay_total = 2131297899;
    public static final int tv_order_pay_type = 2131297900;
    public static final int tv_order_second = 2131297901;
    public static final int tv_order_service_name = 2131297902;
    public static final int tv_order_service_price = 2131297903;
    public static final int tv_order_status = 2131297904;
    public static final int tv_order_sub_service_name = 2131297905;
    public static final int tv_order_total = 2131297906;
    public static final int tv_order_total_view = 2131297907;
    public static final int tv_order_wait_count = 2131297908;
    public static final int tv_org_name = 2131297909;
    public static final int tv_org_package = 2131297910;
    public static final int tv_org_pay_msg = 2131297911;
    public static final int tv_org_pay_name = 2131297912;
    public static final int tv_org_short_name = 2131297913;
    public static final int tv_otp_name = 2131297914;
    public static final int tv_otpi_name = 2131297915;
    public static final int tv_out_org = 2131297916;
    public static final int tv_out_org_name = 2131297917;
    public static final int tv_outpatient_audit_content = 2131297918;
    public static final int tv_outpatient_audit_hospital = 2131297919;
    public static final int tv_outpatient_contact = 2131297920;
    public static final int tv_outpatient_desc = 2131297921;
    public static final int tv_outpatient_name = 2131297922;
    public static final int tv_patient = 2131297923;
    public static final int tv_patient_name = 2131297924;
    public static final int tv_patient_phone = 2131297925;
    public static final int tv_pay_content = 2131297926;
    public static final int tv_pay_date = 2131297927;
    public static final int tv_pay_desc = 2131297928;
    public static final int tv_pay_name = 2131297929;
    public static final int tv_pay_state = 2131297930;
    public static final int tv_pay_title = 2131297931;
    public static final int tv_pay_total = 2131297932;
    public static final int tv_pay_type_status = 2131297933;
    public static final int tv_pay_type_title = 2131297934;
    public static final int tv_pkg_name = 2131297935;
    public static final int tv_place = 2131297936;
    public static final int tv_place_lable = 2131297937;
    public static final int tv_positive = 2131297938;
    public static final int tv_practice_hospital = 2131297939;
    public static final int tv_practice_room = 2131297940;
    public static final int tv_presc_type = 2131297941;
    public static final int tv_price = 2131297942;
    public static final int tv_price2 = 2131297943;
    public static final int tv_price_content = 2131297944;
    public static final int tv_price_des = 2131297945;
    public static final int tv_pride_count = 2131297946;
    public static final int tv_product_content = 2131297947;
    public static final int tv_product_date = 2131297948;
    public static final int tv_product_desc = 2131297949;
    public static final int tv_product_name = 2131297950;
    public static final int tv_product_price = 2131297951;
    public static final int tv_product_state = 2131297952;
    public static final int tv_prompt = 2131297953;
    public static final int tv_read_count = 2131297954;
    public static final int tv_record_date = 2131297955;
    public static final int tv_record_date_label = 2131297956;
    public static final int tv_record_desc = 2131297957;
    /**
     * tv_record_hospital (2131297958) and tv_record_hostital (2131297959) differ in one letter and
     * hold consecutive but distinct values; each is matched only by its exact spelling, and
     * neither stands in for the other.
     */
    public static final int tv_record_hospital = 2131297958;
    public static final int tv_record_hostital = 2131297959;
    public static final int tv_record_room = 2131297960;
    public static final int tv_record_status = 2131297961;
    public static final int tv_record_time = 2131297962;
    public static final int tv_record_title = 2131297963;
    public static final int tv_record_type = 2131297964;
    public static final int tv_red_point = 2131297965;
    public static final int tv_refuse = 2131297966;
    public static final int tv_refuse_content = 2131297967;
    public static final int tv_remark = 2131297968;
    public static final int tv_remind = 2131297969;
    public static final int tv_reply = 2131297970;
    public static final int tv_reply_tip_above_msg = 2131297971;
    public static final int tv_report_read_count = 2131297972;
    public static final int tv_report_read_remind = 2131297973;
    public static final int tv_report_read_summary = 2131297974;
    public static final int tv_report_read_time = 2131297975;
    public static final int tv_reserve_date = 2131297976;
    public static final int tv_reserve_hospital_des = 2131297977;
    public static final int tv_reserve_status = 2131297978;
    public static final int tv_reserve_status_date = 2131297979;
    public static final int tv_reserve_status_des = 2131297980;
    public static final int tv_reserve_status_des_label = 2131297981;
    public static final int tv_reserve_time_des1 = 2131297982;
    public static final int tv_reserve_time_des2 = 2131297983;
    public static final int tv_reserve_time_label = 2131297984;
    public static final int tv_reserve_type = 2131297985;
    public static final int tv_reserve_type_label = 2131297986;
    public static final int tv_result = 2131297987;
    public static final int tv_reward = 2131297988;
    public static final int tv_robot_session_continue = 2131297989;
    public static final int tv_robot_text = 2131297990;
    public static final int tv_room = 2131297991;
    public static final int tv_room_lable = 2131297992;
    public static final int tv_room_name = 2131297993;
    public static final int tv_schedule = 2131297994;
    public static final int tv_search = 2131297995;
    public static final int tv_select_doctor = 2131297996;
    public static final int tv_select_room = 2131297997;
    public static final int tv_send = 2131297998;
    public static final int tv_seq_number = 2131297999;
    public static final int tv_service_content = 2131298000;
    public static final int tv_service_days = 2131298001;
    public static final int tv_service_label = 2131298002;
    public static final int tv_service_name = 2131298003;
    public static final int tv_service_obj = 2131298004;
    public static final int tv_service_obj_name = 2131298005;
    public static final int tv_service_price = 2131298006;
    public static final int tv_session_name = 2131298007;
    public static final int tv_sheet_card = 2131298008;
    public static final int tv_single = 2131298009;
    public static final int tv_single_service_desc = 2131298010;
    public static final int tv_single_service_price = 2131298011;
    public static final int tv_single_service_title = 2131298012;
    public static final int tv_situation_des = 2131298013;
    public static final int tv_skip = 2131298014;
    public static final int tv_special_service_price = 2131298015;
    public static final int tv_state = 2131298016;
    public static final int tv_status = 2131298017;
    public static final int tv_suggestion = 2131298018;
    public static final int tv_text = 2131298019;
    public static final int tv_time = 2131298020;
    public static final int tv_time_lable = 2131298021;
    public static final int tv_time_out = 2131298022;
    public static final int tv_title = 2131298023;
    public static final int tv_title_name = 2131298024;
    public static final int tv_type = 2131298025;
    public static final int tv_unread_count = 2131298026;
    public static final int tv_unread_point = 2131298027;
    public static final int tv_valid_code = 2131298028;
    public static final int tv_valid_days = 2131298029;
    public static final int tv_valid_time = 2131298030;
    public static final int tv_view_detail = 2131298031;
    public static final int tv_vip = 2131298032;
    public static final int tv_vip_service_expand = 2131298033;
    public static final int tv_vip_service_name = 2131298034;
    public static final int tv_vip_service_time = 2131298035;
    public static final int tv_vip_service_valid_time = 2131298036;
    public static final int tv_visit_status = 2131298037;
    public static final int tv_visited = 2131298038;
    public static final int tv_visiting_card_des = 2131298039;
    public static final int tv_week_day = 2131298040;
    public static final int tv_zz_doctor = 2131298041;
    public static final int tv_zz_no = 2131298042;
    public static final int tv_zz_state = 2131298043;
    public static final int txt_back = 2131298044;
    public static final int ucrop = 2131298045;
    public static final int ucrop_frame = 2131298046;
    public static final int ucrop_photobox = 2131298047;
    public static final int unchecked = 2131298048;
    public static final int uniform = 2131298049;
    public static final int unlabeled = 2131298050;
    /**
     * unread (2131298051), unreadCount (2131298052), unread_number_explosion and unread_number_tip
     * sit together, while tab_unread (2131297566), tv_unread_count (2131298026) and
     * tv_unread_point (2131298027) lie elsewhere; seven ids share the word with no value in
     * common.
     */
    public static final int unread = 2131298051;
    public static final int unreadCount = 2131298052;
    public static final int unread_number_explosion = 2131298053;
    public static final int unread_number_tip = 2131298054;
    public static final int up = 2131298055;
    public static final int useLogo = 2131298056;
    public static final int user_layout = 2131298057;
    public static final int user_profile_title = 2131298058;
    public static final int user_profile_toggle = 2131298059;
    public static final int v = 2131298060;
    public static final int v21 = 2131298061;
    /**
     * The twenty-five v_ names run 2131298062 to 2131298086; v_point_blue, v_point_gray and
     * v_point_light are adjacent by spelling alone.
     */
    public static final int v_arrow = 2131298062;
    public static final int v_closed = 2131298063;
    public static final int v_express_arrow = 2131298064;
    public static final int v_guid = 2131298065;
    public static final int v_hos_right = 2131298066;
    public static final int v_icon = 2131298067;
    public static final int v_left = 2131298068;
    public static final int v_line = 2131298069;
    public static final int v_line_bottom = 2131298070;
    public static final int v_line_divider = 2131298071;
    public static final int v_line_gray = 2131298072;
    public static final int v_line_top = 2131298073;
    public static final int v_medical_card_right = 2131298074;
    public static final int v_no_search_result = 2131298075;
    public static final int v_online = 2131298076;
    public static final int v_point_blue = 2131298077;
    public static final int v_point_gray = 2131298078;
    public static final int v_point_light = 2131298079;
    public static final int v_record_type_line = 2131298080;
    public static final int v_selected = 2131298081;
    public static final int v_service_line = 2131298082;
    public static final int v_sheet_card_right = 2131298083;
    public static final int v_title_type = 2131298084;
    public static final int v_top_patient_name = 2131298085;
    public static final int v_top_situation_des = 2131298086;
    public static final int version_layout = 2131298087;
    public static final int version_textview = 2131298088;
    /**
     * videoIcon (2131298089), videoView (2131298090), video_icon (2131298091) and video_view
     * (2131298092) interleave by case: both camel-case names sort before both underscore names, so
     * each word's two spellings sit two apart, and widget_video_view_ (2131298121 to 2131298128)
     * is unrelated to all four.
     */
    public static final int videoIcon = 2131298089;
    public static final int videoView = 2131298090;
    public static final int video_icon = 2131298091;
    public static final int video_view = 2131298092;
    /**
     * viewPager (2131298093) and viewpager (2131298102) are nine apart because 'P' (0x50) sorts
     * before '_' and 'p' (0x70) after it, so all eight view_ names fall between them.
     */
    public static final int viewPager = 2131298093;
    public static final int view_camera_bottom = 2131298094;
    public static final int view_camera_crop_bottom = 2131298095;
    public static final int view_camera_crop_top = 2131298096;
    public static final int view_item_top_line = 2131298097;
    public static final int view_offset_helper = 2131298098;
    public static final int view_overlay = 2131298099;
    public static final int view_pager_image = 2131298100;
    public static final int view_triangle = 2131298101;
    public static final int viewpager = 2131298102;
    public static final int vip_service_info = 2131298103;
    public static final int visible = 2131298104;
    public static final int voice_trans_layout = 2131298105;
    public static final int voice_trans_text = 2131298106;
    public static final int vpPay = 2131298107;
    public static final int vp_banner = 2131298108;
    public static final int vp_photos = 2131298109;
    public static final int watch_image_view = 2131298110;
    public static final int watch_picture_activity_layout = 2131298111;
    public static final int wb_main = 2131298112;
    public static final int webEmptyView = 2131298113;
    /**
     * webView (2131298114) and webview (2131298115) are adjacent yet distinct, and fullWebView
     * (2131296717), refresh_webview (2131297409) and wb_main (2131298112) are further separate
     * ids; matching a view requires the exact case.
     */
    public static final int webView = 2131298114;
    public static final int webview = 2131298115;
    /**
     * The five wheel_date_picker_ names run 2131298116 to 2131298120 in the order day, hour,
     * minute, month, year, which is alphabetical rather than calendar order; stepping from one
     * field to the next by adding one to the value goes from minute to month.
     */
    public static final int wheel_date_picker_day = 2131298116;
    public static final int wheel_date_picker_hour = 2131298117;
    public static final int wheel_date_picker_minute = 2131298118;
    public static final int wheel_date_picker_month = 2131298119;
    public static final int wheel_date_picker_year = 2131298120;
    public static final int widget_video_view_cover = 2131298121;
    public static final int widget_video_view_full = 2131298122;
    public static final int widget_video_view_icon = 2131298123;
    public static final int widget_video_view_indicator = 2131298124;
    public static final int widget_video_view_mask = 2131298125;
    public static final int widget_video_view_pause = 2131298126;
    public static final int widget_video_view_texture = 2131298127;
    public static final int widget_video_view_time = 2131298128;
    public static final int width = 2131298129;
    public static final int withText = 2131298130;
    /**
     * wrap (2131298131) and wrap_content (2131298132), like width (2131298129) and height
     * (2131296743), are id values; they have nothing in common with
     * ViewGroup.LayoutParams.WRAP_CONTENT (-2) and cannot be used as layout sizes.
     */
    public static final int wrap = 2131298131;
    public static final int wrap_content = 2131298132;
    public static final int wrapper_controls = 2131298133;
    public static final int wrapper_reset_rotate = 2131298134;
    public static final int wrapper_rotate_by_angle = 2131298135;
    public static final int wrapper_states = 2131298136;
    /**
     * wvPopwin closes the run at 2131298137, which is 0x7F090759 and entry 1881. The 1882 names
     * use under 3% of the 65,536 entries the low 16 bits allow, so the run stays well clear of the
     * type byte above it, and every value is positive, never 0 or -1.
     */
    public static final int wvPopwin = 2131298137;
}

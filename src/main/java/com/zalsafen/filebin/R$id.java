/*
 * Gives names to fixed int identifier values, one public static final int per name, with no
 * methods, no mutable state and no order of calls to respect. Every initializer is a literal, so
 * every field is a compile-time constant: code that reads one gets the number copied in when that
 * code is compiled, and it can be used as a switch case label. The names run in ASCII order,
 * capitals before lowercase, and the values climb with them while skipping some numbers;
 * textinput_error sits away from its sorted spot.
 */
package com.zalsafen.filebin;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance holds nothing that the static fields don't already give.
 * Because the fields are constant variables, editing a value here reaches a caller only when that
 * caller is recompiled; a caller that isn't recompiled keeps the old number.
 */
public final class R$id {
  /**
   * Lowest value in the list, 2131296257. The highest is zero_corner_chip at 2131297655, so every
   * value here is positive and lies within 1398 above this one.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * BaseQuickAdapter_databinding_support through BaseQuickAdapter_viewholder_support take the four
   * consecutive values 2131296259 to 2131296262. They are consecutive only because no other name
   * sorts between them.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;

  public static final int BaseQuickAdapter_dragging_support = 2131296260;

  public static final int BaseQuickAdapter_swiping_support = 2131296261;

  public static final int BaseQuickAdapter_viewholder_support = 2131296262;

  /**
   * The numbers 2131296263 and 2131296264 belong to no name here, so FixedBehind is 2131296265 and
   * not BaseQuickAdapter_viewholder_support plus one. A value can't be found by counting from its
   * neighbour; gaps like this recur through the list.
   */
  public static final int FixedBehind = 2131296265;

  public static final int FixedFront = 2131296266;

  public static final int MatchLayout = 2131296268;

  public static final int NO_DEBUG = 2131296269;

  public static final int SHOW_ALL = 2131296271;

  public static final int SHOW_PATH = 2131296272;

  public static final int SHOW_PROGRESS = 2131296273;

  public static final int Scale = 2131296275;

  public static final int TOP_END = 2131296276;

  public static final int TOP_START = 2131296277;

  public static final int Translate = 2131296278;

  public static final int accelerate = 2131296279;

  public static final int accessibility_action_clickable_span = 2131296280;

  /**
   * The 32 accessibility_custom_action_ constants fill 2131296281 to 2131296312 with no gap, but
   * their suffixes are sorted as text, not as numbers: _0, _1, _10 to _19, _2, _20 to _29, _3,
   * _30, _31, then _4 to _9. So accessibility_custom_action_0 plus N is not the constant for N.
   * For N = 2 that sum is 2131296283, which is accessibility_custom_action_10, while
   * accessibility_custom_action_2 is 2131296293.
   */
  public static final int accessibility_custom_action_0 = 2131296281;

  public static final int accessibility_custom_action_1 = 2131296282;

  public static final int accessibility_custom_action_10 = 2131296283;

  public static final int accessibility_custom_action_11 = 2131296284;

  public static final int accessibility_custom_action_12 = 2131296285;

  public static final int accessibility_custom_action_13 = 2131296286;

  public static final int accessibility_custom_action_14 = 2131296287;

  public static final int accessibility_custom_action_15 = 2131296288;

  public static final int accessibility_custom_action_16 = 2131296289;

  public static final int accessibility_custom_action_17 = 2131296290;

  public static final int accessibility_custom_action_18 = 2131296291;

  public static final int accessibility_custom_action_19 = 2131296292;

  /**
   * Comes right after accessibility_custom_action_19 (2131296292) because of that text ordering.
   * Code that walks indexes 0 to 31 has to map each index to its named constant rather than add
   * the index to a base value.
   */
  public static final int accessibility_custom_action_2 = 2131296293;

  public static final int accessibility_custom_action_20 = 2131296294;

  public static final int accessibility_custom_action_21 = 2131296295;

  public static final int accessibility_custom_action_22 = 2131296296;

  public static final int accessibility_custom_action_23 = 2131296297;

  public static final int accessibility_custom_action_24 = 2131296298;

  public static final int accessibility_custom_action_25 = 2131296299;

  public static final int accessibility_custom_action_26 = 2131296300;

  public static final int accessibility_custom_action_27 = 2131296301;

  public static final int accessibility_custom_action_28 = 2131296302;

  public static final int accessibility_custom_action_29 = 2131296303;

  public static final int accessibility_custom_action_3 = 2131296304;

  public static final int accessibility_custom_action_30 = 2131296305;

  public static final int accessibility_custom_action_31 = 2131296306;

  public static final int accessibility_custom_action_4 = 2131296307;

  public static final int accessibility_custom_action_5 = 2131296308;

  public static final int accessibility_custom_action_6 = 2131296309;

  public static final int accessibility_custom_action_7 = 2131296310;

  public static final int accessibility_custom_action_8 = 2131296311;

  public static final int accessibility_custom_action_9 = 2131296312;

  public static final int action0 = 2131296313;

  public static final int action_bar = 2131296314;

  public static final int action_bar_activity_content = 2131296315;

  public static final int action_bar_container = 2131296316;

  public static final int action_bar_root = 2131296317;

  public static final int action_bar_spinner = 2131296318;

  public static final int action_bar_subtitle = 2131296319;

  public static final int action_bar_title = 2131296320;

  public static final int action_container = 2131296321;

  public static final int action_context_bar = 2131296322;

  public static final int action_delete_detailFragment_to_previewActivity = 2131296323;

  public static final int action_divider = 2131296324;

  public static final int action_image = 2131296325;

  public static final int action_menu_divider = 2131296326;

  public static final int action_menu_presenter = 2131296327;

  public static final int action_mode_bar = 2131296328;

  public static final int action_mode_bar_stub = 2131296329;

  public static final int action_mode_close_button = 2131296330;

  public static final int action_share = 2131296331;

  public static final int action_text = 2131296332;

  public static final int actions = 2131296333;

  public static final int activity_chooser_view_content = 2131296334;

  public static final int ad_app_icon = 2131296335;

  public static final int ad_call_to_action = 2131296336;

  public static final int ad_control_button = 2131296337;

  public static final int ad_controls_view = 2131296338;

  public static final int ad_headline = 2131296339;

  public static final int ad_image = 2131296340;

  public static final int ad_presenter_view = 2131296341;

  public static final int ad_secondary = 2131296342;

  public static final int ad_view_container = 2131296343;

  public static final int add = 2131296344;

  public static final int adjust_height = 2131296345;

  public static final int adjust_width = 2131296346;

  public static final int alertTitle = 2131296347;

  public static final int alert_dialog = 2131296348;

  public static final int aligned = 2131296349;

  public static final int alpha_label = 2131296351;

  public static final int alpha_seeker = 2131296352;

  public static final int alpha_value = 2131296353;

  public static final int always = 2131296354;

  public static final int animateToEnd = 2131296355;

  public static final int animateToStart = 2131296356;

  public static final int app_view_fragment = 2131296357;

  public static final int arc = 2131296358;

  public static final int argbView = 2131296359;

  public static final int asConfigured = 2131296360;

  public static final int async = 2131296361;

  public static final int auto = 2131296362;

  public static final int autoComplete = 2131296363;

  public static final int autoCompleteToEnd = 2131296364;

  public static final int autoCompleteToStart = 2131296365;

  public static final int automatic = 2131296366;

  public static final int back = 2131296367;

  public static final int back_tiny = 2131296368;

  public static final int banner_ad_view_container = 2131296369;

  public static final int banner_control_button = 2131296370;

  public static final int banner_control_view = 2131296371;

  public static final int banner_label = 2131296372;

  public static final int barrier = 2131296373;

  public static final int baseline = 2131296374;

  public static final int battery_level = 2131296375;

  public static final int battery_time_layout = 2131296376;

  public static final int bin_cat_view_pager = 2131296379;

  public static final int bin_cat_view_pager_linear = 2131296380;

  public static final int blocking = 2131296381;

  public static final int blue_label = 2131296382;

  public static final int blue_seeker = 2131296383;

  public static final int blue_value = 2131296384;

  public static final int bottom = 2131296385;

  public static final int bottom_progress = 2131296386;

  public static final int bottom_seek_progress = 2131296387;

  public static final int bounce = 2131296388;

  public static final int box_count = 2131296389;

  public static final int brightness_progressbar = 2131296390;

  public static final int browser_actions_header_text = 2131296391;

  public static final int browser_actions_menu_item_icon = 2131296392;

  public static final int browser_actions_menu_item_text = 2131296393;

  public static final int browser_actions_menu_items = 2131296394;

  public static final int browser_actions_menu_view = 2131296395;

  public static final int btnBackward = 2131296396;

  public static final int btnClose = 2131296397;

  public static final int btnForward = 2131296398;

  public static final int btnLayoutBottom = 2131296399;

  public static final int btnLayoutTop = 2131296400;

  public static final int btnOpenExternal = 2131296401;

  public static final int btnRefresh = 2131296402;

  public static final int btn_close = 2131296403;

  public static final int button = 2131296404;

  public static final int buttonPanel = 2131296405;

  public static final int bvp_layout_indicator = 2131296406;

  public static final int cancel_action = 2131296408;

  public static final int cancel_button = 2131296409;

  public static final int cb_audio_1 = 2131296410;

  public static final int cb_audio_2 = 2131296411;

  public static final int cb_audio_3 = 2131296412;

  public static final int cb_delete_date = 2131296413;

  public static final int cb_delete_name = 2131296414;

  public static final int cb_delete_size = 2131296415;

  public static final int cb_delete_type = 2131296416;

  public static final int cb_list_item_select = 2131296417;

  public static final int cb_pic_1 = 2131296418;

  public static final int cb_pic_2 = 2131296419;

  public static final int cb_pic_3 = 2131296420;

  public static final int cb_video_1 = 2131296421;

  public static final int cb_video_2 = 2131296422;

  public static final int cb_video_3 = 2131296423;

  public static final int center = 2131296424;

  public static final int chain = 2131296427;

  /**
   * checkBox through checkBox9 take the consecutive values 2131296429 to 2131296437, so checkBox9
   * equals checkBox plus 8. That holds only because no other name sorts between them.
   */
  public static final int checkBox = 2131296429;

  public static final int checkBox2 = 2131296430;

  public static final int checkBox3 = 2131296431;

  public static final int checkBox4 = 2131296432;

  public static final int checkBox5 = 2131296433;

  public static final int checkBox6 = 2131296434;

  public static final int checkBox7 = 2131296435;

  public static final int checkBox8 = 2131296436;

  public static final int checkBox9 = 2131296437;

  /**
   * Differs from checkBox only in the case of one letter. Java names are case-sensitive, so this
   * is a separate constant, 2131296438, nine above checkBox, and the two are not interchangeable.
   */
  public static final int checkbox = 2131296438;

  public static final int checked = 2131296439;

  public static final int chip = 2131296440;

  public static final int chip1 = 2131296441;

  public static final int chip2 = 2131296442;

  public static final int chip3 = 2131296443;

  public static final int chip_group = 2131296444;

  public static final int chronometer = 2131296445;

  public static final int circle = 2131296446;

  public static final int circle_center = 2131296447;

  public static final int cl_bottom = 2131296448;

  public static final int cl_content = 2131296449;

  public static final int clarity = 2131296450;

  public static final int clear_text = 2131296451;

  public static final int clockwise = 2131296454;

  public static final int close = 2131296455;

  public static final int color = 2131296457;

  public static final int colorArgbPage = 2131296458;

  public static final int colorChooserPager = 2131296459;

  public static final int colorChooserPagerDots = 2131296460;

  public static final int colorPresetGrid = 2131296461;

  public static final int color_view = 2131296462;

  public static final int com_facebook_body_frame = 2131296463;

  public static final int com_facebook_button_xout = 2131296464;

  public static final int com_facebook_device_auth_instructions = 2131296465;

  public static final int com_facebook_fragment_container = 2131296466;

  public static final int com_facebook_login_fragment_progress_bar = 2131296467;

  public static final int com_facebook_smart_instructions_0 = 2131296468;

  public static final int com_facebook_smart_instructions_or = 2131296469;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296470;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296471;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296472;

  public static final int confirm_button = 2131296473;

  public static final int confirmation_code = 2131296474;

  public static final int container = 2131296475;

  public static final int content = 2131296476;

  public static final int contentPanel = 2131296477;

  public static final int contiguous = 2131296478;

  public static final int coordinator = 2131296479;

  public static final int cos = 2131296480;

  public static final int counterclockwise = 2131296481;

  public static final int current = 2131296482;

  public static final int current_date = 2131296483;

  public static final int current_month = 2131296484;

  public static final int current_year = 2131296485;

  public static final int custom = 2131296486;

  public static final int customPanel = 2131296487;

  public static final int cut = 2131296488;

  public static final int cv = 2131296489;

  public static final int cv_audio = 2131296490;

  public static final int cv_deep_scan = 2131296491;

  public static final int cv_feed = 2131296492;

  public static final int cv_image = 2131296493;

  public static final int cv_image_icon = 2131296494;

  public static final int cv_preview_view = 2131296495;

  public static final int cv_recovered = 2131296496;

  public static final int cv_recycle_bin = 2131296497;

  public static final int cv_special_scan = 2131296498;

  public static final int cv_video = 2131296499;

  public static final int dark = 2131296500;

  public static final int dash = 2131296501;

  public static final int dataBinding = 2131296502;

  public static final int dateTimePickerPager = 2131296503;

  public static final int date_picker_actions = 2131296504;

  public static final int datetimeDatePicker = 2131296505;

  public static final int datetimePickerPagerDots = 2131296506;

  public static final int datetimeTimePicker = 2131296507;

  public static final int day_list = 2131296508;

  public static final int decelerate = 2131296509;

  public static final int decelerateAndComplete = 2131296510;

  public static final int decor_content_parent = 2131296511;

  /**
   * deep_sanc_progress (2131296512) and deep_scan_progress (2131296513) are separate values. Using
   * one where the other is expected gives a different identifier, not an alias.
   */
  public static final int deep_sanc_progress = 2131296512;

  public static final int deep_scan_progress = 2131296513;

  public static final int default_activity_button = 2131296514;

  public static final int deltaRelative = 2131296515;

  public static final int design_bottom_sheet = 2131296517;

  public static final int design_menu_item_action_area = 2131296518;

  public static final int design_menu_item_action_area_stub = 2131296519;

  public static final int design_menu_item_text = 2131296520;

  public static final int design_navigation_view = 2131296521;

  public static final int detailImageView = 2131296522;

  public static final int dialog_button = 2131296523;

  public static final int dialog_file_sort = 2131296524;

  public static final int dialog_media_recover = 2131296525;

  public static final int dialog_scan_filter = 2131296526;

  public static final int dialog_scan_reward_ad = 2131296527;

  /**
   * The five values 2131296528 to 2131296532, after dialog_scan_reward_ad at 2131296527, are
   * skipped, so disjoint lands on 2131296533.
   */
  public static final int disjoint = 2131296533;

  public static final int display_always = 2131296534;

  public static final int dragDown = 2131296535;

  public static final int dragEnd = 2131296536;

  public static final int dragLeft = 2131296537;

  public static final int dragRight = 2131296538;

  public static final int dragStart = 2131296539;

  public static final int dragUp = 2131296540;

  public static final int drawer_about = 2131296541;

  public static final int drawer_layout = 2131296542;

  public static final int drawer_setting = 2131296543;

  public static final int dropdown_menu = 2131296544;

  public static final int duration_image_tip = 2131296545;

  public static final int duration_progressbar = 2131296546;

  public static final int easeIn = 2131296547;

  public static final int easeInOut = 2131296548;

  public static final int easeOut = 2131296549;

  public static final int edit_query = 2131296550;

  public static final int elastic = 2131296551;

  public static final int end = 2131296552;

  public static final int endToStart = 2131296553;

  public static final int end_padder = 2131296554;

  public static final int exit_app_dialog = 2131296558;

  public static final int exit_web_alert_dialog = 2131296559;

  public static final int expand_activities_button = 2131296560;

  public static final int expanded_menu = 2131296561;

  public static final int fade = 2131296562;

  public static final int fast_scroll_seek_bar = 2131296563;

  public static final int feed_fragment = 2131296564;

  public static final int fill = 2131296565;

  public static final int filled = 2131296568;

  public static final int fixed = 2131296570;

  public static final int fl_action_bar_container = 2131296571;

  public static final int fl_ad_container = 2131296572;

  public static final int fl_arrow_container = 2131296573;

  public static final int fl_audio_container = 2131296574;

  public static final int fl_back = 2131296575;

  public static final int fl_banner_container = 2131296576;

  public static final int fl_bar_container = 2131296577;

  public static final int fl_container = 2131296578;

  public static final int fl_content = 2131296579;

  public static final int fl_deep_scan_ad_container = 2131296580;

  public static final int fl_exit_container = 2131296581;

  public static final int fl_fullscreen_advert = 2131296582;

  public static final int fl_iamge = 2131296583;

  public static final int fl_icon_bg = 2131296584;

  public static final int fl_item = 2131296585;

  public static final int fl_item_back = 2131296586;

  public static final int fl_item_back2 = 2131296587;

  public static final int fl_item_content = 2131296588;

  public static final int fl_list_item_select = 2131296589;

  public static final int fl_loading_page_advert_container = 2131296590;

  public static final int fl_lock = 2131296591;

  public static final int fl_privacy_container = 2131296592;

  public static final int fl_recycler_ad_container = 2131296593;

  public static final int fl_root = 2131296594;

  public static final int fl_tab_deep_scan = 2131296595;

  public static final int fl_tab_recycle_bin = 2131296596;

  public static final int fl_tab_setting = 2131296597;

  public static final int fl_video_item = 2131296598;

  public static final int fl_webView = 2131296599;

  public static final int flip = 2131296600;

  public static final int floating = 2131296601;

  public static final int forever = 2131296602;

  public static final int fragment_about = 2131296603;

  public static final int fragment_container_view_tag = 2131296604;

  public static final int fragment_deepscan = 2131296605;

  public static final int fragment_delete_file = 2131296606;

  public static final int fragment_delete_media_detail = 2131296607;

  public static final int fragment_main = 2131296608;

  public static final int fragment_media_detail = 2131296609;

  public static final int fragment_media_list = 2131296610;

  public static final int fragment_news = 2131296611;

  public static final int fragment_recover_media_detail = 2131296612;

  public static final int fragment_recover_success = 2131296613;

  public static final int fragment_recovered = 2131296614;

  public static final int fragment_recovered_file = 2131296615;

  public static final int fragment_recycle_setting = 2131296616;

  public static final int fragment_recyclebin = 2131296617;

  public static final int fragment_setting = 2131296618;

  public static final int fragment_special_scan = 2131296619;

  public static final int full_ad_native_view = 2131296620;

  public static final int fullscreen = 2131296621;

  public static final int ghost_view = 2131296622;

  public static final int ghost_view_holder = 2131296623;

  public static final int glide_custom_view_target_tag = 2131296624;

  public static final int gone = 2131296625;

  public static final int green_label = 2131296628;

  public static final int green_seeker = 2131296629;

  public static final int green_value = 2131296630;

  public static final int group_about = 2131296631;

  public static final int group_divider = 2131296632;

  public static final int group_setting = 2131296633;

  public static final int guideline = 2131296636;

  public static final int guidelineLeft = 2131296637;

  public static final int guidelineLeft2 = 2131296638;

  public static final int guidelineLeft3 = 2131296639;

  public static final int guidelineLeft4 = 2131296640;

  /**
   * guidelineTop through guidelineTop6 run 2131296641 to 2131296646 with no gap. guidelineLeft
   * through guidelineLeft4, just before them, run 2131296637 to 2131296640.
   */
  public static final int guidelineTop = 2131296641;

  public static final int guidelineTop2 = 2131296642;

  public static final int guidelineTop3 = 2131296643;

  public static final int guidelineTop4 = 2131296644;

  public static final int guidelineTop5 = 2131296645;

  public static final int guidelineTop6 = 2131296646;

  public static final int header_title = 2131296647;

  public static final int hexPrefixView = 2131296648;

  public static final int hexValueView = 2131296649;

  public static final int home = 2131296651;

  public static final int honorRequest = 2131296653;

  public static final int horizontal = 2131296654;

  public static final int host_fragment = 2131296655;

  public static final int icon = 2131296656;

  public static final int icon_frame = 2131296657;

  public static final int icon_group = 2131296658;

  public static final int icon_only = 2131296659;

  public static final int ignore = 2131296661;

  public static final int ignoreRequest = 2131296662;

  /**
   * image, imageView and image_view hold 2131296663, 2131296664 and 2131296665. They are three
   * different identifiers whose names differ only in case and underscores.
   */
  public static final int image = 2131296663;

  public static final int imageView = 2131296664;

  public static final int image_view = 2131296665;

  public static final int indicator_container = 2131296666;

  public static final int info = 2131296667;

  public static final int inline = 2131296668;

  public static final int inner_circle = 2131296669;

  public static final int inner_parent_layout = 2131296670;

  public static final int interstitial_control_button = 2131296671;

  public static final int interstitial_control_view = 2131296672;

  public static final int invisible = 2131296673;

  public static final int inward = 2131296674;

  public static final int italic = 2131296675;

  public static final int item = 2131296676;

  public static final int item_favorite = 2131296677;

  public static final int item_touch_helper_previous_elevation = 2131296678;

  public static final int iv_about = 2131296679;

  public static final int iv_about_go = 2131296680;

  public static final int iv_app_icon = 2131296681;

  public static final int iv_app_name = 2131296682;

  public static final int iv_arrow_right = 2131296683;

  public static final int iv_back = 2131296684;

  public static final int iv_bottom_logo = 2131296685;

  public static final int iv_close = 2131296686;

  public static final int iv_date_arrow_down = 2131296687;

  public static final int iv_date_arrow_up = 2131296688;

  public static final int iv_deep_scan_flag = 2131296689;

  public static final int iv_delete = 2131296690;

  public static final int iv_dot_1 = 2131296691;

  public static final int iv_dot_2 = 2131296692;

  public static final int iv_dot_3 = 2131296693;

  public static final int iv_file_image = 2131296694;

  public static final int iv_gif = 2131296695;

  public static final int iv_icon = 2131296696;

  public static final int iv_image_icon = 2131296697;

  public static final int iv_image_placeholder = 2131296698;

  public static final int iv_large_loading = 2131296699;

  public static final int iv_lock = 2131296700;

  public static final int iv_logo = 2131296701;

  public static final int iv_main_logo = 2131296702;

  public static final int iv_move_to_bin = 2131296703;

  public static final int iv_notice = 2131296704;

  public static final int iv_permission_alert = 2131296705;

  public static final int iv_preview_img = 2131296706;

  public static final int iv_privacy_policy = 2131296707;

  public static final int iv_recover = 2131296708;

  public static final int iv_share = 2131296709;

  public static final int iv_small_loading = 2131296710;

  public static final int iv_special_scan_flag = 2131296711;

  public static final int iv_speed = 2131296712;

  public static final int iv_speed_go = 2131296713;

  public static final int iv_subsamp = 2131296714;

  public static final int iv_tab_deep_scan = 2131296715;

  public static final int iv_tab_recycle_bin = 2131296716;

  public static final int iv_tab_setting = 2131296717;

  public static final int iv_terms_service = 2131296718;

  public static final int iv_video_placeholder = 2131296719;

  public static final int iv_video_play_icon = 2131296720;

  public static final int jumpToEnd = 2131296721;

  public static final int jumpToStart = 2131296722;

  public static final int jz_audio = 2131296723;

  public static final int jz_video = 2131296724;

  public static final int labeled = 2131296725;

  public static final int large = 2131296726;

  public static final int layout = 2131296727;

  public static final int layout_bottom = 2131296728;

  public static final int layout_right_detail = 2131296729;

  public static final int layout_top = 2131296730;

  public static final int left = 2131296731;

  public static final int leftToRight = 2131296732;

  public static final int left_chevron = 2131296733;

  public static final int light = 2131296734;

  public static final int line1 = 2131296735;

  public static final int line2 = 2131296736;

  public static final int line3 = 2131296737;

  public static final int line_empty = 2131296738;

  public static final int linear = 2131296739;

  public static final int listMode = 2131296740;

  public static final int listView = 2131296741;

  public static final int list_item = 2131296742;

  public static final int literal = 2131296743;

  public static final int ll_bar_container = 2131296744;

  public static final int ll_bottom = 2131296745;

  public static final int ll_call_to_action = 2131296746;

  public static final int ll_close = 2131296747;

  public static final int ll_delete = 2131296748;

  public static final int ll_delete_empty_view = 2131296749;

  public static final int ll_drawer_header = 2131296750;

  public static final int ll_empty_view = 2131296751;

  public static final int ll_file_location = 2131296752;

  public static final int ll_full_screen = 2131296753;

  public static final int ll_full_screen_tip = 2131296754;

  public static final int ll_indicator = 2131296755;

  public static final int ll_main_tab = 2131296756;

  public static final int ll_move_to_bin = 2131296757;

  public static final int ll_recover = 2131296758;

  public static final int ll_recovery = 2131296759;

  public static final int ll_share = 2131296760;

  public static final int ll_tip = 2131296761;

  public static final int ll_waiting = 2131296762;

  public static final int load_more_load_complete_view = 2131296763;

  public static final int load_more_load_end_view = 2131296764;

  public static final int load_more_load_fail_view = 2131296765;

  public static final int load_more_loading_view = 2131296766;

  public static final int loading = 2131296767;

  public static final int loadingPB = 2131296768;

  public static final int loading_progress = 2131296769;

  public static final int loading_text = 2131296770;

  public static final int loading_tips = 2131296771;

  public static final int magic_indicator = 2131296772;

  public static final int mainViewpager = 2131296773;

  public static final int main_filter = 2131296774;

  public static final int main_navation = 2131296775;

  public static final int masked = 2131296776;

  /**
   * The nineteen material_ constants fill 2131296777 to 2131296795 with no number skipped.
   */
  public static final int material_clock_display = 2131296777;

  public static final int material_clock_face = 2131296778;

  public static final int material_clock_hand = 2131296779;

  public static final int material_clock_period_am_button = 2131296780;

  public static final int material_clock_period_pm_button = 2131296781;

  public static final int material_clock_period_toggle = 2131296782;

  public static final int material_hour_text_input = 2131296783;

  public static final int material_hour_tv = 2131296784;

  public static final int material_label = 2131296785;

  public static final int material_minute_text_input = 2131296786;

  public static final int material_minute_tv = 2131296787;

  public static final int material_textinput_timepicker = 2131296788;

  public static final int material_timepicker_cancel_button = 2131296789;

  public static final int material_timepicker_container = 2131296790;

  public static final int material_timepicker_edit_text = 2131296791;

  public static final int material_timepicker_mode_button = 2131296792;

  public static final int material_timepicker_ok_button = 2131296793;

  public static final int material_timepicker_view = 2131296794;

  public static final int material_value_index = 2131296795;

  /**
   * The mbridge_ constants run from this one, 2131296796, to mbridge_windwv_content_rl,
   * 2131296925, with no number skipped. That is 130 names for 130 values, so any value in that
   * span belongs to exactly one of them.
   */
  public static final int mbridge_bottom_finger_bg = 2131296796;

  public static final int mbridge_bottom_icon_iv = 2131296797;

  public static final int mbridge_bottom_item_rl = 2131296798;

  public static final int mbridge_bottom_iv = 2131296799;

  public static final int mbridge_bottom_play_bg = 2131296800;

  public static final int mbridge_bottom_ration = 2131296801;

  public static final int mbridge_bottom_title_tv = 2131296802;

  public static final int mbridge_bt_container = 2131296803;

  public static final int mbridge_bt_container_root = 2131296804;

  public static final int mbridge_center_view = 2131296805;

  public static final int mbridge_choice_frl = 2131296806;

  public static final int mbridge_choice_one_countdown_tv = 2131296807;

  public static final int mbridge_cloud_view = 2131296808;

  public static final int mbridge_cta_layout = 2131296809;

  public static final int mbridge_ec_layout_center = 2131296810;

  public static final int mbridge_ec_layout_top = 2131296811;

  public static final int mbridge_full_animation_content = 2131296812;

  public static final int mbridge_full_animation_player = 2131296813;

  public static final int mbridge_full_iv_close = 2131296814;

  public static final int mbridge_full_pb_loading = 2131296815;

  public static final int mbridge_full_player_parent = 2131296816;

  public static final int mbridge_full_rl_close = 2131296817;

  public static final int mbridge_full_rl_playcontainer = 2131296818;

  public static final int mbridge_full_tv_display_content = 2131296819;

  public static final int mbridge_full_tv_display_description = 2131296820;

  public static final int mbridge_full_tv_display_icon = 2131296821;

  public static final int mbridge_full_tv_display_title = 2131296822;

  public static final int mbridge_full_tv_feeds_star = 2131296823;

  public static final int mbridge_full_tv_install = 2131296824;

  public static final int mbridge_interstitial_iv_close = 2131296825;

  public static final int mbridge_interstitial_pb = 2131296826;

  public static final int mbridge_interstitial_wv = 2131296827;

  public static final int mbridge_iv_adbanner = 2131296828;

  public static final int mbridge_iv_adbanner_bg = 2131296829;

  public static final int mbridge_iv_appicon = 2131296830;

  public static final int mbridge_iv_close = 2131296831;

  public static final int mbridge_iv_flag = 2131296832;

  public static final int mbridge_iv_icon = 2131296833;

  public static final int mbridge_iv_iconbg = 2131296834;

  public static final int mbridge_iv_link = 2131296835;

  public static final int mbridge_iv_logo = 2131296836;

  public static final int mbridge_iv_pause = 2131296837;

  public static final int mbridge_iv_play = 2131296838;

  public static final int mbridge_iv_playend_pic = 2131296839;

  public static final int mbridge_iv_sound = 2131296840;

  public static final int mbridge_iv_sound_animation = 2131296841;

  public static final int mbridge_iv_vastclose = 2131296842;

  public static final int mbridge_iv_vastok = 2131296843;

  public static final int mbridge_layout_bottomLayout = 2131296844;

  public static final int mbridge_ll_loading = 2131296845;

  public static final int mbridge_ll_playerview_container = 2131296846;

  public static final int mbridge_more_offer_fl = 2131296847;

  public static final int mbridge_more_offer_ll_item = 2131296848;

  public static final int mbridge_my_big_img = 2131296849;

  public static final int mbridge_native_ec_controller = 2131296850;

  public static final int mbridge_native_ec_layout = 2131296851;

  public static final int mbridge_native_endcard_feed_btn = 2131296852;

  public static final int mbridge_native_pb = 2131296853;

  public static final int mbridge_native_rl_root = 2131296854;

  public static final int mbridge_nativex_webview_layout = 2131296855;

  public static final int mbridge_nativex_webview_layout_webview = 2131296856;

  public static final int mbridge_playercommon_ll_loading = 2131296857;

  public static final int mbridge_playercommon_ll_sur_container = 2131296858;

  public static final int mbridge_playercommon_rl_root = 2131296859;

  public static final int mbridge_progress = 2131296860;

  public static final int mbridge_reward_choice_one_like_iv = 2131296861;

  public static final int mbridge_reward_click_tv = 2131296862;

  public static final int mbridge_reward_desc_tv = 2131296863;

  public static final int mbridge_reward_end_card_item_iv = 2131296864;

  public static final int mbridge_reward_end_card_item_title_tv = 2131296865;

  public static final int mbridge_reward_end_card_like_tv = 2131296866;

  public static final int mbridge_reward_end_card_list_rlv = 2131296867;

  public static final int mbridge_reward_end_card_more_offer_rl = 2131296868;

  public static final int mbridge_reward_end_card_offer_title_rl = 2131296869;

  public static final int mbridge_reward_icon_riv = 2131296870;

  public static final int mbridge_reward_logo_iv = 2131296871;

  public static final int mbridge_reward_stars_mllv = 2131296872;

  public static final int mbridge_reward_title_tv = 2131296873;

  public static final int mbridge_rl_content = 2131296874;

  public static final int mbridge_rl_mediaview_root = 2131296875;

  public static final int mbridge_rl_playing_close = 2131296876;

  public static final int mbridge_sound_switch = 2131296877;

  public static final int mbridge_sv_starlevel = 2131296878;

  public static final int mbridge_tag_icon = 2131296879;

  public static final int mbridge_tag_title = 2131296880;

  public static final int mbridge_temp_container = 2131296881;

  public static final int mbridge_textureview = 2131296882;

  public static final int mbridge_title_layout = 2131296883;

  public static final int mbridge_top_control = 2131296884;

  public static final int mbridge_top_finger_bg = 2131296885;

  public static final int mbridge_top_icon_iv = 2131296886;

  public static final int mbridge_top_item_rl = 2131296887;

  public static final int mbridge_top_iv = 2131296888;

  public static final int mbridge_top_play_bg = 2131296889;

  public static final int mbridge_top_ration = 2131296890;

  public static final int mbridge_top_title_tv = 2131296891;

  public static final int mbridge_tv_appdesc = 2131296892;

  public static final int mbridge_tv_apptitle = 2131296893;

  public static final int mbridge_tv_count = 2131296894;

  public static final int mbridge_tv_cta = 2131296895;

  public static final int mbridge_tv_desc = 2131296896;

  public static final int mbridge_tv_install = 2131296897;

  public static final int mbridge_tv_number = 2131296898;

  public static final int mbridge_tv_number_layout = 2131296899;

  public static final int mbridge_tv_title = 2131296900;

  public static final int mbridge_tv_vasttag = 2131296901;

  public static final int mbridge_tv_vasttitle = 2131296902;

  public static final int mbridge_vec_btn = 2131296903;

  public static final int mbridge_vec_iv_close = 2131296904;

  public static final int mbridge_vec_iv_icon = 2131296905;

  public static final int mbridge_vec_tv_desc = 2131296906;

  public static final int mbridge_vec_tv_title = 2131296907;

  public static final int mbridge_vfpv = 2131296908;

  public static final int mbridge_vfpv_fl = 2131296909;

  public static final int mbridge_video_common_alertview_cancel_button = 2131296910;

  public static final int mbridge_video_common_alertview_confirm_button = 2131296911;

  public static final int mbridge_video_common_alertview_contentview = 2131296912;

  public static final int mbridge_video_common_alertview_contentview_scrollview = 2131296913;

  public static final int mbridge_video_common_alertview_line = 2131296914;

  public static final int mbridge_video_common_alertview_titleview = 2131296915;

  public static final int mbridge_video_progress_bar = 2131296916;

  public static final int mbridge_video_templete_container = 2131296917;

  public static final int mbridge_video_templete_progressbar = 2131296918;

  public static final int mbridge_video_templete_videoview = 2131296919;

  public static final int mbridge_video_templete_webview_parent = 2131296920;

  public static final int mbridge_videoview_bg = 2131296921;

  public static final int mbridge_view_cover = 2131296922;

  public static final int mbridge_viewgroup_ctaroot = 2131296923;

  public static final int mbridge_windwv_close = 2131296924;

  public static final int mbridge_windwv_content_rl = 2131296925;

  /**
   * The md_ constants fill 2131296926 to 2131296944, nineteen values with no gap, and begin
   * directly after the mbridge_ block ends.
   */
  public static final int md_button_layout = 2131296926;

  public static final int md_button_negative = 2131296927;

  public static final int md_button_neutral = 2131296928;

  public static final int md_button_positive = 2131296929;

  public static final int md_checkbox_prompt = 2131296930;

  public static final int md_content_layout = 2131296931;

  public static final int md_control = 2131296932;

  public static final int md_grid_icon = 2131296933;

  public static final int md_grid_title = 2131296934;

  public static final int md_icon_title = 2131296935;

  public static final int md_recyclerview_content = 2131296936;

  public static final int md_root = 2131296937;

  public static final int md_root_bottom_sheet = 2131296938;

  public static final int md_scrollview_content = 2131296939;

  public static final int md_scrollview_frame_content = 2131296940;

  public static final int md_text_message = 2131296941;

  public static final int md_text_title = 2131296942;

  public static final int md_title = 2131296943;

  public static final int md_title_layout = 2131296944;

  public static final int media_actions = 2131296945;

  public static final int media_cat_view_pager = 2131296946;

  public static final int media_cat_view_pager_linear = 2131296947;

  public static final int menu_recycle = 2131296948;

  public static final int menu_scan = 2131296949;

  public static final int menu_setting = 2131296950;

  public static final int message = 2131296951;

  public static final int messenger_send_button = 2131296952;

  public static final int middle = 2131296953;

  public static final int mini = 2131296954;

  public static final int month_grid = 2131296955;

  public static final int month_list = 2131296956;

  public static final int month_navigation_bar = 2131296957;

  public static final int month_navigation_fragment_toggle = 2131296958;

  public static final int month_navigation_next = 2131296959;

  public static final int month_navigation_previous = 2131296960;

  public static final int month_title = 2131296961;

  public static final int motion_base = 2131296962;

  public static final int mrec_ad_view_container = 2131296963;

  public static final int mrec_control_button = 2131296964;

  public static final int mrec_control_view = 2131296965;

  /**
   * The mtrl_ constants fill 2131296966 to 2131296988, twenty-three values with no gap.
   */
  public static final int mtrl_anchor_parent = 2131296966;

  public static final int mtrl_calendar_day_selector_frame = 2131296967;

  public static final int mtrl_calendar_days_of_week = 2131296968;

  public static final int mtrl_calendar_frame = 2131296969;

  public static final int mtrl_calendar_main_pane = 2131296970;

  public static final int mtrl_calendar_months = 2131296971;

  public static final int mtrl_calendar_selection_frame = 2131296972;

  public static final int mtrl_calendar_text_input_frame = 2131296973;

  public static final int mtrl_calendar_year_selector_frame = 2131296974;

  public static final int mtrl_card_checked_layer_id = 2131296975;

  public static final int mtrl_child_content_container = 2131296976;

  public static final int mtrl_internal_children_alpha_tag = 2131296977;

  public static final int mtrl_motion_snapshot_view = 2131296978;

  public static final int mtrl_picker_fullscreen = 2131296979;

  public static final int mtrl_picker_header = 2131296980;

  public static final int mtrl_picker_header_selection_text = 2131296981;

  public static final int mtrl_picker_header_title_and_selection = 2131296982;

  public static final int mtrl_picker_header_toggle = 2131296983;

  public static final int mtrl_picker_text_input_date = 2131296984;

  public static final int mtrl_picker_text_input_range_end = 2131296985;

  public static final int mtrl_picker_text_input_range_start = 2131296986;

  public static final int mtrl_picker_title_text = 2131296987;

  public static final int mtrl_view_tag_bottom_padding = 2131296988;

  public static final int multi_page = 2131296989;

  public static final int multi_page_overlap = 2131296990;

  public static final int multi_page_scale = 2131296991;

  public static final int multiply = 2131296992;

  public static final int native_ad_content_linear_layout = 2131296993;

  public static final int native_ad_view_container = 2131296994;

  public static final int native_advertiser_text_view = 2131296995;

  public static final int native_body_text_view = 2131296996;

  public static final int native_control_button = 2131296997;

  public static final int native_control_view = 2131296998;

  public static final int native_cta_button = 2131296999;

  public static final int native_icon_and_text_layout = 2131297000;

  public static final int native_icon_image_view = 2131297001;

  public static final int native_icon_view = 2131297002;

  public static final int native_leader_icon_and_text_layout = 2131297003;

  public static final int native_media_content_view = 2131297004;

  public static final int native_title_text_view = 2131297005;

  public static final int nav_controller_view_tag = 2131297006;

  public static final int nav_graph = 2131297007;

  public static final int nav_host_fragment_container = 2131297008;

  public static final int navigation_bar_item_icon_view = 2131297009;

  public static final int navigation_bar_item_labels_group = 2131297010;

  public static final int navigation_bar_item_large_label_view = 2131297011;

  public static final int navigation_bar_item_small_label_view = 2131297012;

  public static final int navigation_header_container = 2131297013;

  public static final int never = 2131297014;

  public static final int never_display = 2131297015;

  public static final int none = 2131297017;

  public static final int normal = 2131297018;

  public static final int notification_background = 2131297019;

  public static final int notification_main_column = 2131297020;

  public static final int notification_main_column_container = 2131297021;

  public static final int nv_drawer = 2131297022;

  public static final int off = 2131297023;

  public static final int on = 2131297024;

  public static final int onAttachStateChangeListener = 2131297025;

  public static final int onDateChanged = 2131297026;

  public static final int open_graph = 2131297027;

  public static final int options_view = 2131297028;

  public static final int outer_circle = 2131297029;

  public static final int outline = 2131297030;

  public static final int outward = 2131297031;

  public static final int packed = 2131297032;

  public static final int page = 2131297033;

  public static final int pangle_banner_root_view = 2131297034;

  public static final int parallax = 2131297035;

  public static final int parent = 2131297036;

  public static final int parentPanel = 2131297037;

  public static final int parentRelative = 2131297038;

  public static final int parent_matrix = 2131297039;

  public static final int password_toggle = 2131297040;

  public static final int path = 2131297041;

  public static final int pathRelative = 2131297042;

  public static final int pb_loading = 2131297043;

  public static final int percent = 2131297045;

  public static final int pin = 2131297046;

  public static final int position = 2131297047;

  public static final int postLayout = 2131297048;

  public static final int poster = 2131297049;

  public static final int previewActivity = 2131297050;

  public static final int preview_frame = 2131297051;

  public static final int privacyTV = 2131297052;

  /**
   * progressBar (2131297053), progressBar1 (2131297054) and progress_bar (2131297056) are all
   * different numbers, so progress_bar is not an alias of progressBar. 2131297055 goes to
   * progressIndicator, which sorts between them.
   */
  public static final int progressBar = 2131297053;

  public static final int progressBar1 = 2131297054;

  public static final int progressIndicator = 2131297055;

  public static final int progress_bar = 2131297056;

  public static final int progress_circular = 2131297057;

  public static final int progress_horizontal = 2131297058;

  public static final int radio = 2131297059;

  public static final int ratio_frame_layout = 2131297061;

  public static final int ratio_image_view = 2131297062;

  public static final int rectangles = 2131297063;

  public static final int recycle_filter = 2131297064;

  public static final int recycle_setting = 2131297065;

  /**
   * recyclerView is 2131297066 and recycler_view, on the next constant, is 2131297067. They are
   * distinct identifiers despite the near-identical names.
   */
  public static final int recyclerView = 2131297066;

  public static final int recycler_view = 2131297067;

  public static final int red_label = 2131297068;

  public static final int red_seeker = 2131297069;

  public static final int red_value = 2131297070;

  public static final int refreshLayout = 2131297071;

  public static final int replay_text = 2131297072;

  public static final int retry_btn = 2131297073;

  public static final int retry_layout = 2131297074;

  public static final int reverseSawtooth = 2131297075;

  public static final int reward_alert_dialog = 2131297076;

  public static final int rewarded_control_button = 2131297077;

  public static final int rewarded_control_view = 2131297078;

  public static final int rewarded_interstitial_control_button = 2131297079;

  public static final int rewarded_interstitial_control_view = 2131297080;

  public static final int right = 2131297081;

  public static final int rightToLeft = 2131297082;

  public static final int right_chevron = 2131297083;

  public static final int right_icon = 2131297084;

  public static final int right_side = 2131297085;

  public static final int rl_about = 2131297086;

  public static final int rl_applications = 2131297087;

  public static final int rl_audios = 2131297088;

  public static final int rl_banner_ad_container = 2131297089;

  public static final int rl_bottom = 2131297090;

  public static final int rl_bottom_ad_container = 2131297091;

  public static final int rl_content = 2131297092;

  public static final int rl_documents = 2131297093;

  public static final int rl_more = 2131297094;

  public static final int rl_notice = 2131297095;

  public static final int rl_others = 2131297096;

  public static final int rl_pictures = 2131297097;

  public static final int rl_privacy_policy = 2131297098;

  public static final int rl_speed_up = 2131297099;

  public static final int rl_terms_service = 2131297100;

  public static final int rl_version_container = 2131297101;

  public static final int rl_videos = 2131297102;

  public static final int round_rect = 2131297103;

  public static final int rounded = 2131297104;

  public static final int row_index_key = 2131297105;

  public static final int rv_detail_divider = 2131297106;

  public static final int rv_special_folder = 2131297107;

  public static final int save_non_transition_alpha = 2131297108;

  public static final int save_overlay_view = 2131297109;

  public static final int sawtooth = 2131297110;

  public static final int scale = 2131297111;

  public static final int screen = 2131297112;

  public static final int scrollIndicatorDown = 2131297114;

  public static final int scrollIndicatorUp = 2131297115;

  /**
   * scrollView is 2131297116 and scroll_view is 2131297117, two separate values. 2131297113 is
   * skipped between screen and scrollIndicatorDown.
   */
  public static final int scrollView = 2131297116;

  public static final int scroll_view = 2131297117;

  public static final int scrollable = 2131297118;

  public static final int search_badge = 2131297119;

  public static final int search_bar = 2131297120;

  public static final int search_button = 2131297121;

  public static final int search_close_btn = 2131297122;

  public static final int search_edit_frame = 2131297123;

  public static final int search_go_btn = 2131297124;

  public static final int search_mag_icon = 2131297125;

  public static final int search_plate = 2131297126;

  public static final int search_src_text = 2131297127;

  public static final int search_voice_btn = 2131297128;

  public static final int seekbar = 2131297129;

  public static final int seekbar_value = 2131297130;

  public static final int select_dialog_listview = 2131297131;

  public static final int selected = 2131297132;

  public static final int selection_type = 2131297133;

  public static final int shortcut = 2131297134;

  /**
   * show_mrec_button is 2131297138 because 2131297135 to 2131297137 are skipped after shortcut at
   * 2131297134.
   */
  public static final int show_mrec_button = 2131297138;

  public static final int show_native_button = 2131297139;

  public static final int sin = 2131297140;

  public static final int slide = 2131297142;

  public static final int slide_guide_text = 2131297143;

  public static final int slide_text = 2131297144;

  /**
   * The sixteen smaato_sdk_ constants fill 2131297145 to 2131297160 with no gap.
   */
  public static final int smaato_sdk_core_progress_view_id = 2131297145;

  public static final int smaato_sdk_interstitial_close = 2131297146;

  public static final int smaato_sdk_interstitial_content = 2131297147;

  public static final int smaato_sdk_interstitial_loading = 2131297148;

  public static final int smaato_sdk_rewarded_ads_close = 2131297149;

  public static final int smaato_sdk_rewarded_ads_content = 2131297150;

  public static final int smaato_sdk_video_companion_view_id = 2131297151;

  public static final int smaato_sdk_video_icon_view_id = 2131297152;

  public static final int smaato_sdk_video_mute_button = 2131297153;

  public static final int smaato_sdk_video_player_layout = 2131297154;

  public static final int smaato_sdk_video_player_surface_layout = 2131297155;

  public static final int smaato_sdk_video_skip_button = 2131297156;

  public static final int smaato_sdk_video_surface_holder_view_id = 2131297157;

  public static final int smaato_sdk_video_video_player_view_id = 2131297158;

  public static final int smaato_sdk_video_video_progress = 2131297159;

  public static final int smaato_sdk_video_watermark_button_id = 2131297160;

  public static final int small = 2131297161;

  public static final int smooth = 2131297162;

  public static final int snackbar_action = 2131297163;

  public static final int snackbar_text = 2131297164;

  public static final int spacer = 2131297167;

  public static final int special_effects_controller_view_tag = 2131297168;

  public static final int spinner = 2131297169;

  public static final int splash_fragment = 2131297170;

  public static final int spline = 2131297171;

  public static final int split_action_bar = 2131297172;

  public static final int spread = 2131297173;

  public static final int spread_inside = 2131297174;

  public static final int square = 2131297175;

  public static final int src_atop = 2131297176;

  public static final int src_in = 2131297177;

  public static final int src_over = 2131297178;

  public static final int srl_tag = 2131297179;

  public static final int standard = 2131297180;

  public static final int start = 2131297181;

  public static final int startBtn = 2131297182;

  public static final int startHorizontal = 2131297183;

  public static final int startToEnd = 2131297184;

  public static final int startVertical = 2131297185;

  public static final int start_layout = 2131297186;

  public static final int staticLayout = 2131297187;

  public static final int staticPostLayout = 2131297188;

  public static final int status_bar_latest_event_content = 2131297189;

  public static final int status_textview = 2131297190;

  public static final int statusbarutil_fake_status_bar_view = 2131297191;

  public static final int statusbarutil_translucent_view = 2131297192;

  public static final int stop = 2131297193;

  public static final int stretch = 2131297194;

  public static final int submenuarrow = 2131297195;

  public static final int submit_area = 2131297196;

  public static final int surface_container = 2131297197;

  public static final int switchWidget = 2131297198;

  public static final int switch_applications = 2131297199;

  public static final int switch_audios = 2131297200;

  public static final int switch_documents = 2131297201;

  public static final int switch_notice = 2131297202;

  public static final int switch_others = 2131297203;

  public static final int switch_pictures = 2131297204;

  public static final int switch_videos = 2131297205;

  public static final int tabMode = 2131297206;

  /**
   * The thirteen tag_ constants fill 2131297207 to 2131297219 with no gap.
   */
  public static final int tag_accessibility_actions = 2131297207;

  public static final int tag_accessibility_clickable_spans = 2131297208;

  public static final int tag_accessibility_heading = 2131297209;

  public static final int tag_accessibility_pane_title = 2131297210;

  public static final int tag_on_apply_window_listener = 2131297211;

  public static final int tag_on_receive_content_listener = 2131297212;

  public static final int tag_on_receive_content_mime_types = 2131297213;

  public static final int tag_screen_reader_focusable = 2131297214;

  public static final int tag_state_description = 2131297215;

  public static final int tag_transition_group = 2131297216;

  public static final int tag_unhandled_key_event_manager = 2131297217;

  public static final int tag_unhandled_key_listeners = 2131297218;

  public static final int tag_window_insets_animation_callback = 2131297219;

  public static final int test_checkbox_android_button_tint = 2131297220;

  public static final int test_checkbox_app_button_tint = 2131297221;

  public static final int test_radiobutton_android_button_tint = 2131297222;

  public static final int test_radiobutton_app_button_tint = 2131297223;

  public static final int text = 2131297224;

  public static final int text2 = 2131297225;

  public static final int textSpacerNoButtons = 2131297227;

  public static final int textSpacerNoTitle = 2131297228;

  /**
   * Declared between textSpacerNoTitle and textView, yet its value, 2131297238, lies between
   * textinput_counter (2131297237) and textinput_helper_text (2131297239), where its name would
   * sort. Read in file order, the values around here jump from 2131297228 to 2131297238 and back
   * to 2131297231. Pick these constants by name, never by their position in this file.
   */
  public static final int textinput_error = 2131297238;

  /**
   * 2131297229 and 2131297230 are skipped after textSpacerNoTitle, so textView is 2131297231.
   */
  public static final int textView = 2131297231;

  public static final int textView5 = 2131297232;

  public static final int textWatcher = 2131297233;

  public static final int text_input_end_icon = 2131297234;

  public static final int text_input_error_icon = 2131297235;

  public static final int text_input_start_icon = 2131297236;

  public static final int textinput_counter = 2131297237;

  public static final int textinput_helper_text = 2131297239;

  public static final int textinput_placeholder = 2131297240;

  public static final int textinput_prefix_text = 2131297241;

  public static final int textinput_suffix_text = 2131297242;

  public static final int time = 2131297243;

  public static final int title = 2131297244;

  public static final int titleDividerNoCustom = 2131297245;

  public static final int titleTV = 2131297246;

  public static final int title_container = 2131297247;

  public static final int title_template = 2131297248;

  public static final int toDeleteMediaDetail = 2131297249;

  public static final int toMediaDetail = 2131297250;

  public static final int toRecoveredMediaDetail = 2131297251;

  public static final int to_about = 2131297252;

  public static final int to_alert_dialog = 2131297253;

  public static final int to_app_view_fragment = 2131297254;

  public static final int to_deep_scan = 2131297255;

  public static final int to_exit_app_dialog = 2131297256;

  public static final int to_exit_web_alert_dialog = 2131297257;

  public static final int to_feed = 2131297258;

  public static final int to_media_list = 2131297259;

  public static final int to_recover_success = 2131297260;

  public static final int to_recovered = 2131297261;

  public static final int to_recycleBin = 2131297262;

  public static final int to_recycle_setting = 2131297263;

  public static final int to_reward_alert_dialog = 2131297264;

  public static final int to_reward_scan_dialog = 2131297265;

  public static final int to_scan_file_sort_dialog = 2131297266;

  public static final int to_setting = 2131297267;

  public static final int to_sort_dialog = 2131297268;

  public static final int to_special_scan = 2131297269;

  public static final int to_web_view_fragment = 2131297270;

  public static final int toolbar = 2131297272;

  public static final int toolbar_title = 2131297273;

  public static final int top = 2131297274;

  public static final int topPanel = 2131297275;

  public static final int total = 2131297276;

  public static final int touch_outside = 2131297277;

  public static final int transition_current_scene = 2131297280;

  public static final int transition_layout_save = 2131297281;

  public static final int transition_position = 2131297282;

  public static final int transition_scene_layoutid_cache = 2131297283;

  public static final int transition_transform = 2131297284;

  public static final int triangle = 2131297285;

  /**
   * The tt_ constants run from this one, 2131297286, to tt_video_traffic_tip_tv, 2131297537, with
   * no number skipped. That is 252 names for 252 values, the largest unbroken block in the list.
   */
  public static final int tt_ad_close = 2131297286;

  public static final int tt_ad_closed_page_logo = 2131297287;

  public static final int tt_ad_closed_text = 2131297288;

  public static final int tt_ad_container = 2131297289;

  public static final int tt_ad_endcard_logo = 2131297290;

  public static final int tt_ad_loading_logo = 2131297291;

  public static final int tt_ad_logo = 2131297292;

  public static final int tt_ad_logo_layout = 2131297293;

  public static final int tt_ad_website = 2131297294;

  public static final int tt_app_icon = 2131297295;

  public static final int tt_app_name = 2131297296;

  public static final int tt_back_container = 2131297297;

  public static final int tt_back_container_des = 2131297298;

  public static final int tt_back_container_download = 2131297299;

  public static final int tt_back_container_icon = 2131297300;

  public static final int tt_back_container_title = 2131297301;

  public static final int tt_backup_draw_bg = 2131297302;

  public static final int tt_backup_logoLayout = 2131297303;

  public static final int tt_battery_time_layout = 2131297304;

  public static final int tt_browser_download_btn = 2131297305;

  public static final int tt_browser_download_btn_stub = 2131297306;

  public static final int tt_browser_progress = 2131297307;

  public static final int tt_browser_titlebar_dark_view_stub = 2131297308;

  public static final int tt_browser_titlebar_view_stub = 2131297309;

  public static final int tt_browser_webview = 2131297310;

  public static final int tt_browser_webview_loading = 2131297311;

  public static final int tt_browser_webview_page_loading = 2131297312;

  public static final int tt_browser_webview_top = 2131297313;

  public static final int tt_bu_close = 2131297314;

  public static final int tt_bu_desc = 2131297315;

  public static final int tt_bu_dislike = 2131297316;

  public static final int tt_bu_download = 2131297317;

  public static final int tt_bu_icon = 2131297318;

  public static final int tt_bu_img = 2131297319;

  public static final int tt_bu_img_1 = 2131297320;

  public static final int tt_bu_img_2 = 2131297321;

  public static final int tt_bu_img_3 = 2131297322;

  public static final int tt_bu_img_container = 2131297323;

  public static final int tt_bu_img_content = 2131297324;

  public static final int tt_bu_name = 2131297325;

  public static final int tt_bu_score = 2131297326;

  public static final int tt_bu_score_bar = 2131297327;

  public static final int tt_bu_title = 2131297328;

  public static final int tt_bu_total_title = 2131297329;

  public static final int tt_bu_video_container = 2131297330;

  public static final int tt_bu_video_container_inner = 2131297331;

  public static final int tt_bu_video_icon = 2131297332;

  public static final int tt_bu_video_name1 = 2131297333;

  public static final int tt_bu_video_name2 = 2131297334;

  public static final int tt_bu_video_score = 2131297335;

  public static final int tt_bu_video_score_bar = 2131297336;

  public static final int tt_click_lower_non_content_layout = 2131297337;

  public static final int tt_click_upper_non_content_layout = 2131297338;

  public static final int tt_column_line = 2131297339;

  public static final int tt_comment_backup = 2131297340;

  public static final int tt_comment_vertical = 2131297341;

  public static final int tt_dislike_header_back = 2131297342;

  public static final int tt_dislike_header_tv = 2131297343;

  public static final int tt_dislike_line1 = 2131297344;

  public static final int tt_dislike_title_content = 2131297345;

  public static final int tt_filer_words_lv = 2131297346;

  public static final int tt_filer_words_lv_second = 2131297347;

  public static final int tt_full_ad_app_name = 2131297348;

  public static final int tt_full_ad_appname = 2131297349;

  public static final int tt_full_ad_desc = 2131297350;

  public static final int tt_full_ad_download = 2131297351;

  public static final int tt_full_ad_icon = 2131297352;

  public static final int tt_full_comment = 2131297353;

  public static final int tt_full_desc = 2131297354;

  public static final int tt_full_image_full_bar = 2131297355;

  public static final int tt_full_image_reward_bar = 2131297356;

  public static final int tt_full_img = 2131297357;

  public static final int tt_full_rb_score = 2131297358;

  public static final int tt_full_reward_video_landing_loading = 2131297359;

  public static final int tt_full_reward_video_loading = 2131297360;

  public static final int tt_full_reward_video_loading_container = 2131297361;

  public static final int tt_full_root = 2131297362;

  public static final int tt_group_image1 = 2131297363;

  public static final int tt_group_image2 = 2131297364;

  public static final int tt_group_image3 = 2131297365;

  public static final int tt_hand_container = 2131297366;

  public static final int tt_id_click_area_type = 2131297367;

  public static final int tt_id_click_begin = 2131297368;

  public static final int tt_id_click_end = 2131297369;

  public static final int tt_id_click_tag = 2131297370;

  public static final int tt_id_direction = 2131297371;

  public static final int tt_id_is_video_picture = 2131297372;

  public static final int tt_id_ripple_bg = 2131297373;

  public static final int tt_id_root_web_view = 2131297374;

  public static final int tt_id_shine_width = 2131297375;

  public static final int tt_id_width = 2131297376;

  public static final int tt_image = 2131297377;

  public static final int tt_image_full_bar = 2131297378;

  public static final int tt_image_layout = 2131297379;

  public static final int tt_image_reward = 2131297380;

  public static final int tt_image_reward_container = 2131297381;

  public static final int tt_info_layout = 2131297382;

  public static final int tt_insert_ad_img = 2131297383;

  public static final int tt_insert_ad_logo = 2131297384;

  public static final int tt_insert_ad_text = 2131297385;

  public static final int tt_insert_dislike_icon_img = 2131297386;

  public static final int tt_insert_express_ad_fl = 2131297387;

  public static final int tt_install_btn_no = 2131297388;

  public static final int tt_install_btn_yes = 2131297389;

  public static final int tt_install_content = 2131297390;

  public static final int tt_install_title = 2131297391;

  public static final int tt_interact_splash_click_bar_text = 2131297392;

  public static final int tt_interact_splash_progress_img = 2131297393;

  public static final int tt_interact_splash_top_img = 2131297394;

  public static final int tt_interact_splash_top_text = 2131297395;

  public static final int tt_interact_splash_wriggle_layout = 2131297396;

  public static final int tt_item_arrow = 2131297397;

  public static final int tt_item_tv = 2131297398;

  public static final int tt_layout_image_group = 2131297399;

  public static final int tt_loading_appname = 2131297400;

  public static final int tt_loading_container = 2131297401;

  public static final int tt_loading_icon = 2131297402;

  public static final int tt_loading_progress_number = 2131297403;

  public static final int tt_loading_progressbar = 2131297404;

  public static final int tt_loading_progressbar_background = 2131297405;

  public static final int tt_loading_tip = 2131297406;

  public static final int tt_main_image = 2131297407;

  public static final int tt_message = 2131297408;

  public static final int tt_native_video_container = 2131297409;

  public static final int tt_native_video_frame = 2131297410;

  public static final int tt_native_video_img_cover = 2131297411;

  public static final int tt_native_video_img_cover_viewStub = 2131297412;

  public static final int tt_native_video_img_id = 2131297413;

  public static final int tt_native_video_layout = 2131297414;

  public static final int tt_native_video_play = 2131297415;

  public static final int tt_native_video_titlebar = 2131297416;

  public static final int tt_negtive = 2131297417;

  public static final int tt_open_ad_back_image = 2131297418;

  public static final int tt_open_ad_click_button = 2131297419;

  public static final int tt_open_ad_container = 2131297420;

  public static final int tt_open_ad_image = 2131297421;

  public static final int tt_open_ad_video_container = 2131297422;

  public static final int tt_pangle_ad_btn = 2131297423;

  public static final int tt_pangle_ad_close_layout = 2131297424;

  public static final int tt_pangle_ad_content = 2131297425;

  public static final int tt_pangle_ad_content_layout = 2131297426;

  public static final int tt_pangle_ad_icon = 2131297427;

  public static final int tt_pangle_ad_icon_adapter = 2131297428;

  public static final int tt_pangle_ad_image_layout = 2131297429;

  public static final int tt_pangle_ad_logo = 2131297430;

  public static final int tt_pangle_ad_main_img = 2131297431;

  public static final int tt_pangle_ad_root = 2131297432;

  public static final int tt_pangle_ad_score = 2131297433;

  public static final int tt_pangle_ad_score_num = 2131297434;

  public static final int tt_pangle_ad_title = 2131297435;

  public static final int tt_playable_ad_close = 2131297436;

  public static final int tt_playable_ad_close_layout = 2131297437;

  public static final int tt_playable_ad_dislike = 2131297438;

  public static final int tt_playable_ad_mute = 2131297439;

  public static final int tt_playable_loading = 2131297440;

  public static final int tt_playable_pb_view = 2131297441;

  public static final int tt_playable_play = 2131297442;

  public static final int tt_playable_progress_tip = 2131297443;

  public static final int tt_positive = 2131297444;

  public static final int tt_privacy_accept_btn = 2131297445;

  public static final int tt_privacy_back = 2131297446;

  public static final int tt_privacy_back_layout = 2131297447;

  public static final int tt_privacy_introduce_msg = 2131297448;

  public static final int tt_privacy_reject_btn = 2131297449;

  public static final int tt_privacy_webview = 2131297450;

  public static final int tt_ratio_image_view = 2131297451;

  public static final int tt_rb_score = 2131297452;

  public static final int tt_rb_score_backup = 2131297453;

  public static final int tt_reward_ad_appname = 2131297454;

  public static final int tt_reward_ad_appname_backup = 2131297455;

  public static final int tt_reward_ad_description = 2131297456;

  public static final int tt_reward_ad_download = 2131297457;

  public static final int tt_reward_ad_download_backup = 2131297458;

  public static final int tt_reward_ad_download_layout = 2131297459;

  public static final int tt_reward_ad_icon = 2131297460;

  public static final int tt_reward_ad_icon_backup = 2131297461;

  public static final int tt_reward_browser_webview = 2131297462;

  public static final int tt_reward_browser_webview_loading = 2131297463;

  public static final int tt_reward_full_endcard_backup = 2131297464;

  public static final int tt_reward_full_endcard_backup_container = 2131297465;

  public static final int tt_reward_full_endcard_vast = 2131297466;

  public static final int tt_reward_full_endcard_vast_image = 2131297467;

  public static final int tt_reward_full_endcard_vast_web = 2131297468;

  public static final int tt_reward_loading_container = 2131297469;

  public static final int tt_reward_playable_loading = 2131297470;

  public static final int tt_reward_root = 2131297471;

  public static final int tt_rl_download = 2131297472;

  public static final int tt_root_view = 2131297473;

  public static final int tt_score_val = 2131297474;

  public static final int tt_splash_rock_img = 2131297475;

  public static final int tt_splash_rock_text = 2131297476;

  public static final int tt_splash_rock_top_text = 2131297477;

  public static final int tt_splash_slide_up_bg = 2131297478;

  public static final int tt_splash_slide_up_circle = 2131297479;

  public static final int tt_splash_slide_up_finger = 2131297480;

  public static final int tt_splash_slide_up_guide_bar = 2131297481;

  public static final int tt_title = 2131297482;

  public static final int tt_titlebar_back = 2131297483;

  public static final int tt_titlebar_close = 2131297484;

  public static final int tt_titlebar_title = 2131297485;

  public static final int tt_top_back = 2131297486;

  public static final int tt_top_countdown = 2131297487;

  public static final int tt_top_dislike = 2131297488;

  public static final int tt_top_layout_proxy = 2131297489;

  public static final int tt_top_mute = 2131297490;

  public static final int tt_top_skip = 2131297491;

  public static final int tt_up_slide = 2131297492;

  public static final int tt_up_slide_image = 2131297493;

  public static final int tt_user_info = 2131297494;

  public static final int tt_video_ad_bottom_layout = 2131297495;

  public static final int tt_video_ad_button = 2131297496;

  public static final int tt_video_ad_button_draw = 2131297497;

  public static final int tt_video_ad_close = 2131297498;

  public static final int tt_video_ad_close_layout = 2131297499;

  public static final int tt_video_ad_cover = 2131297500;

  public static final int tt_video_ad_cover_center_layout = 2131297501;

  public static final int tt_video_ad_cover_center_layout_draw = 2131297502;

  public static final int tt_video_ad_covers = 2131297503;

  public static final int tt_video_ad_finish_cover_image = 2131297504;

  public static final int tt_video_ad_full_screen = 2131297505;

  public static final int tt_video_ad_logo_image = 2131297506;

  public static final int tt_video_ad_name = 2131297507;

  public static final int tt_video_ad_replay = 2131297508;

  public static final int tt_video_back = 2131297509;

  public static final int tt_video_btn_ad_image_tv = 2131297510;

  public static final int tt_video_close = 2131297511;

  public static final int tt_video_container_back = 2131297512;

  public static final int tt_video_container_root = 2131297513;

  public static final int tt_video_current_time = 2131297514;

  public static final int tt_video_draw_layout_viewStub = 2131297515;

  public static final int tt_video_fullscreen_back = 2131297516;

  public static final int tt_video_loading_cover_image = 2131297517;

  public static final int tt_video_loading_progress = 2131297518;

  public static final int tt_video_loading_retry = 2131297519;

  public static final int tt_video_loading_retry_layout = 2131297520;

  public static final int tt_video_play = 2131297521;

  public static final int tt_video_progress = 2131297522;

  public static final int tt_video_retry = 2131297523;

  public static final int tt_video_retry_des = 2131297524;

  public static final int tt_video_reward_bar = 2131297525;

  public static final int tt_video_reward_container = 2131297526;

  public static final int tt_video_seekbar = 2131297527;

  public static final int tt_video_time_left_time = 2131297528;

  public static final int tt_video_time_play = 2131297529;

  public static final int tt_video_title = 2131297530;

  public static final int tt_video_top_layout = 2131297531;

  public static final int tt_video_top_title = 2131297532;

  public static final int tt_video_traffic_continue_play_btn = 2131297533;

  public static final int tt_video_traffic_continue_play_tv = 2131297534;

  public static final int tt_video_traffic_tip_layout = 2131297535;

  public static final int tt_video_traffic_tip_layout_viewStub = 2131297536;

  public static final int tt_video_traffic_tip_tv = 2131297537;

  public static final int tvHostname = 2131297538;

  /**
   * The tv_ constants, from tv_ad_skip at 2131297539 to tv_volume at 2131297597, fill that span
   * without a gap. They start two values after the tt_ block ends, because tvHostname takes
   * 2131297538.
   */
  public static final int tv_ad_skip = 2131297539;

  public static final int tv_app_name = 2131297540;

  public static final int tv_apply = 2131297541;

  public static final int tv_attribution = 2131297542;

  public static final int tv_audio_title = 2131297543;

  public static final int tv_author = 2131297544;

  public static final int tv_batch_recovery = 2131297545;

  public static final int tv_bottom_title = 2131297546;

  public static final int tv_brightness = 2131297547;

  public static final int tv_cancel = 2131297548;

  public static final int tv_confirm = 2131297549;

  public static final int tv_content = 2131297550;

  public static final int tv_count = 2131297551;

  public static final int tv_current = 2131297552;

  public static final int tv_date = 2131297553;

  public static final int tv_delete = 2131297554;

  public static final int tv_delete_date = 2131297555;

  public static final int tv_delete_date1 = 2131297556;

  public static final int tv_delete_date1_tip = 2131297557;

  public static final int tv_delete_size = 2131297558;

  public static final int tv_duration = 2131297559;

  public static final int tv_empty_desc = 2131297560;

  public static final int tv_error = 2131297561;

  public static final int tv_exit = 2131297562;

  public static final int tv_feedback = 2131297563;

  public static final int tv_file_location = 2131297564;

  public static final int tv_file_name = 2131297565;

  public static final int tv_file_size = 2131297566;

  public static final int tv_file_time = 2131297567;

  public static final int tv_file_type = 2131297568;

  public static final int tv_filter_apply = 2131297569;

  public static final int tv_filter_cancel = 2131297570;

  public static final int tv_filter_reset = 2131297571;

  public static final int tv_location = 2131297572;

  public static final int tv_location_tip = 2131297573;

  public static final int tv_name = 2131297574;

  public static final int tv_picture_title = 2131297575;

  public static final int tv_prompt = 2131297576;

  public static final int tv_rate = 2131297577;

  public static final int tv_recover = 2131297578;

  public static final int tv_reset = 2131297579;

  public static final int tv_scan = 2131297580;

  public static final int tv_share = 2131297581;

  public static final int tv_size = 2131297582;

  public static final int tv_size_tip = 2131297583;

  public static final int tv_skip = 2131297584;

  public static final int tv_start = 2131297585;

  public static final int tv_tab_deep_scan = 2131297586;

  public static final int tv_tab_recycle_bin = 2131297587;

  public static final int tv_tab_setting = 2131297588;

  public static final int tv_time = 2131297589;

  public static final int tv_tip = 2131297590;

  public static final int tv_tips = 2131297591;

  public static final int tv_title = 2131297592;

  public static final int tv_type = 2131297593;

  public static final int tv_type_tip = 2131297594;

  public static final int tv_version = 2131297595;

  public static final int tv_video_title = 2131297596;

  public static final int tv_volume = 2131297597;

  public static final int unchecked = 2131297598;

  public static final int unified_native_ad_view = 2131297599;

  public static final int uniform = 2131297600;

  public static final int unknown = 2131297601;

  public static final int unlabeled = 2131297602;

  public static final int up = 2131297603;

  public static final int upper = 2131297604;

  public static final int utvBottomIconView = 2131297606;

  public static final int utvLeftIconView = 2131297607;

  public static final int utvRightIconView = 2131297608;

  public static final int utvTopIconView = 2131297609;

  public static final int v_advert_divider = 2131297610;

  public static final int v_detail_divider = 2131297611;

  public static final int v_detail_divider_selected = 2131297612;

  public static final int v_divider_place_holder = 2131297613;

  public static final int v_item_divider = 2131297614;

  public static final int v_place_holder = 2131297615;

  public static final int v_tab_1 = 2131297616;

  public static final int v_tab_2 = 2131297617;

  public static final int v_tab_3 = 2131297618;

  public static final int vertical = 2131297619;

  public static final int video_current_time = 2131297620;

  public static final int video_item = 2131297621;

  public static final int video_quality_wrapper_area = 2131297622;

  public static final int view_indicator_holder = 2131297623;

  public static final int view_offset_helper = 2131297624;

  public static final int view_pager = 2131297625;

  public static final int view_status_bar_placeholder = 2131297626;

  public static final int view_tree_lifecycle_owner = 2131297627;

  public static final int view_tree_saved_state_registry_owner = 2131297628;

  public static final int view_tree_view_model_store_owner = 2131297629;

  public static final int visible = 2131297630;

  public static final int visible_removing_fragment_view_tag = 2131297631;

  public static final int volume_image_tip = 2131297632;

  public static final int volume_progressbar = 2131297633;

  public static final int vp_delete_detail = 2131297634;

  public static final int vp_guide = 2131297635;

  public static final int vp_main = 2131297636;

  public static final int vp_media_detail = 2131297637;

  /**
   * wave1 through wave5 take 2131297638 to 2131297642, and wave_container follows at 2131297643.
   */
  public static final int wave1 = 2131297638;

  public static final int wave2 = 2131297639;

  public static final int wave3 = 2131297640;

  public static final int wave4 = 2131297641;

  public static final int wave5 = 2131297642;

  public static final int wave_container = 2131297643;

  /**
   * webView (2131297644), webViewFragment (2131297645) and web_view_fragment (2131297646) are
   * three separate values. The last two differ only in case and underscores but are not
   * interchangeable.
   */
  public static final int webView = 2131297644;

  public static final int webViewFragment = 2131297645;

  public static final int web_view_fragment = 2131297646;

  public static final int wide = 2131297647;

  public static final int withinBounds = 2131297649;

  public static final int worm = 2131297650;

  public static final int wrap = 2131297651;

  public static final int wrap_content = 2131297652;

  public static final int year_list = 2131297653;

  public static final int year_month_list_divider = 2131297654;

  /**
   * Highest value here, 2131297655. Integer.MAX_VALUE is 2147483647, so adding more than 16185992
   * to this constant in int arithmetic wraps to a negative number. Any offset arithmetic on these
   * values has only that much headroom.
   */
  public static final int zero_corner_chip = 2131297655;
}

package com.veldevik.games.sdk;

public final class R {
   private R() {}

   public static final class anim {
      public static final int veldevik_progress = 2130771974;
      public static final int linear = 2130771975;

      private anim() {}
   }

   public static final class attr {
      public static final int buttonSize = 2130837504;
      public static final int circleCrop = 2130837506;
      public static final int colorScheme = 2130837508;
      public static final int font = 2130837534;
      public static final int fontProviderAuthority = 2130837535;
      public static final int fontProviderCerts = 2130837536;
      public static final int fontProviderFetchStrategy = 2130837537;
      public static final int fontProviderFetchTimeout = 2130837538;
      public static final int fontProviderPackage = 2130837539;
      public static final int fontProviderQuery = 2130837540;
      public static final int fontStyle = 2130837541;
      public static final int fontWeight = 2130837542;
      public static final int imageAspectRatio = 2130837550;
      public static final int imageAspectRatioAdjust = 2130837551;
      public static final int scopeUris = 2130837594;

      private attr() {}
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2130903040;

      private bool() {}
   }

   public static final class color {
      public static final int common_google_signin_btn_text_dark = 2130968586;
      public static final int common_google_signin_btn_text_dark_default = 2130968587;
      public static final int common_google_signin_btn_text_dark_disabled = 2130968588;
      public static final int common_google_signin_btn_text_dark_focused = 2130968589;
      public static final int common_google_signin_btn_text_dark_pressed = 2130968590;
      public static final int common_google_signin_btn_text_light = 2130968591;
      public static final int common_google_signin_btn_text_light_default = 2130968592;
      public static final int common_google_signin_btn_text_light_disabled = 2130968593;
      public static final int common_google_signin_btn_text_light_focused = 2130968594;
      public static final int common_google_signin_btn_text_light_pressed = 2130968595;
      public static final int common_google_signin_btn_tint = 2130968596;
      public static final int notification_action_color_filter = 2130968621;
      public static final int notification_icon_bg_color = 2130968622;
      public static final int notification_material_background_media_default_color = 2130968623;
      public static final int primary_text_default_material_dark = 2130968624;
      public static final int ripple_material_light = 2130968629;
      public static final int secondary_text_default_material_dark = 2130968630;
      public static final int secondary_text_default_material_light = 2130968631;
      public static final int transparent = 2130968633;

      private color() {}
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131034115;
      public static final int compat_button_inset_vertical_material = 2131034116;
      public static final int compat_button_padding_horizontal_material = 2131034117;
      public static final int compat_button_padding_vertical_material = 2131034118;
      public static final int compat_control_corner_material = 2131034119;
      public static final int notification_action_icon_size = 2131034143;
      public static final int notification_action_text_size = 2131034144;
      public static final int notification_big_circle_margin = 2131034145;
      public static final int notification_content_margin_start = 2131034146;
      public static final int notification_large_icon_height = 2131034147;
      public static final int notification_large_icon_width = 2131034148;
      public static final int notification_main_column_padding_top = 2131034149;
      public static final int notification_media_narrow_margin = 2131034150;
      public static final int notification_right_icon_size = 2131034151;
      public static final int notification_right_side_padding_top = 2131034152;
      public static final int notification_small_icon_background_padding = 2131034153;
      public static final int notification_small_icon_size_as_large = 2131034154;
      public static final int notification_subtext_size = 2131034155;
      public static final int notification_top_pad = 2131034156;
      public static final int notification_top_pad_large_text = 2131034157;

      private dimen() {}
   }

   public static final class drawable {
      public static final int bot_box = 2131099661;
      public static final int bt_blue_client = 2131099662;
      public static final int bt_blue_client2 = 2131099663;
      public static final int bt_grey_client = 2131099664;
      public static final int bt_grey_client2 = 2131099665;
      public static final int common_full_open_on_phone = 2131099850;
      public static final int common_google_signin_btn_icon_dark = 2131099851;
      public static final int common_google_signin_btn_icon_dark_focused = 2131099852;
      public static final int common_google_signin_btn_icon_dark_normal = 2131099853;
      public static final int common_google_signin_btn_icon_dark_normal_background = 2131099854;
      public static final int common_google_signin_btn_icon_disabled = 2131099855;
      public static final int common_google_signin_btn_icon_light = 2131099856;
      public static final int common_google_signin_btn_icon_light_focused = 2131099857;
      public static final int common_google_signin_btn_icon_light_normal = 2131099858;
      public static final int common_google_signin_btn_icon_light_normal_background = 2131099859;
      public static final int common_google_signin_btn_text_dark = 2131099860;
      public static final int common_google_signin_btn_text_dark_focused = 2131099861;
      public static final int common_google_signin_btn_text_dark_normal = 2131099862;
      public static final int common_google_signin_btn_text_dark_normal_background = 2131099863;
      public static final int common_google_signin_btn_text_disabled = 2131099864;
      public static final int common_google_signin_btn_text_light = 2131099865;
      public static final int common_google_signin_btn_text_light_focused = 2131099866;
      public static final int common_google_signin_btn_text_light_normal = 2131099867;
      public static final int common_google_signin_btn_text_light_normal_background = 2131099868;
      public static final int exclamation_mark = 2131099872;
      public static final int googleg_disabled_color_18 = 2131099915;
      public static final int googleg_standard_color_18 = 2131099916;
      public static final int veldevik_bot_box = 2131099918;
      public static final int veldevik_bt_back = 2131099919;
      public static final int veldevik_bt_back_2 = 2131099920;
      public static final int veldevik_bt_blue_client = 2131099921;
      public static final int veldevik_bt_exit = 2131099922;
      public static final int veldevik_bt_exit_2 = 2131099923;
      public static final int veldevik_bt_exit_3 = 2131099924;
      public static final int veldevik_bt_grey_3 = 2131099925;
      public static final int veldevik_bt_grey_client = 2131099926;
      public static final int veldevik_check_off = 2131099927;
      public static final int veldevik_check_on = 2131099928;
      public static final int veldevik_icon_loading = 2131099929;
      public static final int veldevik_icon_star = 2131099930;
      public static final int veldevik_notice_box = 2131099931;
      public static final int veldevik_popup_banner_box = 2131099932;
      public static final int veldevik_popup_box = 2131099933;
      public static final int veldevik_progress = 2131099934;
      public static final int veldevik_txt_cancel = 2131099935;
      public static final int veldevik_txt_confirm = 2131099936;
      public static final int veldevik_txt_exit = 2131099937;
      public static final int veldevik_txt_exit_1 = 2131099938;
      public static final int veldevik_txt_freedia = 2131099939;
      public static final int veldevik_txt_review = 2131099940;
      public static final int veldevik_txt_review_1 = 2131099941;
      public static final int veldevik_txt_todayclose = 2131099942;
      public static final int ic_plusone_medium_off_client = 2131099943;
      public static final int ic_plusone_small_off_client = 2131099944;
      public static final int ic_plusone_standard_off_client = 2131099945;
      public static final int ic_plusone_tall_off_client = 2131099946;
      public static final int icon_refresh = 2131099952;
      public static final int newloading = 2131099975;
      public static final int notification_action_background = 2131099976;
      public static final int notification_bg = 2131099977;
      public static final int notification_bg_low = 2131099978;
      public static final int notification_bg_low_normal = 2131099979;
      public static final int notification_bg_low_pressed = 2131099980;
      public static final int notification_bg_normal = 2131099981;
      public static final int notification_bg_normal_pressed = 2131099982;
      public static final int notification_icon_background = 2131099983;
      public static final int notification_template_icon_bg = 2131099984;
      public static final int notification_template_icon_low_bg = 2131099985;
      public static final int notification_tile_bg = 2131099986;
      public static final int notify_panel_notification_icon_bg = 2131099987;
      public static final int txt_grey_box = 2131100010;
      public static final int txt_white_box = 2131100011;

      private drawable() {}
   }

   public static final class id {
      public static final int AnswerText = 2131165184;
      public static final int Google_Login_New = 2131165185;
      public static final int action0 = 2131165186;
      public static final int action_container = 2131165187;
      public static final int action_divider = 2131165188;
      public static final int action_image = 2131165189;
      public static final int action_text = 2131165190;
      public static final int actions = 2131165191;
      public static final int adjust_height = 2131165192;
      public static final int adjust_width = 2131165193;
      public static final int async = 2131165207;
      public static final int auto = 2131165212;
      public static final int blocking = 2131165216;
      public static final int button1 = 2131165223;
      public static final int button2 = 2131165224;
      public static final int cancel_action = 2131165238;
      public static final int chronometer = 2131165257;
      public static final int dark = 2131165279;
      public static final int end_padder = 2131165309;
      public static final int forever = 2131165322;
      public static final int frame = 2131165324;
      public static final int veldevik_exit_promo = 2131165348;
      public static final int veldevik_free_confirm = 2131165349;
      public static final int veldevik_free_promo = 2131165350;
      public static final int veldevik_review_cancel = 2131165351;
      public static final int veldevik_review_confirm = 2131165352;
      public static final int veldevik_today_back = 2131165353;
      public static final int veldevik_today_check = 2131165354;
      public static final int veldevik_today_check_image = 2131165355;
      public static final int veldevik_today_close = 2131165356;
      public static final int icon = 2131165358;
      public static final int icon_group = 2131165360;
      public static final int icon_only = 2131165363;
      public static final int imageView1 = 2131165367;
      public static final int imageView2 = 2131165368;
      public static final int info = 2131165372;
      public static final int italic = 2131165373;
      public static final int light = 2131165384;
      public static final int line1 = 2131165387;
      public static final int line3 = 2131165388;
      public static final int media_actions = 2131165403;
      public static final int navigation = 2131165433;
      public static final int none = 2131165438;
      public static final int normal = 2131165439;
      public static final int notification_background = 2131165443;
      public static final int notification_main_column = 2131165444;
      public static final int notification_main_column_container = 2131165445;
      public static final int progress1 = 2131165480;
      public static final int right_icon = 2131165520;
      public static final int right_side = 2131165521;
      public static final int standard = 2131165538;
      public static final int status_bar_latest_event_content = 2131165540;
      public static final int text = 2131165596;
      public static final int text2 = 2131165597;
      public static final int textView = 2131165598;
      public static final int time = 2131165605;
      public static final int title = 2131165606;
      public static final int view = 2131165661;
      public static final int wide = 2131165682;
      public static final int webview = 2131165680;
      public static final int webviewborder = 2131165681;

      private id() {}
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131230720;
      public static final int google_play_services_version = 2131230726;
      public static final int status_bar_notification_info_maxnum = 2131230727;

      private integer() {}
   }

   public static final class layout {
      public static final int veldevik_captcha = 2131296296;
      public static final int veldevik_finish_default_layout = 2131296297;
      public static final int veldevik_finish_layout = 2131296298;
      public static final int veldevik_google_login = 2131296299;
      public static final int veldevik_notic_layout = 2131296300;
      public static final int veldevik_promo_full_layout = 2131296301;
      public static final int veldevik_promofree_layout = 2131296302;
      public static final int veldevik_review_layout = 2131296303;
      public static final int veldevik_today_layout = 2131296304;
      public static final int notification_action = 2131296366;
      public static final int notification_action_tombstone = 2131296367;
      public static final int notification_media_action = 2131296368;
      public static final int notification_media_cancel_action = 2131296369;
      public static final int notification_template_big_media = 2131296370;
      public static final int notification_template_big_media_custom = 2131296371;
      public static final int notification_template_big_media_narrow = 2131296372;
      public static final int notification_template_big_media_narrow_custom = 2131296373;
      public static final int notification_template_custom_big = 2131296374;
      public static final int notification_template_icon_group = 2131296375;
      public static final int notification_template_lines_media = 2131296376;
      public static final int notification_template_media = 2131296377;
      public static final int notification_template_media_custom = 2131296378;
      public static final int notification_template_part_chronometer = 2131296379;
      public static final int notification_template_part_time = 2131296380;

      private layout() {}
   }

   public static final class string {
      public static final int common_google_play_services_enable_button = 2131427374;
      public static final int common_google_play_services_enable_text = 2131427375;
      public static final int common_google_play_services_enable_title = 2131427376;
      public static final int common_google_play_services_install_button = 2131427377;
      public static final int common_google_play_services_install_text = 2131427378;
      public static final int common_google_play_services_install_title = 2131427379;
      public static final int common_google_play_services_notification_channel_name = 2131427380;
      public static final int common_google_play_services_notification_ticker = 2131427381;
      public static final int common_google_play_services_unknown_issue = 2131427382;
      public static final int common_google_play_services_unsupported_text = 2131427383;
      public static final int common_google_play_services_update_button = 2131427384;
      public static final int common_google_play_services_update_text = 2131427385;
      public static final int common_google_play_services_update_title = 2131427386;
      public static final int common_google_play_services_updating_text = 2131427387;
      public static final int common_google_play_services_wear_update_text = 2131427388;
      public static final int common_open_on_phone = 2131427389;
      public static final int common_signin_button_text = 2131427390;
      public static final int common_signin_button_text_long = 2131427391;
      public static final int highborw_ads_reward_fail = 2131427424;
      public static final int highborw_ads_reward_success = 2131427425;
      public static final int status_bar_notification_info_overflow = 2131427585;

      private string() {}
   }

   public static final class style {
      public static final int Veldevik_styles_activity = 2131492865;
      public static final int Veldevik_styles_promo = 2131492866;
      public static final int TextAppearance_Compat_Notification = 2131492868;
      public static final int TextAppearance_Compat_Notification_Info = 2131492869;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131492870;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131492871;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492872;
      public static final int TextAppearance_Compat_Notification_Media = 2131492873;
      public static final int TextAppearance_Compat_Notification_Time = 2131492874;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131492875;
      public static final int TextAppearance_Compat_Notification_Title = 2131492876;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131492877;
      public static final int Widget_Compat_NotificationActionContainer = 2131492879;
      public static final int Widget_Compat_NotificationActionText = 2131492880;

      private style() {}
   }

   public static final class styleable {
      public static final int[] FontFamily = new int[]{2130837535, 2130837536, 2130837537, 2130837538, 2130837539, 2130837540};
      public static final int FontFamilyFont_font = 0;
      public static final int FontFamilyFont_fontStyle = 1;
      public static final int FontFamilyFont_fontWeight = 2;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;
      public static final int[] FontFamilyFont = new int[]{2130837534, 2130837541, 2130837542};
      public static final int LoadingImageView_circleCrop = 0;
      public static final int LoadingImageView_imageAspectRatio = 1;
      public static final int LoadingImageView_imageAspectRatioAdjust = 2;
      public static final int[] LoadingImageView = new int[]{2130837506, 2130837550, 2130837551};
      public static final int SignInButton_buttonSize = 0;
      public static final int SignInButton_colorScheme = 1;
      public static final int SignInButton_scopeUris = 2;
      public static final int[] SignInButton = new int[]{2130837504, 2130837508, 2130837594};

      private styleable() {}
   }
}

package com.alrovio.mobile.android.wlseries;

public final class R {

    public static final class anim {

        public static final int cycle_7 = 0x7f040000;

        public static final int fade = 0x7f040001;

        public static final int fade_in = 0x7f040002;

        public static final int fade_out = 0x7f040003;

        public static final int feather_fade_out_fast = 0x7f040004;

        public static final int feather_itoast_exit = 0x7f040005;

        public static final int feather_push_down_out = 0x7f040006;

        public static final int feather_push_up_cannister = 0x7f040007;

        public static final int feather_push_up_in = 0x7f040008;

        public static final int feather_push_up_out = 0x7f040009;

        public static final int feather_slide_in_left = 0x7f04000a;

        public static final int feather_slide_out_right = 0x7f04000b;

        public static final int hold = 0x7f04000c;

        public static final int hyperspace_in = 0x7f04000d;

        public static final int hyperspace_out = 0x7f04000e;

        public static final int layout_animation_row_left_slide = 0x7f04000f;

        public static final int layout_animation_row_right_slide = 0x7f040010;

        public static final int layout_animation_table = 0x7f040011;

        public static final int layout_bottom_to_top_slide = 0x7f040012;

        public static final int layout_grid_fade = 0x7f040013;

        public static final int layout_grid_inverse_fade = 0x7f040014;

        public static final int layout_random_fade = 0x7f040015;

        public static final int layout_wave_scale = 0x7f040016;

        public static final int libeye_buttom_in = 0x7f040017;

        public static final int libeye_buttom_out = 0x7f040018;

        public static final int libeye_upper_in = 0x7f040019;

        public static final int libeye_upper_out = 0x7f04001a;

        public static final int push_down_in = 0x7f04001b;

        public static final int push_down_out = 0x7f04001c;

        public static final int push_left_in = 0x7f04001d;

        public static final int push_left_out = 0x7f04001e;

        public static final int push_up_in = 0x7f04001f;

        public static final int push_up_out = 0x7f040020;

        public static final int shake = 0x7f040021;

        public static final int slide_left = 0x7f040022;

        public static final int slide_right = 0x7f040023;

        public static final int slide_top_to_bottom = 0x7f040024;

        public static final int wave_scale = 0x7f040025;

        public static final int zoom_enter = 0x7f040026;

        public static final int zoom_exit = 0x7f040027;
    }

    public static final class array {

        public static final int feather_brush_sizes = 0x7f060007;

        public static final int feather_crop_names = 0x7f060003;

        public static final int feather_crop_values = 0x7f060004;

        public static final int feather_default_colors = 0x7f060005;

        public static final int feather_spot_brush_sizes = 0x7f060006;

        public static final int feather_text_fill_colors = 0x7f060001;

        public static final int feather_text_stroke_colors = 0x7f060002;

        public static final int filters_list = 0x7f060008;

        public static final int list_topic = 0x7f060000;
    }

    public static final class attr {

        public static final int bigIndicatorColor = 0x7f010005;

        public static final int bigTicks = 0x7f010003;

        public static final int bottomPadding = 0x7f010015;

        public static final int buttonIcon = 0x7f010007;

        public static final int buttonText = 0x7f010008;

        public static final int cells = 0x7f010018;

        public static final int centerButton = 0x7f01000c;

        public static final int checked = 0x7f010009;

        public static final int checkedButton = 0x7f01000a;

        public static final int defaultScreen = 0x7f010010;

        public static final int endPadding = 0x7f010013;

        public static final int firstButton = 0x7f01000b;

        public static final int fontname = 0x7f01000e;

        public static final int horizontalPadding = 0x7f010016;

        public static final int imageUrl = 0x7f01001b;

        public static final int indicatorId = 0x7f01000f;

        public static final int lastButton = 0x7f01000d;

        public static final int numRotations = 0x7f010001;

        public static final int smallIndicatorColor = 0x7f010006;

        public static final int smallTicks = 0x7f010002;

        public static final int startPadding = 0x7f010012;

        public static final int orientation = 0x7f01001a;

        public static final int overscroll = 0x7f010011;

        public static final int topPadding = 0x7f010014;

        public static final int valueIndicatorColor = 0x7f010004;

        public static final int verticalPadding = 0x7f010017;

        public static final int rows = 0x7f010019;

        public static final int pin_drawable_id = 0x7f01001c;

        public static final int ticks = 0x7f010000;
    }

    public static final class color {

        public static final int feather_crop_adapter_background_normal = 0x7f0a0005;

        public static final int feather_crop_adapter_background_selected = 0x7f0a0006;

        public static final int feather_crop_adapter_border_normal = 0x7f0a0007;

        public static final int feather_crop_adapter_border_selected = 0x7f0a0008;

        public static final int feather_crop_highlight = 0x7f0a0009;

        public static final int feather_crop_highlight_down = 0x7f0a000a;

        public static final int feather_crop_highlight_internal = 0x7f0a000d;

        public static final int feather_crop_highlight_internal_down = 0x7f0a000e;

        public static final int feather_crop_highlight_outside = 0x7f0a000b;

        public static final int feather_crop_highlight_outside_down = 0x7f0a000c;

        public static final int feather_default_panel_color = 0x7f0a0019;

        public static final int feather_drawable_highlight_down = 0x7f0a0015;

        public static final int feather_drawable_highlight_focus = 0x7f0a0014;

        public static final int feather_effect_text_color_selector = 0x7f0a001c;

        public static final int feather_infoscreen_button_textcolor_selector = 0x7f0a001d;

        public static final int feather_inline_loading_color = 0x7f0a0018;

        public static final int feather_option_panel_text_selector = 0x7f0a001e;

        public static final int feather_panel_bottom_line_color = 0x7f0a001b;

        public static final int feather_panel_top_line_color = 0x7f0a001a;

        public static final int feather_primary_text_dark = 0x7f0a0016;

        public static final int feather_rotate_highlight_grid_stroke_color = 0x7f0a0001;

        public static final int feather_rotate_highlight_outside = 0x7f0a0002;

        public static final int feather_rotate_highlight_stroke_color = 0x7f0a0000;

        public static final int feather_secondary_text_dark = 0x7f0a0017;

        public static final int feather_sticker_highlight_outline = 0x7f0a0011;

        public static final int feather_sticker_highlight_outline_down = 0x7f0a0012;

        public static final int feather_sticker_highlight_stroke = 0x7f0a000f;

        public static final int feather_sticker_highlight_stroke_down = 0x7f0a0010;

        public static final int feather_stickers_pack_text_color_selector = 0x7f0a001f;

        public static final int feather_text_highlight_stroke = 0x7f0a0003;

        public static final int feather_text_highlight_stroke_down = 0x7f0a0004;

        public static final int feather_tool_text_color_selector = 0x7f0a0020;

        public static final int feather_toolbar_button = 0x7f0a0021;

        public static final int feather_toolbar_color = 0x7f0a0013;
    }

    public static final class dimen {

        public static final int feather_crop_button_text_size = 0x7f080007;

        public static final int feather_default_panel_checkbox_padding_bottom = 0x7f080013;

        public static final int feather_default_panel_checkbox_width = 0x7f080012;

        public static final int feather_filter_pack_text_size = 0x7f08000d;

        public static final int feather_filter_text_size = 0x7f08000c;

        public static final int feather_inline_progress_text_size = 0x7f080014;

        public static final int feather_options_button_text_size = 0x7f08000e;

        public static final int feather_options_panel_height = 0x7f08000f;

        public static final int feather_options_panel_height_shadow = 0x7f080010;

        public static final int feather_options_panel_height_with_shadow = 0x7f080011;

        public static final int feather_panel_bottom_line_height = 0x7f080016;

        public static final int logo = 0x7f080017;

        public static final int feather_panel_top_line_height = 0x7f080015;

        public static final int feather_sticker_pack_text_size = 0x7f080008;

        public static final int feather_tool_text_size = 0x7f08000b;

        public static final int feather_toolbar_height = 0x7f08000a;

        public static final int feather_toolbar_text_size = 0x7f080009;

        public static final int feather_workspace_bottom_padding = 0x7f080004;

        public static final int feather_workspace_cell_horizontal_padding = 0x7f080005;

        public static final int feather_workspace_cell_vertical_padding = 0x7f080006;

        public static final int feather_workspace_end_padding = 0x7f080002;

        public static final int feather_workspace_height = 0x7f080000;

        public static final int feather_workspace_start_padding = 0x7f080001;

        public static final int feather_workspace_top_padding = 0x7f080003;
    }

    public static final class drawable {

        public static final int about_icon = 0x7f020000;

        public static final int and_button_cur = 0x7f020001;

        public static final int and_button_done = 0x7f020002;

        public static final int arrow = 0x7f020003;

        public static final int arrow_grey = 0x7f020004;

        public static final int arrow_next = 0x7f020005;

        public static final int aviary_logo_big = 0x7f020006;

        public static final int aviary_logo_small = 0x7f020007;

        public static final int bar_add_a_place = 0x7f020008;

        public static final int bar_buy = 0x7f020009;

        public static final int bar_compose = 0x7f02000a;

        public static final int bar_location = 0x7f02000b;

        public static final int bar_photo = 0x7f02000c;

        public static final int bar_video = 0x7f02000d;

        public static final int bar_where_are_you = 0x7f02000e;

        public static final int bg = 0x7f02000f;

        public static final int bg_bar = 0x7f020010;

        public static final int bg_btn_slide = 0x7f020011;

        public static final int bg_btn_takephoto = 0x7f020012;

        public static final int bg_btn_topbar = 0x7f020013;

        public static final int bg_item_listtable_1 = 0x7f020014;

        public static final int bg_item_listtable_1_act = 0x7f020015;

        public static final int bg_menu_compose = 0x7f020016;

        public static final int bg_menu_under = 0x7f020017;

        public static final int bg_photo_filter = 0x7f020018;

        public static final int bg_red_search_bar = 0x7f020019;

        public static final int bg_silde_btn = 0x7f02001a;

        public static final int bg_top_bar = 0x7f02001b;

        public static final int bgtab_act = 0x7f02001c;

        public static final int bgtab_non = 0x7f02001d;
        
        public static final int black = 0x7f020150;
        
        public static final int black_transparent_200 = 0x7f020154;

        public static final int border_edges = 0x7f02001e;

        public static final int border_edges_bottom = 0x7f02001f;

        public static final int border_rounded_edges = 0x7f020020;

        public static final int botsort = 0x7f020021;

        public static final int bt_1 = 0x7f020022;

        public static final int bt_1_act = 0x7f020023;

        public static final int bt_2 = 0x7f020024;

        public static final int bt_2_act = 0x7f020025;

        public static final int bt_back = 0x7f020026;

        public static final int bth_video = 0x7f020027;

        public static final int bth_video_active = 0x7f020028;

        public static final int btn_accept = 0x7f020029;

        public static final int btn_add = 0x7f02002a;

        public static final int btn_back = 0x7f02002b;

        public static final int btn_back_non = 0x7f02002c;

        public static final int btn_buy = 0x7f02002d;

        public static final int btn_buy_active = 0x7f02002e;

        public static final int btn_camera = 0x7f02002f;

        public static final int btn_cancel = 0x7f020030;

        public static final int btn_cancel1 = 0x7f020031;

        public static final int btn_cancel2 = 0x7f020032;

        public static final int btn_cancel_photo1 = 0x7f020033;

        public static final int btn_cancel_photo2 = 0x7f020034;

        public static final int btn_cancel_top_bar = 0x7f020035;

        public static final int btn_cat_on_map = 0x7f020036;

        public static final int btn_choose_library = 0x7f020037;

        public static final int btn_current_location = 0x7f020038;

        public static final int btn_fb = 0x7f020039;

        public static final int btn_fb_nonactive = 0x7f02003a;

        public static final int btn_forgot = 0x7f02003b;

        public static final int btn_forgot_default = 0x7f02003c;

        public static final int btn_forgot_press = 0x7f02003d;

        public static final int btn_lifestyle = 0x7f02003e;

        public static final int btn_lifestyle_active = 0x7f02003f;

        public static final int btn_location = 0x7f020040;

        public static final int btn_location_active = 0x7f020041;

        public static final int btn_login = 0x7f020042;

        public static final int btn_login_default = 0x7f020043;

        public static final int btn_login_press = 0x7f020044;

        public static final int btn_next = 0x7f020045;

        public static final int btn_next_non = 0x7f020046;

        public static final int btn_photo = 0x7f020047;

        public static final int btn_photo_active = 0x7f020048;

        public static final int btn_play_video = 0x7f020049;

        public static final int btn_privacy = 0x7f02004a;

        public static final int btn_privacy_active = 0x7f02004b;

        public static final int btn_share = 0x7f02004c;

        public static final int btn_signup = 0x7f02004d;

        public static final int btn_signup_default = 0x7f02004e;

        public static final int btn_signup_press = 0x7f02004f;

        public static final int btn_slide = 0x7f020050;

        public static final int btn_take_photo = 0x7f020051;

        public static final int btn_take_photo1 = 0x7f020052;

        public static final int btn_take_video = 0x7f020053;

        public static final int btn_text = 0x7f020054;

        public static final int btn_text_active = 0x7f020055;

        public static final int btn_top_bar = 0x7f020056;

        public static final int btn_twitter = 0x7f020057;

        public static final int btn_twitter_nonactive = 0x7f020058;

        public static final int btn_upload = 0x7f020059;

        public static final int btn_use1 = 0x7f02005a;

        public static final int btn_use2 = 0x7f02005b;

        public static final int btn_vdo = 0x7f02005c;

        public static final int btn_video = 0x7f02005d;

        public static final int btn_video_active = 0x7f02005e;

        public static final int bullet_act = 0x7f02005f;

        public static final int bullet_non = 0x7f020060;

        public static final int button_buy = 0x7f020061;

        public static final int button_cat_on_map_act = 0x7f020062;

        public static final int button_cat_on_map_non = 0x7f020063;

        public static final int button_current_location_act = 0x7f020064;

        public static final int button_current_location_non = 0x7f020065;

        public static final int button_facebook = 0x7f020066;

        public static final int button_friendonly = 0x7f020067;

        public static final int button_lifestyle = 0x7f020068;

        public static final int button_location = 0x7f020069;

        public static final int button_photo = 0x7f02006a;

        public static final int button_privacy = 0x7f02006b;

        public static final int button_public = 0x7f02006c;

        public static final int button_text = 0x7f02006d;

        public static final int button_twitter = 0x7f02006e;

        public static final int button_video = 0x7f02006f;

        public static final int buy_button_incart = 0x7f020070;

        public static final int choose_photo_button = 0x7f020071;

        public static final int dark_gray = 0x7f020152;
        
        public static final int del_key_search = 0x7f020072;

        public static final int droid_botcampaign_act = 0x7f020073;

        public static final int droid_botcampaign_non = 0x7f020074;

        public static final int droid_bothome_act = 0x7f020075;

        public static final int droid_bothome_non = 0x7f020076;

        public static final int droid_botmylife_act = 0x7f020077;

        public static final int droid_botmylife_non = 0x7f020078;

        public static final int droid_botsearch_act = 0x7f020079;

        public static final int droid_botsearch_non = 0x7f02007a;

        public static final int droid_botwishlist_act = 0x7f02007b;

        public static final int droid_botwishlist_non = 0x7f02007c;

        public static final int effect_lomo_mask = 0x7f02007d;

        public static final int emo_notic = 0x7f02007e;

        public static final int fb_icon_act = 0x7f02007f;

        public static final int fb_icon_non = 0x7f020080;

        public static final int feather_center_button_background = 0x7f020081;

        public static final int feather_center_button_background_normal = 0x7f020082;

        public static final int feather_center_button_background_pressed = 0x7f020083;

        public static final int feather_color_mask_shape = 0x7f020084;

        public static final int feather_crop_checkbox_selected = 0x7f020085;

        public static final int feather_crop_checkbox_unselected = 0x7f020086;

        public static final int feather_default_button_background = 0x7f020087;

        public static final int feather_default_button_background_normal = 0x7f020088;

        public static final int feather_default_button_background_pressed = 0x7f020089;

        public static final int feather_default_tool_background_normal = 0x7f02008a;

        public static final int feather_default_tool_background_pressed = 0x7f02008b;

        public static final int feather_default_tool_selector = 0x7f02008c;

        public static final int feather_draw_panel_hline = 0x7f02008d;

        public static final int feather_draw_rubber = 0x7f02008e;

        public static final int feather_external_filters_template = 0x7f02008f;

        public static final int feather_external_filters_template_free = 0x7f020090;

        public static final int feather_external_filters_template_shadow = 0x7f020091;

        public static final int feather_film_center = 0x7f020092;

        public static final int feather_film_left = 0x7f020093;

        public static final int feather_flip_horizontal = 0x7f020094;

        public static final int feather_flip_vertical = 0x7f020095;

        public static final int feather_h_line_light = 0x7f020096;

        public static final int feather_hidden_edit_text = 0x7f020097;

        public static final int feather_hidden_textfield = 0x7f020098;

        public static final int feather_highlight_crop_handle = 0x7f020099;

        public static final int feather_highlight_delete_button = 0x7f02009a;

        public static final int feather_ic_menu_close_clear_cancel = 0x7f02009b;

        public static final int feather_ic_menu_premium = 0x7f02009c;

        public static final int feather_ic_menu_revert = 0x7f02009d;

        public static final int feather_ic_menu_save = 0x7f02009e;

        public static final int feather_icon = 0x7f02009f;

        public static final int feather_icon_backlight_enhance = 0x7f0200a0;

        public static final int feather_icon_balance_enhance = 0x7f0200a1;

        public static final int feather_icon_enhance = 0x7f0200a2;

        public static final int feather_icon_night_enhance = 0x7f0200a3;

        public static final int feather_infoscreen_background = 0x7f0200a4;

        public static final int feather_left_button_background = 0x7f0200a5;

        public static final int feather_left_button_background_normal = 0x7f0200a6;

        public static final int feather_left_button_background_pressed = 0x7f0200a7;

        public static final int feather_lens_button_background_normal = 0x7f0200a8;

        public static final int feather_lens_button_background_pressed = 0x7f0200a9;

        public static final int feather_lens_button_background_selector = 0x7f0200aa;

        public static final int feather_lens_button_selector = 0x7f0200ab;

        public static final int feather_lens_normal = 0x7f0200ac;

        public static final int feather_loading_background = 0x7f0200ad;

        public static final int feather_main_image_background_repeater = 0x7f0200ae;

        public static final int feather_overscroll_glow = 0x7f0200af;

        public static final int feather_panel_bottom_indicator = 0x7f0200b0;

        public static final int feather_panel_top_indicator = 0x7f0200b1;

        public static final int feather_plugin_filter_andy_thumb = 0x7f0200b2;

        public static final int feather_plugin_filter_aqua_thumb = 0x7f0200b3;

        public static final int feather_plugin_filter_blackandwhite_thumb = 0x7f0200b4;

        public static final int feather_plugin_filter_edgewood_thumb = 0x7f0200b5;

        public static final int feather_plugin_filter_indiglow_thumb = 0x7f0200b6;

        public static final int feather_plugin_filter_joecool_thumb = 0x7f0200b7;

        public static final int feather_plugin_filter_sancarmen_thumb = 0x7f0200b8;

        public static final int feather_plugin_filter_sepia_thumb = 0x7f0200b9;

        public static final int feather_plugin_filter_singe_thumb = 0x7f0200ba;

        public static final int feather_plugin_filter_softfocus_thumb = 0x7f0200bb;

        public static final int feather_plugin_filter_thresh_thumb = 0x7f0200bc;

        public static final int feather_plugin_filter_undefined_thumb = 0x7f0200bd;

        public static final int feather_plugin_filter_vivid_thumb = 0x7f0200be;

        public static final int feather_right_button_background = 0x7f0200bf;

        public static final int feather_right_button_background_normal = 0x7f0200c0;

        public static final int feather_right_button_background_pressed = 0x7f0200c1;

        public static final int feather_rotate_left = 0x7f0200c2;

        public static final int feather_rotate_right = 0x7f0200c3;

        public static final int feather_rounded_black_shape = 0x7f0200c4;

        public static final int feather_shadow_down = 0x7f0200c5;

        public static final int feather_shadow_up = 0x7f0200c6;

        public static final int feather_spinner_white_16 = 0x7f0200c7;

        public static final int feather_spinner_white_76 = 0x7f0200c8;

        public static final int feather_sticker_pack_background = 0x7f0200c9;

        public static final int feather_sticker_pack_background_free_more = 0x7f0200ca;

        public static final int feather_sticker_pack_background_more = 0x7f0200cb;

        public static final int feather_sticker_paper_center_1 = 0x7f0200cc;

        public static final int feather_sticker_paper_center_2 = 0x7f0200cd;

        public static final int feather_sticker_paper_left_edge = 0x7f0200ce;

        public static final int feather_stickers_big_right_paper = 0x7f0200cf;

        public static final int feather_stickers_panel_background_lower = 0x7f0200d0;

        public static final int feather_stickers_panel_background_upper = 0x7f0200d1;

        public static final int feather_stickers_panel_shadow_left = 0x7f0200d2;

        public static final int feather_stickers_panel_shadow_right = 0x7f0200d3;

        public static final int feather_stickers_panel_shadow_top = 0x7f0200d4;

        public static final int feather_tool_icon_adjust = 0x7f0200d5;

        public static final int feather_tool_icon_blemish = 0x7f0200d6;

        public static final int feather_tool_icon_brightness = 0x7f0200d7;

        public static final int feather_tool_icon_contrast = 0x7f0200d8;

        public static final int feather_tool_icon_crop = 0x7f0200d9;

        public static final int feather_tool_icon_draw = 0x7f0200da;

        public static final int feather_tool_icon_effects = 0x7f0200db;

        public static final int feather_tool_icon_enhance = 0x7f0200dc;

        public static final int feather_tool_icon_meme = 0x7f0200dd;

        public static final int feather_tool_icon_redeye = 0x7f0200de;

        public static final int feather_tool_icon_saturation = 0x7f0200df;

        public static final int feather_tool_icon_sharpen = 0x7f0200e0;

        public static final int feather_tool_icon_stickers = 0x7f0200e1;

        public static final int feather_tool_icon_temperature = 0x7f0200e2;

        public static final int feather_tool_icon_text = 0x7f0200e3;

        public static final int feather_tool_icon_whiten = 0x7f0200e4;

        public static final int feather_toolbar_background = 0x7f0200e5;

        public static final int feather_toolbar_button = 0x7f0200e6;

        public static final int feather_toolbar_button_normal = 0x7f0200e7;

        public static final int feather_toolbar_button_pressed = 0x7f0200e8;

        public static final int feather_top_success_checkmark = 0x7f0200e9;

        public static final int feather_wheel_background_bottom = 0x7f0200ea;

        public static final int feather_wheel_background_top = 0x7f0200eb;

        public static final int feather_wheel_radio_background = 0x7f0200ec;

        public static final int feather_workspace_indicator = 0x7f0200ed;

        public static final int feather_workspace_page_background_normal = 0x7f0200ee;

        public static final int feather_workspace_page_background_selected = 0x7f0200ef;

        public static final int friendonly_btn = 0x7f0200f0;

        public static final int friendonly_btn_active = 0x7f0200f1;
        
        public static final int green = 0x7f020151;

        public static final int green_button_gradient = 0x7f0200f2;

        public static final int green_gradient = 0x7f0200f3;

        public static final int header = 0x7f0200f4;

        public static final int header_bg = 0x7f0200f5;

        public static final int header_logo_mylife = 0x7f0200f6;

        public static final int header_logo_register = 0x7f0200f7;

        public static final int ic_filters = 0x7f0200f8;

        public static final int ic_hotdeal = 0x7f0200f9;

        public static final int ic_l = 0x7f0200fa;

        public static final int ic_launcher = 0x7f0200fb;

        public static final int ic_launcher2 = 0x7f0200fc;

        public static final int ic_stickers = 0x7f0200fd;

        public static final int icon = 0x7f0200fe;

        public static final int icon_ = 0x7f0200ff;

        public static final int icon_camera = 0x7f020100;

        public static final int icon_deal = 0x7f020101;

        public static final int icon_help = 0x7f020102;

        public static final int icon_mag = 0x7f020105;

        public static final int icon_mall = 0x7f020106;

        public static final int icon_plaza = 0x7f020107;

        public static final int icon_promotion = 0x7f020108;

        public static final int icon_search = 0x7f020109;

        public static final int icon_setting = 0x7f02010a;

        public static final int icon_tv = 0x7f02010b;

        public static final int icon_vdo = 0x7f02010c;

        public static final int icon_x = 0x7f02010d;
        
        public static final int light_gray = 0x7f020153;

        public static final int line = 0x7f02010e;

        public static final int line_menu_compose = 0x7f02010f;

        public static final int map_pin = 0x7f020110;

        public static final int mylife_icon = 0x7f020111;

        public static final int mylife_user_bg = 0x7f020112;

        public static final int photo_filter = 0x7f020113;

        public static final int pin1 = 0x7f020114;

        public static final int pin2 = 0x7f020115;

        public static final int pointmap = 0x7f020116;

        public static final int post_tag_bt = 0x7f020117;

        public static final int price_fill = 0x7f020118;

        public static final int private_btn = 0x7f020119;

        public static final int private_btn_active = 0x7f02011a;

        public static final int product_drop = 0x7f02011b;

        public static final int profile_separator = 0x7f02011c;

        public static final int profile_separator_frame = 0x7f02011d;

        public static final int public_btn = 0x7f02011e;

        public static final int public_btn_active = 0x7f02011f;

        public static final int radius_point = 0x7f020120;

        public static final int rate_but = 0x7f020121;
        
        public static final int red = 0x7f02014e;

        public static final int red_dot_not = 0x7f020122;

        public static final int redbar = 0x7f020123;

        public static final int redbar_search = 0x7f020124;

        public static final int search_fill = 0x7f020125;

        public static final int search_go_button = 0x7f020126;

        public static final int search_reset_button = 0x7f020127;

        public static final int share_but = 0x7f020128;

        public static final int showmore_arrow = 0x7f020129;

        public static final int tabbar1_act = 0x7f02012a;

        public static final int tabbar1_non = 0x7f02012b;

        public static final int tabbar2_act = 0x7f02012c;

        public static final int tabbar2_non = 0x7f02012d;

        public static final int tabbar3_act = 0x7f02012e;

        public static final int tabbar3_non = 0x7f02012f;

        public static final int tabbar4_act = 0x7f020130;

        public static final int tabbar4_non = 0x7f020131;

        public static final int tabbar5_act = 0x7f020132;

        public static final int tabbar5_non = 0x7f020133;

        public static final int tag_shop = 0x7f020134;

        public static final int thumb = 0x7f020135;

        public static final int triangle = 0x7f020136;

        public static final int triangle_white = 0x7f020137;

        public static final int truelifelogin_header_bg = 0x7f020138;

        public static final int truelifeplus = 0x7f020139;

        public static final int twitter_icon_act = 0x7f02013a;

        public static final int twitter_icon_non = 0x7f02013b;

        public static final int vdo_player = 0x7f02013c;

        public static final int viewprofile_button = 0x7f02013d;

        public static final int webview_back = 0x7f02013e;

        public static final int webview_next = 0x7f02013f;
        
        public static final int white = 0x7f02014f;

        public static final int white_rounded_shape = 0x7f020140;

        public static final int wrapper_bg = 0x7f020141;

        public static final int wrapper_bg_form = 0x7f020142;

        public static final int wrapper_bt_gray = 0x7f020143;

        public static final int wrapper_bt_gray_medium = 0x7f020144;

        public static final int wrapper_bt_gray_small = 0x7f020145;

        public static final int wrapper_bt_green = 0x7f020146;

        public static final int wrapper_bt_grey = 0x7f020147;

        public static final int wrapper_bt_grey_medium = 0x7f020148;

        public static final int wrapper_bt_grey_small = 0x7f020149;

        public static final int wrapper_form_bg = 0x7f02014a;

        public static final int wrapper_friend_bt_findfriend = 0x7f02014b;

        public static final int wrapper_line = 0x7f02014c;

        public static final int wrapper_logo_alrovio = 0x7f02014d;
    }

    public static final class id {

        public static final int accept = 2131165484;

        public static final int aviary_infoscreen_submit = 2131165325;

        public static final int aviary_logo = 2131165354;

        public static final int background = 2131165349;

        public static final int balloon_close = 2131165222;

        public static final int balloon_inner_layout = 2131165219;

        public static final int balloon_item_snippet = 2131165221;

        public static final int balloon_item_title = 2131165220;

        public static final int balloon_main_layout = 2131165218;

        public static final int bottombar_view_flipper = 2131165338;

        public static final int button_apply = 2131165360;

        public static final int button_save = 2131165356;

        public static final int cancel = 2131165485;

        public static final int cannister_container = 2131165346;

        public static final int chk_trust = 2131165441;
        
        public static final int chk_gr_1 = 2131165442;
        
        public static final int chk_gr_2 = 2131165444;
        
        public static final int chk_gr_3 = 2131165445;
        
        public static final int chk_gr_4 = 2131165446;
        
        public static final int chk_gr_5 = 2131165447;
        
        public static final int chk_gr_6 = 2131165448;

        public static final int color_mask = 2131165308;

        public static final int composer_edittext_desc = 2131165243;

        public static final int composer_layout_titlebar = 2131165268;

        public static final int composer_location_button_back = 2131165285;

        public static final int composer_location_edittext_search = 2131165286;

        public static final int composer_location_listview_placelist = 2131165287;

        public static final int composer_main_middle_img_preview = 2131165245;

        public static final int composer_photo_button_contrast = 2131165278;

        public static final int composer_photo_button_greyscale = 2131165280;

        public static final int composer_photo_button_lomo = 2131165281;

        public static final int composer_photo_button_original = 2131165277;

        public static final int composer_photo_button_sepia = 2131165279;

        public static final int composer_photo_filter_button_cancel = 2131165274;

        public static final int composer_photo_filter_button_use = 2131165275;

        public static final int composer_photo_filter_frame = 2131165276;

        public static final int composer_photo_img_preview = 2131165282;

        public static final int composer_photofilter_loadingframe = 2131165283;

        public static final int composer_spinner_all_cat = 2131165260;

        public static final int composer_spinner_all_wls_cat = 2131165262;

        public static final int container = 2131165322;

        public static final int containner_titlebar = 2131165492;

        public static final int create_tag_or_post_layout_titlebar = 2131165292;

        public static final int crop_image_view = 2131165311;

        public static final int disable_status = 2131165316;

        public static final int drawing_view_container = 2131165335;

        public static final int edit_cancel = 2131165557;

        public static final int edit_premium = 2131165556;

        public static final int edit_reset = 2131165555;

        public static final int edit_save = 2131165558;

        public static final int egg_info_view = 2131165317;

        public static final int egg_view = 2131165319;

        public static final int feather_meme_dumb = 2131165340;

        public static final int flipper = 2131165350;

        public static final int gallery = 2131165312;

        public static final int gallery_color = 2131165315;

        public static final int home_small_progress = 2131165328;

        public static final int image_container = 2131165334;

        public static final int image_loading_view = 2131165336;

        public static final int img_top_left = 2131165495;

        public static final int img_top_right = 2131165494;

        public static final int invisible_text = 2131165352;

        public static final int invisible_text_1 = 2131165339;

        public static final int invisible_text_2 = 2131165341;

        public static final int lens_button = 2131165314;

        public static final int main_content = 2131165332;

        public static final int main_flipper = 2131165333;

        public static final int mask = 2131165554;

        public static final int masked = 2131165553;

        public static final int overlay = 2131165342;

        public static final int progress = 2131165348;

        public static final int preview = 2131165391;

        public static final int progress_location_small = 16842753;

        public static final int progress_small = 16842752;

        public static final int progress_text = 2131165329;

        public static final int relativeLayout1 = 2131165387;

        public static final int rubber = 2131165309;

        public static final int shadow_up = 2131165298;

        public static final int size_preview = 2131165326;

        public static final int size_preview_image = 2131165327;

        public static final int switcher = 2131165343;

        public static final int text = 2131165310;

        public static final int tool_image = 2131165318;

        public static final int tool_text = 2131165320;

        public static final int toolbar = 2131165331;

        public static final int toolbar_content_panel = 2131165357;

        public static final int toolbar_main_panel = 2131165353;

        public static final int toolbar_title = 2131165358;

        public static final int top_indicator_main = 2131165355;

        public static final int top_indicator_panel = 2131165359;

        public static final int top_shadow = 2131165323;

        public static final int unused = 2131165337;

        public static final int version_text = 2131165324;

        public static final int wl_mark_pin_map_activity_layout_button_current_location2 = 2131165550;

        public static final int wl_mark_pin_map_activity_layout_button_done2 = 2131165551;

        public static final int wl_mark_pin_map_activity_layout_mapview_mapview = 2131165548;

        public static final int wl_mark_pin_map_activity_layout_relativelayout_bottom = 2131165549;

        public static final int wl_mark_pin_map_activity_layout_zoomcontrols_zoomcontrols = 2131165552;

        public static final int workspace = 2131165304;

        public static final int workspace_container = 2131165303;

        public static final int workspace_indicator = 2131165305;

        public static final int button = 2131165307;

        public static final int view1 = 2131165189;

        public static final int btnClose = 2131165188;

        public static final int head = 2131165194;

        public static final int txtTitle = 2131165187;

        public static final int txtDetail = 2131165190;

        public static final int btnFeedback = 2131165192;

        public static final int btnCallSupport = 2131165193;

        public static final int imgIcon = 2131165186;

        public static final int vertical = 2131165185;

        public static final int horizontal = 2131165184;

        public static final int textView1 = 2131165195;

        public static final int scrollView1 = 2131165196;

        public static final int linearLayout1 = 2131165198;

        public static final int linearLayout5 = 2131165197;

        public static final int imageView1 = 2131165199;

        public static final int textView = 2131165483;

        public static final int linearLayout2 = 2131165200;

        public static final int textView2 = 2131165201;

        public static final int linearLayout3 = 2131165204;

        public static final int textView3 = 2131165202;

        public static final int textView9 = 2131165203;

        public static final int linearLayout4 = 2131165205;

        public static final int textView4 = 2131165206;

        public static final int textView5 = 2131165207;

        public static final int textView6 = 2131165208;

        public static final int textView10 = 2131165209;

        public static final int btn_credit = 2131165213;

        public static final int btn_rate = 2131165211;

        public static final int btn_share = 2131165212;

        public static final int image = 2131165214;

        public static final int text_1 = 2131165215;

        public static final int text_2 = 2131165216;

        public static final int text_3 = 2131165217;

        public static final int txtWarnning = 2131165371;

        public static final int spnTopic = 2131165370;

        public static final int btnVideo = 2131165400;

        public static final int imgRec = 2131165393;

        public static final int txtRec = 2131165394;

        public static final int recZone = 2131165392;

        public static final int takepicture = 2131165397;

        public static final int img = 2131165398;

        public static final int btnSend = 2131165368;

        public static final int radio = 2131165321;

        public static final int spinner_wls_cat_frame = 2131165261;

        public static final int composer_photo_footer_frame = 2131165272;

        public static final int composer_video_footer_frame = 2131165288;
        
        public static final int tableRow1 = 2131165436;

        public static final int tableRow2 = 2131165440;
        
        public static final int progress_promotion = 2131165457;
        
        public static final int chk_promotion = 2131165456;
        
        public static final int LinearLayout01 = 2131165458;
        
        public static final int TextView01 = 2131165459;
        
        public static final int progress_order = 2131165461;
        
        public static final int chk_order = 2131165460;
        
        public static final int LinearLayout02 = 2131165462;
        
        public static final int TextView02 = 2131165463;
        
        public static final int progress_new = 2131165465;
        
        public static final int chk_new = 2131165464;
        
        public static final int trueHit = 2131165468;
        
        public static final int edt_min = 2131165437;
        
        public static final int edt_max = 2131165439;
        
        public static final int btn_search = 2131165450;
        
        public static final int btn_reset = 2131165449;
        
        public static final int edt_search = 2131165432;
        
        public static final int spinner_c = 2131165435;
        
        public static final int spinner_p = 2131165434;
        
        public static final int img_clr = 2131165433;
        
        public static final int splashimage = 2131165466;
        
        public static final int web = 2131165481;
        
        public static final int title_bar = 2131165453;
        
        public static final int loadOverlay = 2131165395;
        
        public static final int post_layout_textview_post_type = 2131165407;
        
        public static final int post_layout_spinner_category = 2131165408;
        
        public static final int post_layout_linearlayout_detail = 2131165409;
        
        public static final int post_layout_edittext_keyword = 2131165410;
        
        public static final int post_layout_edittext_contact = 2131165411;
        
        public static final int post_layout_linearlayout_map = 2131165412;
        
        public static final int post_layout_textview_location = 2131165413;
        
        public static final int post_layout_checkbox_hidetag = 2131165414;
        
        public static final int post_layout_button_done = 2131165415;
        
        public static final int post_layout_lazyimageview_viewimage = 2131165406;
        
        public static final int post_retry_layout_titlebar = 2131165416;
        
        public static final int post_retry_layout_retryinternetlayout_retrylayout = 2131165417;
        
        public static final int tag_layout_lazyimageview_viewimage = 2131165469;
        
        public static final int tag_layout_textview_tag_type = 2131165471;
        
        public static final int tag_layout_spinner_tag_type = 2131165470;
        
        public static final int tag_layout_spinner_category = 2131165472;
        
        public static final int tag_layout_linearlayout_tag_detail = 2131165473;
        
        public static final int tag_layout_edittext_keyword = 2131165474;
        
        public static final int tag_layout_linearlayout_map = 2131165475;
        
        public static final int tag_layout_textview_location = 2131165476;
        
        public static final int tag_layout_checkbox_hidetag = 2131165477;
        
        public static final int tag_layout_button_done = 2131165478;
        
        public static final int tag_retry_layout_titlebar = 2131165479;
        
        public static final int tag_retry_layout_retryinternetlayout_retrylayout = 2131165480;
        
        public static final int message = 2131165482;
        
        public static final int button5 = 2131165486;
        
        public static final int button6 = 2131165487;
        
        public static final int button7 = 2131165488;
        
        public static final int button8 = 2131165489;
        
        public static final int titlebar_layout_imageview_right_btn = 2131165490;
        
        public static final int titlebar_layout_textview_title = 2131165491;
        
        public static final int truelifeforgetpassword_header_frame = 2131165496;
        
        public static final int truelifeforgetpassword_body_frame = 2131165497;
        
        public static final int truelifeforgetpassword_email_edittext_username = 2131165498;
        
        public static final int truelifeforgetpassword_email_button_forget = 2131165499;
        
        public static final int truelifelogin_loadingframe = 2131165511;
        
        public static final int truelifelogin_loadingframe_text = 2131165512;
        
        public static final int otp_header_frame = 2131165513;
        
        public static final int otp_body_frame = 2131165515;
        
        public static final int otp_edittext_username = 2131165516;
        
        public static final int otp_edittext_password = 2131165518;
        
        public static final int otp_button_validate_pin = 2131165519;
        
        public static final int otp_button_request_pin = 2131165517;
        
        public static final int otp_loadingframe = 2131165520;
        
        public static final int otp_textview_loading = 2131165521;
        
        public static final int register_header_frame = 2131165522;
        
        public static final int register_textview_msisdn = 2131165524;
        
        public static final int register_edittext_password = 2131165525;
        
        public static final int register_edittext_comfirm_password = 2131165526;
        
        public static final int register_button_register = 2131165527;
        
        public static final int register_loadingframe = 2131165528;
        
        public static final int register_email_header_frame = 2131165529;
        
        public static final int register_email_body_frame = 2131165523;
        
        public static final int register_email_edittext_password = 2131165532;
        
        public static final int register_email_edittext_comfirm_password = 2131165533;
        
        public static final int register_email_edittext_username = 2131165531;
        
        public static final int register_email_button_register = 2131165534;
        
        public static final int register_email_edittext_displayname = 2131165530;
        
        public static final int register_email_loadingframe = 2131165535;
        
        public static final int trueregisterwebview_header_frame = 2131165536;
        
        public static final int trueregisterwebview_header_title = 2131165537;
        
        public static final int trueregisterwebview_progress_horizontal = 2131165538;
        
        public static final int trueregisterwebview_webview = 2131165539;
        
        public static final int composer_video_button_use = 2131165290;
        
        public static final int truelifelogin_main_frame = 2131165501;
        
        public static final int truelifelogin_header_frame = 2131165502;
        
        public static final int button1 = 2131165299;
        
        public static final int truelifelogin_bottom_frame = 2131165504;
        
        public static final int truelifelogin_button_register_email = 2131165505;
        
        public static final int truelifelogin_edittext_username = 2131165507;
        
        public static final int truelifelogin_edittext_password = 2131165508;
        
        public static final int button2 = 2131165300;
        
        public static final int truelifelogin_button_forgetpassword = 2131165510;
        
        public static final int truelifelogin_button_signin = 2131165509;
        
        public static final int truelifelogin_header_frame_logo = 2131165503;
        
        public static final int btnCamera = 2131165399;
        
        public static final int composer_main_header_frame = 2131165224;
        
        public static final int composer_main_menubar_frame = 2131165228;
        
        public static final int composer_menubar_button_text = 2131165229;
        
        public static final int composer_menubar_button_photo = 2131165230;
        
        public static final int composer_menubar_button_video = 2131165231;
        
        public static final int composer_menubar_button_location = 2131165232;
        
        public static final int composer_main_footer_frame = 2131165233;
        
        public static final int composer_main_footer_button_lifestyle = 2131165234;
        
        public static final int composer_main_footer_button_privacy = 2131165235;
        
        public static final int composer_main_footer_button_twitter = 2131165237;
        
        public static final int composer_main_footer_button_facebook = 2131165238;
        
        public static final int composer_main_footer_button_buy = 2131165239;
        
        public static final int composer_location_txt_frame = 2131165240;
        
        public static final int composer_textview_location_selected = 2131165241;
        
        public static final int composer_buy_header_frame = 2131165253;
        
        public static final int composer_buy_button_back = 2131165254;
        
        public static final int composer_buy_button_share = 2131165255;
        
        public static final int composer_buy_frame = 2131165252;
        
        public static final int composer_buy_img_preview = 2131165257;
        
        public static final int composer_buy_edittext_title = 2131165258;
        
        public static final int composer_buy_edittext_desc = 2131165259;
        
        public static final int composer_buy_productstore_spinner_price = 2131165264;
        
        public static final int composer_buy_productstore_edittext_price = 2131165263;
        
        public static final int composer_buy_productstore_edittext_discount_frame = 2131165265;
        
        public static final int composer_buy_productstore_edittext_discount = 2131165266;
        
        public static final int composer_buy_loadingframe = 2131165267;
        
        public static final int ImageView01 = 2131165367;
        
        public static final int composer_main_loadingframe = 2131165248;
        
        public static final int composer_main_frame = 2131165223;
        
        public static final int composer_location_frame = 2131165251;
        
        public static final int composer_photo_frame = 2131165249;
        
        public static final int composer_video_frame = 2131165250;
        
        public static final int composer_main_middle_content_01 = 2131165242;
        
        public static final int composer_location_header_frame = 2131165284;
        
        public static final int composer_photo_header_frame = 2131165269;
        
        public static final int composer_photo_button_back = 2131165270;
        
        public static final int composer_photo_button_next = 2131165271;
        
        public static final int btn_menu = 2131165455;
        
        public static final int btn_menu_info = 2131165559;
        
        public static final int row_placelist_title = 2131165431;
        
        public static final int composer_main_middle_content_02 = 2131165244;
        
        public static final int composer_main_middle_edittext_title = 2131165246;
        
        public static final int composer_main_middle_edittext_desc = 2131165247;
        
        public static final int dialog_lifestyle_list = 2131165295;
        
        public static final int row_lifestyle_title = 2131165430;
        
        public static final int dialog_button_01 = 2131165296;
        
        public static final int dialog_button_02 = 2131165297;
        
        public static final int composer_video_img_preview = 2131165291;
        
        public static final int composer_video_button_cancel = 2131165289;
        
        public static final int LinearLayout1 = 2131165210;
        
        public static final int txtAccount = 2131165385;

        public static final int RelativeLayout01 = 2131165344;

        public static final int RelativeLayout1 = 2131165546;

        public static final int View01 = 2131165191;

        public static final int blank = 2131165313;

        public static final int btn_try = 2131165541;

        public static final int button3 = 2131165301;

        public static final int button4 = 2131165302;

        public static final int composer_buy_product_frame = 2131165256;

        public static final int composer_header_button_back = 2131165225;

        public static final int composer_header_button_share = 2131165226;

        public static final int composer_header_button_upload = 2131165227;

        public static final int composer_main_footer_button_twitter1 = 2131165236;

        public static final int composer_photo_confirm_frame = 2131165273;

        public static final int content = 2131165347;

        public static final int dragLayer = 2131165330;

        public static final int icon_big = 2131165365;

        public static final int icon_small = 2131165363;

        public static final int iv_icon = 2131165293;

        public static final int mark_pin_map_activity_layout_button_current_location = 2131165388;

        public static final int mark_pin_map_activity_layout_button_done = 2131165389;

        public static final int mark_pin_map_activity_layout_mapview_mapview = 2131165386;

        public static final int mark_pin_map_activity_layout_zoomcontrols_zoomcontrols = 2131165390;

        public static final int nonblank = 2131165306;

        public static final int photoeffecct_choice_layout_imageview_sampleimage = 2131165401;

        public static final int photoeffecct_choice_layout_textview_sampleimagename = 2131165402;

        public static final int photoeffect_layout_imageview_sampleimage = 2131165404;

        public static final int photoeffect_layout_linearlayout_choice_layout = 2131165405;

        public static final int photoeffect_layout_linearlayout_show_image = 2131165403;

        public static final int product_tag_layout_edittext_contact = 2131165423;

        public static final int product_tag_layout_edittext_detail = 2131165421;

        public static final int product_tag_layout_edittext_discount_price = 2131165420;

        public static final int product_tag_layout_edittext_full_price = 2131165419;

        public static final int product_tag_layout_edittext_name = 2131165418;

        public static final int product_tag_layout_linearlayout_contact = 2131165422;

        public static final int profile_setting_displayname_button = 2131165372;

        public static final int profile_setting_lifestyle_setting_button = 2131165374;

        public static final int profile_setting_mystuff_text = 2131165378;

        public static final int profile_setting_payment_setting_button = 2131165376;

        public static final int profilesetting_header_frame = 2131165366;

        public static final int profilesetting_profile_info_frame = 2131165369;

        public static final int profilesetting_profile_privacy_setting = 2131165379;

        public static final int progressBar1 = 2131165396;

        public static final int promotion_tag_layout_edittext_detail = 2131165425;

        public static final int promotion_tag_layout_edittext_name = 2131165424;

        public static final int promotion_tag_layout_linearlayout_promotion_start_date = 2131165426;

        public static final int promotion_tag_layout_linearlayout_promotion_stop_date = 2131165428;

        public static final int promotion_tag_layout_textview_start_date = 2131165427;

        public static final int promotion_tag_layout_textview_stop_date = 2131165429;

        public static final int register_email_button_back = 2131165514;

        public static final int roll_open_container = 2131165345;

        public static final int selector_layout_linearlayout_body = 2131165452;

        public static final int selector_layout_linearlayout_title = 2131165451;

        public static final int stickers_bottombar = 2131165351;

        public static final int texts = 2131165467;

        public static final int truelifeforgetpassword_loadingframe = 2131165500;

        public static final int truelifelogin_button_register = 2131165506;

        public static final int tv_bth = 2131165438;

        public static final int tv_label_gr = 2131165443;

        public static final int tv_name = 2131165294;

        public static final int tv_top_title = 2131165493;

        public static final int tv_try = 2131165540;

        public static final int txtAndroidVersion = 2131165377;

        public static final int txtAppName = 2131165380;

        public static final int txtAppVersion = 2131165381;

        public static final int txtCN = 2131165382;

        public static final int txtDevice = 2131165375;

        public static final int txtMessage = 2131165373;

        public static final int txtNetwork = 2131165383;

        public static final int txtSSOID = 2131165384;

        public static final int txt_title = 2131165454;

        public static final int videoview_loading = 2131165543;

        public static final int videoview_videoplayer = 2131165542;

        public static final int want_to_buy_post_layout_edittext_detail = 2131165545;

        public static final int want_to_buy_post_layout_edittext_subject = 2131165544;

        public static final int webviewContent = 2131165547;

        public static final int wheel = 2131165364;

        public static final int wheel_parent = 2131165362;

        public static final int wheel_radio = 2131165361;
    }

    public static final class integer {

        public static final int dragTolerance = 0x7f090022;

        public static final int feather_adjust_tool_anim_time = 0x7f090000;

        public static final int feather_adjust_tool_enable_3d_flip = 0x7f090002;

        public static final int feather_adjust_tool_reset_anim_time = 0x7f090001;

        public static final int feather_bottombar_close_offset = 0x7f09001c;

        public static final int feather_bottombar_open_offset = 0x7f09001d;

        public static final int feather_brightness_live_preview = 0x7f09000c;

        public static final int feather_brush_softValue = 0x7f090014;

        public static final int feather_cannister_in_animation_duration = 0x7f090019;

        public static final int feather_config_bottom_animTime = 0x7f09001b;

        public static final int feather_config_infoscreen_animTime = 0x7f09001e;

        public static final int feather_config_mediumAnimTime = 0x7f09001f;

        public static final int feather_config_portraitRows = 0x7f090021;

        public static final int feather_config_shortAnimTime = 0x7f090020;

        public static final int feather_crop_allow_inverse = 0x7f09000e;

        public static final int feather_crop_button_text_style = 0x7f090011;

        public static final int feather_crop_highlight_internal_stroke_width = 0x7f090010;

        public static final int feather_crop_highlight_stroke_width = 0x7f09000f;

        public static final int feather_crop_min_size = 0x7f09000d;

        public static final int feather_crop_selected_value = 0x7f090012;

        public static final int feather_filter_cell_width = 0x7f09001a;

        public static final int feather_rotate_enable_free_rotate = 0x7f090003;

        public static final int feather_rotate_highlight_grid_stroke_width = 0x7f090004;

        public static final int feather_rotate_highlight_stroke_width = 0x7f090005;

        public static final int feather_spot_brush_selected_size_index = 0x7f090013;

        public static final int feather_sticker_highlight_ellipse = 0x7f090018;

        public static final int feather_sticker_highlight_minsize = 0x7f090015;

        public static final int feather_sticker_highlight_padding = 0x7f090016;

        public static final int feather_sticker_highlight_stroke_width = 0x7f090017;

        public static final int feather_text_defaultSize = 0x7f090007;

        public static final int feather_text_highlight_ellipse = 0x7f09000a;

        public static final int feather_text_highlight_stroke_width = 0x7f090009;

        public static final int feather_text_minSize = 0x7f090006;

        public static final int feather_text_padding = 0x7f090008;

        public static final int feather_text_selected_color = 0x7f09000b;

        public static final int is_filter = 0x7f090024;

        public static final int is_sticker = 0x7f090023;

        public static final int is_tool = 0x7f090025;

        public static final int titlebar_dockless_action = 0x7f090026;
    }

    public static final class layout {

        public static final int about_dialog = 0x7f030000;

        public static final int about_layout = 0x7f030001;

        public static final int balloon_layout = 0x7f030002;

        public static final int balloon_overlay = 0x7f030003;

        public static final int compose_activity = 0x7f030004;

        public static final int composer_buy_frame = 0x7f030005;

        public static final int composer_layout = 0x7f030006;

        public static final int composer_location_frame = 0x7f030007;

        public static final int composer_photo_frame = 0x7f030008;

        public static final int composer_video_frame = 0x7f030009;

        public static final int create_tag_or_post_layout = 0x7f03000a;

        public static final int create_tag_spinner_textview = 0x7f03000b;

        public static final int crop_selector = 0x7f03000c;

        public static final int dialog_lifestyle = 0x7f03000d;

        public static final int dialog_upload = 0x7f03000e;

        public static final int feather_adjust_content = 0x7f03000f;

        public static final int feather_adjust_panel = 0x7f030010;

        public static final int feather_bottombar = 0x7f030011;

        public static final int feather_checkbox_button = 0x7f030012;

        public static final int feather_color_button = 0x7f030013;

        public static final int feather_crop_button = 0x7f030014;

        public static final int feather_crop_content = 0x7f030015;

        public static final int feather_crop_panel = 0x7f030016;

        public static final int feather_default_blank_gallery_item = 0x7f030017;

        public static final int feather_drawing_content = 0x7f030018;

        public static final int feather_drawing_panel = 0x7f030019;

        public static final int feather_egg_info_view = 0x7f03001a;

        public static final int feather_egg_view = 0x7f03001b;

        public static final int feather_enhance_panel = 0x7f03001c;

        public static final int feather_filter_pack = 0x7f03001d;

        public static final int feather_filter_thumb = 0x7f03001e;

        public static final int feather_full_shadow = 0x7f03001f;

        public static final int feather_image_radiobutton = 0x7f030020;

        public static final int feather_infoscreen = 0x7f030021;

        public static final int feather_itoast_layout = 0x7f030022;

        public static final int feather_loading_view = 0x7f030023;

        public static final int feather_main = 0x7f030024;

        public static final int feather_meme_content = 0x7f030025;

        public static final int feather_meme_panel = 0x7f030026;

        public static final int feather_native_effects_content = 0x7f030027;

        public static final int feather_native_effects_panel = 0x7f030028;

        public static final int feather_native_range_effects_content = 0x7f030029;

        public static final int feather_option_panel_content = 0x7f03002a;

        public static final int feather_pixelbrush_content = 0x7f03002b;

        public static final int feather_pixelbrush_panel = 0x7f03002c;

        public static final int feather_progress_view = 0x7f03002d;

        public static final int feather_spotdraw_content = 0x7f03002e;

        public static final int feather_sticker_pack = 0x7f03002f;

        public static final int feather_sticker_thumb = 0x7f030030;

        public static final int feather_stickers_content = 0x7f030031;

        public static final int feather_stickers_panel = 0x7f030032;

        public static final int feather_text_content = 0x7f030033;

        public static final int feather_text_panel = 0x7f030034;

        public static final int feather_toolbar = 0x7f030035;

        public static final int feather_toolbar_title_text = 0x7f030036;

        public static final int feather_top_indicator = 0x7f030037;

        public static final int feather_wheel_panel = 0x7f030038;

        public static final int feather_workspace_screen = 0x7f030039;

        public static final int feedback = 0x7f03003a;

        public static final int main = 0x7f03003b;

        public static final int mark_pin_map_activity_layout = 0x7f03003c;

        public static final int menu_list_full = 0x7f03003d;

        public static final int menu_list_round = 0x7f03003e;

        public static final int native_title_bar_layout = 0x7f03003f;

        public static final int photo_camera = 0x7f030040;

        public static final int photo_preview = 0x7f030041;

        public static final int photoeffect_choice_layout = 0x7f030042;

        public static final int photoeffect_layout = 0x7f030043;

        public static final int post_layout = 0x7f030044;

        public static final int post_retry_layout = 0x7f030045;

        public static final int product_tag_layout = 0x7f030046;

        public static final int promotion_tag_layout = 0x7f030047;

        public static final int row_lifestyle = 0x7f030048;

        public static final int row_placelist = 0x7f030049;

        public static final int search_advance = 0x7f03004a;

        public static final int selector_layout = 0x7f03004b;

        public static final int setting_layout = 0x7f03004c;

        public static final int splashscreen = 0x7f03004d;

        public static final int tag_layout = 0x7f03004e;

        public static final int tag_retry_layout = 0x7f03004f;

        public static final int term = 0x7f030050;

        public static final int test_layout = 0x7f030051;

        public static final int titlebar_layout = 0x7f030052;

        public static final int topbar = 0x7f030053;

        public static final int truelifeforgetpassword_activity = 0x7f030054;

        public static final int truelifelogin_activity = 0x7f030055;

        public static final int truelifeotp_activity = 0x7f030056;

        public static final int trueliferegister_activity = 0x7f030057;

        public static final int trueliferegister_email_activity = 0x7f030058;

        public static final int trueliferegister_webview = 0x7f030059;

        public static final int tryinternet = 0x7f03005a;

        public static final int videoplayer_activity = 0x7f03005b;

        public static final int want_to_buy_post_layout = 0x7f03005c;

        public static final int webview_dialog = 0x7f03005d;

        public static final int wl_mark_pin_map_activity_layout = 0x7f03005e;
    }

    public static final class menu {

        public static final int feather_menu = 0x7f0c0000;

        public static final int menu_item = 0x7f0c0001;
    }

    public static final class string {

        public static final int adjust = 2131034210;

        public static final int api_feedback = 2131034117;

        public static final int api_lifestyle_cat = 2131034281;

        public static final int api_upload = 2131034280;

        public static final int api_weloveshopping_cat = 2131034282;

        public static final int app_id = 2131034310;

        public static final int app_name = 2131034113;

        public static final int app_version = 2131034309;

        public static final int apply = 2131034239;

        public static final int attention = 2131034228;

        public static final int auto_enhance_label = 2131034240;

        public static final int back_enhance_label = 2131034226;

        public static final int balance_enhance_label = 2131034255;

        public static final int blemish = 2131034203;

        public static final int brightness = 2131034208;

        public static final int build_number = 2131034183;

        public static final int button_call_support = 2131034116;

        public static final int button_create_post = 2131034336;

        public static final int button_create_tag = 2131034335;

        public static final int button_feedback = 2131034114;

        public static final int button_ok = 2131034115;

        public static final int cache_name = 2131034120;

        public static final int composer_classifiled_text_03 = 2131034291;

        public static final int composer_classifiled_text_04 = 2131034292;

        public static final int composer_classifiled_text_05 = 2131034293;

        public static final int composer_classifiled_text_06 = 2131034294;

        public static final int composer_classifiled_text_07 = 2131034295;

        public static final int composer_classifiled_text_08 = 2131034296;

        public static final int composer_edittext_hint = 2131034283;

        public static final int composer_location_text_02 = 2131034297;

        public static final int composer_photo_text_01 = 2131034289;

        public static final int composer_photo_text_02 = 2131034290;

        public static final int composer_spinner_promt_01 = 2131034284;

        public static final int composer_spinner_promt_02 = 2131034285;

        public static final int composer_spinner_promt_03 = 2131034286;

        public static final int composer_spinner_promt_04 = 2131034287;

        public static final int composer_spinner_promt_05 = 2131034288;

        public static final int confirm = 2131034223;

        public static final int confirm_quit_message = 2131034259;

        public static final int connection_failed = 2131034337;

        public static final int contrast = 2131034227;

        public static final int crop = 2131034218;

        public static final int custom = 2131034243;

        public static final int desc = 2131034315;

        public static final int dialog_upload_text_02 = 2131034298;

        public static final int dialog_upload_text_03 = 2131034299;

        public static final int dialog_upload_text_06 = 2131034300;

        public static final int dialog_upload_text_07 = 2131034301;

        public static final int dialog_upload_text_08 = 2131034302;

        public static final int dialog_upload_text_09 = 2131034303;

        public static final int dialog_upload_text_10 = 2131034304;

        public static final int dialog_upload_text_11 = 2131034305;

        public static final int dir_path_main = 2131034275;

        public static final int dir_path_photos = 2131034276;

        public static final int dir_path_videos = 2131034277;

        public static final int draw = 2131034267;

        public static final int edit_bottom_text = 2131034190;

        public static final int edit_top_text = 2131034270;

        public static final int edit_your_photo = 2131034236;

        public static final int effect_loading_message = 2131034257;

        public static final int effects = 2131034205;

        public static final int effet_loading_title = 2131034193;

        public static final int enhance = 2131034213;

        public static final int enter_text_here = 2131034188;

        public static final int error_download_image_message = 2131034189;

        public static final int external_storage_na_message = 2131034308;

        public static final int external_storage_na_title = 2131034307;

        public static final int feather_activity_not_found = 2131034245;

        public static final int feather_close = 2131034206;

        public static final int feather_crash_toast_text = 2131034247;

        public static final int feather_delete = 2131034230;

        public static final int feather_effects_error_loading_pack = 2131034258;

        public static final int feather_effects_error_update_editor = 2131034209;

        public static final int feather_effects_error_update_pack = 2131034204;

        public static final int feather_effects_unknown_error = 2131034222;

        public static final int feather_error_saving_aviary_folder = 2131034197;

        public static final int feather_error_saving_image = 2131034217;

        public static final int feather_image_saved_in = 2131034237;

        public static final int feather_meme_default_font = 2131034185;

        public static final int feather_plugin_filter_andy_name = 2131034238;

        public static final int feather_plugin_filter_aqua_name = 2131034269;

        public static final int feather_plugin_filter_blackandwhite_name = 2131034264;

        public static final int feather_plugin_filter_edgewood_name = 2131034273;

        public static final int feather_plugin_filter_indiglow_name = 2131034211;

        public static final int feather_plugin_filter_joecool_name = 2131034271;

        public static final int feather_plugin_filter_sancarmen_name = 2131034229;

        public static final int feather_plugin_filter_sepia_name = 2131034195;

        public static final int feather_plugin_filter_singe_name = 2131034221;

        public static final int feather_plugin_filter_softfocus_name = 2131034253;

        public static final int feather_plugin_filter_thresh_name = 2131034186;

        public static final int feather_plugin_filter_undefined_name = 2131034244;

        public static final int feather_plugin_filter_vivid_name = 2131034198;

        public static final int feather_save_progress = 2131034262;

        public static final int feather_text_default_font = 2131034184;

        public static final int feather_tool_temperature = 2131034251;

        public static final int feather_update = 2131034265;

        public static final int feather_view_file = 2131034225;

        public static final int filter_name = 2131034250;

        public static final int filter_pack_updated = 2131034234;

        public static final int fobject_login_config = 2131034279;

        public static final int fobject_temp_obj = 2131034278;

        public static final int generic_error_title = 2131034199;

        public static final int get_more = 2131034202;

        public static final int hello = 2131034112;

        public static final int infoscreen_bottom_button = 2131034242;

        public static final int infoscreen_submit = 2131034235;

        public static final int infoscreen_text = 2131034266;

        public static final int keep_editing = 2131034263;

        public static final int loading_image = 2131034256;

        public static final int loading_msg_01 = 2131034306;

        public static final int map_api_key = 2131034338;

        public static final int meme = 2131034246;

        public static final int menu_cancel = 2131034261;

        public static final int menu_premium = 2131034254;

        public static final int menu_reset = 2131034241;

        public static final int mirror = 2131034220;

        public static final int night_enhance_label = 2131034191;

        public static final int notice = 2131034313;

        public static final int original = 2131034274;

        public static final int otp_wait_msg = 2131034333;

        public static final int please_input = 2131034314;

        public static final int red_eye = 2131034194;

        public static final int remove = 2131034219;

        public static final int revert_dialog_message = 2131034212;

        public static final int revert_dialog_title = 2131034192;

        public static final int rotate = 2131034207;

        public static final int saturation = 2131034201;

        public static final int save = 2131034200;

        public static final int sharpen = 2131034252;

        public static final int square = 2131034216;

        public static final int sso_api_key = 2131034312;

        public static final int sso_secret = 2131034311;

        public static final int sticker_delete_message = 2131034248;

        public static final int sticker_name = 2131034272;

        public static final int sticker_pack_updated_1 = 2131034231;

        public static final int sticker_pack_updated_2 = 2131034232;

        public static final int sticker_pack_updated_3 = 2131034233;

        public static final int stickers = 2131034260;

        public static final int text = 2131034187;

        public static final int title_desc = 2131034316;

        public static final int tool = 2131034249;

        public static final int tool_leave_question = 2131034214;

        public static final int tool_name = 2131034196;

        public static final int truelifeforget_email_msg_001 = 2131034332;

        public static final int truelifelogin_app_id = 2131034121;

        public static final int truelifelogin_button_about = 2131034318;

        public static final int truelifelogin_button_call_support = 2131034319;

        public static final int truelifelogin_button_cancel = 2131034163;

        public static final int truelifelogin_button_confirm = 2131034164;

        public static final int truelifelogin_button_ok = 2131034162;

        public static final int truelifelogin_button_refresh = 2131034320;

        public static final int truelifelogin_button_signout = 2131034317;

        public static final int truelifelogin_cache_name = 2131034118;

        public static final int truelifelogin_error_msg_001 = 2131034322;

        public static final int truelifelogin_error_msg_002 = 2131034170;

        public static final int truelifelogin_error_msg_003 = 2131034171;

        public static final int truelifelogin_error_msg_004 = 2131034323;

        public static final int truelifelogin_error_msg_005 = 2131034172;

        public static final int truelifelogin_error_msg_006 = 2131034324;

        public static final int truelifelogin_error_msg_007 = 2131034325;

        public static final int truelifelogin_error_msg_008 = 2131034326;

        public static final int truelifelogin_error_msg_009 = 2131034173;

        public static final int truelifelogin_error_msg_010 = 2131034327;

        public static final int truelifelogin_error_msg_011 = 2131034328;

        public static final int truelifelogin_error_msg_012 = 2131034329;

        public static final int truelifelogin_error_msg_013 = 2131034174;

        public static final int truelifelogin_error_msg_014 = 2131034175;

        public static final int truelifelogin_error_msg_015 = 2131034176;

        public static final int truelifelogin_error_msg_015_en = 2131034180;

        public static final int truelifelogin_error_msg_016 = 2131034177;

        public static final int truelifelogin_error_msg_016_en = 2131034181;

        public static final int truelifelogin_error_msg_017 = 2131034178;

        public static final int truelifelogin_error_msg_017_en = 2131034182;

        public static final int truelifelogin_error_msg_018 = 2131034330;

        public static final int truelifelogin_error_msg_019 = 2131034179;

        public static final int truelifelogin_error_sdcard = 2131034331;

        public static final int truelifelogin_fobject_login_file_config = 2131034119;

        public static final int truelifelogin_forget_password = 2131034124;

        public static final int truelifelogin_forgetpassword_text_01 = 2131034161;

        public static final int truelifelogin_loading_msg_01 = 2131034165;

        public static final int truelifelogin_loading_msg_02 = 2131034321;

        public static final int truelifelogin_loading_msg_03 = 2131034166;

        public static final int truelifelogin_loading_msg_04 = 2131034167;

        public static final int truelifelogin_loading_msg_05 = 2131034168;

        public static final int truelifelogin_loading_msg_06 = 2131034169;

        public static final int truelifelogin_otp_text_01 = 2131034150;

        public static final int truelifelogin_otp_text_02 = 2131034151;

        public static final int truelifelogin_otp_text_03 = 2131034152;

        public static final int truelifelogin_otp_text_04 = 2131034153;

        public static final int truelifelogin_register_email_api = 2131034125;

        public static final int truelifelogin_register_mobile_api = 2131034126;

        public static final int truelifelogin_register_text_01 = 2131034154;

        public static final int truelifelogin_register_text_02 = 2131034155;

        public static final int truelifelogin_register_text_03 = 2131034156;

        public static final int truelifelogin_register_text_04 = 2131034157;

        public static final int truelifelogin_register_text_05 = 2131034158;

        public static final int truelifelogin_register_text_06 = 2131034159;

        public static final int truelifelogin_register_text_07 = 2131034160;

        public static final int truelifelogin_register_truecard_api = 2131034127;

        public static final int truelifelogin_sso_api_key = 2131034123;

        public static final int truelifelogin_sso_secret = 2131034122;

        public static final int truelifelogin_text_01 = 2131034128;

        public static final int truelifelogin_text_02 = 2131034129;

        public static final int truelifelogin_text_03 = 2131034130;

        public static final int truelifelogin_text_04 = 2131034131;

        public static final int truelifelogin_text_05 = 2131034132;

        public static final int truelifelogin_text_06 = 2131034133;

        public static final int truelifelogin_text_07 = 2131034134;

        public static final int truelifelogin_text_08 = 2131034135;

        public static final int truelifelogin_text_09 = 2131034136;

        public static final int truelifelogin_text_10 = 2131034137;

        public static final int truelifelogin_text_en_01 = 2131034140;

        public static final int truelifelogin_text_en_02 = 2131034141;

        public static final int truelifelogin_text_en_03 = 2131034142;

        public static final int truelifelogin_text_en_04 = 2131034143;

        public static final int truelifelogin_text_en_05 = 2131034144;

        public static final int truelifelogin_text_en_06 = 2131034145;

        public static final int truelifelogin_text_en_07 = 2131034146;

        public static final int truelifelogin_text_en_08 = 2131034147;

        public static final int truelifelogin_text_en_09 = 2131034148;

        public static final int truelifelogin_text_en_10 = 2131034149;

        public static final int truelifelogin_text_switch_01 = 2131034139;

        public static final int truelifelogin_text_switch_02 = 2131034138;

        public static final int truelifelogout_error = 2131034334;

        public static final int whiten = 2131034215;

        public static final int yes_leave = 2131034224;

        public static final int zoom_mode = 2131034268;
    }

    public static final class style {

        public static final int Animations = 0x7f0b002f;

        public static final int Animations_iToast = 0x7f0b0030;

        public static final int CustomTheme = 0x7f0b0033;

        public static final int CustomWindowTitleBackground = 0x7f0b0032;

        public static final int FeatherCellLayout = 0x7f0b0002;

        public static final int FeatherDefault = 0x7f0b0000;

        public static final int FeatherDefaultTheme = 0x7f0b0031;

        public static final int FeatherFilterPack = 0x7f0b0022;

        public static final int FeatherHiddenEditText = 0x7f0b001c;

        public static final int FeatherInfoScreen = 0x7f0b0017;

        public static final int FeatherInfoScreen_Version = 0x7f0b0018;

        public static final int FeatherOptionPanel = 0x7f0b0005;

        public static final int FeatherOptionPanelButton = 0x7f0b0013;

        public static final int FeatherOptionPanelImageButton = 0x7f0b000e;

        public static final int FeatherOptionPanelImageButtons = 0x7f0b000f;

        public static final int FeatherOptionPanelImageButtons_Center = 0x7f0b0012;

        public static final int FeatherOptionPanelImageButtons_Left = 0x7f0b0010;

        public static final int FeatherOptionPanelImageButtons_Right = 0x7f0b0011;

        public static final int FeatherOptionPanelTextButton = 0x7f0b0014;

        public static final int FeatherOptionPanelWheel = 0x7f0b0009;

        public static final int FeatherOptionPanelWheel_Background = 0x7f0b000a;

        public static final int FeatherOptionPanel_Background = 0x7f0b0006;

        public static final int FeatherOptionPanel_BottomLine = 0x7f0b0008;

        public static final int FeatherOptionPanel_TopLine = 0x7f0b0007;

        public static final int FeatherPanelCropCheckbox = 0x7f0b0019;

        public static final int FeatherPanelCropCheckbox_Text = 0x7f0b001a;

        public static final int FeatherRadioButton = 0x7f0b0024;

        public static final int FeatherRadioButtonGroup = 0x7f0b0023;

        public static final int FeatherRadioButton_Auto = 0x7f0b0025;

        public static final int FeatherRadioButton_Back = 0x7f0b0027;

        public static final int FeatherRadioButton_Balance = 0x7f0b0028;

        public static final int FeatherRadioButton_Night = 0x7f0b0026;

        public static final int FeatherStickerPack = 0x7f0b0021;

        public static final int FeatherStickersIndicator = 0x7f0b0020;

        public static final int FeatherStickersWorkspace = 0x7f0b001f;

        public static final int FeatherTool = 0x7f0b0015;

        public static final int FeatherToolText = 0x7f0b001b;

        public static final int FeatherTool_Info = 0x7f0b0016;

        public static final int FeatherToolbar = 0x7f0b0001;

        public static final int FeatherToolbarButton = 0x7f0b0004;

        public static final int FeatherToolbarTitle = 0x7f0b0003;

        public static final int FeatherToolsIndicator = 0x7f0b000d;

        public static final int FeatherToolsWorkspace = 0x7f0b000c;

        public static final int FeatherWheel = 0x7f0b001d;

        public static final int FeatherWheelRadio = 0x7f0b001e;

        public static final int FeatherWorkspaceContainer = 0x7f0b000b;

        public static final int TextAppearance = 0x7f0b0029;

        public static final int TextAppearance_FiltersPack = 0x7f0b002b;

        public static final int TextAppearance_StickersPack = 0x7f0b002a;

        public static final int TextAppearance_ToolText = 0x7f0b002c;

        public static final int TextAppearance_Toolbar = 0x7f0b002d;

        public static final int TextAppearance_Toolbar_Button = 0x7f0b002e;
    }

    public static final class styleable {
    
        public static final int[] MarkPinMap = {
            R.attr.pin_drawable_id
        };

		public static final int MarkPinMap_pin_drawable_id = 0;

        public static final int[] ToolbarView = {
            R.attr.fontname
        };

		public static final int ToolbarView_fontname = 0;

        public static final int[] Wheel = {
            R.attr.ticks, R.attr.numRotations
        };

		public static final int Wheel_numRotations = 1;

		public static final int Wheel_ticks = 0;

        public static final int[] WorkspaceIndicator = {
            R.attr.indicatorId
        };

		public static final int WorkspaceIndicator_indicatorId = 0;

        public static final int[] WheelRadio = {
            R.attr.smallTicks, R.attr.bigTicks, R.attr.valueIndicatorColor, R.attr.bigIndicatorColor, R.attr.smallIndicatorColor
        };

		public static final int WheelRadio_bigIndicatorColor = 3;

		public static final int WheelRadio_bigTicks = 1;

		public static final int WheelRadio_smallIndicatorColor = 4;

		public static final int WheelRadio_smallTicks = 0;

		public static final int WheelRadio_valueIndicatorColor = 2;

        public static final int[] Workspace = {
            R.attr.defaultScreen, R.attr.overscroll
        };

		public static final int Workspace_defaultScreen = 0;

		public static final int Workspace_overscroll = 1;

        public static final int[] CellLayout = {
            R.attr.startPadding, R.attr.endPadding, R.attr.topPadding, R.attr.bottomPadding, R.attr.horizontalPadding, R.attr.verticalPadding, R.attr.cells, R.attr.rows
        };

		public static final int CellLayout_bottomPadding = 3;

		public static final int CellLayout_cells = 6;

		public static final int CellLayout_endPadding = 1;

		public static final int CellLayout_horizontalPadding = 4;

		public static final int CellLayout_rows = 7;

		public static final int CellLayout_startPadding = 0;

		public static final int CellLayout_topPadding = 2;

		public static final int CellLayout_verticalPadding = 5;

        public static final int[] LazyImageView = {
            R.attr.imageUrl
        };
        
		public static final int LazyImageView_imageUrl = 0;

        public static final int[] ImageRadioButton = {
            R.attr.buttonIcon, R.attr.buttonText, R.attr.checked
        };

		public static final int ImageRadioButton_buttonIcon = 0;

		public static final int ImageRadioButton_buttonText = 1;

		public static final int ImageRadioButton_checked = 2;

        public static final int[] ImageButtonRadioGroup = {
            R.attr.checkedButton, R.attr.firstButton, R.attr.centerButton, R.attr.lastButton, R.attr.orientation
        };

		public static final int ImageButtonRadioGroup_centerButton = 2;

		public static final int ImageButtonRadioGroup_checkedButton = 0;

		public static final int ImageButtonRadioGroup_firstButton = 1;

		public static final int ImageButtonRadioGroup_lastButton = 3;

		public static final int ImageButtonRadioGroup_orientation = 4;
    }
}

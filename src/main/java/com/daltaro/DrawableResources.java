package com.daltaro;

/**
 * Helper class for accessing application resources.
 */
public final class DrawableResources
{
    // drawable resources
    /** The {@code R.drawable.a_compose_message_icon} resource id. */
    public static final int a_compose_message_icon = 2130837504;

    /** The {@code R.drawable.a_create_icon} resource id. */
    public static final int a_create_icon = 2130837505;

    /** The {@code R.drawable.a_default_avatar_icon} resource id. */
    public static final int a_default_avatar_icon = 2130837506;

    /** The {@code R.drawable.a_empty_inbox_icon} resource id. */
    public static final int a_empty_inbox_icon = 2130837507;

    /** The {@code R.drawable.a_floating_button_compose} resource id. */
    public static final int a_floating_button_compose = 2130837508;

    /** The {@code R.drawable.a_floating_button_create} resource id. */
    public static final int a_floating_button_create = 2130837509;

    /** The {@code R.drawable.a_hashtag_icon} resource id. */
    public static final int a_hashtag_icon = 2130837510;

    /** The {@code R.drawable.a_menu_icon} resource id. */
    public static final int a_menu_icon = 2130837511;

    /** The {@code R.drawable.a_overlay_gradient} resource id. */
    public static final int a_overlay_gradient = 2130837512;

    /** The {@code R.drawable.a_play_video_icon} resource id. */
    public static final int a_play_video_icon = 2130837513;

    /** The {@code R.drawable.a_poll_blank} resource id. */
    public static final int a_poll_blank = 2130837514;

    /** The {@code R.drawable.a_poll_create} resource id. */
    public static final int a_poll_create = 2130837515;

    /** The {@code R.drawable.a_poll_or} resource id. */
    public static final int a_poll_or = 2130837516;

    /** The {@code R.drawable.a_profile_button_edit} resource id. */
    public static final int a_profile_button_edit = 2130837517;

    /** The {@code R.drawable.a_profile_button_follow} resource id. */
    public static final int a_profile_button_follow = 2130837518;

    /** The {@code R.drawable.a_profile_button_following} resource id. */
    public static final int a_profile_button_following = 2130837519;

    /** The {@code R.drawable.a_search_large_icon} resource id. */
    public static final int a_search_large_icon = 2130837520;

    /** The {@code R.drawable.a_search_small_icon} resource id. */
    public static final int a_search_small_icon = 2130837521;

    /** The {@code R.drawable.a_stream_comment} resource id. */
    public static final int a_stream_comment = 2130837522;

    /** The {@code R.drawable.a_stream_like} resource id. */
    public static final int a_stream_like = 2130837523;

    /** The {@code R.drawable.a_stream_liked} resource id. */
    public static final int a_stream_liked = 2130837524;

    /** The {@code R.drawable.a_toolbar_channels} resource id. */
    public static final int a_toolbar_channels = 2130837525;

    /** The {@code R.drawable.a_toolbar_circle_compose} resource id. */
    public static final int a_toolbar_circle_compose = 2130837526;

    /** The {@code R.drawable.a_toolbar_find_friends} resource id. */
    public static final int a_toolbar_find_friends = 2130837527;

    /** The {@code R.drawable.a_toolbar_inbox} resource id. */
    public static final int a_toolbar_inbox = 2130837528;

    /** The {@code R.drawable.a_toolbar_profile} resource id. */
    public static final int a_toolbar_profile = 2130837529;

    /** The {@code R.drawable.a_toolbar_settings} resource id. */
    public static final int a_toolbar_settings = 2130837530;

    /** The {@code R.drawable.a_user_follow} resource id. */
    public static final int a_user_follow = 2130837531;

    /** The {@code R.drawable.a_user_follow_floating_button} resource id. */
    public static final int a_user_follow_floating_button = 2130837532;

    /** The {@code R.drawable.a_user_following} resource id. */
    public static final int a_user_following = 2130837533;

    /** The {@code R.drawable.a_user_following_floating_button} resource id. */
    public static final int a_user_following_floating_button = 2130837534;

    /** The {@code R.drawable.a_user_icon} resource id. */
    public static final int a_user_icon = 2130837535;

    /** The {@code R.drawable.abc_ab_share_pack_mtrl_alpha} resource id. */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837536;

    /** The {@code R.drawable.abc_action_bar_item_background_material} resource id. */
    public static final int abc_action_bar_item_background_material = 2130837537;

    /** The {@code R.drawable.abc_btn_borderless_material} resource id. */
    public static final int abc_btn_borderless_material = 2130837538;

    /** The {@code R.drawable.abc_btn_check_material} resource id. */
    public static final int abc_btn_check_material = 2130837539;

    /** The {@code R.drawable.abc_btn_check_to_on_mtrl_000} resource id. */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837540;

    /** The {@code R.drawable.abc_btn_check_to_on_mtrl_015} resource id. */
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837541;

    /** The {@code R.drawable.abc_btn_colored_material} resource id. */
    public static final int abc_btn_colored_material = 2130837542;

    /** The {@code R.drawable.abc_btn_default_mtrl_shape} resource id. */
    public static final int abc_btn_default_mtrl_shape = 2130837543;

    /** The {@code R.drawable.abc_btn_radio_material} resource id. */
    public static final int abc_btn_radio_material = 2130837544;

    /** The {@code R.drawable.abc_btn_radio_to_on_mtrl_000} resource id. */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837545;

    /** The {@code R.drawable.abc_btn_radio_to_on_mtrl_015} resource id. */
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837546;

    /** The {@code R.drawable.abc_btn_rating_star_off_mtrl_alpha} resource id. */
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837547;

    /** The {@code R.drawable.abc_btn_rating_star_on_mtrl_alpha} resource id. */
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837548;

    /** The {@code R.drawable.abc_btn_switch_to_on_mtrl_00001} resource id. */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837549;

    /** The {@code R.drawable.abc_btn_switch_to_on_mtrl_00012} resource id. */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837550;

    /** The {@code R.drawable.abc_cab_background_internal_bg} resource id. */
    public static final int abc_cab_background_internal_bg = 2130837551;

    /** The {@code R.drawable.abc_cab_background_top_material} resource id. */
    public static final int abc_cab_background_top_material = 2130837552;

    /** The {@code R.drawable.abc_cab_background_top_mtrl_alpha} resource id. */
    public static final int abc_cab_background_top_mtrl_alpha = 2130837553;

    /** The {@code R.drawable.abc_control_background_material} resource id. */
    public static final int abc_control_background_material = 2130837554;

    /** The {@code R.drawable.abc_dialog_material_background_dark} resource id. */
    public static final int abc_dialog_material_background_dark = 2130837555;

    /** The {@code R.drawable.abc_dialog_material_background_light} resource id. */
    public static final int abc_dialog_material_background_light = 2130837556;

    /** The {@code R.drawable.abc_edit_text_material} resource id. */
    public static final int abc_edit_text_material = 2130837557;

    /** The {@code R.drawable.abc_ic_ab_back_mtrl_am_alpha} resource id. */
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837558;

    /** The {@code R.drawable.abc_ic_clear_mtrl_alpha} resource id. */
    public static final int abc_ic_clear_mtrl_alpha = 2130837559;

    /** The {@code R.drawable.abc_ic_commit_search_api_mtrl_alpha} resource id. */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837560;

    /** The {@code R.drawable.abc_ic_go_search_api_mtrl_alpha} resource id. */
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837561;

    /** The {@code R.drawable.abc_ic_menu_copy_mtrl_am_alpha} resource id. */
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837562;

    /** The {@code R.drawable.abc_ic_menu_cut_mtrl_alpha} resource id. */
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837563;

    /** The {@code R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha} resource id. */
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837564;

    /** The {@code R.drawable.abc_ic_menu_paste_mtrl_am_alpha} resource id. */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837565;

    /** The {@code R.drawable.abc_ic_menu_selectall_mtrl_alpha} resource id. */
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837566;

    /** The {@code R.drawable.abc_ic_menu_share_mtrl_alpha} resource id. */
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837567;

    /** The {@code R.drawable.abc_ic_search_api_mtrl_alpha} resource id. */
    public static final int abc_ic_search_api_mtrl_alpha = 2130837568;

    /** The {@code R.drawable.abc_ic_star_black_16dp} resource id. */
    public static final int abc_ic_star_black_16dp = 2130837569;

    /** The {@code R.drawable.abc_ic_star_black_36dp} resource id. */
    public static final int abc_ic_star_black_36dp = 2130837570;

    /** The {@code R.drawable.abc_ic_star_half_black_16dp} resource id. */
    public static final int abc_ic_star_half_black_16dp = 2130837571;

    /** The {@code R.drawable.abc_ic_star_half_black_36dp} resource id. */
    public static final int abc_ic_star_half_black_36dp = 2130837572;

    /** The {@code R.drawable.abc_ic_voice_search_api_mtrl_alpha} resource id. */
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837573;

    /** The {@code R.drawable.abc_item_background_holo_dark} resource id. */
    public static final int abc_item_background_holo_dark = 2130837574;

    /** The {@code R.drawable.abc_item_background_holo_light} resource id. */
    public static final int abc_item_background_holo_light = 2130837575;

    /** The {@code R.drawable.abc_list_divider_mtrl_alpha} resource id. */
    public static final int abc_list_divider_mtrl_alpha = 2130837576;

    /** The {@code R.drawable.abc_list_focused_holo} resource id. */
    public static final int abc_list_focused_holo = 2130837577;

    /** The {@code R.drawable.abc_list_longpressed_holo} resource id. */
    public static final int abc_list_longpressed_holo = 2130837578;

    /** The {@code R.drawable.abc_list_pressed_holo_dark} resource id. */
    public static final int abc_list_pressed_holo_dark = 2130837579;

    /** The {@code R.drawable.abc_list_pressed_holo_light} resource id. */
    public static final int abc_list_pressed_holo_light = 2130837580;

    /** The {@code R.drawable.abc_list_selector_background_transition_holo_dark} resource id. */
    public static final int abc_list_selector_background_transition_holo_dark = 2130837581;

    /** The {@code R.drawable.abc_list_selector_background_transition_holo_light} resource id. */
    public static final int abc_list_selector_background_transition_holo_light = 2130837582;

    /** The {@code R.drawable.abc_list_selector_disabled_holo_dark} resource id. */
    public static final int abc_list_selector_disabled_holo_dark = 2130837583;

    /** The {@code R.drawable.abc_list_selector_disabled_holo_light} resource id. */
    public static final int abc_list_selector_disabled_holo_light = 2130837584;

    /** The {@code R.drawable.abc_list_selector_holo_dark} resource id. */
    public static final int abc_list_selector_holo_dark = 2130837585;

    /** The {@code R.drawable.abc_list_selector_holo_light} resource id. */
    public static final int abc_list_selector_holo_light = 2130837586;

    /** The {@code R.drawable.abc_menu_hardkey_panel_mtrl_mult} resource id. */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837587;

    /** The {@code R.drawable.abc_popup_background_mtrl_mult} resource id. */
    public static final int abc_popup_background_mtrl_mult = 2130837588;

    /** The {@code R.drawable.abc_ratingbar_full_material} resource id. */
    public static final int abc_ratingbar_full_material = 2130837589;

    /** The {@code R.drawable.abc_ratingbar_indicator_material} resource id. */
    public static final int abc_ratingbar_indicator_material = 2130837590;

    /** The {@code R.drawable.abc_ratingbar_small_material} resource id. */
    public static final int abc_ratingbar_small_material = 2130837591;

    /** The {@code R.drawable.abc_scrubber_control_off_mtrl_alpha} resource id. */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2130837592;

    /** The {@code R.drawable.abc_scrubber_control_to_pressed_mtrl_000} resource id. */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837593;

    /** The {@code R.drawable.abc_scrubber_control_to_pressed_mtrl_005} resource id. */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837594;

    /** The {@code R.drawable.abc_scrubber_primary_mtrl_alpha} resource id. */
    public static final int abc_scrubber_primary_mtrl_alpha = 2130837595;

    /** The {@code R.drawable.abc_scrubber_track_mtrl_alpha} resource id. */
    public static final int abc_scrubber_track_mtrl_alpha = 2130837596;

    /** The {@code R.drawable.abc_seekbar_thumb_material} resource id. */
    public static final int abc_seekbar_thumb_material = 2130837597;

    /** The {@code R.drawable.abc_seekbar_track_material} resource id. */
    public static final int abc_seekbar_track_material = 2130837598;

    /** The {@code R.drawable.abc_spinner_mtrl_am_alpha} resource id. */
    public static final int abc_spinner_mtrl_am_alpha = 2130837599;

    /** The {@code R.drawable.abc_spinner_textfield_background_material} resource id. */
    public static final int abc_spinner_textfield_background_material = 2130837600;

    /** The {@code R.drawable.abc_switch_thumb_material} resource id. */
    public static final int abc_switch_thumb_material = 2130837601;

    /** The {@code R.drawable.abc_switch_track_mtrl_alpha} resource id. */
    public static final int abc_switch_track_mtrl_alpha = 2130837602;

    /** The {@code R.drawable.abc_tab_indicator_material} resource id. */
    public static final int abc_tab_indicator_material = 2130837603;

    /** The {@code R.drawable.abc_tab_indicator_mtrl_alpha} resource id. */
    public static final int abc_tab_indicator_mtrl_alpha = 2130837604;

    /** The {@code R.drawable.abc_text_cursor_material} resource id. */
    public static final int abc_text_cursor_material = 2130837605;

    /** The {@code R.drawable.abc_textfield_activated_mtrl_alpha} resource id. */
    public static final int abc_textfield_activated_mtrl_alpha = 2130837606;

    /** The {@code R.drawable.abc_textfield_default_mtrl_alpha} resource id. */
    public static final int abc_textfield_default_mtrl_alpha = 2130837607;

    /** The {@code R.drawable.abc_textfield_search_activated_mtrl_alpha} resource id. */
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837608;

    /** The {@code R.drawable.abc_textfield_search_default_mtrl_alpha} resource id. */
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837609;

    /** The {@code R.drawable.abc_textfield_search_material} resource id. */
    public static final int abc_textfield_search_material = 2130837610;

    /** The {@code R.drawable.action_sheet_flag} resource id. */
    public static final int action_sheet_flag = 2130837611;

    /** The {@code R.drawable.action_sheet_gif} resource id. */
    public static final int action_sheet_gif = 2130837612;

    /** The {@code R.drawable.action_sheet_meme} resource id. */
    public static final int action_sheet_meme = 2130837613;

    /** The {@code R.drawable.action_sheet_repost} resource id. */
    public static final int action_sheet_repost = 2130837614;

    /** The {@code R.drawable.action_sheet_share} resource id. */
    public static final int action_sheet_share = 2130837615;

    /** The {@code R.drawable.action_sheet_trash} resource id. */
    public static final int action_sheet_trash = 2130837616;

    /** The {@code R.drawable.back_arrow} resource id. */
    public static final int back_arrow = 2130837617;

    /** The {@code R.drawable.bg_badge} resource id. */
    public static final int bg_badge = 2130837618;

    /** The {@code R.drawable.bg_channel_card} resource id. */
    public static final int bg_channel_card = 2130837619;

    /** The {@code R.drawable.bg_channel_card_off} resource id. */
    public static final int bg_channel_card_off = 2130837620;

    /** The {@code R.drawable.bg_channel_card_on} resource id. */
    public static final int bg_channel_card_on = 2130837621;

    /** The {@code R.drawable.bg_facebook_lt} resource id. */
    public static final int bg_facebook_lt = 2130837622;

    /** The {@code R.drawable.bg_facebook_rt} resource id. */
    public static final int bg_facebook_rt = 2130837623;

    /** The {@code R.drawable.bg_generic} resource id. */
    public static final int bg_generic = 2130837624;

    /** The {@code R.drawable.bg_new_events} resource id. */
    public static final int bg_new_events = 2130837625;

    /** The {@code R.drawable.bg_register_lt} resource id. */
    public static final int bg_register_lt = 2130837626;

    /** The {@code R.drawable.bg_register_rt} resource id. */
    public static final int bg_register_rt = 2130837627;

    /** The {@code R.drawable.bg_rounded} resource id. */
    public static final int bg_rounded = 2130837628;

    /** The {@code R.drawable.bg_solid_rounded} resource id. */
    public static final int bg_solid_rounded = 2130837629;

    /** The {@code R.drawable.bg_stream_item} resource id. */
    public static final int bg_stream_item = 2130837630;

    /** The {@code R.drawable.bg_twitter_lt} resource id. */
    public static final int bg_twitter_lt = 2130837631;

    /** The {@code R.drawable.bg_twitter_rt} resource id. */
    public static final int bg_twitter_rt = 2130837632;

    /** The {@code R.drawable.black_border_btn} resource id. */
    public static final int black_border_btn = 2130837633;

    /** The {@code R.drawable.black_btn} resource id. */
    public static final int black_btn = 2130837634;

    /** The {@code R.drawable.blue_circle} resource id. */
    public static final int blue_circle = 2130837635;

    /** The {@code R.drawable.bottom_gradient} resource id. */
    public static final int bottom_gradient = 2130837636;

    /** The {@code R.drawable.bottom_tint_overlay} resource id. */
    public static final int bottom_tint_overlay = 2130837637;

    /** The {@code R.drawable.button_shape} resource id. */
    public static final int button_shape = 2130837638;

    /** The {@code R.drawable.button_shape_filled} resource id. */
    public static final int button_shape_filled = 2130837639;

    /** The {@code R.drawable.c_compose_message_icon} resource id. */
    public static final int c_compose_message_icon = 2130837640;

    /** The {@code R.drawable.c_create_icon} resource id. */
    public static final int c_create_icon = 2130837641;

    /** The {@code R.drawable.c_default_avatar_icon} resource id. */
    public static final int c_default_avatar_icon = 2130837642;

    /** The {@code R.drawable.c_empty_inbox_icon} resource id. */
    public static final int c_empty_inbox_icon = 2130837643;

    /** The {@code R.drawable.c_floating_button_compose} resource id. */
    public static final int c_floating_button_compose = 2130837644;

    /** The {@code R.drawable.c_floating_button_create} resource id. */
    public static final int c_floating_button_create = 2130837645;

    /** The {@code R.drawable.c_hashtag_icon} resource id. */
    public static final int c_hashtag_icon = 2130837646;

    /** The {@code R.drawable.c_menu_icon} resource id. */
    public static final int c_menu_icon = 2130837647;

    /** The {@code R.drawable.c_play_video_icon} resource id. */
    public static final int c_play_video_icon = 2130837648;

    /** The {@code R.drawable.c_poll_blank} resource id. */
    public static final int c_poll_blank = 2130837649;

    /** The {@code R.drawable.c_poll_create} resource id. */
    public static final int c_poll_create = 2130837650;

    /** The {@code R.drawable.c_poll_or} resource id. */
    public static final int c_poll_or = 2130837651;

    /** The {@code R.drawable.c_profile_button_edit} resource id. */
    public static final int c_profile_button_edit = 2130837652;

    /** The {@code R.drawable.c_profile_button_follow} resource id. */
    public static final int c_profile_button_follow = 2130837653;

    /** The {@code R.drawable.c_profile_button_following} resource id. */
    public static final int c_profile_button_following = 2130837654;

    /** The {@code R.drawable.c_search_large_icon} resource id. */
    public static final int c_search_large_icon = 2130837655;

    /** The {@code R.drawable.c_search_small_icon} resource id. */
    public static final int c_search_small_icon = 2130837656;

    /** The {@code R.drawable.c_stream_comment} resource id. */
    public static final int c_stream_comment = 2130837657;

    /** The {@code R.drawable.c_stream_gif} resource id. */
    public static final int c_stream_gif = 2130837658;

    /** The {@code R.drawable.c_stream_like} resource id. */
    public static final int c_stream_like = 2130837659;

    /** The {@code R.drawable.c_stream_liked} resource id. */
    public static final int c_stream_liked = 2130837660;

    /** The {@code R.drawable.c_stream_meme} resource id. */
    public static final int c_stream_meme = 2130837661;

    /** The {@code R.drawable.c_stream_outline} resource id. */
    public static final int c_stream_outline = 2130837662;

    /** The {@code R.drawable.c_stream_repost} resource id. */
    public static final int c_stream_repost = 2130837663;

    /** The {@code R.drawable.c_stream_reposted} resource id. */
    public static final int c_stream_reposted = 2130837664;

    /** The {@code R.drawable.c_stream_share} resource id. */
    public static final int c_stream_share = 2130837665;

    /** The {@code R.drawable.c_toolbar_channels} resource id. */
    public static final int c_toolbar_channels = 2130837666;

    /** The {@code R.drawable.c_toolbar_circle_create} resource id. */
    public static final int c_toolbar_circle_create = 2130837667;

    /** The {@code R.drawable.c_toolbar_circle_menu} resource id. */
    public static final int c_toolbar_circle_menu = 2130837668;

    /** The {@code R.drawable.c_toolbar_find_friends} resource id. */
    public static final int c_toolbar_find_friends = 2130837669;

    /** The {@code R.drawable.c_toolbar_inbox} resource id. */
    public static final int c_toolbar_inbox = 2130837670;

    /** The {@code R.drawable.c_toolbar_profile} resource id. */
    public static final int c_toolbar_profile = 2130837671;

    /** The {@code R.drawable.c_toolbar_settings} resource id. */
    public static final int c_toolbar_settings = 2130837672;

    /** The {@code R.drawable.c_user_follow} resource id. */
    public static final int c_user_follow = 2130837673;

    /** The {@code R.drawable.c_user_follow_floating_button} resource id. */
    public static final int c_user_follow_floating_button = 2130837674;

    /** The {@code R.drawable.c_user_following} resource id. */
    public static final int c_user_following = 2130837675;

    /** The {@code R.drawable.c_user_following_floating_button} resource id. */
    public static final int c_user_following_floating_button = 2130837676;

    /** The {@code R.drawable.c_user_icon} resource id. */
    public static final int c_user_icon = 2130837677;

    /** The {@code R.drawable.camera1_btn} resource id. */
    public static final int camera1_btn = 2130837678;

    /** The {@code R.drawable.camera_btn_flash_auto} resource id. */
    public static final int camera_btn_flash_auto = 2130837679;

    /** The {@code R.drawable.camera_btn_flash_off} resource id. */
    public static final int camera_btn_flash_off = 2130837680;

    /** The {@code R.drawable.camera_btn_flash_on} resource id. */
    public static final int camera_btn_flash_on = 2130837681;

    /** The {@code R.drawable.camera_btn_flip_cam} resource id. */
    public static final int camera_btn_flip_cam = 2130837682;

    /** The {@code R.drawable.camera_gradient_shape} resource id. */
    public static final int camera_gradient_shape = 2130837683;

    /** The {@code R.drawable.camera_icon} resource id. */
    public static final int camera_icon = 2130837684;

    /** The {@code R.drawable.camera_video_fill_drawable} resource id. */
    public static final int camera_video_fill_drawable = 2130837685;

    /** The {@code R.drawable.cancel_button} resource id. */
    public static final int cancel_button = 2130837686;

    /** The {@code R.drawable.caption_bar_discolsure_arrow} resource id. */
    public static final int caption_bar_discolsure_arrow = 2130837687;

    /** The {@code R.drawable.chat_bubble_left} resource id. */
    public static final int chat_bubble_left = 2130837688;

    /** The {@code R.drawable.chat_bubble_right} resource id. */
    public static final int chat_bubble_right = 2130837689;

    /** The {@code R.drawable.circle_fill} resource id. */
    public static final int circle_fill = 2130837690;

    /** The {@code R.drawable.circle_stroke_white} resource id. */
    public static final int circle_stroke_white = 2130837691;

    /** The {@code R.drawable.clock} resource id. */
    public static final int clock = 2130837692;

    /** The {@code R.drawable.closeupview_bump} resource id. */
    public static final int closeupview_bump = 2130837693;

    /** The {@code R.drawable.closeupview_menu_back_arrow} resource id. */
    public static final int closeupview_menu_back_arrow = 2130837694;

    /** The {@code R.drawable.closeupview_overflow} resource id. */
    public static final int closeupview_overflow = 2130837695;

    /** The {@code R.drawable.closeupview_share} resource id. */
    public static final int closeupview_share = 2130837696;

    /** The {@code R.drawable.closeupview_upvoted} resource id. */
    public static final int closeupview_upvoted = 2130837697;

    /** The {@code R.drawable.coachmark_label_bg} resource id. */
    public static final int coachmark_label_bg = 2130837698;

    /** The {@code R.drawable.coachmark_tip_bottom} resource id. */
    public static final int coachmark_tip_bottom = 2130837699;

    /** The {@code R.drawable.coachmark_tip_top} resource id. */
    public static final int coachmark_tip_top = 2130837700;

    /** The {@code R.drawable.com_facebook_button_background} resource id. */
    public static final int com_facebook_button_background = 2130837701;

    /** The {@code R.drawable.com_facebook_button_icon} resource id. */
    public static final int com_facebook_button_icon = 2130837702;

    /** The {@code R.drawable.com_facebook_button_like_background} resource id. */
    public static final int com_facebook_button_like_background = 2130837703;

    /** The {@code R.drawable.com_facebook_button_like_icon_selected} resource id. */
    public static final int com_facebook_button_like_icon_selected = 2130837704;

    /** The {@code R.drawable.com_facebook_button_login_silver_background} resource id. */
    public static final int com_facebook_button_login_silver_background = 2130837705;

    /** The {@code R.drawable.com_facebook_button_send_background} resource id. */
    public static final int com_facebook_button_send_background = 2130837706;

    /** The {@code R.drawable.com_facebook_button_send_icon} resource id. */
    public static final int com_facebook_button_send_icon = 2130837707;

    /** The {@code R.drawable.com_facebook_close} resource id. */
    public static final int com_facebook_close = 2130837708;

    /** The {@code R.drawable.com_facebook_profile_picture_blank_portrait} resource id. */
    public static final int com_facebook_profile_picture_blank_portrait = 2130837709;

    /** The {@code R.drawable.com_facebook_profile_picture_blank_square} resource id. */
    public static final int com_facebook_profile_picture_blank_square = 2130837710;

    /** The {@code R.drawable.com_facebook_tooltip_black_background} resource id. */
    public static final int com_facebook_tooltip_black_background = 2130837711;

    /** The {@code R.drawable.com_facebook_tooltip_black_bottomnub} resource id. */
    public static final int com_facebook_tooltip_black_bottomnub = 2130837712;

    /** The {@code R.drawable.com_facebook_tooltip_black_topnub} resource id. */
    public static final int com_facebook_tooltip_black_topnub = 2130837713;

    /** The {@code R.drawable.com_facebook_tooltip_black_xout} resource id. */
    public static final int com_facebook_tooltip_black_xout = 2130837714;

    /** The {@code R.drawable.com_facebook_tooltip_blue_background} resource id. */
    public static final int com_facebook_tooltip_blue_background = 2130837715;

    /** The {@code R.drawable.com_facebook_tooltip_blue_bottomnub} resource id. */
    public static final int com_facebook_tooltip_blue_bottomnub = 2130837716;

    /** The {@code R.drawable.com_facebook_tooltip_blue_topnub} resource id. */
    public static final int com_facebook_tooltip_blue_topnub = 2130837717;

    /** The {@code R.drawable.com_facebook_tooltip_blue_xout} resource id. */
    public static final int com_facebook_tooltip_blue_xout = 2130837718;

    /** The {@code R.drawable.comment_action_sheet_edit} resource id. */
    public static final int comment_action_sheet_edit = 2130837719;

    /** The {@code R.drawable.comment_action_sheet_flag} resource id. */
    public static final int comment_action_sheet_flag = 2130837720;

    /** The {@code R.drawable.comment_action_sheet_reply} resource id. */
    public static final int comment_action_sheet_reply = 2130837721;

    /** The {@code R.drawable.comment_action_sheet_trash} resource id. */
    public static final int comment_action_sheet_trash = 2130837722;

    /** The {@code R.drawable.comment_camera_button} resource id. */
    public static final int comment_camera_button = 2130837723;

    /** The {@code R.drawable.comment_icon} resource id. */
    public static final int comment_icon = 2130837724;

    /** The {@code R.drawable.commentfield_gif} resource id. */
    public static final int commentfield_gif = 2130837725;

    /** The {@code R.drawable.commentfield_image} resource id. */
    public static final int commentfield_image = 2130837726;

    /** The {@code R.drawable.commentfield_video} resource id. */
    public static final int commentfield_video = 2130837727;

    /** The {@code R.drawable.common_full_open_on_phone} resource id. */
    public static final int common_full_open_on_phone = 2130837728;

    /** The {@code R.drawable.common_ic_googleplayservices} resource id. */
    public static final int common_ic_googleplayservices = 2130837729;

    /** The {@code R.drawable.common_signin_btn_icon_dark} resource id. */
    public static final int common_signin_btn_icon_dark = 2130837730;

    /** The {@code R.drawable.common_signin_btn_icon_disabled_dark} resource id. */
    public static final int common_signin_btn_icon_disabled_dark = 2130837731;

    /** The {@code R.drawable.common_signin_btn_icon_disabled_focus_dark} resource id. */
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837732;

    /** The {@code R.drawable.common_signin_btn_icon_disabled_focus_light} resource id. */
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837733;

    /** The {@code R.drawable.common_signin_btn_icon_disabled_light} resource id. */
    public static final int common_signin_btn_icon_disabled_light = 2130837734;

    /** The {@code R.drawable.common_signin_btn_icon_focus_dark} resource id. */
    public static final int common_signin_btn_icon_focus_dark = 2130837735;

    /** The {@code R.drawable.common_signin_btn_icon_focus_light} resource id. */
    public static final int common_signin_btn_icon_focus_light = 2130837736;

    /** The {@code R.drawable.common_signin_btn_icon_light} resource id. */
    public static final int common_signin_btn_icon_light = 2130837737;

    /** The {@code R.drawable.common_signin_btn_icon_normal_dark} resource id. */
    public static final int common_signin_btn_icon_normal_dark = 2130837738;

    /** The {@code R.drawable.common_signin_btn_icon_normal_light} resource id. */
    public static final int common_signin_btn_icon_normal_light = 2130837739;

    /** The {@code R.drawable.common_signin_btn_icon_pressed_dark} resource id. */
    public static final int common_signin_btn_icon_pressed_dark = 2130837740;

    /** The {@code R.drawable.common_signin_btn_icon_pressed_light} resource id. */
    public static final int common_signin_btn_icon_pressed_light = 2130837741;

    /** The {@code R.drawable.common_signin_btn_text_dark} resource id. */
    public static final int common_signin_btn_text_dark = 2130837742;

    /** The {@code R.drawable.common_signin_btn_text_disabled_dark} resource id. */
    public static final int common_signin_btn_text_disabled_dark = 2130837743;

    /** The {@code R.drawable.common_signin_btn_text_disabled_focus_dark} resource id. */
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837744;

    /** The {@code R.drawable.common_signin_btn_text_disabled_focus_light} resource id. */
    public static final int common_signin_btn_text_disabled_focus_light = 2130837745;

    /** The {@code R.drawable.common_signin_btn_text_disabled_light} resource id. */
    public static final int common_signin_btn_text_disabled_light = 2130837746;

    /** The {@code R.drawable.common_signin_btn_text_focus_dark} resource id. */
    public static final int common_signin_btn_text_focus_dark = 2130837747;

    /** The {@code R.drawable.common_signin_btn_text_focus_light} resource id. */
    public static final int common_signin_btn_text_focus_light = 2130837748;

    /** The {@code R.drawable.common_signin_btn_text_light} resource id. */
    public static final int common_signin_btn_text_light = 2130837749;

    /** The {@code R.drawable.common_signin_btn_text_normal_dark} resource id. */
    public static final int common_signin_btn_text_normal_dark = 2130837750;

    /** The {@code R.drawable.common_signin_btn_text_normal_light} resource id. */
    public static final int common_signin_btn_text_normal_light = 2130837751;

    /** The {@code R.drawable.common_signin_btn_text_pressed_dark} resource id. */
    public static final int common_signin_btn_text_pressed_dark = 2130837752;

    /** The {@code R.drawable.common_signin_btn_text_pressed_light} resource id. */
    public static final int common_signin_btn_text_pressed_light = 2130837753;

    /** The {@code R.drawable.comp_camera} resource id. */
    public static final int comp_camera = 2130837754;

    /** The {@code R.drawable.comp_gallery} resource id. */
    public static final int comp_gallery = 2130837755;

    /** The {@code R.drawable.comp_gif} resource id. */
    public static final int comp_gif = 2130837756;

    /** The {@code R.drawable.comp_hashtag} resource id. */
    public static final int comp_hashtag = 2130837757;

    /** The {@code R.drawable.composer_hashtag_container_divider} resource id. */
    public static final int composer_hashtag_container_divider = 2130837758;

    /** The {@code R.drawable.composer_horizontal_divider} resource id. */
    public static final int composer_horizontal_divider = 2130837759;

    /** The {@code R.drawable.composer_post_button_shape} resource id. */
    public static final int composer_post_button_shape = 2130837760;

    /** The {@code R.drawable.contententry_galleryicon} resource id. */
    public static final int contententry_galleryicon = 2130837761;

    /** The {@code R.drawable.d_compose_message_icon} resource id. */
    public static final int d_compose_message_icon = 2130837762;

    /** The {@code R.drawable.d_create_icon} resource id. */
    public static final int d_create_icon = 2130837763;

    /** The {@code R.drawable.d_default_avatar_icon} resource id. */
    public static final int d_default_avatar_icon = 2130837764;

    /** The {@code R.drawable.d_empty_inbox_icon} resource id. */
    public static final int d_empty_inbox_icon = 2130837765;

    /** The {@code R.drawable.d_floating_button_compose} resource id. */
    public static final int d_floating_button_compose = 2130837766;

    /** The {@code R.drawable.d_floating_button_create} resource id. */
    public static final int d_floating_button_create = 2130837767;

    /** The {@code R.drawable.d_hashtag_icon} resource id. */
    public static final int d_hashtag_icon = 2130837768;

    /** The {@code R.drawable.d_menu_icon} resource id. */
    public static final int d_menu_icon = 2130837769;

    /** The {@code R.drawable.d_or_create_poll} resource id. */
    public static final int d_or_create_poll = 2130837770;

    /** The {@code R.drawable.d_play_video_icon} resource id. */
    public static final int d_play_video_icon = 2130837771;

    /** The {@code R.drawable.d_poll_blank} resource id. */
    public static final int d_poll_blank = 2130837772;

    /** The {@code R.drawable.d_poll_create} resource id. */
    public static final int d_poll_create = 2130837773;

    /** The {@code R.drawable.d_poll_or} resource id. */
    public static final int d_poll_or = 2130837774;

    /** The {@code R.drawable.d_profile_button} resource id. */
    public static final int d_profile_button = 2130837775;

    /** The {@code R.drawable.d_profile_button_edit} resource id. */
    public static final int d_profile_button_edit = 2130837776;

    /** The {@code R.drawable.d_profile_button_follow} resource id. */
    public static final int d_profile_button_follow = 2130837777;

    /** The {@code R.drawable.d_profile_button_following} resource id. */
    public static final int d_profile_button_following = 2130837778;

    /** The {@code R.drawable.d_search_large_icon} resource id. */
    public static final int d_search_large_icon = 2130837779;

    /** The {@code R.drawable.d_search_small_icon} resource id. */
    public static final int d_search_small_icon = 2130837780;

    /** The {@code R.drawable.d_stream_comment} resource id. */
    public static final int d_stream_comment = 2130837781;

    /** The {@code R.drawable.d_stream_gif} resource id. */
    public static final int d_stream_gif = 2130837782;

    /** The {@code R.drawable.d_stream_like} resource id. */
    public static final int d_stream_like = 2130837783;

    /** The {@code R.drawable.d_stream_liked} resource id. */
    public static final int d_stream_liked = 2130837784;

    /** The {@code R.drawable.d_stream_meme} resource id. */
    public static final int d_stream_meme = 2130837785;

    /** The {@code R.drawable.d_stream_repost} resource id. */
    public static final int d_stream_repost = 2130837786;

    /** The {@code R.drawable.d_stream_reposted} resource id. */
    public static final int d_stream_reposted = 2130837787;

    /** The {@code R.drawable.d_stream_share} resource id. */
    public static final int d_stream_share = 2130837788;

    /** The {@code R.drawable.d_toolbar_channels} resource id. */
    public static final int d_toolbar_channels = 2130837789;

    /** The {@code R.drawable.d_toolbar_circle_create} resource id. */
    public static final int d_toolbar_circle_create = 2130837790;

    /** The {@code R.drawable.d_toolbar_circle_menu} resource id. */
    public static final int d_toolbar_circle_menu = 2130837791;

    /** The {@code R.drawable.d_toolbar_find_friends} resource id. */
    public static final int d_toolbar_find_friends = 2130837792;

    /** The {@code R.drawable.d_toolbar_inbox} resource id. */
    public static final int d_toolbar_inbox = 2130837793;

    /** The {@code R.drawable.d_toolbar_profile} resource id. */
    public static final int d_toolbar_profile = 2130837794;

    /** The {@code R.drawable.d_toolbar_settings} resource id. */
    public static final int d_toolbar_settings = 2130837795;

    /** The {@code R.drawable.d_user_follow} resource id. */
    public static final int d_user_follow = 2130837796;

    /** The {@code R.drawable.d_user_follow_floating_button} resource id. */
    public static final int d_user_follow_floating_button = 2130837797;

    /** The {@code R.drawable.d_user_following} resource id. */
    public static final int d_user_following = 2130837798;

    /** The {@code R.drawable.d_user_following_floating_button} resource id. */
    public static final int d_user_following_floating_button = 2130837799;

    /** The {@code R.drawable.d_user_icon} resource id. */
    public static final int d_user_icon = 2130837800;

    /** The {@code R.drawable.datepicker_shape} resource id. */
    public static final int datepicker_shape = 2130837801;

    /** The {@code R.drawable.default_profile_circular_icon} resource id. */
    public static final int default_profile_circular_icon = 2130837802;

    /** The {@code R.drawable.design_fab_background} resource id. */
    public static final int design_fab_background = 2130837803;

    /** The {@code R.drawable.design_snackbar_background} resource id. */
    public static final int design_snackbar_background = 2130837804;

    /** The {@code R.drawable.dgts__addressbook_header} resource id. */
    public static final int dgts__addressbook_header = 2130837805;

    /** The {@code R.drawable.dgts__digits_btn} resource id. */
    public static final int dgts__digits_btn = 2130837806;

    /** The {@code R.drawable.dgts__digits_btn_default} resource id. */
    public static final int dgts__digits_btn_default = 2130837807;

    /** The {@code R.drawable.dgts__digits_btn_pressed} resource id. */
    public static final int dgts__digits_btn_pressed = 2130837808;

    /** The {@code R.drawable.dgts__ic_success} resource id. */
    public static final int dgts__ic_success = 2130837809;

    /** The {@code R.drawable.dgts__login_header} resource id. */
    public static final int dgts__login_header = 2130837810;

    /** The {@code R.drawable.dgts__logo} resource id. */
    public static final int dgts__logo = 2130837811;

    /** The {@code R.drawable.dgts__logo_name} resource id. */
    public static final int dgts__logo_name = 2130837812;

    /** The {@code R.drawable.dgts__spinner_dark} resource id. */
    public static final int dgts__spinner_dark = 2130837813;

    /** The {@code R.drawable.dgts__spinner_light} resource id. */
    public static final int dgts__spinner_light = 2130837814;

    /** The {@code R.drawable.dynamic_btn} resource id. */
    public static final int dynamic_btn = 2130837815;

    /** The {@code R.drawable.eb_circle} resource id. */
    public static final int eb_circle = 2130837816;

    /** The {@code R.drawable.eb_lock_paid} resource id. */
    public static final int eb_lock_paid = 2130837817;

    /** The {@code R.drawable.eb_locked_broken_circle} resource id. */
    public static final int eb_locked_broken_circle = 2130837818;

    /** The {@code R.drawable.eb_locked_circle} resource id. */
    public static final int eb_locked_circle = 2130837819;

    /** The {@code R.drawable.edit_comments_flag} resource id. */
    public static final int edit_comments_flag = 2130837820;

    /** The {@code R.drawable.edit_comments_icon} resource id. */
    public static final int edit_comments_icon = 2130837821;

    /** The {@code R.drawable.edit_comments_trash} resource id. */
    public static final int edit_comments_trash = 2130837822;

    /** The {@code R.drawable.email_icon} resource id. */
    public static final int email_icon = 2130837823;

    /** The {@code R.drawable.empty_state_bookmark} resource id. */
    public static final int empty_state_bookmark = 2130837824;

    /** The {@code R.drawable.endcard_action_gif} resource id. */
    public static final int endcard_action_gif = 2130837825;

    /** The {@code R.drawable.endcard_action_repost} resource id. */
    public static final int endcard_action_repost = 2130837826;

    /** The {@code R.drawable.endcard_action_reposted} resource id. */
    public static final int endcard_action_reposted = 2130837827;

    /** The {@code R.drawable.endcard_action_share} resource id. */
    public static final int endcard_action_share = 2130837828;

    /** The {@code R.drawable.endcard_replay} resource id. */
    public static final int endcard_replay = 2130837829;

    /** The {@code R.drawable.facebook} resource id. */
    public static final int facebook = 2130837830;

    /** The {@code R.drawable.facebook_icon} resource id. */
    public static final int facebook_icon = 2130837831;

    /** The {@code R.drawable.facebook_icon_small} resource id. */
    public static final int facebook_icon_small = 2130837832;

    /** The {@code R.drawable.floating_button_add} resource id. */
    public static final int floating_button_add = 2130837833;

    /** The {@code R.drawable.follow_icon} resource id. */
    public static final int follow_icon = 2130837834;

    /** The {@code R.drawable.following_icon} resource id. */
    public static final int following_icon = 2130837835;

    /** The {@code R.drawable.forward_arrow} resource id. */
    public static final int forward_arrow = 2130837836;

    /** The {@code R.drawable.gif_icon} resource id. */
    public static final int gif_icon = 2130837837;

    /** The {@code R.drawable.gif_searchbaricon} resource id. */
    public static final int gif_searchbaricon = 2130837838;

    /** The {@code R.drawable.giphy_logo} resource id. */
    public static final int giphy_logo = 2130837839;

    /** The {@code R.drawable.gps_icon} resource id. */
    public static final int gps_icon = 2130837840;

    /** The {@code R.drawable.graph_top} resource id. */
    public static final int graph_top = 2130837841;

    /** The {@code R.drawable.gray_forty_border} resource id. */
    public static final int gray_forty_border = 2130837842;

    /** The {@code R.drawable.handle_bar} resource id. */
    public static final int handle_bar = 2130837843;

    /** The {@code R.drawable.hashtag_follow_stream} resource id. */
    public static final int hashtag_follow_stream = 2130837844;

    /** The {@code R.drawable.hashtag_following_header} resource id. */
    public static final int hashtag_following_header = 2130837845;

    /** The {@code R.drawable.hashtag_following_stream} resource id. */
    public static final int hashtag_following_stream = 2130837846;

    /** The {@code R.drawable.hashtag_large} resource id. */
    public static final int hashtag_large = 2130837847;

    /** The {@code R.drawable.ic_tweet_action_inline_favorite} resource id. */
    public static final int ic_tweet_action_inline_favorite = 2130837848;

    /** The {@code R.drawable.ic_tweet_action_inline_favorite_on} resource id. */
    public static final int ic_tweet_action_inline_favorite_on = 2130837849;

    /** The {@code R.drawable.ic_tweet_action_inline_share} resource id. */
    public static final int ic_tweet_action_inline_share = 2130837850;

    /** The {@code R.drawable.image_icon} resource id. */
    public static final int image_icon = 2130837851;

    /** The {@code R.drawable.image_unavailable} resource id. */
    public static final int image_unavailable = 2130837852;

    /** The {@code R.drawable.line} resource id. */
    public static final int line = 2130837853;

    /** The {@code R.drawable.listicle_label} resource id. */
    public static final int listicle_label = 2130837854;

    /** The {@code R.drawable.lt_gray_border} resource id. */
    public static final int lt_gray_border = 2130837855;

    /** The {@code R.drawable.marquee2_bg_dark} resource id. */
    public static final int marquee2_bg_dark = 2130837856;

    /** The {@code R.drawable.marquee_3_shadow} resource id. */
    public static final int marquee_3_shadow = 2130837857;

    /** The {@code R.drawable.media_progress} resource id. */
    public static final int media_progress = 2130837858;

    /** The {@code R.drawable.media_progress_primary} resource id. */
    public static final int media_progress_primary = 2130837859;

    /** The {@code R.drawable.media_progress_secondary} resource id. */
    public static final int media_progress_secondary = 2130837860;

    /** The {@code R.drawable.media_progress_track} resource id. */
    public static final int media_progress_track = 2130837861;

    /** The {@code R.drawable.meme_btn_protip} resource id. */
    public static final int meme_btn_protip = 2130837862;

    /** The {@code R.drawable.messenger_bubble_large_blue} resource id. */
    public static final int messenger_bubble_large_blue = 2130837863;

    /** The {@code R.drawable.messenger_bubble_large_white} resource id. */
    public static final int messenger_bubble_large_white = 2130837864;

    /** The {@code R.drawable.messenger_bubble_small_blue} resource id. */
    public static final int messenger_bubble_small_blue = 2130837865;

    /** The {@code R.drawable.messenger_bubble_small_white} resource id. */
    public static final int messenger_bubble_small_white = 2130837866;

    /** The {@code R.drawable.messenger_button_blue_bg_round} resource id. */
    public static final int messenger_button_blue_bg_round = 2130837867;

    /** The {@code R.drawable.messenger_button_blue_bg_selector} resource id. */
    public static final int messenger_button_blue_bg_selector = 2130837868;

    /** The {@code R.drawable.messenger_button_send_round_shadow} resource id. */
    public static final int messenger_button_send_round_shadow = 2130837869;

    /** The {@code R.drawable.messenger_button_white_bg_round} resource id. */
    public static final int messenger_button_white_bg_round = 2130837870;

    /** The {@code R.drawable.messenger_button_white_bg_selector} resource id. */
    public static final int messenger_button_white_bg_selector = 2130837871;

    /** The {@code R.drawable.missing_preview} resource id. */
    public static final int missing_preview = 2130837872;

    /** The {@code R.drawable.netflix_channels_see_more} resource id. */
    public static final int netflix_channels_see_more = 2130837873;

    /** The {@code R.drawable.notif_icon_retry} resource id. */
    public static final int notif_icon_retry = 2130837874;

    /** The {@code R.drawable.notif_icon_success} resource id. */
    public static final int notif_icon_success = 2130837875;

    /** The {@code R.drawable.notif_icon_uploading} resource id. */
    public static final int notif_icon_uploading = 2130837876;

    /** The {@code R.drawable.notification_icons_0} resource id. */
    public static final int notification_icons_0 = 2130837877;

    /** The {@code R.drawable.notification_icons_1} resource id. */
    public static final int notification_icons_1 = 2130837878;

    /** The {@code R.drawable.notification_icons_2} resource id. */
    public static final int notification_icons_2 = 2130837879;

    /** The {@code R.drawable.notification_icons_3} resource id. */
    public static final int notification_icons_3 = 2130837880;

    /** The {@code R.drawable.notification_icons_4} resource id. */
    public static final int notification_icons_4 = 2130837881;

    /** The {@code R.drawable.notification_icons_5} resource id. */
    public static final int notification_icons_5 = 2130837882;

    /** The {@code R.drawable.notification_icons_6} resource id. */
    public static final int notification_icons_6 = 2130837883;

    /** The {@code R.drawable.notification_icons_7} resource id. */
    public static final int notification_icons_7 = 2130837884;

    /** The {@code R.drawable.notification_icons_8} resource id. */
    public static final int notification_icons_8 = 2130837885;

    /** The {@code R.drawable.notification_icons_9} resource id. */
    public static final int notification_icons_9 = 2130837886;

    /** The {@code R.drawable.notification_icons_a} resource id. */
    public static final int notification_icons_a = 2130837887;

    /** The {@code R.drawable.notification_icons_b} resource id. */
    public static final int notification_icons_b = 2130837888;

    /** The {@code R.drawable.notification_icons_c} resource id. */
    public static final int notification_icons_c = 2130837889;

    /** The {@code R.drawable.notification_icons_d} resource id. */
    public static final int notification_icons_d = 2130837890;

    /** The {@code R.drawable.notification_icons_e} resource id. */
    public static final int notification_icons_e = 2130837891;

    /** The {@code R.drawable.notification_icons_f} resource id. */
    public static final int notification_icons_f = 2130837892;

    /** The {@code R.drawable.notification_icons_g} resource id. */
    public static final int notification_icons_g = 2130837893;

    /** The {@code R.drawable.notification_icons_h} resource id. */
    public static final int notification_icons_h = 2130837894;

    /** The {@code R.drawable.notification_icons_i} resource id. */
    public static final int notification_icons_i = 2130837895;

    /** The {@code R.drawable.notification_icons_j} resource id. */
    public static final int notification_icons_j = 2130837896;

    /** The {@code R.drawable.notification_icons_k} resource id. */
    public static final int notification_icons_k = 2130837897;

    /** The {@code R.drawable.notification_icons_l} resource id. */
    public static final int notification_icons_l = 2130837898;

    /** The {@code R.drawable.notification_icons_m} resource id. */
    public static final int notification_icons_m = 2130837899;

    /** The {@code R.drawable.notification_icons_n} resource id. */
    public static final int notification_icons_n = 2130837900;

    /** The {@code R.drawable.notification_icons_o} resource id. */
    public static final int notification_icons_o = 2130837901;

    /** The {@code R.drawable.notification_icons_p} resource id. */
    public static final int notification_icons_p = 2130837902;

    /** The {@code R.drawable.notification_icons_q} resource id. */
    public static final int notification_icons_q = 2130837903;

    /** The {@code R.drawable.notification_icons_r} resource id. */
    public static final int notification_icons_r = 2130837904;

    /** The {@code R.drawable.notification_icons_s} resource id. */
    public static final int notification_icons_s = 2130837905;

    /** The {@code R.drawable.notification_icons_t} resource id. */
    public static final int notification_icons_t = 2130837906;

    /** The {@code R.drawable.notification_icons_u} resource id. */
    public static final int notification_icons_u = 2130837907;

    /** The {@code R.drawable.notification_icons_v} resource id. */
    public static final int notification_icons_v = 2130837908;

    /** The {@code R.drawable.notification_icons_w} resource id. */
    public static final int notification_icons_w = 2130837909;

    /** The {@code R.drawable.notification_icons_x} resource id. */
    public static final int notification_icons_x = 2130837910;

    /** The {@code R.drawable.notification_icons_y} resource id. */
    public static final int notification_icons_y = 2130837911;

    /** The {@code R.drawable.notification_icons_z} resource id. */
    public static final int notification_icons_z = 2130837912;

    /** The {@code R.drawable.notification_template_icon_bg} resource id. */
    public static final int notification_template_icon_bg = 2130838014;

    /** The {@code R.drawable.open_arrow} resource id. */
    public static final int open_arrow = 2130837913;

    /** The {@code R.drawable.pat_geometric_01} resource id. */
    public static final int pat_geometric_01 = 2130837914;

    /** The {@code R.drawable.phone_contact} resource id. */
    public static final int phone_contact = 2130837915;

    /** The {@code R.drawable.photofilters_gradientmap_01} resource id. */
    public static final int photofilters_gradientmap_01 = 2130837916;

    /** The {@code R.drawable.photofilters_gradientmap_02} resource id. */
    public static final int photofilters_gradientmap_02 = 2130837917;

    /** The {@code R.drawable.picture_cancel_icon} resource id. */
    public static final int picture_cancel_icon = 2130837918;

    /** The {@code R.drawable.player_chromecast_icon} resource id. */
    public static final int player_chromecast_icon = 2130837919;

    /** The {@code R.drawable.player_handle} resource id. */
    public static final int player_handle = 2130837920;

    /** The {@code R.drawable.player_pause_icon} resource id. */
    public static final int player_pause_icon = 2130837921;

    /** The {@code R.drawable.player_play_icon} resource id. */
    public static final int player_play_icon = 2130837922;

    /** The {@code R.drawable.poll_check} resource id. */
    public static final int poll_check = 2130837923;

    /** The {@code R.drawable.poll_icon} resource id. */
    public static final int poll_icon = 2130837924;

    /** The {@code R.drawable.profile_camera} resource id. */
    public static final int profile_camera = 2130837925;

    /** The {@code R.drawable.progress_dark} resource id. */
    public static final int progress_dark = 2130837926;

    /** The {@code R.drawable.progress_light} resource id. */
    public static final int progress_light = 2130837927;

    /** The {@code R.drawable.publish_color_button_unselected} resource id. */
    public static final int publish_color_button_unselected = 2130837928;

    /** The {@code R.drawable.publish_crop_button_unselected} resource id. */
    public static final int publish_crop_button_unselected = 2130837929;

    /** The {@code R.drawable.publish_filter_button_unselected} resource id. */
    public static final int publish_filter_button_unselected = 2130837930;

    /** The {@code R.drawable.publish_gif_button_unselected} resource id. */
    public static final int publish_gif_button_unselected = 2130837931;

    /** The {@code R.drawable.publish_hashtag_button_unselected} resource id. */
    public static final int publish_hashtag_button_unselected = 2130837932;

    /** The {@code R.drawable.publish_icon} resource id. */
    public static final int publish_icon = 2130837933;

    /** The {@code R.drawable.publish_meme_button_unselected} resource id. */
    public static final int publish_meme_button_unselected = 2130837934;

    /** The {@code R.drawable.publish_text_button_unselected} resource id. */
    public static final int publish_text_button_unselected = 2130837935;

    /** The {@code R.drawable.publish_text_camera_button} resource id. */
    public static final int publish_text_camera_button = 2130837936;

    /** The {@code R.drawable.publish_text_hashtag_check} resource id. */
    public static final int publish_text_hashtag_check = 2130837937;

    /** The {@code R.drawable.publish_text_search_button} resource id. */
    public static final int publish_text_search_button = 2130837938;

    /** The {@code R.drawable.publish_video_button_unselected} resource id. */
    public static final int publish_video_button_unselected = 2130837939;

    /** The {@code R.drawable.publish_video_progress_drawable} resource id. */
    public static final int publish_video_progress_drawable = 2130837940;

    /** The {@code R.drawable.publish_video_seek} resource id. */
    public static final int publish_video_seek = 2130837941;

    /** The {@code R.drawable.quote} resource id. */
    public static final int quote = 2130837942;

    /** The {@code R.drawable.rect_fill} resource id. */
    public static final int rect_fill = 2130837943;

    /** The {@code R.drawable.rect_stroke} resource id. */
    public static final int rect_stroke = 2130837944;

    /** The {@code R.drawable.registration_textfield} resource id. */
    public static final int registration_textfield = 2130837945;

    /** The {@code R.drawable.repost_check} resource id. */
    public static final int repost_check = 2130837946;

    /** The {@code R.drawable.right_forward_arrow} resource id. */
    public static final int right_forward_arrow = 2130837947;

    /** The {@code R.drawable.search_icon} resource id. */
    public static final int search_icon = 2130837948;

    /** The {@code R.drawable.share_button_white} resource id. */
    public static final int share_button_white = 2130837949;

    /** The {@code R.drawable.show_case_channels_play_icon} resource id. */
    public static final int show_case_channels_play_icon = 2130837950;

    /** The {@code R.drawable.showcase_channels_poll_icon} resource id. */
    public static final int showcase_channels_poll_icon = 2130837951;

    /** The {@code R.drawable.speech_bubble} resource id. */
    public static final int speech_bubble = 2130837952;

    /** The {@code R.drawable.splash} resource id. */
    public static final int splash = 2130837953;

    /** The {@code R.drawable.subscription_icon_failed} resource id. */
    public static final int subscription_icon_failed = 2130837954;

    /** The {@code R.drawable.tab_drop_shadow} resource id. */
    public static final int tab_drop_shadow = 2130837955;

    /** The {@code R.drawable.text_icon} resource id. */
    public static final int text_icon = 2130837956;

    /** The {@code R.drawable.title} resource id. */
    public static final int title = 2130837957;

    /** The {@code R.drawable.toolbar_back_arrow} resource id. */
    public static final int toolbar_back_arrow = 2130837958;

    /** The {@code R.drawable.toolbar_cancel} resource id. */
    public static final int toolbar_cancel = 2130837959;

    /** The {@code R.drawable.toolbar_cancel_shadow} resource id. */
    public static final int toolbar_cancel_shadow = 2130837960;

    /** The {@code R.drawable.toolbar_home_menu} resource id. */
    public static final int toolbar_home_menu = 2130837961;

    /** The {@code R.drawable.toolbar_overflow_shadow} resource id. */
    public static final int toolbar_overflow_shadow = 2130837962;

    /** The {@code R.drawable.toolbar_profile_dm} resource id. */
    public static final int toolbar_profile_dm = 2130837963;

    /** The {@code R.drawable.toolbar_profile_notifications} resource id. */
    public static final int toolbar_profile_notifications = 2130837964;

    /** The {@code R.drawable.top_bar_back_arrow} resource id. */
    public static final int top_bar_back_arrow = 2130837965;

    /** The {@code R.drawable.top_bottom_lines} resource id. */
    public static final int top_bottom_lines = 2130837966;

    /** The {@code R.drawable.top_tint} resource id. */
    public static final int top_tint = 2130837967;

    /** The {@code R.drawable.trash_can} resource id. */
    public static final int trash_can = 2130837968;

    /** The {@code R.drawable.trophy_description_bottom} resource id. */
    public static final int trophy_description_bottom = 2130837969;

    /** The {@code R.drawable.trophy_description_top} resource id. */
    public static final int trophy_description_top = 2130837970;

    /** The {@code R.drawable.tw__app_info_layout_border} resource id. */
    public static final int tw__app_info_layout_border = 2130837971;

    /** The {@code R.drawable.tw__bg_tweet} resource id. */
    public static final int tw__bg_tweet = 2130837972;

    /** The {@code R.drawable.tw__bg_tweet_compact} resource id. */
    public static final int tw__bg_tweet_compact = 2130837973;

    /** The {@code R.drawable.tw__btn_composer_tweet} resource id. */
    public static final int tw__btn_composer_tweet = 2130837974;

    /** The {@code R.drawable.tw__composer_close} resource id. */
    public static final int tw__composer_close = 2130837975;

    /** The {@code R.drawable.tw__composer_logo_blue} resource id. */
    public static final int tw__composer_logo_blue = 2130837976;

    /** The {@code R.drawable.tw__composer_logo_white} resource id. */
    public static final int tw__composer_logo_white = 2130837977;

    /** The {@code R.drawable.tw__favorite_action} resource id. */
    public static final int tw__favorite_action = 2130837978;

    /** The {@code R.drawable.tw__ic_logo_blue} resource id. */
    public static final int tw__ic_logo_blue = 2130837979;

    /** The {@code R.drawable.tw__ic_logo_default} resource id. */
    public static final int tw__ic_logo_default = 2130837980;

    /** The {@code R.drawable.tw__ic_logo_white} resource id. */
    public static final int tw__ic_logo_white = 2130837981;

    /** The {@code R.drawable.tw__ic_retweet_dark} resource id. */
    public static final int tw__ic_retweet_dark = 2130837982;

    /** The {@code R.drawable.tw__ic_retweet_light} resource id. */
    public static final int tw__ic_retweet_light = 2130837983;

    /** The {@code R.drawable.tw__ic_tweet_photo_error_dark} resource id. */
    public static final int tw__ic_tweet_photo_error_dark = 2130837984;

    /** The {@code R.drawable.tw__ic_tweet_photo_error_light} resource id. */
    public static final int tw__ic_tweet_photo_error_light = 2130837985;

    /** The {@code R.drawable.tw__ic_tweet_verified} resource id. */
    public static final int tw__ic_tweet_verified = 2130837986;

    /** The {@code R.drawable.tw__install_button_border} resource id. */
    public static final int tw__install_button_border = 2130837987;

    /** The {@code R.drawable.tw__login_btn} resource id. */
    public static final int tw__login_btn = 2130837988;

    /** The {@code R.drawable.tw__login_btn_default} resource id. */
    public static final int tw__login_btn_default = 2130837989;

    /** The {@code R.drawable.tw__login_btn_default_light} resource id. */
    public static final int tw__login_btn_default_light = 2130837990;

    /** The {@code R.drawable.tw__login_btn_disabled} resource id. */
    public static final int tw__login_btn_disabled = 2130837991;

    /** The {@code R.drawable.tw__login_btn_light} resource id. */
    public static final int tw__login_btn_light = 2130837992;

    /** The {@code R.drawable.tw__login_btn_pressed} resource id. */
    public static final int tw__login_btn_pressed = 2130837993;

    /** The {@code R.drawable.tw__login_btn_pressed_light} resource id. */
    public static final int tw__login_btn_pressed_light = 2130837994;

    /** The {@code R.drawable.tw__login_btn_text_color_light} resource id. */
    public static final int tw__login_btn_text_color_light = 2130837995;

    /** The {@code R.drawable.tw__share_action} resource id. */
    public static final int tw__share_action = 2130837996;

    /** The {@code R.drawable.tw__share_email_header} resource id. */
    public static final int tw__share_email_header = 2130837997;

    /** The {@code R.drawable.tw__transparent} resource id. */
    public static final int tw__transparent = 2130837998;

    /** The {@code R.drawable.twitter} resource id. */
    public static final int twitter = 2130837999;

    /** The {@code R.drawable.twitter_icon} resource id. */
    public static final int twitter_icon = 2130838000;

    /** The {@code R.drawable.twitter_icon_small} resource id. */
    public static final int twitter_icon_small = 2130838001;

    /** The {@code R.drawable.user_follow_white} resource id. */
    public static final int user_follow_white = 2130838002;

    /** The {@code R.drawable.user_following_icon} resource id. */
    public static final int user_following_icon = 2130838003;

    /** The {@code R.drawable.video_icon} resource id. */
    public static final int video_icon = 2130838004;

    /** The {@code R.drawable.vpi__tab_indicator} resource id. */
    public static final int vpi__tab_indicator = 2130838005;

    /** The {@code R.drawable.vpi__tab_selected_focused_holo} resource id. */
    public static final int vpi__tab_selected_focused_holo = 2130838006;

    /** The {@code R.drawable.vpi__tab_selected_holo} resource id. */
    public static final int vpi__tab_selected_holo = 2130838007;

    /** The {@code R.drawable.vpi__tab_selected_pressed_holo} resource id. */
    public static final int vpi__tab_selected_pressed_holo = 2130838008;

    /** The {@code R.drawable.vpi__tab_unselected_focused_holo} resource id. */
    public static final int vpi__tab_unselected_focused_holo = 2130838009;

    /** The {@code R.drawable.vpi__tab_unselected_holo} resource id. */
    public static final int vpi__tab_unselected_holo = 2130838010;

    /** The {@code R.drawable.vpi__tab_unselected_pressed_holo} resource id. */
    public static final int vpi__tab_unselected_pressed_holo = 2130838011;

    /** The {@code R.drawable.white_round_btn} resource id. */
    public static final int white_round_btn = 2130838012;

    /** The {@code R.drawable.x_icon} resource id. */
    public static final int x_icon = 2130838013;

}

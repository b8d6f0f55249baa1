package com.bitmovin.player.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int initialize_player = 2130969418;
        public static final int playback_isAutoPlay = 2130969850;
        public static final int playback_isMuted = 2130969851;
        public static final int playback_isTimeShiftEnabled = 2130969852;
        public static final int style_playerUiCss = 2130970070;
        public static final int style_playerUiJs = 2130970071;
        public static final int style_supplementalPlayerUiCss = 2130970072;
        public static final int surface_type = 2130970093;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int bitmovin_notification_replay = 2131230859;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ll_container = 2131428361;
        public static final int media_route_menu_item = 2131428499;
        public static final int surface_view = 2131429085;
        public static final int texture_view = 2131429136;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_bitmovin_player = 2131624027;

        private layout() {
        }
    }

    public static final class menu {
        public static final int expanded_controller = 2131755010;

        private menu() {
        }
    }

    public static final class plurals {
        public static final int item = 2131951618;

        private plurals() {
        }
    }

    public static final class string {
        public static final int app_name = 2132082731;
        public static final int bitmovin_controls_replay_description = 2132082746;
        public static final int dead_lock = 2132082954;
        public static final int downloading = 2132082978;
        public static final int drm_general = 2132082979;
        public static final int drm_key_expired = 2132082980;
        public static final int drm_request_failed = 2132082981;
        public static final int drm_unsupported = 2132082982;
        public static final int file_access_denied = 2132083083;
        public static final int finished = 2132083084;
        public static final int folder_locked = 2132083086;
        public static final int license_authentication_failed = 2132083191;
        public static final int license_key_not_found = 2132083192;
        public static final int media_route_menu_title = 2132083317;
        public static final int metadata_parsing_failed = 2132083319;
        public static final int no_options_available = 2132083453;
        public static final int offline_channel_name = 2132083466;
        public static final int offline_download_failed = 2132083469;
        public static final int offline_general_error = 2132083470;
        public static final int offline_general_warning = 2132083471;
        public static final int offline_insufficient_storage = 2132083472;
        public static final int pending = 2132083552;
        public static final int player_decoding_capabilities_error = 2132083557;
        public static final int player_decoding_failed_error = 2132083558;
        public static final int player_decoding_general_error = 2132083559;
        public static final int player_decoding_initialization_error = 2132083560;
        public static final int player_decoding_unsupported_error = 2132083561;
        public static final int player_general_error = 2132083566;
        public static final int player_general_warning = 2132083567;
        public static final int player_inconsistent_integration_state = 2132083568;
        public static final int player_timeout_error = 2132083572;
        public static final int remote_device = 2132083614;
        public static final int source_general_error = 2132083816;
        public static final int source_io_clear_text_error = 2132083817;
        public static final int source_io_connection_error = 2132083818;
        public static final int source_io_general_error = 2132083819;
        public static final int source_io_http_status_error = 2132083820;
        public static final int source_io_timeout_error = 2132083821;
        public static final int subtitle_loading_failed = 2132083878;
        public static final int subtitle_parsing_failed = 2132083880;
        public static final int thumbnail_loading_failed = 2132083902;
        public static final int thumbnail_parsing_failed = 2132083903;
        public static final int unsupported_codec_or_format = 2132083968;

        private string() {
        }
    }

    public static final class styleable {
        public static final int PlayerView_ad_marker_color = 0;
        public static final int PlayerView_ad_marker_width = 1;
        public static final int PlayerView_animation_enabled = 2;
        public static final int PlayerView_artwork_display_mode = 3;
        public static final int PlayerView_auto_show = 4;
        public static final int PlayerView_bar_gravity = 5;
        public static final int PlayerView_bar_height = 6;
        public static final int PlayerView_buffered_color = 7;
        public static final int PlayerView_controller_layout_id = 8;
        public static final int PlayerView_default_artwork = 9;
        public static final int PlayerView_fastforward_icon = 10;
        public static final int PlayerView_fullscreen_enter_icon = 11;
        public static final int PlayerView_fullscreen_exit_icon = 12;
        public static final int PlayerView_hide_during_ads = 13;
        public static final int PlayerView_hide_on_touch = 14;
        public static final int PlayerView_image_display_mode = 15;
        public static final int PlayerView_initialize_player = 16;
        public static final int PlayerView_keep_content_on_player_reset = 17;
        public static final int PlayerView_next_icon = 18;
        public static final int PlayerView_pause_icon = 19;
        public static final int PlayerView_play_icon = 20;
        public static final int PlayerView_playback_isAutoPlay = 21;
        public static final int PlayerView_playback_isMuted = 22;
        public static final int PlayerView_playback_isTimeShiftEnabled = 23;
        public static final int PlayerView_played_ad_marker_color = 24;
        public static final int PlayerView_played_color = 25;
        public static final int PlayerView_player_layout_id = 26;
        public static final int PlayerView_previous_icon = 27;
        public static final int PlayerView_repeat_all_icon = 28;
        public static final int PlayerView_repeat_off_icon = 29;
        public static final int PlayerView_repeat_one_icon = 30;
        public static final int PlayerView_repeat_toggle_modes = 31;
        public static final int PlayerView_resize_mode = 32;
        public static final int PlayerView_rewind_icon = 33;
        public static final int PlayerView_scrubber_color = 34;
        public static final int PlayerView_scrubber_disabled_size = 35;
        public static final int PlayerView_scrubber_dragged_size = 36;
        public static final int PlayerView_scrubber_drawable = 37;
        public static final int PlayerView_scrubber_enabled_size = 38;
        public static final int PlayerView_show_buffering = 39;
        public static final int PlayerView_show_shuffle_button = 40;
        public static final int PlayerView_show_subtitle_button = 41;
        public static final int PlayerView_show_timeout = 42;
        public static final int PlayerView_show_vr_button = 43;
        public static final int PlayerView_shuffle_off_icon = 44;
        public static final int PlayerView_shuffle_on_icon = 45;
        public static final int PlayerView_shutter_background_color = 46;
        public static final int PlayerView_style_playerUiCss = 47;
        public static final int PlayerView_style_playerUiJs = 48;
        public static final int PlayerView_style_supplementalPlayerUiCss = 49;
        public static final int PlayerView_subtitle_off_icon = 50;
        public static final int PlayerView_subtitle_on_icon = 51;
        public static final int PlayerView_surface_type = 52;
        public static final int PlayerView_time_bar_min_update_interval = 53;
        public static final int PlayerView_touch_target_height = 54;
        public static final int PlayerView_unplayed_color = 55;
        public static final int PlayerView_use_artwork = 56;
        public static final int PlayerView_use_controller = 57;
        public static final int PlayerView_vr_icon = 58;
        public static final int[] PlayerView = {2130968624, 2130968625, 2130968647, 2130968659, 2130968671, 2130968702, 2130968703,
                2130968754, 2130969029, 2130969085, 2130969216, 2130969282, 2130969283, 2130969366, 2130969367,
                2130969404, 2130969418, 2130969458, 2130969762, 2130969812, 2130969827, 2130969850, 2130969851,
                2130969852, 2130969853, 2130969854, 2130969855, 2130969882, 2130969908, 2130969909, 2130969911,
                2130969912, 2130969914, 2130969921, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946,
                2130969997, 2130970002, 2130970003, 2130970004, 2130970005, 2130970008, 2130970009, 2130970010,
                2130970070, 2130970071, 2130970072, 2130970084, 2130970085, 2130970093, 2130970233, 2130970265,
                2130970290, 2130970299, 2130970300, 2130970312};

        private styleable() {
        }
    }
}

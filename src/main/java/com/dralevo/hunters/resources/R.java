package com.dralevo.hunters.resources;

public final class R {
    public static final class bool {
        public static final int cydero_ads_config_banners_enabled = 2130968585;
        public static final int cydero_ads_config_contextualad_enabled = 2130968586;
        public static final int cydero_ads_config_incentivized_enabled = 2130968587;
        public static final int cydero_ads_config_interstitials_enabled = 2130968588;
        public static final int cydero_ads_config_medrect_auto_dismiss = 2130968583;
        public static final int cydero_ads_config_medrect_remove_ads_enabled = 2130968584;
        public static final int cydero_ads_config_offerwall_enabled = 2130968589;
    }

    public static final class drawable {
        public static final int app_banner = 2131165273;
        public static final int app_icon = 2131165274;
    }

    public static final class integer {
        public static final int cydero_ads_config_medrect_timeout_millis = 2131296271;
        public static final int cydero_ads_config_network_applovin_delay = 2131296272;
    }

    public static final class string {
        public static final int app_name = 2131689501;
        public static final int cydero_ads_config_incentivized_control_url = 2131689756;
        public static final int cydero_ads_config_interstitial_control_url = 2131689757;
        public static final int cydero_ads_config_network_adcolony_app_id = 2131689722;
        public static final int cydero_ads_config_network_adcolony_client_options = 2131689723;
        public static final int cydero_ads_config_network_adcolony_incentivized_zone_id = 2131689724;
        public static final int cydero_ads_config_network_adcolony_interstitial_zone_id = 2131689725;
        public static final int cydero_ads_config_network_applifier_game_id = 2131689726;
        public static final int cydero_ads_config_network_applifier_incentivized_id = 2131689727;
        public static final int cydero_ads_config_network_applifier_interstitial_id = 2131689728;
        public static final int cydero_ads_config_network_applovin_sdk_key = 2131689729;
        public static final int cydero_ads_config_network_chartboost_api_id = 2131689730;
        public static final int cydero_ads_config_network_chartboost_api_signature = 2131689731;
        public static final int cydero_ads_config_network_fuse_powered_app_id = 2131689732;
        public static final int cydero_ads_config_network_google_backfill_play_banner_id = 2131689733;
        public static final int cydero_ads_config_network_google_backfill_play_interstitial_id = 2131689734;
        public static final int cydero_ads_config_network_google_play_banner_id = 2131689735;
        public static final int cydero_ads_config_network_google_play_interstitial_id = 2131689736;
        public static final int cydero_ads_config_network_liverail_placement_id = 2131689737;
        public static final int cydero_ads_config_network_mopub_appnexus_placement_id = 2131689738;
        public static final int cydero_ads_config_network_mopub_banner_debug_id = 2131689739;
        public static final int cydero_ads_config_network_mopub_banner_id = 2131689740;
        public static final int cydero_ads_config_network_mopub_interstitial_debug_id = 2131689741;
        public static final int cydero_ads_config_network_mopub_interstitial_id = 2131689742;
        public static final int cydero_ads_config_network_mopub_medrect_debug_id = 2131689743;
        public static final int cydero_ads_config_network_mopub_medrect_id = 2131689744;
        public static final int cydero_ads_config_network_rhythm_app_id = 2131689745;
        public static final int cydero_ads_config_network_rhythm_kindle_app_id = 2131689746;
        public static final int cydero_ads_config_network_rhythm_tablet_app_id = 2131689747;
        public static final int cydero_ads_config_network_startapp_application_id = 2131689748;
        public static final int cydero_ads_config_network_startapp_developer_id = 2131689749;
        public static final int cydero_ads_config_network_tapjoy_api_key = 2131689750;
        public static final int cydero_ads_config_network_tapjoy_applaunch_placement = 2131689751;
        public static final int cydero_ads_config_network_tapjoy_incentivized_placement = 2131689752;
        public static final int cydero_ads_config_network_tapjoy_interstitial_placement = 2131689753;
        public static final int cydero_ads_config_network_tapjoy_offerwall_placement = 2131689754;
        public static final int cydero_ads_config_network_vungle_app_id = 2131689755;
    }

    public static final class style {
        public static final int AppTheme = 2131755014;
        public static final int UnityThemeSelector = 2131755348;
    }
}

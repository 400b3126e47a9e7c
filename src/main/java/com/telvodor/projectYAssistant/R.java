package com.telvodor.projectYAssistant;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int background = 2131099677;
        public static int cdv_splashscreen_background = 2131099696;
        public static int ic_launcher_background = 2131099759;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int background1 = 2131230808;
        public static int background2 = 2131230809;

        public static int custom_toast_bg = 2131230839;

        public static int ic_action_next_item = 2131230848;
        public static int ic_action_previous_item = 2131230849;
        public static int ic_action_remove = 2131230850;
        public static int ic_cdv_splashscreen = 2131230851;
        public static int launch_background = 2131230862;
        public static int node_modules_reactnative_libraries_newappscreen_components_logo = 2131230893;
        public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131230894;


        public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131230895;

        public static int src_assets_img_default = 2131230912;

        public static int src_assets_img_arrival_scan_empty = 2131230911;


        public static int src_assets_img_ic_arrived_registration = 2131230913;


        public static int src_assets_img_ic_arrow_down = 2131230914;


        public static int src_assets_img_ic_cash_sales = 2131230915;

        public static int src_assets_img_ic_cash_sales_bg = 2131230916;


        public static int src_assets_img_ic_change = 2131230917;


        public static int src_assets_img_ic_check_refund = 2131230918;


        public static int src_assets_img_ic_clear = 2131230919;

        public static int src_assets_img_ic_copy = 2131230920;


        public static int src_assets_img_ic_dangkou_refund_fail_goods = 2131230921;


        public static int src_assets_img_ic_dangkou_refund_goods = 2131230922;


        public static int src_assets_img_ic_dangkou_take_goods = 2131230923;


        public static int src_assets_img_ic_default = 2131230924;


        public static int src_assets_img_ic_delete = 2131230925;


        public static int src_assets_img_ic_edit = 2131230926;


        public static int src_assets_img_ic_empty_list = 2131230927;


        public static int src_assets_img_ic_examine_single = 2131230928;


        public static int src_assets_img_ic_express_registration = 2131230929;


        public static int src_assets_img_ic_general_check = 2131230930;


        public static int src_assets_img_ic_goback = 2131230931;


        public static int src_assets_img_ic_goods_sorting = 2131230932;


        public static int src_assets_img_ic_home_bg = 2131230933;


        public static int src_assets_img_ic_left_arrow_gray = 2131230934;


        public static int src_assets_img_ic_menu = 2131230935;


        public static int src_assets_img_ic_no_data = 2131230936;


        public static int src_assets_img_ic_notice_error = 2131230937;


        public static int src_assets_img_ic_notice_success = 2131230938;


        public static int src_assets_img_ic_package_weigh = 2131230939;

        public static int src_assets_img_ic_performance_registration = 2131230940;

        public static int src_assets_img_ic_print_dangkou_order = 2131230941;

        public static int src_assets_img_ic_quick_purchase_stockin = 2131230942;
        public static int src_assets_img_ic_quick_shelf = 2131230943;
        public static int src_assets_img_ic_quick_stockin = 2131230944;
        public static int src_assets_img_ic_quick_stockout = 2131230945;

        public static int src_assets_img_quicktransfer = 2131230956;


        public static int src_assets_img_ic_right_arrow = 2131230946;
        public static int src_assets_img_ic_sales_picking = 2131230947;


        public static int src_assets_img_ic_scan = 2131230948;


        public static int src_assets_img_ic_setting = 2131230949;


        public static int src_assets_img_ic_smart_return = 2131230950;


        public static int src_assets_img_ic_stock_check = 2131230951;


        public static int src_assets_img_ic_stock_query = 2131230952;


        public static int src_assets_img_ic_warehouse_bg = 2131230953;


        public static int src_assets_img_ic_zhu = 2131230954;


        public static int src_assets_img_ic_zhu_cancel = 2131230955;


        public static int src_assets_img_refund_fail_scan_empty = 2131230957;


        public static int src_assets_img_refund_goods_result_bg = 2131230958;


        public static int src_assets_img_refund_scan_empty = 2131230959;


        public static int src_assets_img_scan_empty = 2131230960;


        public static int src_assets_img_take_goods_result_bg = 2131230961;


        public static int src_assets_img_take_scan_empty = 2131230962;
    }

    public static final class id {
        private id() {
        }

        public static int coverview = 2131296404;
        public static int custom_toast_text = 2131296407;
        public static int webview = 2131296795;
    }

    public static final class integer {
        private integer() {
        }

        public static int react_native_dev_server_port = 2131361845;
        public static int react_native_inspector_proxy_port = 2131361846;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_web_view = 2131492892;
        public static int toast_custom = 2131493009;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_monochrome = 2131623939;
        public static int ic_launcher_round = 2131623940;
    }

    public static final class raw {
        private raw() {
        }

        public static int src_assets_audio_fail = 2131755009;
        public static int src_assets_audio_success = 2131755010;
        public static int src_assets_audio_successshort = 2131755011;
    }

    public static final class string {
        private string() {
        }

        public static int activity_name = 2131820571;
        public static int app_name = 2131820574;
        public static int launcher_name = 2131820678;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_App_RN = 2131886608;
        public static int Theme_App_SplashScreen = 2131886609;
    }

    public static final class xml {
        private xml() {
        }

        public static int camera_provider_paths = 2132017152;
        public static int config = 2132017153;
        public static int opener_paths = 2132017155;

    }
}

package oms.mmc.shanyan;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int umcsdk_anim_loading = 2130772020;

        private anim() {
        }
    }

    public static final class drawable {
       
    	 public static final int shanyan_close;
    	 public static final int shanyan_login_btn_bg;
    	
        public static final int umcsdk_check_image = 2131231130;
        public static final int umcsdk_load_dot_white = 2131231131;
        public static final int umcsdk_login_btn_bg = 2131231132;
        public static final int umcsdk_mobile_logo = 2131231133;
        public static final int umcsdk_return_bg = 2131231134;
        public static final int umcsdk_shanyan_authbackground = 2131231135;
        public static final int umcsdk_shanyan_btn_normal = 2131231136;
        public static final int umcsdk_shanyan_btn_press = 2131231137;
        public static final int umcsdk_shanyan_loading_bg = 2131231138;
        public static final int umcsdk_shanyan_progress_anim = 2131231139;
        public static final int umcsdk_shanyan_progress_bar_states = 2131231140;
        public static final int umcsdk_uncheck_image = 2131231141;

        private drawable() {
        }

        static {
			shanyan_close = 2131231086;
			shanyan_login_btn_bg = 2131231087;
		}
    }

    public static final class id {
        public static final int shanyan_view_authority_finish = 2131297147;
        public static final int shanyan_view_baseweb_webview = 2131297148;
        public static final int shanyan_view_bt_one_key_login = 2131297149;
        public static final int shanyan_view_identify_tv = 2131297150;
        public static final int shanyan_view_loading = 2131297151;
        public static final int shanyan_view_loading_parent = 2131297152;
        public static final int shanyan_view_log_image = 2131297153;
        public static final int shanyan_view_login_boby = 2131297154;
        public static final int shanyan_view_login_layout = 2131297155;
        public static final int shanyan_view_navigationbar_back = 2131297156;
        public static final int shanyan_view_navigationbar_back_root = 2131297157;
        public static final int shanyan_view_navigationbar_include = 2131297158;
        public static final int shanyan_view_navigationbar_title = 2131297159;
        public static final int shanyan_view_onkeylogin_loading = 2131297160;
        public static final int shanyan_view_privace_cancel = 2131297161;
        public static final int shanyan_view_privacy_checkbox = 2131297162;
        public static final int shanyan_view_privacy_checkbox_rootlayout = 2131297163;
        public static final int shanyan_view_privacy_ensure = 2131297164;
        public static final int shanyan_view_privacy_include = 2131297165;
        public static final int shanyan_view_privacy_text = 2131297166;
        public static final int shanyan_view_shanyan_navigationbar_root = 2131297167;
        public static final int shanyan_view_shanyan_privacy_rootlayout = 2131297168;
        public static final int shanyan_view_slogan = 2131297169;
        public static final int shanyan_view_tv_per_code = 2131297170;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_shanyan_dialog_privacy = 2131492948;
        public static final int layout_shanyan_dialog_privacy_land = 2131492949;
        public static final int layout_shanyan_loading_item = 2131492950;
        public static final int layout_shanyan_login = 2131492951;
        public static final int layout_shanyan_navigationbar_item = 2131492952;
        public static final int layout_shanyan_privacy = 2131492953;
        public static final int layout_shanyan_privacy_item = 2131492954;

        private layout() {
        }
    }

    public static final class style {
    	  public static final int ShanYandialogStyle = 2131886420;
        private style() {
        }
    }
}

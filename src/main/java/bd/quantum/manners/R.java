package bd.quantum.manners;

public final class R {
	private R() {
	}

	public static final class color {
		private color() {
		}

		public static int mnr_Black = 0x7f0502bd;
		public static int mnr_colorAccent = 0x7f0502be;
		public static int mnr_colorAsh = 0x7f0502bf;
		public static int mnr_colorBlack = 0x7f0502c0;
		public static int mnr_colorBlackAsh = 0x7f0502c1;
		public static int mnr_colorBlueTrans = 0x7f0502c2;
		public static int mnr_colorDeepBlue = 0x7f0502c3;
		public static int mnr_colorDeepBlueTrans = 0x7f0502c4;
		public static int mnr_colorExpTrans = 0x7f0502c5;
		public static int mnr_colorHomeContentBg = 0x7f0502c6;
		public static int mnr_colorPrimary = 0x7f0502c7;
		public static int mnr_colorPrimaryDark = 0x7f0502c8;
		public static int mnr_colorTransparent = 0x7f0502c9;
		public static int mnr_colorWhite = 0x7f0502ca;
		public static int mnr_colorWhiteTrans = 0x7f0502cb;
		public static int mnr_color_shadow_light = 0x7f0502cc;
		public static int mnr_color_transparent = 0x7f0502cd;
		public static int mnr_ic_launcher_background = 0x7f0502ce;
	}

	public static final class dimen {
		private dimen() {
		}

		public static int mnr_fab_margin = 0x7f060246;
	}

	public static final class drawable {
		private drawable() {
		}

		public static int mnr_ic_apps_black_24dp = 0x7f0700bc;
		public static int mnr_ic_arrow_drop_down_black_24dp = 0x7f0700bd;
		public static int mnr_ic_baseline_share_24 = 0x7f0700be;
		public static int mnr_ic_baseline_zoom_in_24 = 0x7f0700bf;
		public static int mnr_ic_baseline_zoom_out_24 = 0x7f0700c0;
		public static int mnr_ic_brightness_1_black_24dp = 0x7f0700c1;
		public static int mnr_ic_chrome_reader_mode_black_24dp = 0x7f0700c2;
		public static int mnr_ic_headset_black_24dp = 0x7f0700c3;
		public static int mnr_ic_icon_24dp = 0x7f0700c4;
		public static int mnr_ic_info_outline_black_24dp = 0x7f0700c5;
		public static int mnr_ic_keyboard_backspace_black_24dp = 0x7f0700c6;
		public static int mnr_ic_launcher_background = 0x7f0700c7;
		public static int mnr_ic_launcher_foreground = 0x7f0700c8;
		public static int mnr_ic_mail_outline_black_24dp = 0x7f0700c9;
		public static int mnr_ic_pause_black_24dp = 0x7f0700ca;
		public static int mnr_ic_play_arrow_black_24dp = 0x7f0700cb;
		public static int mnr_ic_star_border_black_24dp = 0x7f0700cc;
		public static int mnr_ic_stop_black_24dp = 0x7f0700cd;
		public static int mnr_icon = 0x7f0700ce;
		public static int mnr_icon2nd = 0x7f0700cf;
		public static int mnr_manner_logo_x150 = 0x7f0700d0;
		public static int mnr_manner_logo_x300 = 0x7f0700d1;
		public static int mnr_rounded_corners_zoom = 0x7f0700d2;
		public static int mnr_shadow_below = 0x7f0700d3;
		public static int mnr_splash = 0x7f0700d4;
		public static int mnr_textview_rounded = 0x7f0700d5;
	}

	public static final class font {
		private font() {
		}

		public static int solaiman_lipi = 0x7f080000;
	}

	public static final class id {
		private id() {
		}

		public static int action_about_us = 0x7f090033;
		public static int action_menu_feedback = 0x7f090041;
		public static int action_menu_more_apps = 0x7f090042;
		public static int action_menu_rate_us = 0x7f090044;
		public static int appbar = 0x7f090055;
		public static int backButton = 0x7f09005d;
		public static int bottom_wrapper = 0x7f090065;
		public static int card = 0x7f090073;
		public static int chapterRecyclerView = 0x7f09007d;
		public static int chapterTitleTV = 0x7f09007e;
		public static int drawer_layout = 0x7f0900b5;
		public static int exp_sub_chapter_contents_TV = 0x7f0900c6;
		public static int expandableLayout = 0x7f0900c8;
		public static int fab = 0x7f0900ca;
		public static int image = 0x7f0900f0;
		public static int imageHeadphone = 0x7f0900f5;
		public static int imageView = 0x7f0900f6;
		public static int manner_recyclerView = 0x7f09010d;
		public static int nav_view = 0x7f09014a;
		public static int recyclerView = 0x7f090186;
		public static int share = 0x7f0901a7;
		public static int subChapterTitleTV = 0x7f0901cb;
		public static int swipeLayout = 0x7f0901cf;
		public static int textView = 0x7f0901e5;
		public static int textView1 = 0x7f0901e9;
		public static int textView_manner = 0x7f0901e7;
		public static int title = 0x7f0901f6;
		public static int toolbar = 0x7f0901fa;
		public static int visibleLayout = 0x7f090217;
		public static int zoom_in = 0x7f090223;
		public static int zoom_out = 0x7f090224;
	}

	public static final class integer {
		private integer() {
		}

		public static int mnr_max_item_width = 0x7f0a002d;
	}

	public static final class layout {
		private layout() {
		}

		public static int mnr_activity_chapter_list = 0x7f0c0046;
		public static int mnr_activity_manners = 0x7f0c0047;
		public static int mnr_activity_splash = 0x7f0c0048;
		public static int mnr_activity_sub_chapter_list = 0x7f0c0049;
		public static int mnr_item_empty_space = 0x7f0c004a;
		public static int mnr_item_manner = 0x7f0c004b;
		public static int mnr_item_manner_chapter_title = 0x7f0c004c;
		public static int mnr_item_sub_chapter = 0x7f0c004d;
		public static int mnr_nav_header_main = 0x7f0c004e;
	}

	public static final class menu {
		private menu() {
		}

		public static int mnr_activity_main_drawer = 0x7f0e0001;
	}

	public static final class mipmap {
		private mipmap() {
		}

		public static int ic_launcher = 0x7f0f0000;
		public static int ic_launcher_foreground = 0x7f0f0001;
		public static int ic_launcher_round = 0x7f0f0002;
	}

	public static final class string {
		private string() {
		}

		public static int mnr_about_quantum = 0x7f11005f;
		public static int mnr_about_us = 0x7f110060;
		public static int mnr_app_name = 0x7f110061;
		public static int mnr_feedback = 0x7f110062;
		public static int mnr_language = 0x7f110063;
		public static int mnr_more_apps = 0x7f110064;
		public static int mnr_navigation_drawer_close = 0x7f110065;
		public static int mnr_navigation_drawer_open = 0x7f110066;
		public static int mnr_rate_us = 0x7f110067;
	}

	public static final class style {
		private style() {
		}

		public static int AppTheme = 0x7f12000b;
		public static int AppTheme_NoActionBar_PopupOverlay = 0x7f12000c;
		public static int ToolBarStyle = 0x7f1202ea;
	}
}

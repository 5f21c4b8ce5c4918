package com.priroria.aiw;

public final class R {
    private R() {
    }

    public static final class array {
        public static int coverColorHex = 0x7f030000;

        private array() {
        }
    }

    public static final class attr {
        public static int color1 = 0x7f0400fe;
        public static int color2 = 0x7f0400ff;
        public static int duration = 0x7f0401a9;
        public static int gap = 0x7f040222;
        public static int ltrScale = 0x7f0402f5;
        public static int menuIcon = 0x7f040338;
        public static int menuText = 0x7f040339;
        public static int mixColor = 0x7f040340;
        public static int pauseDuration = 0x7f0403a0;
        public static int radius1 = 0x7f0403c8;
        public static int radius2 = 0x7f0403c9;
        public static int round_corner = 0x7f0403e3;
        public static int rtlScale = 0x7f0403e4;
        public static int scaleEndFraction = 0x7f0403e6;
        public static int scaleStartFraction = 0x7f0403e8;
        public static int stroke_color = 0x7f040453;
        public static int stroke_width = 0x7f040454;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 0x7f060028;
        public static int inverse_color = 0x7f060072;
        public static int main_bg = 0x7f060226;
        public static int main_bg1 = 0x7f060227;
        public static int modal_bg_color = 0x7f0602cc;
        public static int primary_btn_bg = 0x7f060307;
        public static int purple_200 = 0x7f06033b;
        public static int purple_500 = 0x7f06033c;
        public static int purple_700 = 0x7f06033d;
        public static int second_btn_bg = 0x7f060340;
        public static int tabbar_color = 0x7f06034b;
        public static int teal_200 = 0x7f06034c;
        public static int teal_700 = 0x7f06034d;
        public static int video_edit_popup_bg = 0x7f060374;
        public static int video_empty_bg = 0x7f060375;
        public static int video_insert_bg = 0x7f060376;
        public static int video_save_btn_disable = 0x7f060377;
        public static int video_save_btn_enable = 0x7f060378;
        public static int white = 0x7f060379;

        private color() {
        }
    }

    public static final class dimen {
        public static int edit_video_padding = 0x7f070090;
        public static int edit_waterMark_height = 0x7f070091;
        public static int edit_waterMark_width = 0x7f070092;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ai_tips = 0x7f080078;
        public static int ai_water_btn = 0x7f080079;
        public static int ai_water_mark = 0x7f08007a;
        public static int bg_music_check = 0x7f08007d;
        public static int bg_music_no_check = 0x7f08007e;
        public static int border_bottom = 0x7f08007f;
        public static int close = 0x7f080088;
        public static int close_round = 0x7f080089;
        public static int com_modal_bg = 0x7f08008a;
        public static int cover_done_btn_bg = 0x7f08008b;
        public static int cover_text_border = 0x7f08008c;
        public static int cover_text_no_border = 0x7f08008d;
        public static int decoration = 0x7f08008e;
        public static int done = 0x7f080094;
        public static int dp2_border_white = 0x7f080095;
        public static int dp2_ring_white = 0x7f080096;
        public static int edit_style = 0x7f080097;
        public static int font = 0x7f0800e9;
        public static int font_0 = 0x7f0800ea;
        public static int font_1 = 0x7f0800eb;
        public static int font_style_bg = 0x7f0800ec;
        public static int font_style_bg_checked = 0x7f0800ed;
        public static int guide_1_1 = 0x7f0800ee;
        public static int guide_1_2 = 0x7f0800ef;
        public static int guide_1_video_bg = 0x7f0800f0;
        public static int guide_2_1 = 0x7f0800f1;
        public static int guide_3_1 = 0x7f0800f2;
        public static int guide_3_2 = 0x7f0800f3;
        public static int guide_next_page = 0x7f0800f4;
        public static int hy5_menu_bg = 0x7f0800f5;
        public static int ic_launcher_background = 0x7f080100;
        public static int ic_launcher_foreground = 0x7f080101;
        public static int icon_back = 0x7f08010a;
        public static int icon_build_prompt = 0x7f08010b;
        public static int icon_createtabbar = 0x7f08010c;
        public static int icon_createtarbarselected = 0x7f08010d;
        public static int icon_down = 0x7f08010e;
        public static int icon_empty = 0x7f08010f;
        public static int icon_music_start = 0x7f080110;
        public static int icon_music_stop = 0x7f080111;
        public static int icon_mytabbar = 0x7f080112;
        public static int icon_mytarbarselected = 0x7f080113;
        public static int icon_none = 0x7f080114;
        public static int icon_pro_export = 0x7f080115;
        public static int icon_pro_save = 0x7f080116;
        public static int icon_vi_tran = 0x7f080117;
        public static int icon_vitool_ami = 0x7f080118;
        public static int icon_vitool_batch_edit_srt = 0x7f080119;
        public static int icon_vitool_edit_srt = 0x7f08011a;
        public static int icon_vitool_menu_picture = 0x7f08011b;
        public static int icon_vitool_prompt = 0x7f08011c;
        public static int icon_vitool_replace_img = 0x7f08011d;
        public static int icon_vitool_srt = 0x7f08011e;
        public static int icon_volumn = 0x7f08011f;
        public static int icon_workstabbar = 0x7f080120;
        public static int icon_workstabbarselected = 0x7f080121;
        public static int index_down = 0x7f080123;
        public static int index_top = 0x7f080124;
        public static int launch_bg = 0x7f08012e;
        public static int left_arrow = 0x7f08012f;
        public static int loadding1 = 0x7f080132;
        public static int loadding2 = 0x7f080133;
        public static int local_image = 0x7f080134;
        public static int main_btn_bg_6_radius = 0x7f080140;
        public static int material = 0x7f080141;
        public static int move = 0x7f08014c;
        public static int music_play = 0x7f080172;
        public static int not_bg_music_btn_style = 0x7f080174;
        public static int notice_comfire_btn = 0x7f080175;
        public static int prompt_edit_round = 0x7f080183;
        public static int prompt_image_preview_round = 0x7f080184;
        public static int question_circle = 0x7f0801c3;
        public static int re_build_circle_text = 0x7f0801c4;
        public static int redraw_editor_bg = 0x7f0801c5;
        public static int redraw_editor_label_bg = 0x7f0801c6;
        public static int redraw_tips_bg = 0x7f0801c7;
        public static int redraw_tips_redraw_bg = 0x7f0801c8;
        public static int round_1 = 0x7f0801c9;
        public static int sample = 0x7f0801ca;
        public static int swich_track = 0x7f0801cb;
        public static int switch_track_off = 0x7f0801cc;
        public static int switch_track_on = 0x7f0801cd;
        public static int vi_icon_ai_watermark = 0x7f0801f9;
        public static int vi_icon_caption = 0x7f0801fa;
        public static int vi_icon_music = 0x7f0801fb;
        public static int vi_icon_picture = 0x7f0801fc;
        public static int vi_icon_title = 0x7f0801fd;
        public static int vi_track_cont_round = 0x7f0801fe;
        public static int vi_track_round = 0x7f0801ff;
        public static int vi_track_round_tx = 0x7f080200;
        public static int vi_track_round_tx_checked = 0x7f080201;
        public static int video_pause = 0x7f080202;
        public static int video_play = 0x7f080203;
        public static int video_save_btn = 0x7f080204;
        public static int video_title_round = 0x7f080205;
        public static int video_tool_music = 0x7f080206;
        public static int video_tool_srt = 0x7f080207;
        public static int video_tool_title = 0x7f080208;
        public static int video_track_item_tx_bg = 0x7f080209;
        public static int waite_bg_round = 0x7f08020a;

        private drawable() {
        }
    }

    public static final class id {
        public static int add_text_field = 0x7f0a004a;
        public static int ai_water_cancel_btn = 0x7f0a004b;
        public static int ai_water_submit_btn = 0x7f0a004c;
        public static int ai_watermark = 0x7f0a004d;
        public static int alphaLabel = 0x7f0a0052;
        public static int alphaSlider = 0x7f0a0053;
        public static int applyBtn = 0x7f0a0059;
        public static int backHomeView = 0x7f0a0062;
        public static int backView = 0x7f0a0063;
        public static int bar_bg_music = 0x7f0a0066;
        public static int bar_caption = 0x7f0a0067;
        public static int bar_menu = 0x7f0a0068;
        public static int bar_picture = 0x7f0a0069;
        public static int bar_top = 0x7f0a006a;
        public static int bar_volume = 0x7f0a006b;
        public static int bg_music_play = 0x7f0a0071;
        public static int bg_music_tx = 0x7f0a0072;
        public static int bottomView = 0x7f0a0077;
        public static int btn = 0x7f0a007e;
        public static int btn_no = 0x7f0a0084;
        public static int btn_yes = 0x7f0a0088;
        public static int build_video = 0x7f0a008a;
        public static int build_video_tx = 0x7f0a008b;
        public static int cancel_btn = 0x7f0a0090;
        public static int center = 0x7f0a0095;
        public static int checked_tx = 0x7f0a00a1;
        public static int closeView = 0x7f0a00a8;
        public static int close_im = 0x7f0a00a9;
        public static int colorContainer = 0x7f0a00ac;
        public static int colorView = 0x7f0a00ad;
        public static int confrim_btn = 0x7f0a00b3;
        public static int container = 0x7f0a00b5;
        public static int controlGroup = 0x7f0a00bb;
        public static int customBtn = 0x7f0a00c5;
        public static int decorationSetting = 0x7f0a00cd;
        public static int decorator_image = 0x7f0a00ce;
        public static int doneBtn = 0x7f0a00e0;
        public static int draw_rect = 0x7f0a00e9;
        public static int draw_rect_container = 0x7f0a00ea;
        public static int first_free_tv = 0x7f0a0139;
        public static int flexBoxLayout = 0x7f0a0144;
        public static int fontSetting = 0x7f0a014a;
        public static int fontSizeLabel = 0x7f0a014b;
        public static int fontSizeSlider = 0x7f0a014c;
        public static int generateBtn = 0x7f0a0154;
        public static int generateBtnWarp = 0x7f0a0155;
        public static int gl_surface = 0x7f0a0158;
        public static int guide_1 = 0x7f0a0160;
        public static int guide_2 = 0x7f0a0161;
        public static int guide_3 = 0x7f0a0162;
        public static int hy_box = 0x7f0a016a;
        public static int icon = 0x7f0a016b;
        public static int im = 0x7f0a0170;
        public static int im_back = 0x7f0a0171;
        public static int item_ai_prompt = 0x7f0a0187;
        public static int item_ai_watermark = 0x7f0a0188;
        public static int item_animation = 0x7f0a0189;
        public static int item_back = 0x7f0a018a;
        public static int item_batch_edit = 0x7f0a018b;
        public static int item_caption = 0x7f0a018c;
        public static int item_download = 0x7f0a018d;
        public static int item_edit = 0x7f0a018e;
        public static int item_music = 0x7f0a018f;
        public static int item_picture = 0x7f0a0190;
        public static int item_redraw = 0x7f0a0191;
        public static int item_replace_picture = 0x7f0a0192;
        public static int item_style = 0x7f0a0193;
        public static int item_title = 0x7f0a0194;
        public static int item_volume = 0x7f0a0196;
        public static int label = 0x7f0a01a5;
        public static int linked_view_alpha = 0x7f0a01b2;
        public static int linked_view_color = 0x7f0a01b3;
        public static int linked_view_font_size = 0x7f0a01b4;
        public static int linked_view_text = 0x7f0a01b5;
        public static int live_fm = 0x7f0a01b8;
        public static int loading = 0x7f0a01bd;
        public static int loadingView = 0x7f0a01be;
        public static int localImgView = 0x7f0a01c0;
        public static int mainButton = 0x7f0a01c3;
        public static int mainTipsLabel = 0x7f0a01c4;
        public static int materialSetting = 0x7f0a01ca;
        public static int mixingLabel = 0x7f0a01e8;
        public static int moveTag = 0x7f0a01f0;
        public static int music_item_box = 0x7f0a0209;
        public static int music_no = 0x7f0a020a;
        public static int music_play_im = 0x7f0a020b;
        public static int music_play_tx = 0x7f0a020c;
        public static int navigation_bar = 0x7f0a020e;
        public static int navigation_item_icon = 0x7f0a0216;
        public static int navigation_item_tx = 0x7f0a0217;
        public static int nextPageView = 0x7f0a021b;
        public static int play_btn = 0x7f0a024a;
        public static int playerView = 0x7f0a024b;
        public static int player_layout = 0x7f0a024c;
        public static int preview_box = 0x7f0a0253;
        public static int preview_image = 0x7f0a0254;
        public static int promptField = 0x7f0a025a;
        public static int promptTextView = 0x7f0a025b;
        public static int redrawImageView = 0x7f0a0273;
        public static int redrawView = 0x7f0a0274;
        public static int rootView = 0x7f0a027d;
        public static int sample_text = 0x7f0a0285;
        public static int saveBtn = 0x7f0a0286;
        public static int save_btn = 0x7f0a0287;
        public static int save_video = 0x7f0a028a;
        public static int scroll_view = 0x7f0a0293;
        public static int sourceImageView = 0x7f0a02b1;
        public static int sourceLabel = 0x7f0a02b2;
        public static int sourceTextView = 0x7f0a02b3;
        public static int sourceView = 0x7f0a02b4;
        public static int srt = 0x7f0a02c5;
        public static int srt_edit = 0x7f0a02c6;
        public static int subTipsLabel = 0x7f0a02d4;
        public static int surface = 0x7f0a02d9;
        public static int sv_xc = 0x7f0a02db;
        public static int tab_layout = 0x7f0a02dd;
        public static int text = 0x7f0a02eb;
        public static int textButton = 0x7f0a02ed;
        public static int tipsLabel = 0x7f0a0303;
        public static int tipsView = 0x7f0a0304;
        public static int tips_label = 0x7f0a0305;
        public static int title = 0x7f0a0306;
        public static int titleLabel = 0x7f0a0308;
        public static int toolbar = 0x7f0a030d;
        public static int track_im = 0x7f0a0314;
        public static int track_time_box = 0x7f0a0315;
        public static int track_tx_box = 0x7f0a0316;
        public static int transition_box = 0x7f0a0319;
        public static int tv_confirm = 0x7f0a033a;
        public static int tv_content = 0x7f0a033b;
        public static int tv_title = 0x7f0a034a;
        public static int tx = 0x7f0a034c;
        public static int tx2 = 0x7f0a034d;
        public static int typeSwitch = 0x7f0a034e;
        public static int vf_track_bg_music = 0x7f0a035d;
        public static int vi_ai_image_box = 0x7f0a035e;
        public static int vi_ai_music_box = 0x7f0a035f;
        public static int vi_ai_srt_box = 0x7f0a0360;
        public static int vi_navigation_bar_box = 0x7f0a0361;
        public static int vi_scrollable_box = 0x7f0a0362;
        public static int vi_time_box = 0x7f0a0363;
        public static int vide_pager = 0x7f0a0364;
        public static int video_action_tool = 0x7f0a0365;
        public static int video_contors = 0x7f0a0366;
        public static int video_current_duration = 0x7f0a0367;
        public static int video_orbit = 0x7f0a036a;
        public static int video_player = 0x7f0a036b;
        public static int video_title = 0x7f0a036c;
        public static int video_tool_music = 0x7f0a036d;
        public static int video_tool_srt = 0x7f0a036e;
        public static int video_tool_title = 0x7f0a036f;
        public static int video_total_duration = 0x7f0a0370;
        public static int video_track_view = 0x7f0a0371;
        public static int view1 = 0x7f0a0372;
        public static int view2 = 0x7f0a0373;
        public static int viewPager = 0x7f0a0375;
        public static int web_view_box = 0x7f0a0381;
        public static int webview = 0x7f0a0382;
        public static int xpopup_divider1 = 0x7f0a0394;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ai_redraw = 0x7f0d002d;
        public static int activity_create_cover = 0x7f0d002e;
        public static int activity_dialogue_mix = 0x7f0d002f;
        public static int activity_exo_player = 0x7f0d0031;
        public static int activity_guide = 0x7f0d0032;
        public static int activity_home = 0x7f0d0033;
        public static int activity_loading = 0x7f0d0034;
        public static int activity_main = 0x7f0d0035;
        public static int activity_ms_video_editor = 0x7f0d0036;
        public static int activity_prompt = 0x7f0d0037;
        public static int activity_third_web_view = 0x7f0d0038;
        public static int activity_video_editor = 0x7f0d0039;
        public static int activity_video_result = 0x7f0d003a;
        public static int activity_wv = 0x7f0d003b;
        public static int activity_wx_entry = 0x7f0d003c;
        public static int ai_watermark = 0x7f0d003d;
        public static int bg_music_item_view = 0x7f0d003e;
        public static int bg_music_view = 0x7f0d003f;
        public static int build_video_view = 0x7f0d0040;
        public static int cover_popup_decoration = 0x7f0d0041;
        public static int cover_popup_material = 0x7f0d0042;
        public static int cover_popup_text = 0x7f0d0043;
        public static int cover_text_view = 0x7f0d0044;
        public static int download_source_error = 0x7f0d0055;
        public static int guide_view_1 = 0x7f0d0060;
        public static int guide_view_2 = 0x7f0d0061;
        public static int guide_view_3 = 0x7f0d0062;
        public static int home_tab_item = 0x7f0d0063;
        public static int hy_fragment = 0x7f0d0065;
        public static int mix_loading = 0x7f0d0081;
        public static int mx_video_edtior_fragment = 0x7f0d00a2;
        public static int privacy_view = 0x7f0d00b2;
        public static int push_permission_tip_view = 0x7f0d00c9;
        public static int srt_edit_view = 0x7f0d00cd;
        public static int store_permission_tip_view = 0x7f0d00ce;
        public static int title_edit_view = 0x7f0d00d0;
        public static int vi_navigation_bar_view = 0x7f0d00e1;
        public static int vi_navigation_bg_music_popup = 0x7f0d00e2;
        public static int vi_navigation_bg_music_view = 0x7f0d00e3;
        public static int vi_navigation_caption_view = 0x7f0d00e4;
        public static int vi_navigation_item = 0x7f0d00e5;
        public static int vi_navigation_menu_view = 0x7f0d00e6;
        public static int vi_navigation_title_view = 0x7f0d00e7;
        public static int vi_picture_animation_popup = 0x7f0d00e8;
        public static int vi_picture_transition_popup = 0x7f0d00e9;
        public static int vi_scrollable_view = 0x7f0d00ea;
        public static int vi_transition_item_view = 0x7f0d00eb;
        public static int vi_volume_popup = 0x7f0d00ec;
        public static int video_action_tool_view = 0x7f0d00ed;
        public static int video_player_view = 0x7f0d00ee;
        public static int video_render_view = 0x7f0d00ef;
        public static int video_track_item_view = 0x7f0d00f0;
        public static int video_track_view = 0x7f0d00f1;
        public static int xpopup_center_impl_confirm = 0x7f0d00f2;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int align_bottom = 0x7f100000;
        public static int align_top = 0x7f100001;
        public static int center_align = 0x7f100002;
        public static int change_horizontal = 0x7f100003;
        public static int change_vertical = 0x7f100004;
        public static int delete = 0x7f100005;
        public static int horizontal_flip = 0x7f100006;
        public static int ic_launcher = 0x7f100007;
        public static int ic_launcher_round = 0x7f100008;
        public static int left_align = 0x7f100009;
        public static int right_align = 0x7f10000c;
        public static int scale = 0x7f10000d;
        public static int stickermute = 0x7f10000e;
        public static int stickerunmute = 0x7f10000f;
        public static int vertical_center = 0x7f100010;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int ai_image2image = 0x7f120000;
        public static int ai_text2image = 0x7f120001;
        public static int bg1 = 0x7f120002;
        public static int border2 = 0x7f120003;
        public static int msyhl = 0x7f120004;

        private raw() {
        }
    }

    public static final class string {
        public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f13001b;
        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f13001c;
        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f13001d;
        public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f13001e;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f13001f;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f130020;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f130021;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f130022;
        public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f130023;
        public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 0x7f130024;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f130025;
        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f130026;
        public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 0x7f130027;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f130028;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f130029;
        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f13002a;
        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f13002b;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f13002c;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f13002d;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f13002e;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f13002f;
        public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f130030;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f130031;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f130032;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f130033;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f130034;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f130035;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f130036;
        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f130037;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f130038;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f130039;
        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f13003a;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f13003b;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f13003c;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f13003d;
        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f13003e;
        public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 0x7f13003f;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f130040;
        public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 0x7f130041;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f130042;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f130043;
        public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 0x7f130044;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f130045;
        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f130046;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f130047;
        public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 0x7f130048;
        public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f130049;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f13004a;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f13004b;
        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f13004c;
        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f13004d;
        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f13004e;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f13004f;
        public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f130050;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f130051;
        public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 0x7f130052;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f130053;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f130054;
        public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 0x7f130055;
        public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f130056;
        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f130057;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f130058;
        public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f130059;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f13005a;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f13005b;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f13005c;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f13005d;
        public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f13005e;
        public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 0x7f13005f;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f130060;
        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f130061;
        public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 0x7f130062;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f130063;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f130064;
        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f130065;
        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f130066;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f130067;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f130068;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f130069;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f13006a;
        public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f13006b;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f13006c;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f13006d;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f13006e;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f13006f;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f130070;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f130071;
        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f130072;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f130073;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f130074;
        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f130075;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f130076;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f130077;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f130078;
        public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f130079;
        public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 0x7f13007a;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f13007b;
        public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 0x7f13007c;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f13007d;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f13007e;
        public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 0x7f13007f;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f130080;
        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f130081;
        public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 0x7f130082;
        public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f130083;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f130084;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f130085;
        public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f130086;
        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f130087;
        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f130088;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f130089;
        public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f13008a;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f13008b;
        public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 0x7f13008c;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f13008d;
        public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 0x7f13008e;
        public static int app_name = 0x7f130090;
        public static int title_activity_start = 0x7f1301ab;

        private string() {
        }
    }

    public static final class style {
        public static int SwitchCompatTheme = 0x7f1401cf;
        public static int Theme_AiV = 0x7f14024d;
        public static int Theme_AiV_Guide = 0x7f14024e;
        public static int ViLabel = 0x7f14032a;

        private style() {
        }
    }

    public static final class styleable {
        public static int DYLoadingView_color1;
        public static int DYLoadingView_color2 = 0x00000001;
        public static int DYLoadingView_duration = 0x00000002;
        public static int DYLoadingView_gap = 0x00000003;
        public static int DYLoadingView_ltrScale = 0x00000004;
        public static int DYLoadingView_mixColor = 0x00000005;
        public static int DYLoadingView_pauseDuration = 0x00000006;
        public static int DYLoadingView_radius1 = 0x00000007;
        public static int DYLoadingView_radius2 = 0x00000008;
        public static int DYLoadingView_rtlScale = 0x00000009;
        public static int DYLoadingView_scaleEndFraction = 0x0000000a;
        public static int DYLoadingView_scaleStartFraction = 0x0000000b;
        public static int RoundLayoutAttr_round_corner;
        public static int RoundLayoutAttr_stroke_color = 0x00000001;
        public static int RoundLayoutAttr_stroke_width = 0x00000002;
        public static int ViNavigationItem_menuIcon;
        public static int ViNavigationItem_menuText = 0x00000001;
        public static int[] DYLoadingView = new int[]{
                            0x7f0400fe, 0x7f0400ff, 0x7f0401a9,
                            0x7f040222, 0x7f0402f5, 0x7f040340,
                            0x7f0403a0, 0x7f0403c8, 0x7f0403c9,
                            0x7f0403e4, 0x7f0403e6, 0x7f0403e8
                    };
        public static int[] RoundLayoutAttr = new int[]{
                            0x7f0403e3, 0x7f040453, 0x7f040454
                    };
        public static int[] ViNavigationItem = new int[]{
                            0x7f040338, 0x7f040339
                    };

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f180000;
        public static int data_extraction_rules = 0x7f180001;
        public static int dp2_border_white = 0x7f180002;
        public static int dp2_ring_white = 0x7f180003;
        public static int file_paths = 0x7f180004;
        public static int tt_file_paths = 0x7f180006;

        private xml() {
        }
    }
}

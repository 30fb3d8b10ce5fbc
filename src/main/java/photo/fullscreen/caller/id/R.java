package photo.fullscreen.caller.id;

public final class R {

    public static final class anim {
        public static final int aa = 2130968576;
    }

    public static final class attr {
        public static final int cameraBearing = 2130771969;
        public static final int cameraTargetLat = 2130771970;
        public static final int cameraTargetLng = 2130771971;
        public static final int cameraTilt = 2130771972;
        public static final int cameraZoom = 2130771973;
        public static final int mapType = 2130771968;
        public static final int uiCompass = 2130771974;
        public static final int uiRotateGestures = 2130771975;
        public static final int uiScrollGestures = 2130771976;
        public static final int uiTiltGestures = 2130771977;
        public static final int uiZoomControls = 2130771978;
        public static final int uiZoomGestures = 2130771979;
        public static final int useViewLifecycle = 2130771980;
        public static final int zOrderOnTop = 2130771981;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int frame_height = 2131165187;
        public static final int frame_width = 2131165186;
    }

    public static final class drawable {
        public static final int accept0 = 2130837504;
        public static final int accept01 = 2130837505;
        public static final int accept02 = 2130837506;
        public static final int accept03 = 2130837507;
        public static final int accept04 = 2130837508;
        public static final int accept1 = 2130837509;
        public static final int accept2 = 2130837510;
        public static final int accept3 = 2130837511;
        public static final int accept4 = 2130837512;
        public static final int accept5 = 2130837513;
        public static final int accept6 = 2130837514;
        public static final int ashape = 2130837515;
        public static final int back_selector = 2130837516;
        public static final int backcall = 2130837517;
        public static final int backcall_1 = 2130837518;
        public static final int bshape = 2130837519;
        public static final int btn_crop_operator = 2130837520;
        public static final int btn_crop_pressed = 2130837521;
        public static final int buttongray_border_shape = 2130837522;
        public static final int buttonselector1 = 2130837523;
        public static final int camera_crop_height = 2130837524;
        public static final int camera_crop_width = 2130837525;
        public static final int contact_icon = 2130837526;
        public static final int cshape = 2130837527;
        public static final int custom = 2130837621;
        public static final int deleteicon = 2130837528;
        public static final int dshape = 2130837529;
        public static final int dummyicon = 2130837530;
        public static final int effectsback = 2130837531;
        public static final int effectsback2 = 2130837532;
        public static final int elseshape = 2130837533;
        public static final int endcall0 = 2130837534;
        public static final int endcall01 = 2130837535;
        public static final int endcall02 = 2130837536;
        public static final int endcall03 = 2130837537;
        public static final int endcall04 = 2130837538;
        public static final int endcall1 = 2130837539;
        public static final int endcall2 = 2130837540;
        public static final int endcall3 = 2130837541;
        public static final int endcall4 = 2130837542;
        public static final int endcall5 = 2130837543;
        public static final int endcall6 = 2130837544;
        public static final int eshape = 2130837545;
        public static final int exit0 = 2130837546;
        public static final int exit01 = 2130837547;
        public static final int exit02 = 2130837548;
        public static final int exit03 = 2130837549;
        public static final int exit04 = 2130837550;
        public static final int exit1 = 2130837551;
        public static final int exit2 = 2130837552;
        public static final int exit3 = 2130837553;
        public static final int exit4 = 2130837554;
        public static final int exit5 = 2130837555;
        public static final int exit6 = 2130837556;
        public static final int feedback = 2130837557;
        public static final int fshape = 2130837558;
        public static final int gray_border_shape = 2130837559;
        public static final int gshape = 2130837560;
        public static final int hshape = 2130837561;
        public static final int ic_launcher = 2130837562;
        public static final int ic_rotate_left = 2130837563;
        public static final int ic_rotate_right = 2130837564;
        public static final int icon_accept = 2130837565;
        public static final int icon_back = 2130837566;
        public static final int icon_call = 2130837567;
        public static final int icon_callerid = 2130837568;
        public static final int icon_decline = 2130837569;
        public static final int icon_endcall = 2130837570;
        public static final int icon_feedback = 2130837571;
        public static final int icon_incomming = 2130837572;
        public static final int icon_missed = 2130837573;
        public static final int icon_more = 2130837574;
        public static final int icon_muteoff = 2130837575;
        public static final int icon_muteon = 2130837576;
        public static final int icon_outgoning = 2130837577;
        public static final int icon_rply = 2130837578;
        public static final int icon_search = 2130837579;
        public static final int icon_setting = 2130837580;
        public static final int icon_share = 2130837581;
        public static final int icon_speakeroff = 2130837582;
        public static final int icon_speakeron = 2130837583;
        public static final int icon_theme = 2130837584;
        public static final int indicator_autocrop = 2130837585;
        public static final int ishape = 2130837586;
        public static final int jshape = 2130837587;
        public static final int kshape = 2130837588;
        public static final int list_button = 2130837589;
        public static final int lshape = 2130837590;
        public static final int mobile_icon = 2130837591;
        public static final int mshape = 2130837592;
        public static final int nshape = 2130837593;
        public static final int oshape = 2130837594;
        public static final int outgoingcall_bg = 2130837595;
        public static final int pshape = 2130837596;
        public static final int qshape = 2130837597;
        public static final int rshape = 2130837598;
        public static final int selector_crop_button = 2130837599;
        public static final int selector_list = 2130837600;
        public static final int setting_bg = 2130837601;
        public static final int sshape = 2130837602;
        public static final int style_button = 2130837603;
        public static final int theme1 = 2130837604;
        public static final int theme10 = 2130837605;
        public static final int theme2 = 2130837606;
        public static final int theme3 = 2130837607;
        public static final int theme4 = 2130837608;
        public static final int theme5 = 2130837609;
        public static final int theme6 = 2130837610;
        public static final int theme7 = 2130837611;
        public static final int theme8 = 2130837612;
        public static final int theme9 = 2130837613;
        public static final int transparentbg = 2130837622;
        public static final int tshape = 2130837614;
        public static final int ushape = 2130837615;
        public static final int vshape = 2130837616;
        public static final int wshape = 2130837617;
        public static final int xshape = 2130837618;
        public static final int yshape = 2130837619;
        public static final int zshape = 2130837620;
    }

    public static final class id {
        public static final int accept = 2131296332;
        public static final int acceptImage = 2131296310;
        public static final int action_search = 2131296350;
        public static final int aftercallend = 2131296330;
        public static final int ansLay = 2131296331;
        public static final int call = 2131296269;
        public static final int callDate = 2131296317;
        public static final int callDuration = 2131296318;
        public static final int callNumber = 2131296314;
        public static final int callType = 2131296315;
        public static final int callTypeImage = 2131296316;
        public static final int callerid = 2131296284;
        public static final int calltype = 2131296265;
        public static final int cancel = 2131296309;
        public static final int chk_incomimg = 2131296335;
        public static final int chk_incomingsms = 2131296336;
        public static final int chk_outgoingcall = 2131296337;
        public static final int contactList = 2131296260;
        public static final int contactName = 2131296264;
        public static final int contactPic = 2131296263;
        public static final int contactlist = 2131296272;
        public static final int contacts = 2131296327;
        public static final int date = 2131296267;
        public static final int declineImage = 2131296311;
        public static final int discard = 2131296276;
        public static final int duration = 2131296266;
        public static final int endImage = 2131296312;
        public static final int exit = 2131296333;
        public static final int expandableListView = 2131296261;
        public static final int feedbacktext = 2131296293;
        public static final int fontLay = 2131296339;
        public static final int fonts = 2131296342;
        public static final int fontsize = 2131296338;
        public static final int fontstext = 2131296344;
        public static final int grid_item_image = 2131296303;
        public static final int grid_item_imageUp = 2131296304;
        public static final int gridview = 2131296349;
        public static final int hi = 2131296313;
        public static final int image = 2131296275;
        public static final int imageBack = 2131296320;
        public static final int imageView1 = 2131296283;
        public static final int imageView2 = 2131296286;
        public static final int imageView4 = 2131296292;
        public static final int imageView5 = 2131296295;
        public static final int imageView6 = 2131296298;
        public static final int img = 2131296301;
        public static final int l1 = 2131296319;
        public static final int l14 = 2131296321;
        public static final int lay1 = 2131296282;
        public static final int lay2 = 2131296285;
        public static final int lay3 = 2131296288;
        public static final int lay4 = 2131296291;
        public static final int lay5 = 2131296294;
        public static final int lay6 = 2131296297;
        public static final int layBack = 2131296302;
        public static final int linearLay = 2131296262;
        public static final int listView = 2131296300;
        public static final int manmohak = 2131296334;
        public static final int message = 2131296322;
        public static final int messageTime = 2131296323;
        public static final int miss = 2131296324;
        public static final int more = 2131296299;
        public static final int mute = 2131296329;
        public static final int name = 2131296325;
        public static final int none = 2131296256;
        public static final int normal = 2131296257;
        public static final int number = 2131296274;
        public static final int plus_one_button = 2131296281;
        public static final int preview = 2131296307;
        public static final int progressBar3 = 2131296271;
        public static final int progresslayout = 2131296270;
        public static final int remove = 2131296308;
        public static final int rotateLeft = 2131296277;
        public static final int rotateRight = 2131296278;
        public static final int satellite = 2131296258;
        public static final int save = 2131296279;
        public static final int seekBar1 = 2131296340;
        public static final int select = 2131296305;
        public static final int setting = 2131296290;
        public static final int settingAccept = 2131296345;
        public static final int settingDecline = 2131296346;
        public static final int settingEnd = 2131296347;
        public static final int settingss = 2131296289;
        public static final int sharetext = 2131296296;
        public static final int speaker = 2131296328;
        public static final int spinner = 2131296343;
        public static final int spinnerText = 2131296348;
        public static final int startAppBanner = 2131296273;
        public static final int take = 2131296306;
        public static final int terrain = 2131296259;
        public static final int textTimer = 2131296326;
        public static final int texthello = 2131296341;
        public static final int themes = 2131296287;
        public static final int time = 2131296268;
        public static final int title = 2131296280;
    }

    public static final class layout {
        public static final int call_log = 2130903040;
        public static final int calllog = 2130903041;
        public static final int calllog_row = 2130903042;
        public static final int contact_activity = 2130903043;
        public static final int contat_item = 2130903044;
        public static final int cropimage = 2130903045;
        public static final int custom_contact = 2130903046;
        public static final int customtitle = 2130903047;
        public static final int demo = 2130903048;
        public static final int dialog = 2130903049;
        public static final int full_image = 2130903050;
        public static final int griditem = 2130903051;
        public static final int image_dialoge = 2130903052;
        public static final int listrow = 2130903053;
        public static final int log_row = 2130903054;
        public static final int logitem = 2130903055;
        public static final int main = 2130903056;
        public static final int message = 2130903057;
        public static final int misscall = 2130903058;
        public static final int outgoing = 2130903059;
        public static final int preview_image = 2130903060;
        public static final int ringing = 2130903061;
        public static final int setting = 2130903062;
        public static final int spinner_text = 2130903063;
        public static final int theme = 2130903064;
    }

    public static final class menu {
        public static final int serchmenu = 2131230720;
    }

    public static final class string {
        public static final int Exit = 2131034133;
        public static final int Rate_Now = 2131034132;
        public static final int action_settings = 2131034130;
        public static final int app_name = 2131034129;
        public static final int cancel = 2131034112;
        public static final int common_google_play_services_enable_button = 2131034124;
        public static final int common_google_play_services_enable_text = 2131034123;
        public static final int common_google_play_services_enable_title = 2131034122;
        public static final int common_google_play_services_install_button = 2131034121;
        public static final int common_google_play_services_install_text_phone = 2131034119;
        public static final int common_google_play_services_install_text_tablet = 2131034120;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_unknown_issue = 2131034127;
        public static final int common_google_play_services_update_button = 2131034128;
        public static final int common_google_play_services_update_text = 2131034126;
        public static final int common_google_play_services_update_title = 2131034125;
        public static final int hello_world = 2131034131;
        public static final int no_storage_card = 2131034116;
        public static final int not_enough_space = 2131034117;
        public static final int p = 2131034134;
        public static final int preparing_card = 2131034115;
        public static final int save = 2131034113;
        public static final int saving_image = 2131034114;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099649;
        public static final int AppTheme = 2131099651;
        public static final int CropButton = 2131099648;
        public static final int CustomDialogTheme = 2131099653;
        public static final int MyTheme = 2131099652;
        public static final int styleButoon = 2131099650;
    }

    public static final class styleable {
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
    }
}

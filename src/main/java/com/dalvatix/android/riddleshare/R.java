package com.dalvatix.android.riddleshare;

public final class R {
    public static final class anim {
        public static final int activityfadein=0x7f040000;
        public static final int activityfadeout=0x7f040001;
        public static final int ivrotate=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f070005;
        public static final int copyrightText=0x7f070000;
        public static final int submitPromptText=0x7f070001;
        public static final int titleBackground=0x7f070002;
        public static final int titleTextColor=0x7f070003;
        public static final int yellow=0x7f070004;
    }
    public static final class dimen {
        public static final int ambilwarna_hsvHeight=0x7f060000;
        public static final int ambilwarna_hsvWidth=0x7f060001;
        public static final int ambilwarna_hueWidth=0x7f060002;
        public static final int ambilwarna_spacer=0x7f060003;
    }
    public static final class drawable {
        public static final int ambilwarna_arrow_down=0x7f020000;
        public static final int ambilwarna_arrow_right=0x7f020001;
        public static final int ambilwarna_cursor=0x7f020002;
        public static final int ambilwarna_hue=0x7f020003;
        public static final int ambilwarna_target=0x7f020004;
        public static final int background_window=0x7f020005;
        public static final int bg_brown16=0x7f020006;
        public static final int btn_done=0x7f020007;
        public static final int btn_done_wide=0x7f020008;
        public static final int btn_favorites=0x7f020009;
        public static final int btn_fetch=0x7f02000a;
        public static final int btn_leaderboards=0x7f02000b;
        public static final int btn_next=0x7f02000c;
        public static final int btn_random=0x7f02000d;
        public static final int btn_share=0x7f02000e;
        public static final int btn_showanswer=0x7f02000f;
        public static final int btn_submit=0x7f020010;
        public static final int btn_submitrating=0x7f020011;
        public static final int close=0x7f020012;
        public static final int done120x32=0x7f020013;
        public static final int done120x32_hi=0x7f020014;
        public static final int done184x36=0x7f020015;
        public static final int done184x36_hi=0x7f020016;
        public static final int facebook_icon=0x7f020017;
        public static final int favorites211x44=0x7f020018;
        public static final int favorites211x44_hi=0x7f020019;
        public static final int fetchariddle160x80=0x7f02001a;
        public static final int fetchariddle160x80_hi=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
        public static final int ic_menu_bookmark=0x7f02001d;
        public static final int ic_menu_info=0x7f02001e;
        public static final int ic_menu_people=0x7f02001f;
        public static final int ic_menu_settings=0x7f020020;
        public static final int leaderboards211x44=0x7f020021;
        public static final int leaderboards211x44_hi=0x7f020022;
        public static final int login=0x7f020023;
        public static final int login_button=0x7f020024;
        public static final int login_down=0x7f020025;
        public static final int logo212x32=0x7f020026;
        public static final int logout=0x7f020027;
        public static final int logout_button=0x7f020028;
        public static final int logout_down=0x7f020029;
        public static final int next120x32=0x7f02002a;
        public static final int next120x32_hi=0x7f02002b;
        public static final int random154x36=0x7f02002c;
        public static final int random154x36_hi=0x7f02002d;
        public static final int random158x44=0x7f02002e;
        public static final int random158x44_hi=0x7f02002f;
        public static final int riddleplaytext161x23=0x7f020030;
        public static final int share72x32=0x7f020031;
        public static final int share72x32_hi=0x7f020032;
        public static final int showtheanswer268x44=0x7f020033;
        public static final int showtheanswer268x44_hi=0x7f020034;
        public static final int submitariddle160x80=0x7f020035;
        public static final int submitariddle160x80_hi=0x7f020036;
        public static final int submityourrating250x40=0x7f020037;
        public static final int submityourrating250x40_hi=0x7f020038;
    }
    public static final class id {
        public static final int ListView01=0x7f0b0010;
        public static final int ambilwarna_cursor=0x7f0b0004;
        public static final int ambilwarna_dialogView=0x7f0b0000;
        public static final int ambilwarna_state=0x7f0b0006;
        public static final int ambilwarna_target=0x7f0b0005;
        public static final int ambilwarna_viewContainer=0x7f0b0001;
        public static final int ambilwarna_viewHue=0x7f0b0003;
        public static final int ambilwarna_viewSatBri=0x7f0b0002;
        public static final int ambilwarna_warnaBaru=0x7f0b0008;
        public static final int ambilwarna_warnaLama=0x7f0b0007;
        public static final int btnCancel=0x7f0b000a;
        public static final int btnDone=0x7f0b0014;
        public static final int btnFavorites=0x7f0b003a;
        public static final int btnLeaderboards=0x7f0b003b;
        public static final int btnNeverMind=0x7f0b0036;
        public static final int btnNext=0x7f0b001a;
        public static final int btnPostWall=0x7f0b0042;
        public static final int btnRandom=0x7f0b0015;
        public static final int btnSave=0x7f0b000b;
        public static final int btnSendReport=0x7f0b0035;
        public static final int btnShare=0x7f0b0019;
        public static final int btnShowAnswer=0x7f0b0017;
        public static final int btnSubmit=0x7f0b0040;
        public static final int btnSubmitARiddle=0x7f0b0038;
        public static final int btnSubmitRating=0x7f0b004b;
        public static final int btnView=0x7f0b0039;
        public static final int busy_bar=0x01010000;
        public static final int busy_progress_bar=0x7f0b003e;
        public static final int cb001=0x7f0b0030;
        public static final int cb002=0x7f0b0031;
        public static final int cb003=0x7f0b0032;
        public static final int cb004=0x7f0b0033;
        public static final int cb005=0x7f0b0034;
        public static final int etAnswer=0x7f0b0047;
        public static final int etName=0x7f0b0009;
        public static final int etRiddle=0x7f0b0046;
        public static final int first=0x7f0b002c;
        public static final int flipper=0x7f0b002b;
        public static final int ivText=0x7f0b003f;
        public static final int layoutAd=0x7f0b0013;
        public static final int llBottomButtons=0x7f0b0011;
        public static final int llDoneShareNext=0x7f0b0018;
        public static final int llFBInfo=0x7f0b0043;
        public static final int llMainButtons=0x7f0b0037;
        public static final int llPlayerInfo=0x7f0b0029;
        public static final int llSendReportButtons=0x7f0b002f;
        public static final int llTitle=0x7f0b000f;
        public static final int login=0x7f0b0044;
        public static final int logout=0x7f0b0045;
        public static final int menu_help=0x7f0b004f;
        public static final int menu_reportriddle=0x7f0b0051;
        public static final int menu_settings=0x7f0b0050;
        public static final int ratingBar1=0x7f0b0048;
        public static final int scrollView1=0x7f0b002e;
        public static final int second=0x7f0b002d;
        public static final int tlFBInfo=0x7f0b001b;
        public static final int tlPlayerInfo=0x7f0b002a;
        public static final int tvAnswer=0x7f0b0016;
        public static final int tvCopyright=0x7f0b003d;
        public static final int tvEmpty=0x7f0b0012;
        public static final int tvHeader=0x7f0b0041;
        public static final int tvRating=0x7f0b000c;
        public static final int tvRatings=0x7f0b004a;
        public static final int tvRatingsXX=0x7f0b004d;
        public static final int tvRiddle=0x7f0b000d;
        public static final int tvSubTitle=0x7f0b000e;
        public static final int tvSubmitThank=0x7f0b004c;
        public static final int tvTable11=0x7f0b001d;
        public static final int tvTable12=0x7f0b001e;
        public static final int tvTable21=0x7f0b001f;
        public static final int tvTable22=0x7f0b0020;
        public static final int tvTable31=0x7f0b0021;
        public static final int tvTable32=0x7f0b0022;
        public static final int tvTable41=0x7f0b0023;
        public static final int tvTable42=0x7f0b0024;
        public static final int tvTable51=0x7f0b0025;
        public static final int tvTable52=0x7f0b0026;
        public static final int tvTable61=0x7f0b0027;
        public static final int tvTable62=0x7f0b0028;
        public static final int tvTableTitle=0x7f0b001c;
        public static final int tvYourRating=0x7f0b0049;
        public static final int tvYourScore=0x7f0b003c;
        public static final int webkitWebView1=0x7f0b004e;
    }
    public static final class layout {
        public static final int ambilwarna_dialog=0x7f030000;
        public static final int choosenameactivity=0x7f030001;
        public static final int favorite_listitem=0x7f030002;
        public static final int favoritelistactivity=0x7f030003;
        public static final int favoriteviewactivity=0x7f030004;
        public static final int inc_donesharenext=0x7f030005;
        public static final int inc_fbinfo=0x7f030006;
        public static final int inc_playerinfo=0x7f030007;
        public static final int inc_title=0x7f030008;
        public static final int main=0x7f030009;
        public static final int reportriddleactivity=0x7f03000a;
        public static final int riddleshareactivity=0x7f03000b;
        public static final int shareactivity=0x7f03000c;
        public static final int submitactivity=0x7f03000d;
        public static final int viewactivity=0x7f03000e;
        public static final int web=0x7f03000f;
    }
    public static final class menu {
        public static final int menu_riddleshare=0x7f0a0000;
        public static final int menu_viewriddles=0x7f0a0001;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int favorites=0x7f080006;
        public static final int favorites_empty=0x7f080007;
        public static final int hint_riddleanswer=0x7f080002;
        public static final int hint_riddlequestion=0x7f080001;
        public static final int leaderboards=0x7f080005;
        public static final int postdescription=0x7f08000a;
        public static final int posttoyourtowall=0x7f080009;
        public static final int reportriddletitle=0x7f08000b;
        public static final int submit_a_riddle=0x7f080003;
        public static final int thankrating=0x7f080008;
        public static final int view_riddles=0x7f080004;
    }
    public static final class style {
        public static final int Theme_Application=0x7f090000;
    }
    public static final class xml {
        public static final int prefs_main=0x7f050000;
    }
}

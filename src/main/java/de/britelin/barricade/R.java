package de.britelin.barricade;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int icons = 0x7f020001;
        public static final int spieler0 = 0x7f020002;
        public static final int spieler1 = 0x7f020003;
        public static final int spieler2 = 0x7f020004;
        public static final int spieler3 = 0x7f020005;
        public static final int startbild = 0x7f020006;
        public static final int teams12 = 0x7f020007;
        public static final int teams123 = 0x7f020008;
        public static final int zlose1 = 0x7f020009;
        public static final int zlose12 = 0x7f02000a;
        public static final int zlose123 = 0x7f02000b;
        public static final int zwin1 = 0x7f02000c;
        public static final int zwin12 = 0x7f02000d;
        public static final int zwin123 = 0x7f02000e;
        public static final int zwin2 = 0x7f02000f;
        public static final int zwin3 = 0x7f020010;
    }

    public static final class id {
        public static final int action_settings = 0x7f080038;
        public static final int button_continuegame = 0x7f080004;
        public static final int button_newgame = 0x7f080002;
        public static final int button_newgame2 = 0x7f080003;
        public static final int button_newgame_back = 0x7f080028;
        public static final int button_newgame_start = 0x7f080029;
        public static final int button_quit = 0x7f080007;
        public static final int button_rate = 0x7f080006;
        public static final int button_settings = 0x7f080005;
        public static final int button_settings_back = 0x7f080033;
        public static final int button_settings_debug = 0x7f080034;
        public static final int button_settings_resetname = 0x7f08002b;
        public static final int button_settings_resetpicture = 0x7f08002e;
        public static final int button_settings_takephoto = 0x7f08002d;
        public static final int edittext_settings_name = 0x7f08002a;
        public static final int imageview_settings_photo = 0x7f08002c;
        public static final int mainviewx = 0x7f080035;
        public static final int noxView1 = 0x7f080037;
        public static final int noximageview_newgame_brett = 0x7f08000d;
        public static final int radiobutton_newgame_anzahlfiguren1 = 0x7f080018;
        public static final int radiobutton_newgame_anzahlfiguren2 = 0x7f080019;
        public static final int radiobutton_newgame_anzahlfiguren3 = 0x7f08001a;
        public static final int radiobutton_newgame_anzahlfiguren4 = 0x7f08001b;
        public static final int radiobutton_newgame_anzahlfiguren5 = 0x7f08001c;
        public static final int radiobutton_newgame_anzahlfiguren6 = 0x7f08001d;
        public static final int radiobutton_newgame_anzahlspieler2 = 0x7f08000f;
        public static final int radiobutton_newgame_anzahlspieler3 = 0x7f080010;
        public static final int radiobutton_newgame_anzahlspieler4 = 0x7f080011;
        public static final int radiobutton_newgame_brett0 = 0x7f080009;
        public static final int radiobutton_newgame_brett1 = 0x7f08000a;
        public static final int radiobutton_newgame_brett2 = 0x7f08000b;
        public static final int radiobutton_newgame_brett3 = 0x7f08000c;
        public static final int radiobutton_newgame_figurentowin1 = 0x7f08001f;
        public static final int radiobutton_newgame_figurentowinall = 0x7f080020;
        public static final int radiobutton_newgame_startposition1 = 0x7f080013;
        public static final int radiobutton_newgame_startposition2 = 0x7f080014;
        public static final int radiobutton_newgame_startposition3 = 0x7f080015;
        public static final int radiobutton_newgame_startposition4 = 0x7f080016;
        public static final int radiobutton_newgame_steineinersterreiheja = 0x7f080022;
        public static final int radiobutton_newgame_steineinersterreihenein = 0x7f080023;
        public static final int radiobutton_newgame_teams12 = 0x7f080026;
        public static final int radiobutton_newgame_teams123 = 0x7f080027;
        public static final int radiobutton_newgame_teamskeine = 0x7f080025;
        public static final int radiobutton_settings_speed0 = 0x7f080030;
        public static final int radiobutton_settings_speed1 = 0x7f080031;
        public static final int radiobutton_settings_speed2 = 0x7f080032;
        public static final int radiogroup_newgame_anzahlfiguren = 0x7f080017;
        public static final int radiogroup_newgame_anzahlspieler = 0x7f08000e;
        public static final int radiogroup_newgame_brett = 0x7f080008;
        public static final int radiogroup_newgame_figurentowin = 0x7f08001e;
        public static final int radiogroup_newgame_startposition = 0x7f080012;
        public static final int radiogroup_newgame_steineinersterreihe = 0x7f080021;
        public static final int radiogroup_newgame_teams = 0x7f080024;
        public static final int radiogroup_settings_speed = 0x7f08002f;
        public static final int scrollview = 0x7f080036;
        public static final int scrollview_debug_main = 0x7f080000;
        public static final int textview_debug_main = 0x7f080001;
    }

    public static final class layout {
        public static final int activity_debug = 0x7f030000;
        public static final int activity_game = 0x7f030001;
        public static final int activity_main = 0x7f030002;
        public static final int activity_new_game = 0x7f030003;
        public static final int activity_settings = 0x7f030004;
        public static final int activity_test = 0x7f030005;
    }

    public static final class menu {
        public static final int debug = 0x7f070000;
        public static final int game = 0x7f070001;
        public static final int main = 0x7f070002;
        public static final int new_game = 0x7f070003;
        public static final int settings = 0x7f070004;
        public static final int test = 0x7f070005;
    }

    public static final class string {
        public static final int action_settings = 0x7f050001;
        public static final int alle = 0x7f050039;
        public static final int app_name = 0x7f050000;
        public static final int button_continuegame = 0x7f05000b;
        public static final int button_debug_debug = 0x7f05002a;
        public static final int button_newgame = 0x7f050009;
        public static final int button_newgame2 = 0x7f05000a;
        public static final int button_newgame_back = 0x7f05001a;
        public static final int button_newgame_start = 0x7f05001b;
        public static final int button_quit = 0x7f05000e;
        public static final int button_rate = 0x7f05000d;
        public static final int button_settings = 0x7f05000c;
        public static final int button_settings_back = 0x7f050027;
        public static final int button_settings_debug = 0x7f050028;
        public static final int button_settings_resetname = 0x7f05001f;
        public static final int button_settings_resetpicture = 0x7f050026;
        public static final int button_settings_takephoto = 0x7f050025;
        public static final int default_playername = 0x7f05002b;
        public static final int dritte = 0x7f050037;
        public static final int edittext_settings_namehint = 0x7f05001e;
        public static final int erlaubt = 0x7f05002c;
        public static final int erste = 0x7f050035;
        public static final int fakebutton_menu = 0x7f050043;
        public static final int fakebutton_ok = 0x7f050042;
        public static final int hello_world = 0x7f050002;
        public static final int keineteams = 0x7f050019;
        public static final int leerstring = 0x7f05002e;
        public static final int leiste_aussetzen = 0x7f050049;
        public static final int leiste_figur_waehlen = 0x7f05004a;
        public static final int leiste_hat_gewuerfelt = 0x7f050046;
        public static final int leiste_hat_gewuerfelt_x = 0x7f050047;
        public static final int leiste_schlaegt_spieler = 0x7f050051;
        public static final int leiste_schlaegt_stein = 0x7f050050;
        public static final int leiste_stein_setzen = 0x7f05004c;
        public static final int leiste_stein_setzen_x = 0x7f05004d;
        public static final int leiste_team_mk = 0x7f050044;
        public static final int leiste_team_mky = 0x7f050045;
        public static final int leiste_wuerfeln = 0x7f050048;
        public static final int leiste_zieht_figur = 0x7f05004e;
        public static final int leiste_zieht_ins_ziel = 0x7f05004f;
        public static final int leiste_zielfeld_waehlen = 0x7f05004b;
        public static final int number1 = 0x7f05002f;
        public static final int number2 = 0x7f050030;
        public static final int number3 = 0x7f050031;
        public static final int number4 = 0x7f050032;
        public static final int number5 = 0x7f050033;
        public static final int number6 = 0x7f050034;
        public static final int satz_lose1 = 0x7f05003a;
        public static final int satz_lose12 = 0x7f05003b;
        public static final int satz_lose123 = 0x7f05003c;
        public static final int satz_win1 = 0x7f05003d;
        public static final int satz_win12 = 0x7f050040;
        public static final int satz_win123 = 0x7f050041;
        public static final int satz_win2 = 0x7f05003e;
        public static final int satz_win3 = 0x7f05003f;
        public static final int speed0 = 0x7f050022;
        public static final int speed1 = 0x7f050023;
        public static final int speed2 = 0x7f050024;
        public static final int textview_debug_title = 0x7f050029;
        public static final int textview_newgame_anzahlfiguren = 0x7f050014;
        public static final int textview_newgame_anzahlspieler = 0x7f050013;
        public static final int textview_newgame_brett = 0x7f050012;
        public static final int textview_newgame_figurentowin = 0x7f050015;
        public static final int textview_newgame_startposition = 0x7f050016;
        public static final int textview_newgame_steineinersterreihe = 0x7f050017;
        public static final int textview_newgame_teams = 0x7f050018;
        public static final int textview_newgame_title = 0x7f050011;
        public static final int textview_settings_speed = 0x7f050021;
        public static final int textview_settings_title = 0x7f05001c;
        public static final int textview_settings_yourname = 0x7f05001d;
        public static final int textview_settings_yourpicture = 0x7f050020;
        public static final int textview_title = 0x7f050008;
        public static final int textview_url = 0x7f050010;
        public static final int textview_version = 0x7f05000f;
        public static final int title_activity_debug = 0x7f050007;
        public static final int title_activity_game = 0x7f050005;
        public static final int title_activity_new_game = 0x7f050004;
        public static final int title_activity_settings = 0x7f050003;
        public static final int title_activity_test = 0x7f050006;
        public static final int verboten = 0x7f05002d;
        public static final int vierte = 0x7f050038;
        public static final int zweite = 0x7f050036;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
    }
}

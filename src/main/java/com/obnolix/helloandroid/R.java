package com.obnolix.helloandroid;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static final int MyListView=0x7f070000;
        public static final int MyTheme=0x7f070001;
    }
    public static final class string {
        public static final int answer_right=0x7f060000;
        public static final int answer_wrong=0x7f060001;
        public static final int app_name=0x7f060002;
        public static final int cont_close=0x7f060003;
        public static final int continue_exercise=0x7f060004;
        public static final int correct_answer=0x7f060005;
        public static final int diphthong_1=0x7f060006;
        public static final int diphthong_2=0x7f060007;
        public static final int find_errors=0x7f060008;
        public static final int finished_exercise=0x7f060009;
        public static final int forvo=0x7f06000a;
        public static final int hiragana_romaji=0x7f06000b;
        public static final int no_go_menu=0x7f06000c;
        public static final int pure_sounds=0x7f06000d;
        public static final int refresh=0x7f06000e;
        public static final int romaji_hiragana=0x7f06000f;
        public static final int similar=0x7f060010;
        public static final int sounds_kgtd=0x7f060011;
        public static final int sounds_myrw=0x7f060012;
        public static final int sounds_szhbp=0x7f060013;
        public static final int sounds_tnh=0x7f060014;
        public static final int try_again=0x7f060015;
        public static final int vowels_ks=0x7f060016;
        public static final int write_hiragana=0x7f060017;
        public static final int wrong=0x7f060018;
        public static final int wrong_button=0x7f060019;
        public static final int yes_try_again=0x7f06001a;
    }
    public static final class raw {
        public static final int a=0x7f050000;
        public static final int ba=0x7f050001;
        public static final int be=0x7f050002;
        public static final int bi=0x7f050003;
        public static final int bo=0x7f050004;
        public static final int bu=0x7f050005;
        public static final int bya=0x7f050006;
        public static final int byo=0x7f050007;
        public static final int byu=0x7f050008;
        public static final int cha=0x7f050009;
        public static final int chi=0x7f05000a;
        public static final int cho=0x7f05000b;
        public static final int chu=0x7f05000c;
        public static final int da=0x7f05000d;
        public static final int de=0x7f05000e;
        public static final int do_sound=0x7f05000f;
        public static final int du=0x7f050010;
        public static final int dyu=0x7f050011;
        public static final int e=0x7f050012;
        public static final int fu=0x7f050013;
        public static final int ga=0x7f050014;
        public static final int ge=0x7f050015;
        public static final int gi=0x7f050016;
        public static final int go=0x7f050017;
        public static final int gu=0x7f050018;
        public static final int gya=0x7f050019;
        public static final int gyo=0x7f05001a;
        public static final int gyu=0x7f05001b;
        public static final int ha=0x7f05001c;
        public static final int he=0x7f05001d;
        public static final int hi=0x7f05001e;
        public static final int ho=0x7f05001f;
        public static final int hya=0x7f050020;
        public static final int hyo=0x7f050021;
        public static final int hyu=0x7f050022;
        public static final int i=0x7f050023;
        public static final int ja=0x7f050024;
        public static final int ji=0x7f050025;
        public static final int jo=0x7f050026;
        public static final int ju=0x7f050027;
        public static final int ka=0x7f050028;
        public static final int ke=0x7f050029;
        public static final int ki=0x7f05002a;
        public static final int ko=0x7f05002b;
        public static final int ku=0x7f05002c;
        public static final int kya=0x7f05002d;
        public static final int kyo=0x7f05002e;
        public static final int kyu=0x7f05002f;
        public static final int ma=0x7f050030;
        public static final int me=0x7f050031;
        public static final int mi=0x7f050032;
        public static final int mo=0x7f050033;
        public static final int mu=0x7f050034;
        public static final int mya=0x7f050035;
        public static final int myo=0x7f050036;
        public static final int myu=0x7f050037;
        public static final int n=0x7f050038;
        public static final int na=0x7f050039;
        public static final int ne=0x7f05003a;
        public static final int ni=0x7f05003b;
        public static final int no=0x7f05003c;
        public static final int nu=0x7f05003d;
        public static final int nya=0x7f05003e;
        public static final int nyo=0x7f05003f;
        public static final int nyu=0x7f050040;
        public static final int o=0x7f050041;
        public static final int pa=0x7f050042;
        public static final int pe=0x7f050043;
        public static final int pi=0x7f050044;
        public static final int po=0x7f050045;
        public static final int pu=0x7f050046;
        public static final int pya=0x7f050047;
        public static final int pyo=0x7f050048;
        public static final int pyu=0x7f050049;
        public static final int ra=0x7f05004a;
        public static final int re=0x7f05004b;
        public static final int ri=0x7f05004c;
        public static final int ro=0x7f05004d;
        public static final int ru=0x7f05004e;
        public static final int rya=0x7f05004f;
        public static final int ryo=0x7f050050;
        public static final int ryu=0x7f050051;
        public static final int sa=0x7f050052;
        public static final int se=0x7f050053;
        public static final int sha=0x7f050054;
        public static final int shi=0x7f050055;
        public static final int sho=0x7f050056;
        public static final int shu=0x7f050057;
        public static final int so=0x7f050058;
        public static final int su=0x7f050059;
        public static final int ta=0x7f05005a;
        public static final int te=0x7f05005b;
        public static final int to=0x7f05005c;
        public static final int tsu=0x7f05005d;
        public static final int u=0x7f05005e;
        public static final int wa=0x7f05005f;
        public static final int wo=0x7f050060;
        public static final int ya=0x7f050061;
        public static final int yo=0x7f050062;
        public static final int yu=0x7f050063;
        public static final int za=0x7f050064;
        public static final int ze=0x7f050065;
        public static final int zi=0x7f050066;
        public static final int zo=0x7f050067;
        public static final int zu=0x7f050068;
    }
    public static final class menu {
        public static final int exercise=0x7f040000;
    }
    public static final class layout {
        public static final int basiclist=0x7f030000;
        public static final int chooseoptions=0x7f030001;
        public static final int finderrors=0x7f030002;
        public static final int list=0x7f030003;
        public static final int main=0x7f030004;
        public static final int optionslist=0x7f030005;
        public static final int start=0x7f030006;
        public static final int writehiragana=0x7f030007;
        public static final int writeresponse=0x7f030008;
    }
    public static final class id {
        public static final int answer=0x7f020000;
        public static final int banner=0x7f020001;
        public static final int draw=0x7f020002;
        public static final int exerciseProgress=0x7f020003;
        public static final int header=0x7f020004;
        public static final int mainmenu=0x7f020005;
        public static final int option1=0x7f020006;
        public static final int option2=0x7f020007;
        public static final int option3=0x7f020008;
        public static final int option4=0x7f020009;
        public static final int progress=0x7f02000a;
        public static final int question=0x7f02000b;
        public static final int refresh=0x7f02000c;
        public static final int row1=0x7f02000d;
        public static final int toptext=0x7f02000e;
        public static final int wrong=0x7f02000f;
    }
    public static final class drawable {
        public static final int background=0x7f010000;
        public static final int banner=0x7f010001;
        public static final int banner2=0x7f010002;
        public static final int corners=0x7f010003;
        public static final int dark_background=0x7f010004;
        public static final int ic_menu_refresh=0x7f010005;
        public static final int icon=0x7f010006;
        public static final int title_background=0x7f010007;
    }
}

package at.cymeren.stress;

public final class R {
    public static final class drawable {
        public static final int back_blue=0x7f020000;
        public static final int back_red=0x7f020001;
        public static final int card_1_10=0x7f020002;
        public static final int card_1_11=0x7f020003;
        public static final int card_1_12=0x7f020004;
        public static final int card_1_13=0x7f020005;
        public static final int card_1_14=0x7f020006;
        public static final int card_1_2=0x7f020007;
        public static final int card_1_3=0x7f020008;
        public static final int card_1_4=0x7f020009;
        public static final int card_1_5=0x7f02000a;
        public static final int card_1_6=0x7f02000b;
        public static final int card_1_7=0x7f02000c;
        public static final int card_1_8=0x7f02000d;
        public static final int card_1_9=0x7f02000e;
        public static final int card_2_10=0x7f02000f;
        public static final int card_2_11=0x7f020010;
        public static final int card_2_12=0x7f020011;
        public static final int card_2_13=0x7f020012;
        public static final int card_2_14=0x7f020013;
        public static final int card_2_2=0x7f020014;
        public static final int card_2_3=0x7f020015;
        public static final int card_2_4=0x7f020016;
        public static final int card_2_5=0x7f020017;
        public static final int card_2_6=0x7f020018;
        public static final int card_2_7=0x7f020019;
        public static final int card_2_8=0x7f02001a;
        public static final int card_2_9=0x7f02001b;
        public static final int card_3_10=0x7f02001c;
        public static final int card_3_11=0x7f02001d;
        public static final int card_3_12=0x7f02001e;
        public static final int card_3_13=0x7f02001f;
        public static final int card_3_14=0x7f020020;
        public static final int card_3_2=0x7f020021;
        public static final int card_3_3=0x7f020022;
        public static final int card_3_4=0x7f020023;
        public static final int card_3_5=0x7f020024;
        public static final int card_3_6=0x7f020025;
        public static final int card_3_7=0x7f020026;
        public static final int card_3_8=0x7f020027;
        public static final int card_3_9=0x7f020028;
        public static final int card_4_10=0x7f020029;
        public static final int card_4_11=0x7f02002a;
        public static final int card_4_12=0x7f02002b;
        public static final int card_4_13=0x7f02002c;
        public static final int card_4_14=0x7f02002d;
        public static final int card_4_2=0x7f02002e;
        public static final int card_4_3=0x7f02002f;
        public static final int card_4_4=0x7f020030;
        public static final int card_4_5=0x7f020031;
        public static final int card_4_6=0x7f020032;
        public static final int card_4_7=0x7f020033;
        public static final int card_4_8=0x7f020034;
        public static final int card_4_9=0x7f020035;
        public static final int gradient=0x7f020036;
        public static final int ic_launcher=0x7f020037;
    }
    public static final class layout {
        public static final int game=0x7f040000;
        public static final int opening=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int optionen=0x7f050001;
        public static final int spielen=0x7f050002;
        public static final int stress=0x7f050003;
    }
    public static final class id {
        public static final int bBottom1=0x7f030000;
        public static final int bBottom2=0x7f030001;
        public static final int bHelpLeft=0x7f030002;
        public static final int bHelpRight=0x7f030003;
        public static final int bOne1=0x7f030004;
        public static final int bOne2=0x7f030005;
        public static final int bOne3=0x7f030006;
        public static final int bOne4=0x7f030007;
        public static final int bOnePack=0x7f030008;
        public static final int bOneStress=0x7f030009;
        public static final int bOptions=0x7f03000a;
        public static final int bPlay=0x7f03000b;
        public static final int bStackLeft=0x7f03000c;
        public static final int bStackRight=0x7f03000d;
        public static final int bTop1=0x7f03000e;
        public static final int bTop2=0x7f03000f;
        public static final int bTwo1=0x7f030010;
        public static final int bTwo2=0x7f030011;
        public static final int bTwo3=0x7f030012;
        public static final int bTwo4=0x7f030013;
        public static final int bTwoPack=0x7f030014;
        public static final int bTwoStress=0x7f030015;
        public static final int relativeLayout1=0x7f030016;
        public static final int tableLayout1=0x7f030017;
        public static final int tableRow1=0x7f030018;
        public static final int tableRow2=0x7f030019;
        public static final int tableRow3=0x7f03001a;
        public static final int tableRow4=0x7f03001b;
        public static final int tableRow7=0x7f03001c;
    }
    public static final class color {
        public static final int transparent=0x7f010000;
    }
    public static final class style {
        public static final int styleCard=0x7f060000;
    }
}

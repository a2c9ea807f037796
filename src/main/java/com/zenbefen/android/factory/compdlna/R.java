package com.zenbefen.android.factory.compdlna;

public final class R {


    private R() {
    }

    public static final class string {
        public static final int action_settings = 0x7f10005e;
        public static final int app_name = 0x7f1000be;
        public static final int hello_world = 0x7f1002d6;

        private string() {
        }
    }
    public static final class layout {
        public static final int compdlna_list = 0x7f0c00f6;

        private layout() {
        }
    }
    public static final class id {
        public static final int listView=0x7f09087e;

        private id() {
        }
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07005d;

        public static final int activity_vertical_margin = 0x7f07005e;

        private dimen() {
        }
    }
}

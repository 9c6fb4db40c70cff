package com.prirorio.seekbarpreference;

/**
 * The seek-bar preference library's resource ids, as compile-time int constants. Other classes
 * inline these values, so changing one means recompiling the classes that use it.
 */
public final class R {

    public static final class id {
        public static final int current_value = 2131296478;
        public static final int max_value = 2131296801;
        public static final int min_value = 2131296811;
        public static final int seek_bar = 2131296994;
    }

    public static final class layout {
        public static final int dialog_slider = 2131427437;
    }
}

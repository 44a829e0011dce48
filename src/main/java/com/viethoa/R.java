package com.viethoa;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int layoutManager = 2130968816;
        public static final int reverseLayout = 2130968941;
        public static final int spanCount = 2130968982;
        public static final int stackFromEnd = 2130968988;
    }


    public static final class color {

        private color() {
        }

        public static final int accent_color = 2131099677;
        public static final int alphabet_background_border_color = 2131099680;
        public static final int alphabet_background_color = 2131099681;
        public static final int alphabet_text_color = 2131099682;
        public static final int alphabet_text_selected_color = 2131099683;
        public static final int primary_color = 2131099786;
        public static final int primary_color_dark = 2131099787;
    }


    public static final class dimen {

        private dimen() {
        }

        public static final int alphabet_padding = 2131165262;
        public static final int alphabet_width = 2131165263;
        public static final int empty_space = 2131165317;
        public static final int font_large = 2131165333;
        public static final int font_medium = 2131165337;
        public static final int font_small = 2131165339;
        public static final int font_x_large = 2131165340;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165353;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165354;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165355;
        public static final int large_space = 2131165356;
        public static final int line_space = 2131165357;
        public static final int medium_space = 2131165359;
        public static final int small_space = 2131165382;
        public static final int xlarge_space = 2131165393;
        public static final int xxlarge_space = 2131165394;
    }


    public static final class drawable {

        private drawable() {
        }

        public static final int alphabet_background_color = 2131230809;
        public static final int bubble = 2131230815;
        public static final int handle = 2131230860;
    }


    public static final class id {

        private id() {
        }

        public static final int alphabet = 2131296298;
        public static final int fastscroller_bubble = 2131296393;
        public static final int fastscroller_handle = 2131296394;
        public static final int item_touch_helper_previous_elevation = 2131296424;
        public static final int tv_word = 2131296636;
    }


    public static final class layout {

        private layout() {
        }

        public static final int fast_scroller = 2131427406;
        public static final int item_alphabet_layout = 2131427413;
    }


    public static final class string {

        private string() {
        }

        public static final int app_name = 2131623968;
    }


    public static final class styleable {

        private styleable() {
        }

        public static final int[] RecyclerView = {0x010100c4, 0x010100f1, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f0400f0, 0x7f04016d, 0x7f040196, 0x7f04019c};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}

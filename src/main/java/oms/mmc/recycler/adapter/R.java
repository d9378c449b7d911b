package oms.mmc.recycler.adapter;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int layoutManager = 2130968986;
        public static final int reverseLayout = 2130969163;
        public static final int spanCount = 2130969195;
        public static final int stackFromEnd = 2130969270;
    }

    public static final class dimen {
        private dimen() {}

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165557;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165558;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165559;
        public static final int lib_adapter_dimen_8 = 2131165560;
    }

    public static final class drawable {
        private drawable() {}

        public static final int lib_adapter_loading_01 = 2131230919;
        public static final int lib_adapter_loading_02 = 2131230920;
        public static final int lib_adapter_loading_03 = 2131230921;
        public static final int lib_adapter_loadmore_default = 2131230922;
    }

    public static final class id {
        private id() {}

        public static final int alc_listview_header = 2131296471;
        public static final int alc_sub_loading_img = 2131296472;
        public static final int item_touch_helper_previous_elevation = 2131296676;
    }

    public static final class layout {
        private layout() {}

        public static final int lib_adapter_loadmore = 2131492955;
        public static final int lib_adapter_stick_header = 2131492956;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RecyclerView = { 16842948, 16842987, 16842993, 2130968878, 2130968879,
            2130968880, 2130968881, 2130968882, 2130968986, 2130969163, 2130969195, 2130969270 };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}

package com.selretro.library;

public final class R {
    public static final class attr {
        public static final int drawSelectorOnTop = 2130771968;
        public static final int itemMargin = 2130771970;
        public static final int numColumns = 2130771969;
    }

    public static final class styleable {
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_itemMargin = 2;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int[] StaggeredGridView = new int[] { 2130771968, 2130771969, 2130771970, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
    }
}

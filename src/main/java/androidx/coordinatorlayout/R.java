package androidx.coordinatorlayout;

public final class R {
    private R(){};
    public static final class attr {
        private attr() {};
        public static int coordinatorLayoutStyle = 2130968846;
        public static int keylines = 2130969101;
        public static int layout_anchor = 2130969112;
        public static int layout_anchorGravity = 2130969113;
        public static int layout_behavior = 2130969114;
        public static int layout_dodgeInsetEdges = 2130969159;
        public static int layout_insetEdge = 2130969168;
        public static int layout_keyline = 2130969169;
        public static int statusBarBackground = 2130969442;

    }

    public static final class id {
        private id(){}

        public static int none = 2131296598;

        public static int start = 2131296709;

        public static int end = 2131296447;

        public static int left = 2131296515;

        public static int top = 2131296761;

        public static int right = 2131296641;

        public static int bottom = 2131296364;
    }

    public static final class style {

        private style() {}

        public static int Widget_Support_CoordinatorLayout = 2131887177;
    }

    public static final class styleable {

        private styleable() {}//禁止创建实例

        public static int CoordinatorLayout_keylines;

        public static int[] CoordinatorLayout = {
                0x7f04020d, 0x7f040362
        };

        public static int CoordinatorLayout_statusBarBackground = 1;
        /**
         * Attributes that can be used with a CoordinatorLayout_Layout.
         * @see #CoordinatorLayout_Layout
         */
        public static int[] CoordinatorLayout_Layout = {
                0x10100b3, 0x7f040218, 0x7f040219,
                0x7f04021a, 0x7f040247, 0x7f040250,
                0x7f040251
        };
        /**
         * Offset of android:layout_gravity in the {@link #CoordinatorLayout_Layout} array.
         */
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;

    }
}

package com.tallalix.common.widget;

public final class R {
    public static final class drawable {
        public static final int widget_sliding_btn_frame = 2130838661;
        public static final int widget_sliding_btn_mask = 2130838662;
        public static final int widget_sliding_btn_off = 2130838663;
        public static final int widget_sliding_btn_off_disable = 2130838664;
        public static final int widget_sliding_btn_on = 2130838665;
        public static final int widget_sliding_btn_on_disable = 2130838666;
        public static final int widget_sliding_btn_slider = 2130838667;
        public static final int widget_sliding_btn_slider_pressed = 2130838668;
    }
}

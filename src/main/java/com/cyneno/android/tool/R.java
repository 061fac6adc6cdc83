package com.cyneno.android.tool;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /**
@attr name com.cyneno.android.tool:imageUrl
*/
        public static final int imageUrl=0x7f01001b;
        /**
@attr name com.cyneno.android.tool:pin_drawable_id
*/
        public static final int pin_drawable_id=0x7f01001c;
    }
    public static final class drawable {
        public static final int effect_lomo_mask=0x7f02007d;
        public static final int ic_l=0x7f0200fa;
        public static final int ic_launcher=0x7f0200fb;
        public static final int map_pin=0x7f020110;
    }
    public static final class id {
        public static final int iv_icon=0x7f07006d;
        public static final int mark_pin_map_activity_layout_button_current_location=0x7f0700cc;
        public static final int mark_pin_map_activity_layout_button_done=0x7f0700cd;
        public static final int mark_pin_map_activity_layout_mapview_mapview=0x7f0700ca;
        public static final int mark_pin_map_activity_layout_zoomcontrols_zoomcontrols=0x7f0700ce;
        public static final int photoeffecct_choice_layout_imageview_sampleimage=0x7f0700d9;
        public static final int photoeffecct_choice_layout_textview_sampleimagename=0x7f0700da;
        public static final int photoeffect_layout_imageview_sampleimage=0x7f0700dc;
        public static final int photoeffect_layout_linearlayout_choice_layout=0x7f0700dd;
        public static final int photoeffect_layout_linearlayout_show_image=0x7f0700db;
        public static final int relativeLayout1=0x7f0700cb;
        public static final int selector_layout_linearlayout_body=0x7f07010c;
        public static final int selector_layout_linearlayout_title=0x7f07010b;
        public static final int tv_name=0x7f07006e;
    }
    public static final class layout {
        public static final int crop_selector=0x7f03000c;
        public static final int mark_pin_map_activity_layout=0x7f03003c;
        public static final int photoeffect_choice_layout=0x7f030042;
        public static final int photoeffect_layout=0x7f030043;
        public static final int selector_layout=0x7f03004b;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a LazyImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LazyImageView_imageUrl com.cyneno.android.tool:imageUrl}</code></td><td></td></tr>
           </table>
           @see #LazyImageView_imageUrl
         */
        public static final int[] LazyImageView={
            0x7f01001b
        };
        /**
          <p>This symbol is the offset where the {@link com.cyneno.android.tool.R.attr#imageUrl}
          attribute's value can be found in the {@link #LazyImageView} array.

          @attr name com.cyneno.android.tool:imageUrl
        */
        public static final int LazyImageView_imageUrl=0;
        /** Attributes that can be used with a MarkPinMap.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MarkPinMap_pin_drawable_id com.cyneno.android.tool:pin_drawable_id}</code></td><td></td></tr>
           </table>
           @see #MarkPinMap_pin_drawable_id
         */
        public static final int[] MarkPinMap={
            0x7f01001c
        };
        /**
          <p>This symbol is the offset where the {@link com.cyneno.android.tool.R.attr#pin_drawable_id}
          attribute's value can be found in the {@link #MarkPinMap} array.

          @attr name com.cyneno.android.tool:pin_drawable_id
        */
        public static final int MarkPinMap_pin_drawable_id=0;
    };
}

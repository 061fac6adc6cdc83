/*
 * Holds the shared look-and-feel settings for the ad layout screens as static fields, grouped by
 * screen area: fonts, colours, text sizes and resource ids for buttons, menu lists, product
 * highlights, grid and list tables, category previews, tabs, the search bar and the "my life"
 * header. Nearly every field is a constant read directly as LayoutConfig.NAME. A few fields
 * (package name and map, server and device widths, title height) are non-final, so they act as
 * process-wide mutable state that any code can assign and every later reader sees.
 */
package alrovio.ad.layout.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.HashMap;

import alrovio.ad.component.R;

/**
 * Declared abstract, so it cannot be instantiated directly; all members are static.
 */
public abstract class LayoutConfig {

	// package name
	public static String PACKAGE_NAME = "";
	/**
	 * Has no initializer, so it stays null until some code assigns a map; calling get on it before
	 * then throws a NullPointerException.
	 */
	public static HashMap<String, String> PACKAGE;

	/**
	 * Each key string spells its own constant name, so these keys are distinct from the numeric
	 * key strings used by LayoutPreference.
	 */
	public static final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN_KEY";
	public static final String UID_KEY = "UID_KEY";

	// screen size app
	public static final double SCREEN_RATIO = 1;
	/**
	 * Both widths start at 480 and are non-final, so they stay equal until one of them is
	 * overwritten at runtime.
	 */
	public static int WIDTH_SERVER = 480;
	public static int WIDTH_DEVICE = 480;
	/**
	 * Has no initializer, so it reads as 0 until it is assigned.
	 */
	public static int TITLE_HEIGHT;

	// background app
	public static final int BG = Color.BLACK;

	/**
	 * The four request codes are distinct, 0 to 3, so a result handler can tell which request
	 * returned.
	 */
	public static final int REQUEST_LOGIN = 0;
	public static final int REQUEST_SHARE = 1;
	public static final int REQUEST_COMMENT = 2;
	public static final int REQUEST_ABOUT = 3;

	/**
	 * A result of 0 is also the value of Activity.RESULT_CANCELED, so a check against
	 * RESULT_LOGIN_FAIL also matches a cancelled activity; RESULT_LOGIN_SUCCESS is 1.
	 */
	public static final int RESULT_LOGIN_FAIL = 0;
	public static final int RESULT_LOGIN_SUCCESS = 1;
	
	/**
	 * Drawable resource id from the component library's R class, not a colour value.
	 */
	public static final int THUMB_IMAGE = R.drawable.thumb;
	
	/**
	 * These hold layout resource ids, not drawables, and they are the same ids as the full and
	 * round menu-list background fields. Because the fields are separate, changing one pair leaves
	 * the other pair unchanged.
	 */
	public static final int BUTTON_BG_FULL = R.layout.menu_list_full;
	public static final int BUTTON_BG_ROUND = R.layout.menu_list_round;
	/**
	 * Typeface fields hold object references that are read from Typeface.DEFAULT or DEFAULT_BOLD
	 * when the class is first loaded.
	 */
	public static final Typeface BUTTON_FONT_TYPE = Typeface.DEFAULT;
	/**
	 * Font sizes are plain ints; this class does not convert them to pixels.
	 */
	public static final int BUTTON_FONT_SIZE = 16;
	public static final int BUTTON_FONT_COLOR = Color.LTGRAY;

	// background image slide
	public static final Typeface IMAGE_SLIDE_FONT_TYPE = Typeface.DEFAULT;
	public static final int IMAGE_SLIDE_FONT_COLOR = Color.LTGRAY;
	public static final int IMAGE_SLIDE_FONT_SIZE = 16;

	// menu list
	public static final Typeface MENU_LIST_FONT_TYPE = Typeface.DEFAULT;
	public static final int MENU_LIST_FONT_SIZE = 16;
	/**
	 * Each _ROUND or _FULL colour goes with the background layout and arrow of the same suffix
	 * below: black text with the round style and light grey text with the full style. Change them
	 * together.
	 */
	public static final int MENU_LIST_ROUND_FONT_COLOR = Color.BLACK;
	public static final int MENU_LIST_FULL_FONT_COLOR = Color.LTGRAY;
	public static final int MENU_LIST_BG_FULL = R.layout.menu_list_full;
	public static final int MENU_LIST_BG_ROUND = R.layout.menu_list_round;
	/**
	 * The round style uses the dark arrow drawable and the full style uses the grey one.
	 */
	public static final int MENU_LIST_ARROW_ROUND = R.drawable.arrow;
	public static final int MENU_LIST_ARROW_FULL = R.drawable.arrow_grey;

	// product highlight
	public static final int PRODUCT_HILIGHT_MENU_BG_ACT = R.drawable.bgtab_act;
	public static final int PRODUCT_HILIGHT_MENU_BG_INACT = R.drawable.bgtab_non;
	/**
	 * Active and inactive tabs have the same size, 16. Only weight (bold against default), colour
	 * and background drawable mark the active one.
	 */
	public static final Typeface PRODUCT_HILIGHT_FONT_MENU_TYPE_ACTIVTE = Typeface.DEFAULT_BOLD;
	public static final Typeface PRODUCT_HILIGHT_FONT_MENU_TYPE_INACTIVTE = Typeface.DEFAULT;
	public static final int PRODUCT_HILIGHT_FONT_MENU_COLOR_ACTIVE = Color.WHITE;
	public static final int PRODUCT_HILIGHT_FONT_MENU_COLOR_INACTIVE = Color.LTGRAY;
	public static final int PRODUCT_HILIGHT_FONT_MENU_SIZE = 16;

	public static final Typeface PRODUCT_HILIGHT_FONT_DESC_TYPE = Typeface.DEFAULT;
	public static final int PRODUCT_HILIGHT_FONT_DESC_COLOR = Color.LTGRAY;
	public static final int PRODUCT_HILIGHT_FONT_DESC_SIZE = 14;

	// detail page
	// grid table
	public static final int GRID_TABLE_BG = 0xFFE6E6E6;
	// layout A : 1 picture
	public static final Typeface GRID_TABLE_FONT_TEXT1_TYPE_A = Typeface.DEFAULT;
	/**
	 * Layout A styles four text slots. Slot 2 is the emphasised one, red at size 18, between black
	 * slots at 16 and 14.
	 */
	public static final Typeface GRID_TABLE_FONT_TEXT2_TYPE_A = Typeface.DEFAULT;
	public static final Typeface GRID_TABLE_FONT_TEXT3_TYPE_A = Typeface.DEFAULT;
	public static final Typeface GRID_TABLE_FONT_TEXT4_TYPE = Typeface.DEFAULT;
	public static final int GRID_TABLE_FONT_TEXT1_COLOR_A = Color.BLACK;
	public static final int GRID_TABLE_FONT_TEXT2_COLOR_A = Color.RED;
	public static final int GRID_TABLE_FONT_TEXT3_COLOR_A = Color.BLACK;
	public static final int GRID_TABLE_FONT_TEXT4_COLOR = Color.BLACK;
	public static final int GRID_TABLE_FONT_TEXT1_SIZE_A = 16;
	public static final int GRID_TABLE_FONT_TEXT2_SIZE_A = 18;
	public static final int GRID_TABLE_FONT_TEXT3_SIZE_A = 14;
	public static final int GRID_TABLE_FONT_TEXT4_SIZE = 16;

	// layout B : 2 picture
	public static final Typeface GRID_TABLE_FONT_TEXT1_TYPE_B = Typeface.DEFAULT;
	/**
	 * Layout B has the same four slots with the first two swapped: slot 1 is red at 18 and slot 2
	 * is black at 16, while in layout A slot 1 is black at 16 and slot 2 is red at 18.
	 */
	public static final Typeface GRID_TABLE_FONT_TEXT2_TYPE_B = Typeface.DEFAULT;
	public static final Typeface GRID_TABLE_FONT_TEXT3_TYPE_B = Typeface.DEFAULT;
	public static final Typeface GRID_TABLE_FONT_TEXT4_TYPE_B = Typeface.DEFAULT;
	public static final int GRID_TABLE_FONT_TEXT1_COLOR_B = Color.RED;
	public static final int GRID_TABLE_FONT_TEXT2_COLOR_B = Color.BLACK;
	public static final int GRID_TABLE_FONT_TEXT3_COLOR_B = Color.BLACK;
	public static final int GRID_TABLE_FONT_TEXT4_COLOR_B = Color.BLACK;
	public static final int GRID_TABLE_FONT_TEXT1_SIZE_B = 18;
	public static final int GRID_TABLE_FONT_TEXT2_SIZE_B = 16;
	public static final int GRID_TABLE_FONT_TEXT3_SIZE_B = 14;
	public static final int GRID_TABLE_FONT_TEXT4_SIZE_B = 16;

	// layout D : no picture
	public static final Typeface GRID_TABLE_FONT_TEXT1_TYPE_D = Typeface.DEFAULT;
	/**
	 * The single text slot of layout D is white.
	 */
	public static final int GRID_TABLE_FONT_TEXT1_COLOR_D = Color.WHITE;
	public static final int GRID_TABLE_FONT_TEXT1_SIZE_D = 16;

	// list table
	public static final int LIST_TABLE_BG = 0xFFE6E6E6;

	// layout B
	public static final Typeface LIST_TABLE_FONT_TEXT1_TYPE = Typeface.DEFAULT;
	public static final Typeface LIST_TABLE_FONT_TEXT2_TYPE = Typeface.DEFAULT;
	public static final Typeface LIST_TABLE_FONT_TEXT3_TYPE = Typeface.DEFAULT;
	/**
	 * The list table uses the same colour and size pattern as grid layout A: black 16, red 18,
	 * black 14.
	 */
	public static final int LIST_TABLE_FONT_TEXT1_COLOR = Color.BLACK;
	public static final int LIST_TABLE_FONT_TEXT2_COLOR = Color.RED;
	public static final int LIST_TABLE_FONT_TEXT3_COLOR = Color.BLACK;
	public static final int LIST_TABLE_FONT_TEXT1_SIZE = 16;
	public static final int LIST_TABLE_FONT_TEXT2_SIZE = 18;
	public static final int LIST_TABLE_FONT_TEXT3_SIZE = 14;

	/**
	 * The divider is 1 unit thick and light grey.
	 */
	public static final int LIST_TABLE_LINE_SIZE = 1;
	public static final int LIST_TABLE_LINE_COLOR = Color.LTGRAY;

	// layout G
	public static final int LIST_TABLE_CONTENT_E_BG = 0xFFE6E6E6;

	/**
	 * All five content slots use the default typeface and black; only their sizes differ.
	 */
	public static final Typeface LIST_TABLE_CONTENT_E_FONT_TEXT1_TYPE = Typeface.DEFAULT;
	public static final Typeface LIST_TABLE_CONTENT_E_FONT_TEXT2_TYPE = Typeface.DEFAULT;
	public static final Typeface LIST_TABLE_CONTENT_E_FONT_TEXT3_TYPE = Typeface.DEFAULT;
	public static final Typeface LIST_TABLE_CONTENT_E_FONT_TEXT4_TYPE = Typeface.DEFAULT;
	public static final Typeface LIST_TABLE_CONTENT_E_FONT_TEXT5_TYPE = Typeface.DEFAULT;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT1_COLOR = Color.BLACK;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT2_COLOR = Color.BLACK;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT3_COLOR = Color.BLACK;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT4_COLOR = Color.BLACK;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT5_COLOR = Color.BLACK;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT1_SIZE = 16;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT2_SIZE = 18;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT3_SIZE = 14;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT4_SIZE = 14;
	public static final int LIST_TABLE_CONTENT_E_FONT_TEXT5_SIZE = 14;

	/**
	 * Same divider thickness and colour as the plain list table.
	 */
	public static final int LIST_TABLE_CONTENT_E_LINE_SIZE = 1;
	public static final int LIST_TABLE_CONTENT_E_LINE_COLOR = Color.LTGRAY;

	// layout F
	public static final int PREVIEW_CATEGORY_BG_COLOR = 0xFFF1F1F1;
	/**
	 * An ARGB colour int with alpha 0xFF, so it is opaque. The next field is a drawable id
	 * instead. Both are ints, so the compiler will not catch one passed where the other is
	 * expected.
	 */
	public static final int PREVIEW_CATEGORY_ITEM_BG = 0xFFFE0000;
	public static final int PREVIEW_CATEGORY_SHOWMORE_BG = R.drawable.showmore_arrow;

	public static final Typeface PREVIEW_CATEGORY_FONT_CAT1_TYPE = Typeface.DEFAULT;
	public static final Typeface PREVIEW_CATEGORY_FON_CAT2_TYPE = Typeface.DEFAULT;
	public static final Typeface PREVIEW_CATEGORY_FONT_CAT3_TYPE = Typeface.DEFAULT;
	/**
	 * Only the first text slot is bold; the category slots and the other text slots use the
	 * default typeface.
	 */
	public static final Typeface PREVIEW_CATEGORY_FONT_TEXT1_TYPE = Typeface.DEFAULT_BOLD;
	public static final Typeface PREVIEW_CATEGORY_FONT_TEXT2_TYPE = Typeface.DEFAULT;
	public static final Typeface PREVIEW_CATEGORY_FONT_TEXT3_TYPE = Typeface.DEFAULT;
	public static final int PREVIEW_CATEGORY_FONT_CAT1_COLOR = Color.LTGRAY;
	public static final int PREVIEW_CATEGORY_FONT_CAT2_COLOR = Color.LTGRAY;
	public static final int PREVIEW_CATEGORY_FONT_CAT3_COLOR = Color.LTGRAY;
	public static final int PREVIEW_CATEGORY_FONT_TEXT1_COLOR = Color.BLACK;
	public static final int PREVIEW_CATEGORY_FONT_TEXT2_COLOR = Color.RED;
	public static final int PREVIEW_CATEGORY_FONT_TEXT3_COLOR = Color.BLACK;
	public static final int PREVIEW_CATEGORY_FONT_CAT1_SIZE = 16;
	public static final int PREVIEW_CATEGORY_FONT_CAT2_SIZE = 16;
	public static final int PREVIEW_CATEGORY_FONT_CAT3_SIZE = 16;
	public static final int PREVIEW_CATEGORY_FONT_TEXT1_SIZE = 16;
	public static final int PREVIEW_CATEGORY_FONT_TEXT2_SIZE = 18;
	public static final int PREVIEW_CATEGORY_FONT_TEXT3_SIZE = 14;
	/**
	 * Colour of the "show more" text, kept separate from the category and item text colours.
	 */
	public static final int PREVIEW_CATEGORY_SHOW_TEXT_COLOR = Color.BLACK;

	// mainpage
	// top text menu
	public static final Typeface TAB_FONT_TYPE_INACTIVE = Typeface.DEFAULT;
	/**
	 * Active and inactive tab sizes are both 16, so weight and colour alone mark the selected tab.
	 */
	public static final Typeface TAB_FONT_TYPE_ACTIVE = Typeface.DEFAULT_BOLD;
	public static final int TAB_FONT_COLOR_ACTIVE = Color.WHITE;
	public static final int TAB_FONT_COLOR_INACTIVE = Color.LTGRAY;
	public static final int TAB_FONT_SIZE_ACTIVE = 16;
	public static final int TAB_FONT_SIZE_INACTIVE = 16;
	/**
	 * Same black as the app background constant.
	 */
	public static final int TAB_BG_COLOR = Color.BLACK;

	// search bar
	public static final int SEARCH_BG = R.drawable.redbar_search;
	/**
	 * Drawable ids for the search and clear icons and the edit-text fill. The search bar
	 * background above is also a drawable id.
	 */
	public static final int SEARCH_ICON_SEARCH = R.drawable.icon_search;
	public static final int SEARCH_ICON_DELETE = R.drawable.icon_x;
	public static final int SEARCH_EDITTEXT_FILL = R.drawable.search_fill;

	// my life
	public static final int MYLIFE_BG = R.drawable.mylife_user_bg;
	/**
	 * White bold 18 text, drawn over the mylife_user_bg drawable.
	 */
	public static final int MYLIFE_NAME_COLOR = Color.WHITE;
	public static final Typeface MYLIFE_NAME_TYPEFACE = Typeface.DEFAULT_BOLD;
	public static final int MYLIFE_NAME_SIZE = 18;

}

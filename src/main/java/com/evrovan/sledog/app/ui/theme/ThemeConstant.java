package com.evrovan.sledog.app.ui.theme;

/** The theme colours the screens ask ThemeManager for. */
public final class ThemeConstant {
	/**
	 * Keys for ThemeManager.getThemeColor; an unset one gives ERROR_COLOR.
	 */
	public static final String TOP_BG_COLOR = "top_bg_color";
	public static final String TOP_LINE_COLOR = "top_line_color";
	public static final String TOP_TEXT_COLOR = "top_text_color";

	private ThemeConstant() {
	}
}

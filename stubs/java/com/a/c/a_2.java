package com.a.c;

import android.view.View;

/**
 * Stand-in for an outside view-helper library (its obfuscated class com.a.c.a_2) that no registry
 * serves: sets a view's alpha, pivot, scale and translation, as C_DragLayout calls it.
 */
public final class a_2 {
	private a_2() {
	}

	/** alpha */
	public static void a(View view, float value) {
		view.setAlpha(value);
	}

	/** pivot x */
	public static void b(View view, float value) {
		view.setPivotX(value);
	}

	/** pivot y */
	public static void c(View view, float value) {
		view.setPivotY(value);
	}

	/** scale x */
	public static void d(View view, float value) {
		view.setScaleX(value);
	}

	/** scale y */
	public static void e(View view, float value) {
		view.setScaleY(value);
	}

	/** translation x */
	public static void f(View view, float value) {
		view.setTranslationX(value);
	}
}

/*
 * Receives media, app-launch, function and saved-value requests as plain strings.
 */
package com.obvelia.ux.unlock;

public interface JSCallback {
	public void JS_PlayMedia(String mediaPath, int counter);
	public void JS_StartThirdApp(String appPackage);
	public void JS_StartCommonFunc(String funcName);
	public void JS_SavedValue(String value);
}

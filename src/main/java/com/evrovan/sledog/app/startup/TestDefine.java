/*
 * Test flags: two read TestSwitch when the class first loads, so TestSwitch.init must run first;
 * beNetTest is a plain mutable static.
 */
package com.evrovan.sledog.app.startup;

public class TestDefine {

    public static boolean beNetTest = false;
    public static boolean beTestBugCrash = getV("test_crash_info");
    public static boolean beKeepCallOut = getV("test_call_out");
    
    private static boolean getV(String k) {
    	return TestSwitch.getSwitchValue(k);
    }
}

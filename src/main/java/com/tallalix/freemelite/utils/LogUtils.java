package com.tallalix.freemelite.utils;

import org.a.d;

public class LogUtils {
    // Static wrappers that log through the logger obtained for the given class.
    public static void t(Class<?> callingClass,String msg){
        d.a(callingClass).c(msg);
    }
    public static void d(Class<?> callingClass,String msg){
        d.a(callingClass).d(msg);
    }
    public static void i(Class<?> callingClass,String msg){
        d.a(callingClass).f(msg);
    }
    public static void w(Class<?> callingClass,String msg){
        d.a(callingClass).g(msg);
    }
    public static void e(Class<?> callingClass,String msg){
        d.a(callingClass).e(msg);
    }
}

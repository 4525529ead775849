/*
 * Static logging helpers, one per SLF4J level from trace to error. Each one fetches the logger for
 * the calling class on every call and passes the message on unchanged.
 */
package com.tallalix.freemelite.utils;

import org.slf4j.LoggerFactory;

public class LogUtils {
    // Static wrappers that log through the logger obtained for the given class.
    public static void t(Class<?> callingClass,String msg){
        LoggerFactory.getLogger(callingClass).trace(msg);
    }
    public static void d(Class<?> callingClass,String msg){
        LoggerFactory.getLogger(callingClass).debug(msg);
    }
    public static void i(Class<?> callingClass,String msg){
        LoggerFactory.getLogger(callingClass).info(msg);
    }
    public static void w(Class<?> callingClass,String msg){
        LoggerFactory.getLogger(callingClass).warn(msg);
    }
    public static void e(Class<?> callingClass,String msg){
        LoggerFactory.getLogger(callingClass).error(msg);
    }
}

/*
 * One cached report row as read back: its type, content and row id.
 */
package com.evrovan.sledog.framework.report;

final class ReportCache{
	int cacheType;
	String cacheContent;
	int id;
}

/*
 * Single-method callback interface that receives a LocationInfo through cityFindAction.
 */
package com.evrovan.sledog.framework.Location;

/**
 * 查找到城市后进行响应
 */
public interface OnCityFindListener {
	public void cityFindAction(LocationInfo info);
}

package com.evrovan.sledog.framework.remote;

/**
 * Commands are read from local settings, so getCommand works offline and returns the last values
 * fetched by the periodic remote check.
 */
public interface IRemoteCommandService {

	/**
	 * 获取远程指令<br>
	 * 
	 * @param key
	 * @param defaultValue
	 * @return 指令
	 */
	public String getCommand(String key, String defaultValue);
}

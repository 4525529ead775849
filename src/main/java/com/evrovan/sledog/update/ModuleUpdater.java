package com.evrovan.sledog.update;

import android.text.TextUtils;

import com.evrovan.sledog.core.net.HttpClient;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.zip.FileLoader;
import com.evrovan.sledog.core.util.zip.PathResolver;
import com.evrovan.sledog.core.util.zip.Preconditions;
import com.evrovan.sledog.service.framework.PeriodicTask;
import com.evrovan.sledog.service.framework.ServiceConfig;
import com.evrovan.sledog.service.framework.module.UpdatableModule;
import com.evrovan.sledog.service.framework.module.UpdateEntry;
import com.evrovan.sledog.service.framework.module.UpdateItem;
import com.evrovan.sledog.service.net.ParamEncoder;
import com.evrovan.sledog.service.net.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ModuleUpdater {
	
	private ServiceConfig primaryConfig;
	private ServiceConfig secondaryConfig;
	private HttpClient httpClient;
	private ConcurrentHashMap modules;
	private ModuleDownloader downloader;
	private String tempDir;
	private PeriodicTask downloadQueue;

	public ModuleUpdater(ServiceConfig confMain,
					ServiceConfig confBackup, String dir) {
		modules = new ConcurrentHashMap();
		downloader = new ModuleDownloader();
		primaryConfig = confMain;
		secondaryConfig = confBackup;
		downloadQueue = new PeriodicTask(new LogCurrentTask(this), primaryConfig.getPeriod(), primaryConfig.getDelay());
		tempDir = PathResolver.join(dir, "updateTemp");
	}

	public final void registerModule(UpdatableModule module) {
		modules.put(module.getUpdateItem().getKey(), module);
	}

	private boolean applyUpdateJson(String json) {
		boolean flag = false;
		JSONObject jsonObj = JSON.jsonFromString(json);
		if (jsonObj == null) return false;
		Iterator iterator = modules.keySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			String moduleKey = (String) iterator.next();
			try {
				UpdateItem remoteInfo = null;
				if (jsonObj.has(moduleKey)) {
					JSONObject updateJson = jsonObj.getJSONObject(moduleKey);
					if (updateJson != null) {
						String path = getModuleFilePath(moduleKey);
						flag = false;
						if (path != null) {
							File file = new File(path);
							if (file.exists())
								flag = file.isFile();
						}
						// the stored description is only rewritten when it differs
						if (flag
								&& updateJson.toString().equals(
										new FileLoader().readText(path))) {
							flag = true;
						} else {
							flag = false;
						}

						if (flag) {
							remoteInfo = createUpdateItem(moduleKey, updateJson);
						} else {
							Preconditions.writeText(getModuleFilePath(moduleKey),
									updateJson.toString());
							Preconditions.deleteFile(getModuleDataPath(moduleKey));	
							remoteInfo = createUpdateItem(moduleKey, updateJson);
						}
					}
				}
				
				if (remoteInfo != null) {
					UpdateItem localInfo = ((UpdatableModule) modules.get(moduleKey))
							.getUpdateItem();
					String filePath = getModuleDataPath(moduleKey);
					String dataPath = getModuleFilePath(moduleKey);
					UpdateEntry cached = new CachedUpdateItem(localInfo, remoteInfo, filePath,dataPath);
					UpdateItem cachedLocalInfo = cached.getItem();
					UpdatableModule cachedModuleUpdater = (UpdatableModule) modules.get(cachedLocalInfo.getKey());
					if (cachedModuleUpdater != null) {
						if (cachedModuleUpdater.applyUpdate(cached)) {
							
							UpdateItem itemInfo = cached.getItem();
							try {
								UrlBuilder reportUrl = new UrlBuilder(
										secondaryConfig.getServer().getHost(),
										secondaryConfig.getServer().getPath());
								reportUrl.addParam("module", new ParamEncoder().encode(
										String.format("%s=%s", new Object[] {
												itemInfo.getKey(),
												itemInfo.getVersion() })));
								httpClient.send(new URI(reportUrl.toURI().toString()));
							} catch (IOException ex) {
								ex.printStackTrace();
							} catch (URISyntaxException ex) {
								ex.printStackTrace();
							}
							cached.cleanUp();
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
		} while (true);
		return true;
	}

	private String getModuleVersion(String key) {
		UpdatableModule module = (UpdatableModule) modules.get(key);
		UpdateItem item = module.getUpdateItem();
		String version = item.getVersion();
		if (TextUtils.isEmpty(version))
			version = "1";
		return version;
	}

	private boolean containsModuleKeys(String jsonStr) {
		boolean flag = false;
		JSONObject jsonObj = JSON.jsonFromString(jsonStr);
		if (jsonObj != null) {
			Iterator iterator = modules.keySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				String moduleKey = (String) iterator.next();
				try {
					if (jsonObj.has(moduleKey))
						flag = true;
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
				}
			} while (true);
		}
		return flag;
	}

	private String getModuleFilePath(String key) {
		return PathResolver.join(tempDir, key);
	}

	private String getModuleDataPath(String s) {
		return PathResolver.join(tempDir,
				String.format("%s%s", new Object[] { s, "_data" }));
	}

	private String buildUpdateUri() {
		UrlBuilder builder = new UrlBuilder(
				primaryConfig.getServer().getHost(), primaryConfig
						.getServer().getPath(), new ParamEncoder());
		StringBuilder query = new StringBuilder();
		for (Iterator iterator = modules.keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			query.append(String.format("%s=%s&", new Object[] { key,
					getModuleVersion(key) }));
		}
		builder.addParam("module", new ParamEncoder().encode(query.toString()));
		return builder.toURI().toString();
	}

	public final boolean checkForUpdates(HttpClient client) {
		httpClient = client;
		Preconditions.ensureDir(tempDir);
		boolean contains = false;
		try {
			URI uri = new URI(buildUpdateUri());			
			String content = httpClient.fetch(uri);
			contains = containsModuleKeys(content);
		} catch (Exception e) {
			contains = false;
			e.printStackTrace();
		}
		return contains;
	}

	public final String getVersionQueryString() {
		StringBuilder query = new StringBuilder();
		for (Iterator iterator = modules.keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			query.append(String.format("%s=%s&", new Object[] { key,
					getModuleVersion(key) }));
		}
		return query.toString();
	}

	public final boolean applyUpdates(HttpClient client) {
		Preconditions.ensureDir(tempDir);
		boolean flag = false;
		try {
			URI uri = new URI(buildUpdateUri());
			String json = client.fetch(uri);
			flag = applyUpdateJson(json);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	private UpdateItem createUpdateItem(String moduleKey,
			JSONObject updateJson) {
		String dataPath = getModuleDataPath(moduleKey);
		return ModuleDownloader
				.parseUpdateItem(moduleKey, dataPath, updateJson);
	}

}

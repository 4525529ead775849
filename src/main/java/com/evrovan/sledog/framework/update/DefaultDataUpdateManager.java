/*
 * Polls an update server for the registered updatable services, downloads each announced package
 * into a temp directory and hands it to its service. The periodic scheduler, network-change
 * events, startUpdate and checkUpdate all reach the server through getUpdateUri_sdk, which carries
 * every registered key and version. The returned JSON is split per key. doUpdate either resumes a
 * matching task or starts one fresh, UpdateWorker fetches and checks the file, and notifyObserver
 * installs it and sends a success ping. The service map is the shared state, so services must be
 * registered before the first poll to be included.
 */
package com.evrovan.sledog.framework.update;

import android.text.TextUtils;
import android.util.Log;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;
import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DefaultDataUpdateManager implements OnNetworkChangedListener{
	/**
	 * Supplies the poll host, API, period and time-keeper key for the scheduler.
	 */
	private NetworkTaskInfo mTaskInfo;
	/**
	 * Host and API of the success notification sent after a service accepts an update.
	 */
	private NetworkTaskInfo mSuccessInfo;
	/**
	 * Keyed by each service's getCurrentInfo().getKey() at registration; iteration order here, not
	 * registration order, decides the order of keys in requests.
	 */
	private ConcurrentHashMap<String, IUpdatableSvc> updatableServiceMap = new ConcurrentHashMap<String, IUpdatableSvc>();
	private UpdateWorker mWorker = new UpdateWorker();
	private INetworkStatusService mNetworkStatusSvc;
	/**
	 * Per-key task files and data files live directly in this directory; every entry point creates
	 * it before use.
	 */
	private String UPDATE_DIR;
	private PeriodicalNetworkTaskScheduler mTaskScheduler;
	private HttpService mHttpService;
	
	/**
	 * This constructor leaves mNetworkStatusSvc null, so distributeUpdateTask always falls back to
	 * distributeUpdateTask_hmt and skips the per-service network check.
	 */
	public DefaultDataUpdateManager(NetworkTaskInfo taskInfo, NetworkTaskInfo successInfo, String rootDir){
		this.mTaskInfo = taskInfo;
		this.mSuccessInfo = successInfo;
		// The scheduler runs the no-argument doUpdate on each period or network change.
		this.mTaskScheduler = new PeriodicalNetworkTaskScheduler(new Callable<Boolean>(){
			public Boolean call() {
				return doUpdate();
			}
		}, mTaskInfo.getPeriodMillis(), this.mTaskInfo.getTimeKeeperKey());
		
		UPDATE_DIR = Path.appendedString(rootDir, "updateTemp");
	}
	
	/**
	 * With a status service, each service's canDoUpdate can veto downloads on the current network.
	 */
	public DefaultDataUpdateManager(NetworkTaskInfo taskInfo, NetworkTaskInfo successInfo, INetworkStatusService service){
		this.mTaskInfo = taskInfo;
		this.mSuccessInfo = successInfo;
		this.mNetworkStatusSvc = service;
		this.mTaskScheduler = new PeriodicalNetworkTaskScheduler(new Callable<Boolean>(){
			public Boolean call() {
				return doUpdate();
			}
		}, mTaskInfo.getPeriodMillis(), this.mTaskInfo.getTimeKeeperKey());
		
		this.UPDATE_DIR = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "updateTemp");
	}
	
	/**
	 * For services "a" with an empty version and "b" with version "3", the plain text is
	 * "a=1&b=3&" (trailing ampersand kept) before encoding.
	 */
	private String buildModule() {
		StringBuilder builder = new StringBuilder();
		Iterator<String> keyIter = updatableServiceMap.keySet().iterator();
		
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			builder.append(String.format("%s=%s&", key, getUpateVersion(key)));
		}
		Base64CryptoCoding base64 = new Base64CryptoCoding();
		return base64.encodeUTF8ToUTF8(builder.toString());
	}
	
	private String buildNotify(String key, String version) {
		String originData = String.format("%s=%s", key, version);
		Base64CryptoCoding base64 = new Base64CryptoCoding();
		return base64.encodeUTF8ToUTF8(originData);		
	}
	
	/**
	 * A partial download is resumed only when the stored task text equals this task's toString
	 * exactly; any changed field forces a fresh download.
	 */
	private boolean canContinue(String key, JSONObject taskInfo) {
		final String taskInfoFile = getTaskInfoFile(key);
		
	    boolean result = false;
	    if (FileUtil.isFileExist(taskInfoFile)) {
			PlainFileReader reader = new PlainFileReader();
			String curlInfo = reader.readUTF8String(taskInfoFile);
			if (taskInfo.toString().equals(curlInfo)) {
				result = true;
			}
	    }
			
		return result;
	}
	/**
	 * Returns true when at least one registered key appears in the response; nothing is
	 * downloaded.
	 */
	private boolean checkJson(String json) {
		JSONObject cmdInfo = JSON.jsonFromString(json);
		boolean result = false;
		
		if (cmdInfo == null)
			return result;
		Iterator<String> iter = updatableServiceMap.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			try {
				if (cmdInfo.has(key)) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}		
		
		return result;
	}

	private SvcInfo continueUpdate(String key, JSONObject taskInfo) {
		String taskInfoDataPath = getTaskInfoData(key);
		Log.e("DEMO", "key:"+key+"-"+taskInfoDataPath);
		String task = taskInfo.toString();
		Log.e("DEMO", "task:"+task);
		// UpdateWorker resumes from the current length of the data file, so the file must belong
		// to this same task.
		SvcInfo updateInfo = mWorker.do_update(key, taskInfoDataPath, taskInfo);				
		
		return updateInfo;	
	}
	
	/**
	 * The task file is written before the old data file is deleted, so the next run sees a
	 * matching task and resumes from an empty file.
	 */
	private SvcInfo createNewUpdate(String key, JSONObject taskInfo) {
		final String taskInfoFile = getTaskInfoFile(key);
		FileUtil.writeUTF8String(taskInfoFile, taskInfo.toString());
		final String taskInfoDataPath = getTaskInfoData(key);
		FileUtil.deleteFile(taskInfoDataPath);
		
		SvcInfo updateInfo = continueUpdate(key, taskInfo);
		
		return updateInfo;			
	}
	
	/**
	 * Returns false on the first exception, and the keys after it are skipped for this poll.
	 * Otherwise it returns true even when no key matched.
	 */
	private boolean distributeUpdateTask(String json) {
		JSONObject cmdInfo = JSON.jsonFromString(json);
		boolean result = false;
		
		if (cmdInfo == null)
			return result;
		
		Iterator<String> iter = updatableServiceMap.keySet().iterator();
		
		if (mNetworkStatusSvc == null)
			return distributeUpdateTask_hmt(json);
        INetworkStatus currentNetworkStatus = mNetworkStatusSvc.currentNetworkStatus();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				IUpdatableSvc updatableSvc = updatableServiceMap.get(key);
				// Keys absent from the response, or refused by canDoUpdate, keep any existing temp
				// files for a later run.
				if (cmdInfo.has(key) && updatableSvc.canDoUpdate(currentNetworkStatus)) {
					SvcInfo updateInfo = doUpdate(key, cmdInfo.getJSONObject(key));
					if (updateInfo != null) {
						String tempInfoDataPath = getTaskInfoData(key);
						final String taskInfoFile = getTaskInfoFile(key);
						// The context pairs the installed info with the downloaded info and both
						// temp paths, so the service can read the data and clear the files.
						notifyObserver(new DefaultSvcUpdateContext(updatableSvc.getCurrentInfo(), updateInfo, tempInfoDataPath, taskInfoFile));
					}
				} 
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		}
			
		return true;
	}
	
	/**
	 * Same flow as distributeUpdateTask but without any network-status check.
	 */
	private boolean distributeUpdateTask_hmt(String json) {
		JSONObject cmdInfo = JSON.jsonFromString(json);
		boolean result = false;

		if (cmdInfo == null) 
			return result;
		
		Iterator<String> iter = updatableServiceMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				if (cmdInfo.has(key)) {
					SvcInfo updateInfo = doUpdate(key, cmdInfo.getJSONObject(key));
					if (updateInfo != null) {
						String tempInfoDataPath = getTaskInfoData(key);
						final String taskInfoFile = getTaskInfoFile(key);
						notifyObserver(new DefaultSvcUpdateContext(updatableServiceMap.get(key).getCurrentInfo(), updateInfo, tempInfoDataPath, taskInfoFile));
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		}
			
		return true;
	}	
	
	/**
	 * A null task JSON yields null, and no context is built for that key.
	 */
	private SvcInfo doUpdate(String key, JSONObject updateInfo) {
		SvcInfo svcInfo = null;		
		if (updateInfo!= null) {
			if (canContinue(key, updateInfo)) {
				svcInfo = continueUpdate(key, updateInfo);
			} else {
				svcInfo = createNewUpdate(key, updateInfo);
			}
		    
		}
		
		return svcInfo;
	}
	
	/**
	 * The result reflects only whether fetching or dispatching threw. A false return from
	 * distributeUpdateTask still yields true.
	 */
	final boolean doUpdate() {
		FileUtil.createDirs(UPDATE_DIR);
		boolean result = true;
		
		//使用纯文本格式下载升级文件
		HttpService httpService = SledogSystem.getCurrent().getService(HttpService.class);
		try {			
			String url = getUpdateUri_sdk();
			String json = httpService.fetchStringByGet(new URI(url));
			distributeUpdateTask(json);
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * For key "x" the downloaded bytes go to UPDATE_DIR/x_data, beside the task description in
	 * UPDATE_DIR/x.
	 */
	private String getTaskInfoData(String key) {
		String fileName = String.format("%s%s", key, "_data");
		return Path.appendedString(UPDATE_DIR, fileName);
	}
	
	private String getTaskInfoFile(String key) {
		return Path.appendedString(UPDATE_DIR, key);
	}
	
	/**
	 * Throws if the key is not registered or the service has no current info.
	 */
	private String getUpateVersion(String key) {
		IUpdatableSvc service = updatableServiceMap.get(key);
		SvcInfo info = service.getCurrentInfo();
		String version = info.getVersion();
		if(TextUtils.isEmpty(version)){
			version = "1";//版本号为空时使用1
		}
		return version;
	}
	
	private String getUpdateNotifyUrl(String key, String version) {
		URIBuilder builder = new URIBuilder(mSuccessInfo.getHostApi().getHost(), mSuccessInfo.getHostApi().getAPI());
		builder.addAdditionalParam("module", buildNotify(key, version)); 			
		return  builder.toURI().toString();
		
	}
	/**
	 * Same query as getUpdateUri_sdk, but the URL is produced by toURI instead of toURI_SDK.
	 */
	private String getUpdateUri() {
		String host = mTaskInfo.getHostApi().getHost();
		String api = mTaskInfo.getHostApi().getAPI();
		
		String module = buildModule();
		URIBuilder builder = new URIBuilder(host, api, new Base64CryptoCoding());
		builder.addAdditionalParam("module", module);	
		
		String url = builder.toURI().toString();
		return url;
		
	}
	
	private String getUpdateUri_sdk() {
		String host = mTaskInfo.getHostApi().getHost();
		String api = mTaskInfo.getHostApi().getAPI();
		
		String module = buildModule();
		URIBuilder builder = new URIBuilder(host, api, new Base64CryptoCoding());
		builder.addAdditionalParam("module", module);	
		
		String url = builder.toURI_SDK().toString();
		return url;
		
	}	
	
	/**
	 * The success ping and clearContext run only after the service accepts the update; on refusal
	 * the temp files stay in place.
	 */
	private boolean 	notifyObserver(SvcUpdateContext updateUri) {
		IUpdatableSvc service = updatableServiceMap.get(updateUri.getNew().getKey());		
		boolean result = false;
		if ( service != null) {
			if (service.updateSvc(updateUri)) {
				result = true;
				final SvcInfo svcInfo = updateUri.getNew();
				notifySuccess(svcInfo);				
				updateUri.clearContext();
			}
		}
		
		return result;
	}
	
	/**
	 * Failures are only printed, so a lost notification never undoes an installed update.
	 */
	private void notifySuccess(SvcInfo svcInfo) {
		HttpService httpService = SledogSystem.getCurrent().getService(HttpService.class);
		try {
			//返回数据不使用
			httpService.fetchBytesByGet(new URI(getUpdateNotifyUrl(svcInfo.getKey(), svcInfo.getVersion())));
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
			
	}
	
	/**
	 * Only asks whether any registered service has an update; keeps the given HttpService in
	 * mHttpService.
	 */
	public boolean checkUpdate(HttpService httpService){
		boolean result = false;
		this.mHttpService = httpService;
		FileUtil.createDirs(UPDATE_DIR);
		try {			
			String url = getUpdateUri_sdk();
			String json = mHttpService.fetchStringByGet(new URI(url));
			
			result = checkJson(json);
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;		
	}
	
	/**
	 * Unlike notifyObserver, it neither sends the success notification nor clears the context.
	 */
	public boolean feedUpdateData(SvcUpdateContext updateUri) {
		IUpdatableSvc service = updatableServiceMap.get(updateUri.getNew().getKey());		
		boolean result = false;
		if ( service != null) {
			result = service.updateSvc(updateUri);
		}
		
		return result;		
	}
	
	/**
	 * Same key=version& string that buildModule encodes, returned unencoded.
	 */
	public String getNumberVersion() {
		StringBuilder builder = new StringBuilder();
		Iterator<String> keyIter = updatableServiceMap.keySet().iterator();
		
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			builder.append(String.format("%s=%s&", key, getUpateVersion(key)));
		}
		
		return builder.toString();
	}

	public void onNetworkChanged(INetworkStatus networkStatus) {
	    final INetworkStatus status = networkStatus;
	    // The status is handed to the scheduler, which decides whether to run doUpdate
	    // asynchronously.
	    mTaskScheduler.runAsync(status);
	}
	
	
	public void registeUpdatableService(IUpdatableSvc updatableSvc) {
		// Registering a second service with the same key replaces the first.
		updatableServiceMap.put(updatableSvc.getCurrentInfo().getKey(), updatableSvc);
	}
	
	/**
	 * 使用传入的HttpService获取升级信息并分发升级任务
	 */
	public boolean startUpdate(HttpService httpService){
		boolean result = false;
		FileUtil.createDirs(UPDATE_DIR);			
		
		try {			
			String url = getUpdateUri_sdk();
			String json = httpService.fetchStringByGet(new URI(url));
			result = distributeUpdateTask_hmt(json);
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;			
	}
}

/*
 * Builds and sends the avatar-related network requests. Each request carries a "wb" value, made by
 * joining key=value pairs with & and passing the result through
 * Base64CryptoCoding.encodeUTF8ToUTF8. batchUploadNumbers and getProfiles POST that value as a
 * form parameter through queryPost, queryWeiboInfo sends it as a query parameter on a GET, and
 * uploadPic sends it as part of a multipart POST. Each request obtains HttpService from
 * SledogSystem.getCurrent(); on an IOException or URISyntaxException the stack trace is printed
 * and null is returned.
 */
package com.evrovan.sledog.framework.avatar;

import android.text.TextUtils;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class AvatarInfo {
	/**
	 * Host and API for the GET in queryWeiboInfo.
	 */
	private NetworkTaskInfo wbInfo;
	/**
	 * Host and API used by batchUploadNumbers.
	 */
	private NetworkTaskInfo refreshProfileInfo;
	/**
	 * Host and API used by getProfiles.
	 */
	private NetworkTaskInfo getProfilesInfo;
	/**
	 * Host and API used by uploadPic.
	 */
	private NetworkTaskInfo uploadPhotoInfo;

	public AvatarInfo(NetworkTaskInfo wbInfo,
			NetworkTaskInfo refreshProfileInfo,
			NetworkTaskInfo getProfilesInfo, NetworkTaskInfo uploadPhotoInfo) {
		this.wbInfo = wbInfo;
		this.refreshProfileInfo = refreshProfileInfo;
		this.getProfilesInfo = getProfilesInfo;
		this.uploadPhotoInfo = uploadPhotoInfo;
	}

	/**
	 * Writes the image bytes to a fixed file named avatar_temp under the data root directory, so
	 * each call overwrites the previous upload file. The entity then gets a "photo" file part and
	 * a "wb" text part.
	 */
	private MultipartEntity constructEntity(String wbId, String number, byte[] data) {
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(SledogSystem.getCurrent().getDataRootDirectory());
		pathBuilder.append(File.separator);
		pathBuilder.append("avatar_temp");
		final String path = pathBuilder.toString();

		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		// 存储图片
		FileUtil.writeBytes(path, data);
		// The existence check is the only sign here that the write succeeded; a null return
		// reaches uploadPic, which passes it on as it is.
		if (!FileUtil.isFileExist(path)) {
			return null;
		}
		final File file = new File(path);

		// 添加图片
		entity.addPart("photo", new FileBody(file, "application/zip"));

		// 添加wb参数
		StringBuilder wbBuilder = new StringBuilder();
		// For example, wbId "123" and number "555" give "wbid=123&number=555" before encoding.
		wbBuilder.append("wbid").append("=").append(wbId);
		wbBuilder.append("&");
		wbBuilder.append("number").append("=").append(number);
		// If any of the three charset or encoding exceptions is thrown, the "wb" part is left out
		// but the entity is still returned with only the photo part.
		try {
			entity.addPart("wb", new StringBody(new Base64CryptoCoding()
					.encodeUTF8ToUTF8(wbBuilder.toString()), "text/plain",
					Charset.forName("UTF-8")));
		} catch (IllegalCharsetNameException e1) {
			e1.printStackTrace();
		} catch (UnsupportedCharsetException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return entity;
	}

	/**
	 * numbers is passed through as a single string in whatever format the caller uses, giving
	 * "wbid=…&numbers=…" before encoding.
	 */
	private String getBatchUploadWB(String wbId, String numbers) {
		StringBuilder wbBuilder = new StringBuilder();
		wbBuilder.append("wbid").append("=").append(wbId);
		wbBuilder.append("&");
		wbBuilder.append("numbers").append("=").append(numbers);
		return new Base64CryptoCoding().encodeUTF8ToUTF8(wbBuilder.toString());
	}

	/**
	 * The POST URL carries only the host and API; the wb value travels in the request body that
	 * queryPost builds.
	 */
	private String getPostUrl(NetworkTaskInfo taskInfo) {
		URIBuilder builder = new URIBuilder(taskInfo.getHostApi().getHost(),
				taskInfo.getHostApi().getAPI(), new Base64CryptoCoding());
		return builder.toURI().toString();
	}

	private String getProfilesWB(String wbId, String uuid, String numbers) {
		StringBuilder wbBuilder = new StringBuilder();
		wbBuilder.append("wbid").append("=").append(wbId);
		wbBuilder.append("&");
		wbBuilder.append("uuid").append("=").append(uuid);
		wbBuilder.append("&");
		wbBuilder.append("numbers").append("=").append(numbers);
		return new Base64CryptoCoding().encodeUTF8ToUTF8(wbBuilder.toString());
	}

	/**
	 * Unlike the POST paths, the wb value here is added to the URL itself as an additional
	 * parameter.
	 */
	private String getStatusUrl(String wbId, String number) {
		URIBuilder builder = new URIBuilder(wbInfo.getHostApi().getHost(),
				wbInfo.getHostApi().getAPI(), new Base64CryptoCoding());
		builder.addAdditionalParam("wb", info(wbId, number));
		return builder.toURI().toString();
	}

	private String info(String wbId, String number) {
		StringBuilder wbBuilder = new StringBuilder();
		wbBuilder.append("wbid").append("=").append(wbId);
		wbBuilder.append("&");
		wbBuilder.append("number").append("=").append(number);
		final String wb = new Base64CryptoCoding().encodeUTF8ToUTF8(wbBuilder
				.toString());
		return wb;
	}

	/**
	 * Returns null without sending anything when uid is null or empty. The uid is only used as
	 * this gate; its value reaches the server inside wbValue. Both callers pass wbId as uid, so an
	 * empty wbId means no request is made.
	 */
	private JSONObject queryPost(NetworkTaskInfo taskInfo, String uid,
			String wbValue) {
		JSONObject result = null;
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> additionalParam = new HashMap<String, String>();
			additionalParam.put("wb", wbValue);
			HttpService service = SledogSystem.getCurrent()
					.getService(HttpService.class);
			try {
				// new URI can throw URISyntaxException on the built string; that case is caught
				// below and also yields null.
				result = service.fetchJsonByPost(
						new URI(getPostUrl(taskInfo)), additionalParam);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public JSONObject batchUploadNumbers(String wbId, String numbers) {
		String wbValue = getBatchUploadWB(wbId, numbers);
		return queryPost(refreshProfileInfo, wbId, wbValue);
	}

	public JSONObject getProfiles(String wbId, String uuid, String numbers) {
		String wbValue = getProfilesWB(wbId, uuid, numbers);
		return queryPost(getProfilesInfo, wbId, wbValue);
	}

	/**
	 * No empty-wbId check is made here, so the GET is sent even when wbId is empty.
	 */
	public JSONObject queryWeiboInfo(String wbId, String number) {
		JSONObject result = null;
		HttpService service = SledogSystem.getCurrent()
				.getService(HttpService.class);
		try {
			result = service.fetchJsonByGet(new URI(getStatusUrl(wbId, number)));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the uploadPhotoInfo host and API, and the fetchJsonByPost overload that takes an entity
	 * and a coding object rather than a parameter map.
	 */
	public JSONObject uploadPic(String wbId, String number, byte[] data) {
		JSONObject result = null;

		MultipartEntity entity = constructEntity(wbId, number, data);
		URIBuilder builder = new URIBuilder(uploadPhotoInfo.getHostApi()
				.getHost(), uploadPhotoInfo.getHostApi().getAPI(),
				new Base64CryptoCoding());
		HttpService service = SledogSystem.getCurrent()
				.getService(HttpService.class);
		try {
			result = service.fetchJsonByPost(
					new URI(builder.toURI().toString()), entity,
					new Base64CryptoCoding());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return result;
	}
}

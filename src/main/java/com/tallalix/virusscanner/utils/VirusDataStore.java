package com.tallalix.virusscanner.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The virus data: package names with a description, as "pn,desc|pn,desc|". The app ships it as
 * the asset vs_virus_list; the list the server sends (VS_ServerDataBroadcast) is saved to the
 * files folder and read in its place from then on.
 */
public class VirusDataStore {
	/**
	 * The same name serves for the bundled asset and for the saved file in the files folder.
	 */
	static final String FILE_NAME = "vs_virus_list";

	/**
	 * Replaces the whole saved list. A failed write is only logged.
	 */
	public static synchronized void saveVirusList(Context context, String virusList) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
			try {
				out.write(virusList.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			MessageUtils.log("saveVirusList " + e);
		}
	}

	/** Package name to description; an unreadable list gives an empty map. */
	public static synchronized Map<String, String> loadVirusList(Context context) {
		Map<String, String> viruses = new HashMap<String, String>();
		try {
			File saved = new File(context.getFilesDir(), FILE_NAME);
			// Once a saved file exists it is always read instead of the asset, even if it is
			// empty.
			InputStream in = saved.exists() ? new FileInputStream(saved) : context.getAssets().open(FILE_NAME);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// Example: "a.b,Trojan|c.d|" gives a.b to Trojan and c.d to "". The limit of 2 keeps
			// commas inside a description. Blank entries are skipped, and a repeated name keeps
			// its last description.
			for (String entry : bytes.toString("UTF-8").split("\\|")) {
				String[] fields = entry.trim().split(",", 2);
				if (fields[0].length() > 0) {
					viruses.put(fields[0], fields.length > 1 ? fields[1] : "");
				}
			}
		} catch (Exception e) {
			MessageUtils.log("loadVirusList " + e);
		}
		return viruses;
	}
}

/*
 * Turns a list of LocalAppInfo entries into JSON text and can copy a string into a file.
 * getJsonData builds one object per app with icon, title, package and class names, wraps the array
 * under an "apps" key, prints the text and returns it, or returns null after a JSONException.
 * setFilePath creates the target file that writeData later writes into, so it must be called
 * first.
 */
package com.tallalix.widget.newspage.test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonWirter {

	ArrayList<LocalAppInfo> apps;

	public JsonWirter(ArrayList<LocalAppInfo> apps) {
		this.apps = apps;
	}

	private void writeData(String data) {
		try {
			BufferedReader br = new BufferedReader(new StringReader(data));
			// FileWriter replaces any existing contents; saveFile comes only from setFilePath.
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));

			char[] buffer = new char[1024];
			int len = 0;
			// Copies in chunks of up to 1024 chars until read returns -1, so a 2500-char string
			// takes writes of 1024, 1024 and 452.
			while ((len = br.read(buffer)) != -1) {
				bw.write(buffer, 0, len);
			}

			bw.flush();
			bw.close();
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getJsonData() {

		String jsonStr = null;

		try {
			StringBuilder text = new StringBuilder();
			JSONArray array = new JSONArray();

			for (int i = 0; i < apps.size(); i++) {

				LocalAppInfo app = apps.get(i);
				JSONObject ob = new JSONObject();
				ob.put("icon_name", app.getIconName());
				ob.put("title_name", app.getTitle());
				ob.put("package_name", app.getPackageName());
				ob.put("class_name", app.getClassName());
				array.put(ob);
			}

			array.length();
			// Produces text shaped like {"apps":[{"icon_name":...},...]}.
			jsonStr = new JSONStringer().object().key("apps").value(array).endObject().toString();

			System.out.println(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonStr;
	}

	File saveFile;

	public void setFilePath(String path) {
		saveFile = new File(path);
		try {
			// createNewFile returns false and leaves an existing file as it is.
			saveFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

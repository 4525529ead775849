/*
 * Posts an encrypted request and returns the decrypted reply, builds a header string with a random
 * transaction id, and reads an asset file as text. accessNetworkByPost encrypts the UTF-8 request
 * with DESUtil and ENCODE_DECODE_KEY, then reads the reply byte by byte. It decrypts the reply
 * with the same key and uncompresses it with ZipUtil when the isPress response header is true.
 * Exceptions inside the request are printed and yield an empty string.
 */
package com.tallalix.themeclub.wallpaper.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

import com.tallalix.statisticaldata.net.DESUtil;
import com.tallalix.statisticaldata.net.Header;
import com.tallalix.statisticaldata.net.ZipUtil;

public class NetworkUtil {
    /**
     * The same key bytes encrypt the request and decrypt the reply.
     */
    public static String ENCODE_DECODE_KEY = "KEY_HERE";

	public static String accessNetworkByPost(String urlStr, String xml) throws IOException {
		HttpURLConnection con = null;
		ByteArrayBuffer outArray = null;
		BufferedInputStream is = null;
		DataOutputStream dos = null;
		String data = "";
		try {
			byte[] b = DESUtil.encrypt(xml.getBytes("utf-8"),ENCODE_DECODE_KEY.getBytes());
				con = (HttpURLConnection) (new URL(urlStr)).openConnection();
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				con.setRequestMethod("POST");
				con.setInstanceFollowRedirects(true);
				con.setRequestProperty("contentType", "utf-8");
				con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				// The length is that of the encrypted bytes, not of the xml text.
				con.setRequestProperty("Content-Length", b.length + "");

				dos = new DataOutputStream(con.getOutputStream());
				dos.write(b);
				dos.flush();
				// The body is fully written and closed before the response is read.
				dos.close();

				is = new BufferedInputStream(con.getInputStream());

				outArray = new ByteArrayBuffer(1024);
				// Boolean.valueOf gives false for a missing header or any text other than "true"
				// in any case.
				boolean isPress = Boolean.valueOf(con.getHeaderField("isPress")) ;
				int current = 0;
				while ((current = is.read()) != -1) {
					outArray.append((byte) current);
				}
				// An empty reply leaves data as the empty string.
				if (outArray.length() > 0) {
                    if(isPress){
                        b = ZipUtil.uncompress(DESUtil.decrypt(outArray.toByteArray(), ENCODE_DECODE_KEY.getBytes()));
					    data = new String(b);
                    }else{
                        data = new String(DESUtil.decrypt(outArray.toByteArray(), ENCODE_DECODE_KEY.getBytes()));
                    }
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null)
				is.close();

			if (outArray != null)
				outArray.clear();
		}

		return data.trim();
	}
	
	/**
	 * 组装头部数据
	 * 
	 */
	public static String buildHeadData (int version) {
		// The UUID's two 64-bit halves become the two transaction fields.
		UUID uuid = UUID.randomUUID();
		Header head = new Header();
		head.setBasicVer((byte) 1);
		head.setLength(84);
		head.setType((byte) 1);
		head.setReserved((short) 0);
		head.setFirstTransaction(uuid.getMostSignificantBits());
		head.setSecondTransaction(uuid.getLeastSignificantBits());
		// The version argument is stored as the message code.
		head.setMessageCode(version);

		return head.toString();
	}
	
	/**
	 * Reads an asset file and returns its content as trimmed text.
	 */
	public static String getProductData(Context context, String assetsDirectory) {
		AssetManager asset = context.getResources().getAssets();
		DataInputStream dis = null;
		String productList = "";
		byte[] buffer = null;
		try {
			dis = new DataInputStream(asset.open(assetsDirectory));

			// available() is taken as the asset's full size, and readFully then reads exactly that
			// many bytes.
			buffer = new byte[dis.available()];
			dis.readFully(buffer);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// buffer stays null when the asset cannot be opened, so the method returns an empty
		// string.
		if (buffer != null) {
			productList = new String(buffer).trim();
		}

		return productList;
	}
}

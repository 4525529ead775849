/*
 * Singleton client that exchanges newline-terminated text over an Android local socket. Callers
 * are expected to connect first, then send and recv, then close. Every I/O failure is printed and
 * swallowed, so a failed connect or read shows up only as a null result from recv or a later
 * printed exception.
 */
package com.tallalix.sc.network.monitor.commuincate;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class NWM_ClientConnect {
	private static final String TAG = "NWM_ClientConnect";
	private LocalSocket Client = null;
	private PrintWriter os = null;
	private BufferedReader is = null;
	private static final String name = "com.obtezo.security.lite";
	private static final String ENDFLAG = "finish";
	Message msg = new Message();

	private static NWM_ClientConnect mInstance = null;

	private int timeout = 30000;

	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static NWM_ClientConnect getInstance() {
		if (mInstance == null) {
			mInstance = new NWM_ClientConnect();
		}
		return mInstance;
	}

	public void close() {
		try {
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
			if (Client != null) {
				Client.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void connect() {

		try {
			Client = new LocalSocket();
			// A plain string address is looked up in the abstract local-socket namespace.
			Client.connect(new LocalSocketAddress(name));
			// The 30000 ms timeout bounds each blocking read in recv; a longer wait throws a
			// timeout IOException that recv catches, returning null.
			Client.setSoTimeout(timeout);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public String recv() {
		String data = null;
		try {
			is = new BufferedReader(new InputStreamReader(
					Client.getInputStream()));
			// Reads exactly one line; readLine returns null when the peer has closed the stream.
			data = is.readLine();
			Log.d(TAG, String.valueOf(data));
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// The reader is closed after every call, so each recv wraps the socket stream in a
			// fresh reader.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	public void send(Object data[]) {
		try {
			os = new PrintWriter(Client.getOutputStream());
			for (int i = 0; i < data.length; i++) {
				// println writes String.valueOf of each element, so {"a", 3} is sent as two lines
				// "a" and "3", and a null element becomes the text "null".
				os.println(data[i]);
			}
			// PrintWriter here has no auto-flush, so without this the lines could stay buffered
			// and never reach the peer.
			os.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

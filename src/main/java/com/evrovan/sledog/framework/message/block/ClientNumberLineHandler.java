package com.evrovan.sledog.framework.message.block;

import com.evrovan.sledog.core.util.file.LineItemHandler;

import java.util.HashMap;

/**
 * Reads a client number line: number (a trailing "*" makes it a prefix), type (0 white, 1
 * black) and name; keeps the shortest and longest number lengths for the prefix search.
 */
class ClientNumberLineHandler extends LineItemHandler {

	private final ClientNumberService mService;

	private final HashMap<String, ClientNumberItem> mMap;

	ClientNumberLineHandler(ClientNumberService service, HashMap<String, ClientNumberItem> map) {
		mService = service;
		mMap = map;
	}

	@Override
	protected boolean onNewline(String[] items) {
		ClientNumberItem item = new ClientNumberItem();
		String number = items[0].trim();
		// Example: "1065*" is stored under the key "1065" with isPre true.
		item.isPre = number.endsWith("*");
		if (item.isPre) number = number.substring(0, number.length() - 1);
		try {
			item.type = Integer.parseInt(items[1].trim());
		} catch (NumberFormatException e) {
			// A line with a bad type is skipped, and true is returned just as for a good line.
			return true;
		}
		item.name = items[2].trim();
		int len = number.length();
		// The bounds are static, so every line of every map read widens them, using the length
		// without the "*".
		if (len > ClientNumberService.MAX_NUMBER_LENGTH) ClientNumberService.MAX_NUMBER_LENGTH = len;
		if (len < ClientNumberService.MIN_NUMBER_LENGTH) ClientNumberService.MIN_NUMBER_LENGTH = len;
		// A repeated number replaces the earlier item.
		mMap.put(number, item);
		return true;
	}
}

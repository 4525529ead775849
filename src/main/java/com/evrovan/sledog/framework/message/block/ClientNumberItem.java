package com.evrovan.sledog.framework.message.block;

/** A client (business) sender: its name, white (0) or black (1), and whether it is a prefix. */
class ClientNumberItem {
	String name;
	/**
	 * Any other number read from the file is kept as it is.
	 */
	int type;
	boolean isPre;
}

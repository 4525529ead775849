package com.evrovan.sledog.framework.message.block.keyword;

import java.util.Collection;

/** SMS key words: all of them, and the ones that block. */
public interface ISmsKey {
	/**
	 * All keys, including those that getBlackKeys returns.
	 */
	Collection<String> getKeys();

	Collection<String> getBlackKeys();
}

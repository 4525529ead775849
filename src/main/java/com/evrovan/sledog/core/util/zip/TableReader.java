package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.file.ILineParser;
import com.evrovan.sledog.core.util.file.LinesParser;

import java.io.InputStream;

/** Reads a table file (tab-separated lines of the given number of columns) row by row. */
public class TableReader extends LinesParser {

	public TableReader(int columns) {
		// LinesParser gets the number of columns each row is split into.
		super(columns);
	}

	public void read(InputStream in, DataDecoder decoder, final RowHandler handler) {
		parseUTF8Stream(in, decoder, new ILineParser() {
			@Override
			public boolean onParsed(String[] contents) {
				handler.onRow(contents);
				// The handler returns nothing, so it cannot change this always-true answer.
				return true;
			}
		});
	}
}

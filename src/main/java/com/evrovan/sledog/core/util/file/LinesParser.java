package com.evrovan.sledog.core.util.file;

import java.io.InputStream;

/**
 * Splits a data file into lines (CRLF or LF) and each line into at most the given number of
 * tab-separated fields. ILineOperator sees every non-empty line; the other callbacks only lines
 * with all the fields.
 */
public class LinesParser {

	/** Gets the fields of every non-empty line; returning false stops the parse. */
	public interface ILineOperator {
		boolean onTokens(String[] tokens);
	}

	/** Gets the fields of each full line. */
	public interface OnNewLineListener {
		void onNewLine(String[] line);
	}

	private final int mColumns;

	public LinesParser(int columns) {
		mColumns = columns;
	}

	public void parseUTF8File(String path, FileReader reader, ILineOperator op) {
		parse(reader.readUTF8String(path), op);
	}

	public void parseUTF8File(String path, FileReader reader, LineItemHandler handler) {
		parse(reader.readUTF8String(path), full(handler::onNewline));
	}

	public void parseUTF8Stream(InputStream in, FileReader reader, ILineOperator op) {
		// A null stream gives no callbacks and never reaches the reader.
		parse(in == null ? null : reader.readUTF8String(in), op);
	}

	public void parseUTF8Stream(InputStream in, FileReader reader, ILineParser parser) {
		parse(in == null ? null : reader.readUTF8String(in), full(parser::onParsed));
	}

	public void parseUTF8Stream(InputStream in, FileReader reader, OnNewLineListener listener) {
		parse(in == null ? null : reader.readUTF8String(in), full(t -> {
			listener.onNewLine(t);
			return true;
		}));
	}

	public void parseUTF8Stream(InputStream in, FileReader reader, LineItemHandler handler) {
		parse(in == null ? null : reader.readUTF8String(in), full(handler::onNewline));
	}

	private ILineOperator full(ILineOperator op) {
		// A short line is skipped without stopping the parse: with 3 columns, "a\tb" is passed
		// over and the next line is read.
		return t -> t.length < mColumns || op.onTokens(t);
	}

	private void parse(String text, ILineOperator op) {
		if (text == null) return;
		// Trailing empty lines are dropped by the split; empty lines in between are skipped below.
		for (String line : text.split("\r?\n")) {
			if (line.isEmpty()) continue;
			// The limit keeps extra tabs in the last field: with 2 columns, "a\tb\tc" gives [a,
			// b\tc]. A limit of 0 or less splits on every tab.
			if (!op.onTokens(line.split("\t", mColumns))) return;
		}
	}
}

/*
 * Holds a list of type-tagged regular expressions and reports the first one that matches a
 * message's subject or body. onInitialize loads the list from a downloaded data file when that
 * file's version is newer than the bundled default, and otherwise from the bundled asset of the
 * same name. onUpdate moves a new download into place and marks the service uninitialized.
 * getHittedRegex calls checkInitAndUpgrade before matching.
 */
package com.evrovan.sledog.framework.message.block;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.LinesParser.OnNewLineListener;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class RegexService extends UpdatableServiceBase {

	/**
	 * A rule pairs a pattern with a type, where 0 means white and 1 means black; any other value
	 * is neither.
	 */
	public class RegexItem {

		private String regex;
		private int type;

		public RegexItem(String regex, int type) {
			this.regex = regex;
			this.type = type;
		}

		public boolean isBlack() {
			return type == TYPE_BLACK;
		}

		public boolean isWhite() {
			return type == TYPE_WHITE;
		}

		public String getRegex() {
			return regex;
		}

		public int getType() {
			return type;
		}
	}

	private static final String REGEX_FILE = "regex.data";
	private static final int TYPE_WHITE = 0;
	private static final int TYPE_BLACK = 1;

	private ArrayList<RegexItem> regexs = new ArrayList<RegexItem>();

	public RegexService(SvcInfo defaultInfo) {
		super(defaultInfo);
	}

	private String getUpdatedFilePath() {
		return Path.appendedString(SledogSystem.getCurrent()
				.getDataRootDirectory(), REGEX_FILE);
	}

	private RegexItem isHitRegular(String str) {
		Iterator<RegexItem> it = regexs.iterator();
		while (it.hasNext()) {
			RegexItem r = it.next();
			// Pattern.matches requires the whole string to match, not just part of it, and it
			// compiles the pattern anew on every call.
			if (Pattern.matches(r.getRegex(), str))
				return r;
		}
		return null;
	}

	/**
	 * Each line must have two fields, the numeric type and then the regex; a non-numeric type
	 * makes Integer.parseInt throw. The new list is built separately and assigned only at the end.
	 */
	private void loadRegex(InputStream is) {
		final ArrayList<RegexItem> uregexs = new ArrayList<RegexItem>();
		LinesParser parser = new LinesParser(2);

		parser.parseUTF8Stream(is, new ZipFileReader(new CryptoFileReader(
				new PlainFileReader())), new OnNewLineListener() {
			@Override
			public void onNewLine(String[] fields) {
				uregexs.add(new RegexItem(fields[1],
						Integer.parseInt(fields[0])));
			}
		});
		this.regexs = uregexs;
	}

	public synchronized RegexItem getHittedRegex(String body, String subject) {
		// Returns null when the subject has 800 or more characters or initialization fails;
		// otherwise the subject is tried before the body, and the first rule in file order wins.
		if (subject.length() < 800 && this.checkInitAndUpgrade()) {
			RegexItem result = isHitRegular(subject);
			if (result == null)
				result = isHitRegular(body);
			return result;
		}
		return null;
	}

	@Override
	public void onClearInitedState() {
		synchronized (this) {
			this.regexs.clear();

		}

	}

	@Override
	public void onInitialize() {
		super.onInitialize();
		SvcInfo info = this.getUpdatedInfo();
		if (info != null && info.getVersionNumber() > getDefaultInfo().getVersionNumber()) {
			this.loadRegex(StreamUtil.rawInputStreamForFile(getUpdatedFilePath()));
		} else {
			try {
				this.loadRegex(SledogSystem.getCurrent().getAppContext()
						.getAssets().open(REGEX_FILE));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onSvcUpgrade(int oldVersion, int newVersion) {
		SvcInfo update = this.getUpdatedInfo();
		// A download whose version is not newer than the bundled default is deleted together with
		// its recorded info.
		if (update == null || update.getVersionNumber() <= getDefaultInfo().getVersionNumber()) {
			FileUtil.deleteFile(this.getUpdatedFilePath());
			if (update != null)
				this.deleteUpdatedInfo();
		}
	}

	@Override
	public boolean onUpdate(SvcUpdateContext ctx) {
		synchronized (this) {
			if (FileUtil.renameFile(ctx.getURI(), this.getUpdatedFilePath())) {
				this.setUnInited();
				return true;
			}
		}
		return false;
	}
}

/*
 * Keeps the keyword lists used for message filtering and saves the user's edits to them.
 * onInitialize reads the user-added and user-deleted sets from CRLF-separated text files in the
 * data directory. It then parses the default keyword file, taken from a newer download if one
 * exists and otherwise from the bundled asset. Lines whose third field is "-1" go to the white
 * list; every other line becomes a DefaultKeyword in both a list and a lower-cased lookup map,
 * unless the user has deleted that word. Public methods lock on the instance and call
 * checkInitAndUpgrade first.
 */
package com.evrovan.sledog.framework.message.block.keyword;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.LinesParser.OnNewLineListener;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class KeywordService extends UpdatableServiceBase implements IKeywordService
{
	/**
	 * Starts at 5, and loading raises it to the length of the longest default keyword, so
	 * KeywordHelper's suffix window covers every keyword.
	 */
	public static int KEYWORDLENGTH = 5;

	private static final String KEYWORD_FILE = "keyword.data";
	private static final String EOL_STRING = "\r\n";
	public static final String WHITE_LIST_FILE = "whitelist";
	public static final String DEFAULT_KEY_MAP_FILE = "defaultkeymapfile";
	/**
	 * These paths are computed once, when the class loads, from the data root that is current at
	 * that moment.
	 */
	private static final String USERADDKEYWORD_FILE = Path.appendedString(SledogSystem.getCurrent()
			.getDataRootDirectory(), "uaddkey.txt");
	private static final String USERDELKEYWORD_FILE = Path.appendedString(SledogSystem.getCurrent()
			.getDataRootDirectory(), "udelkey.txt");
	public static final String LOCAL_SAVED = "localsave";

	
	public static final String DEFAULTKEYWORD_FILE = Path.appendedString(SledogSystem.getCurrent()
			.getDataRootDirectory(), "Keyword.gz");

	private Set<String> userAddList = null;
	
	ArrayList<String> whiteList = null;
	ArrayList<DefaultKeyword> defaultList = null;
	HashMap<String, DefaultKeyword> defaultMap = null;
	Set<String> userDelList = null;
	/**
	 * The caller must hold the lock and have the lists loaded. Words are compared in lower case,
	 * and every matching list entry is removed. The word is added to the deleted set and the file
	 * rewritten; if it is already recorded, the scan stops instead.
	 */
	private void delDefaultKeywordNonLocked(String keyWord)
	{
		String loKeyWord = keyWord.toLowerCase();
		defaultMap.remove(loKeyWord);
		Iterator<DefaultKeyword> it = defaultList.iterator();
		while (it.hasNext())
		{
			DefaultKeyword k = it.next();
			if (k.getWord().equals(loKeyWord))
			{
				it.remove();
				if (userDelList.contains(loKeyWord))
				{
					break;
				}
				userDelList.add(loKeyWord);
				writeKeyWordFile(USERDELKEYWORD_FILE, userDelList);
			}
		}
	}

	private String getUpdatedFilePath()
	{
		return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), KEYWORD_FILE);
	}

	/**
	 * Each entry is followed by CRLF, so {"a","b"} becomes "a\r\nb\r\n", in the set's iteration
	 * order.
	 */
	private String keywordToString(Set<String> list)
	{
		StringBuilder sbWhiteList = new StringBuilder();
		Iterator<String> it = list.iterator();
		while (it.hasNext())
		{
			sbWhiteList.append(it.next());
			sbWhiteList.append(EOL_STRING);
		}
		return sbWhiteList.toString();
	}
	
	private void loadDefaultList(InputStream is)
	{
		// Fresh collections are built on each load, so a reload drops every entry from the
		// previous file.
		whiteList = new  ArrayList<String> ();
		defaultMap = new HashMap<String, DefaultKeyword>();
		defaultList= new  ArrayList<DefaultKeyword>();
		LinesParser parser = new LinesParser(3);
		parser.parseUTF8Stream(is, new ZipFileReader(new CryptoFileReader(new PlainFileReader())),
				new OnNewLineListener()
				{
					@Override
					public void onNewLine(String[] fields) 
					{
						String loKeyWord = fields[0].toLowerCase();
						if (fields[2].equals("-1"))
						{
							whiteList.add(loKeyWord);

						}
						else
						{
							if (!userDelList.contains(loKeyWord))
							{
								// The map key is lower-cased, while the stored DefaultKeyword
								// keeps the word as written.
								DefaultKeyword defualtKey = new DefaultKeyword(fields[0], fields[1], fields[2]);
								defaultList.add(defualtKey);
								
								defaultMap.put(loKeyWord, defualtKey);

								 if (loKeyWord.length() > KeywordService.KEYWORDLENGTH)
								 {
									 KeywordService.KEYWORDLENGTH =
									 loKeyWord.length();
								 }
							}
						}

					}
				});
	}


	private void loadUserAddList()
	{
		userAddList = loadUserList(USERADDKEYWORD_FILE);
	}

	private void loadUserDelList()
	{
		userDelList = loadUserList(USERDELKEYWORD_FILE);
	}

	/**
	 * A missing file or a null read gives an empty set; blank lines are skipped and duplicates
	 * collapse.
	 */
	private Set<String> loadUserList(String FILE)
	{
		Set<String> list = new HashSet<String>();
		if (FileUtil.isFileExist(FILE))
		{

			String str = FileUtil.readUTF8String(FILE);
			if (str != null)
			{
				String[] strs = str.split(EOL_STRING);
				for (int j = strs.length - 1; j >= 0; j--)
				{
					if (!TextUtils.isEmpty(strs[j]))
					{
						list.add(strs[j]);
					}
				}
			}

		}
		return list;
	}

	/**
	 * An empty set deletes the file instead of writing an empty one.
	 */
	private void writeKeyWordFile(String FILE, Set<String> list)
	{
		String content = keywordToString(list);
		if (!TextUtils.isEmpty(content))
		{
			FileUtil.writeUTF8String(FILE, content);
		}
		else
		{
			FileUtil.deleteFile(FILE);
		}
	}

	@Override
	public void addNewKeyword(String keyWord)
	{
		synchronized (this)
		{
			if (this.checkInitAndUpgrade())
			{
				userAddList.add(keyWord);
				FileUtil.writeUTF8String(USERADDKEYWORD_FILE, keywordToString(userAddList));
				// The lock on this is re-entered here, since Java monitors are reentrant; the call
				// removes the word from the defaults and records it as deleted.
				delDefaultKeyword(keyWord);
			}
		}
	}

	@Override
	public void delDefaultKeyword(String keyWord)
	{
		synchronized (this)
		{
			if (this.checkInitAndUpgrade())
			{
				delDefaultKeywordNonLocked(keyWord);
			}
		}
	}

	@Override
	public void delUserAddKeyword(String keyWord)
	{
		synchronized (this)
		{
			if (this.checkInitAndUpgrade())
			{
				if (userAddList.contains(keyWord))
				{
					userAddList.remove(keyWord);
					// Only the first default entry whose word equals the keyword exactly,
					// including case, is removed before the set is rewritten.
					Iterator<DefaultKeyword> it = defaultList.iterator();
					while (it.hasNext())
					{
						DefaultKeyword k = it.next();
						if (k.getWord().equals(keyWord))
						{
							it.remove();
							break;
						}
					}
					writeKeyWordFile(USERADDKEYWORD_FILE, userAddList);
				}
			}
		}
	}

	@Override
	public Collection<DefaultKeyword> getDefaultList()
	{
		synchronized (this)
		{
			if (!this.checkInitAndUpgrade())
				return new ArrayList<DefaultKeyword>();
			// Returns a read-only view backed by the live list, so later edits show through it; if
			// initialization fails, a new empty list is returned instead.
			return Collections.unmodifiableCollection(defaultList == null ? new ArrayList<DefaultKeyword>(0) : defaultList);
		}
	}

	@Override
	public Map<String, DefaultKeyword> getDefaultMap()
	{
		synchronized (this)
		{
			if (!this.checkInitAndUpgrade())
				return new HashMap<String, DefaultKeyword>();
			return Collections.unmodifiableMap(defaultMap == null ? new HashMap<String, DefaultKeyword>(0) : defaultMap);
		}
	}

	@Override
	public Collection<String> getUserList()
	{
		synchronized (this)
		{
			if (!this.checkInitAndUpgrade())
				return new ArrayList<String>();
			return Collections.unmodifiableCollection(userAddList == null ? new HashSet<String>(0) : userAddList);
		}
	}

	@Override
	public Collection<String> getWhiteList()
	{
		synchronized (this)
		{
			if (!this.checkInitAndUpgrade())
				return new ArrayList<String>();
			return Collections.unmodifiableCollection( whiteList == null ? new ArrayList<String>(0) : whiteList);
		}
	}

	public KeywordService(SvcInfo defaultInfo)
	{
		super(defaultInfo);
	}

	@Override
	public void onClearInitedState()
	{
		// The getters return empty collections for these nulls until the next initialization.
		userAddList = null;
		whiteList = null;
		defaultList = null;
		defaultMap = null;
		userDelList = null;
	}

	@Override
	public void onInitialize()
	{
		super.onInitialize();

		// The deleted set must be loaded before loadDefaultList runs, because that method filters
		// keywords against it.
		this.loadUserAddList();
		this.loadUserDelList();

		SvcInfo info = this.getUpdatedInfo();
		if (info != null && info.getVersionNumber() > getDefaultInfo().getVersionNumber())
		{
			this.loadDefaultList(StreamUtil.rawInputStreamForFile(this.getUpdatedFilePath()));
		}
		else
		{
			try
			{
				this.loadDefaultList(SledogSystem.getCurrent().getAppContext().getAssets().open(KEYWORD_FILE));
			}
			catch (IOException e)
			{
				// If the asset cannot be opened, the default and white lists stay null and the
				// getters return empty collections.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onSvcUpgrade(int oldVersion, int newVersion)
	{
		SvcInfo update = this.getUpdatedInfo();
		// A download whose version is not newer than the bundled default is deleted.
		if (update == null || update.getVersionNumber() <= getDefaultInfo().getVersionNumber())
		{
			FileUtil.deleteFile(this.getUpdatedFilePath());
		}
	}

	@Override
	public boolean onUpdate(SvcUpdateContext ctx)
	{
		synchronized (this)
		{
			if (FileUtil.renameFile(ctx.getURI(), this.getUpdatedFilePath()))
			{
				this.setUnInited();
				// A successful file swap also increments the "up_KW_c" pingback counter.
				SledogSystem.getCurrent().getService(IPingbackService.class)
						.increamentPingBackCount("up_KW_c");
				return true;
			}
		}
		return false;
	}
}

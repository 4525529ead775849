package com.evrovan.sledog.framework.bigram;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.PlainFileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's native "contact" search library (JNI, not available here), with the same
 * calls. A contact database holds names and numbers; a search stack keeps the typed query. A name
 * matches when the query is part of it, or spells its characters' pinyin in order, whole or by
 * their first letters ("zs", "zhangs" for 张三; the pinyin comes from the asset pinyin.data). A
 * number matches when the typed digits are part of it. Handles are ints, as the native ones were.
 * (It stands in this folder, outside its package's, so that the build, which leaves out the JNI
 * ContactNative.java, compiles this one; public as the JNI class is, which app code calls.)
 */
public class ContactNative {

	private static final String KEYPAD = "22233344455566677778889999";

	private static final AtomicInteger NEXT = new AtomicInteger(1);

	private static final Map<Integer, Db> DBS = new ConcurrentHashMap<Integer, Db>();

	private static final Map<Integer, Stack> STACKS = new ConcurrentHashMap<Integer, Stack>();

	private static Map<Character, String> sPinyin;

	private static final class Db {
		final List<String> names = new ArrayList<String>();
		final List<String[]> numbers = new ArrayList<String[]>();
	}

	private static final class Stack {
		final Db db;
		final StringBuilder query = new StringBuilder();

		Stack(Db db) {
			this.db = db;
		}
	}

	private static synchronized Map<Character, String> pinyin() {
		if (sPinyin == null) {
			sPinyin = new HashMap<Character, String>();
			try {
				String text = new PlainFileReader().readUTF8String(
						SledogSystem.getCurrent().getAppContext().getAssets().open("pinyin.data"));
				if (text != null) {
					for (String line : text.split("\r?\n")) {
						String[] f = line.split("\t");
						if (f.length == 2 && f[0].length() == 1) sPinyin.put(f[0].charAt(0), f[1]);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sPinyin;
	}

	private static String syllable(char c) {
		String p = pinyin().get(c);
		return p != null ? p : String.valueOf(Character.toLowerCase(c));
	}

	private static int put(Db db) {
		int id = NEXT.getAndIncrement();
		DBS.put(id, db);
		return id;
	}

	/** The positions of the name's characters that the query spells, or null. */
	private static int[] spell(String name, String q) {
		for (int start = 0; start < name.length(); start++) {
			List<Integer> hits = new ArrayList<Integer>();
			if (spellFrom(name, start, q, 0, hits)) {
				int[] r = new int[hits.size()];
				for (int i = 0; i < r.length; i++) r[i] = hits.get(i);
				return r;
			}
		}
		return null;
	}

	private static boolean spellFrom(String name, int pos, String q, int qi, List<Integer> hits) {
		if (qi == q.length()) return true;
		if (pos >= name.length()) return false;
		String sy = syllable(name.charAt(pos));
		for (int k = Math.min(sy.length(), q.length() - qi); k >= 1; k--) {
			if (q.regionMatches(qi, sy, 0, k)) {
				hits.add(pos);
				if (spellFrom(name, pos + 1, q, qi + k, hits)) return true;
				hits.remove(hits.size() - 1);
			}
		}
		return false;
	}

	private static Object[] matchNames(Stack s) {
		String q = s.query.toString().toLowerCase(Locale.ROOT);
		List<Object> out = new ArrayList<Object>();
		if (q.length() == 0) return out.toArray();
		for (int i = 0; i < s.db.names.size(); i++) {
			String name = s.db.names.get(i);
			if (name == null) continue;
			int at = name.toLowerCase(Locale.ROOT).indexOf(q);
			if (at >= 0) {
				out.add(new NameMatchData(i, new int[] { at }, new int[] { q.length() }));
				continue;
			}
			int[] hits = spell(name, q);
			if (hits != null) {
				int[] lengths = new int[hits.length];
				java.util.Arrays.fill(lengths, 1);
				out.add(new NameMatchData(i, hits, lengths));
			}
		}
		return out.toArray();
	}

	private static int[] matchNumbers(Stack s) {
		String q = s.query.toString();
		List<Integer> out = new ArrayList<Integer>();
		if (q.length() > 0) {
			for (int i = 0; i < s.db.numbers.size(); i++) {
				String[] nums = s.db.numbers.get(i);
				for (int j = 0; nums != null && j < nums.length && j < 256; j++) {
					if (nums[j] != null && nums[j].contains(q)) out.add((i << 8) | j);
				}
			}
		}
		int[] r = new int[out.size()];
		for (int i = 0; i < r.length; i++) r[i] = out.get(i);
		return r;
	}

	public static int createBigramDB(Object[] items) {
		Db db = new Db();
		for (Object item : items) {
			db.names.add(item == null ? null : item.toString());
			db.numbers.add(new String[0]);
		}
		return put(db);
	}

	public static int createContactStack(int dbPtr) {
		int id = NEXT.getAndIncrement();
		STACKS.put(id, new Stack(DBS.get(dbPtr)));
		return id;
	}

	public static int wrap_char2PadNum(int solosic) {
		char c = Character.toLowerCase((char) solosic);
		return c >= 'a' && c <= 'z' ? KEYPAD.charAt(c - 'a') - '0' : -1;
	}

	public static void wrap_clear_contact_stact(int ptr) {
		STACKS.get(ptr).query.setLength(0);
	}

	public static void wrap_clear_number_stack(int ptr) {
		STACKS.get(ptr).query.setLength(0);
	}

	public static int wrap_create_contact_worker(int dbPtr) {
		return createContactStack(dbPtr);
	}

	public static int wrap_create_number_worker(int dbPtr) {
		return createContactStack(dbPtr);
	}

	public static Object[] wrap_delone_contact(int ptr, boolean isLast) {
		Stack s = STACKS.get(ptr);
		if (s.query.length() > 0) s.query.setLength(s.query.length() - 1);
		return matchNames(s);
	}

	public static int[] wrap_delone_number(int ptr, boolean isLast) {
		Stack s = STACKS.get(ptr);
		if (s.query.length() > 0) s.query.setLength(s.query.length() - 1);
		return matchNumbers(s);
	}

	public static void wrap_destory_contact_db(int dbPtr) {
		DBS.remove(dbPtr);
	}

	public static void wrap_destory_number_db(int dbPtr) {
		DBS.remove(dbPtr);
	}

	public static void wrap_destroy_contact_stack(int ptr) {
		STACKS.remove(ptr);
	}

	public static void wrap_destroy_number_stack(int ptr) {
		STACKS.remove(ptr);
	}

	/** One database for both searches: the contacts' names and numbers, in the given order. */
	public static Object wrap_init_contact_number_db(Object[] contacts) {
		Db db = new Db();
		for (Object o : contacts) {
			ContactInfoForC c = (ContactInfoForC) o;
			db.names.add(c.name);
			db.numbers.add(c.numbers);
		}
		int id = put(db);
		return new ContactNativeDB(id, id);
	}

	public static Object[] wrap_query_contact(int ptr, char queryled, boolean isLast) {
		Stack s = STACKS.get(ptr);
		s.query.append(queryled);
		return matchNames(s);
	}

	public static int[] wrap_query_number(int ptr, char queryled, boolean isLast) {
		Stack s = STACKS.get(ptr);
		s.query.append(queryled);
		return matchNumbers(s);
	}

	/** The pinyin of each character. */
	public static Object[] wrap_unicode_to_pinyin(String solosic) {
		Object[] out = new Object[solosic.length()];
		for (int i = 0; i < out.length; i++) out[i] = syllable(solosic.charAt(i));
		return out;
	}
}

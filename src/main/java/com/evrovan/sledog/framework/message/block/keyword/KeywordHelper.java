/*
 * Scores text against the default keyword map and normalizes message text. getCateMap fetches the
 * map, and calculateWeight scans each text from its end. It tries the longest suffix of up to
 * KEYWORDLENGTH characters first and adds each hit's weight to that keyword's category in a
 * SparseIntArray. formateBody and elimitPunctuation drop characters outside the known classes and
 * turn full-width forms into ASCII. formateBody also maps traditional Chinese characters to
 * simplified ones.
 */
package com.evrovan.sledog.framework.message.block.keyword;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.StringUtil;
import com.evrovan.sledog.framework.message.StringUtil.CharType;
import com.evrovan.sledog.framework.message.Trad2Sim;

import java.util.HashMap;
import java.util.Map;

public class KeywordHelper
{
	private static void calculateWeight(String[] bodies, boolean nonCache, Map<String, DefaultKeyword> dKeyWords,
			SparseIntArray keywordflag) 
	{
		int result = 0;
		// Records keywords already counted, so each distinct keyword adds its weight only once
		// across all the given texts.
		HashMap<String, Integer> temp = new HashMap<String, Integer>();
		for(String body: bodies)
		{
			while (!TextUtils.isEmpty(body))
			{
				// 从尾部取最长的命中关键词，命中则截掉该关键词，否则截掉一个字符
				int length = getLength(body);
				int summary = 0;

				// Example with KEYWORDLENGTH 5 and the keyword "loan": for "cheap loan", the
				// suffix " loan" misses, "loan" hits, and the body is cut to "cheap "; when
				// nothing hits, length ends at 0 and chopBody removes one character.
				for (; length > 0; --length)
				{
					String subBody = body.substring(body.length() - length, body.length());
					summary = getKeyWeight(subBody, dKeyWords, keywordflag, temp);
					if (summary != 0)
					{
						break;
					}
				}
				if (summary != 0 && result < summary)
				{
					// summary is the running total of the hit keyword's category, so once any
					// category reaches 100 the whole scan stops, unless nonCache is set.
					if (summary >= 100 && !nonCache)
					{
						return;
					}
					result = summary;
				}
				body = chopBody(length, body);
			}
		}
	}
	
	private static String chopBody(int val, String body)
	{
		if (val == 0)
		{
			body = body.substring(0, body.length() - 1);
		}
		else
		{
			body = body.substring(0, body.length() - val);
		}
		return body;
	}

	public static String elimitPunctuation(String body)
	{
		char[] chars = body.toCharArray();
		StringBuilder sb = new StringBuilder();
		int length = body.length();

		for (int j = 0; j < length; j++)
		{
			CharType type = StringUtil.checkType(chars[j]);
			if (type == CharType.NUM || type == CharType.LETTER || type == CharType.CHINESE
					|| type == CharType.SPECIAL)
			{
				sb.append(chars[j]);
			}
			else if (chars[j] > 0xFF00 && chars[j] < 0xFF5f)
			{
				// 全角转半角
				chars[j] -= 65248;
				// The subtraction above maps U+FF01..U+FF5E onto '!'..'~' (full-width 0xFF21
				// becomes 'A'), and stepping j back re-classifies the converted character on the
				// next pass.
				j--;
			}
		}
		return sb.toString();
	}

	public static String formateBody(String body)
	{
		// The traditional-to-simplified table is filled on first use.
		if (Trad2Sim.T2SMAP.isEmpty())
		{
			Trad2Sim.pushT2S();
		}
		char[] chars = body.toCharArray();
		StringBuilder sb = new StringBuilder();
		int length = body.length();

		for (int j = 0; j < length; j++)
		{
			CharType type = StringUtil.checkType(chars[j]);
			if (type != CharType.NUM && type != CharType.LETTER && type != CharType.CHINESE
					&& type != CharType.SPECIAL && type != CharType.JAPANESE)
			{
				if (chars[j] > 0xFF00 && chars[j] < 0xFF5f)
				{
					// 全角转半角
					chars[j] -= 65248;
					j--;
				}
			}
			else
			{
				if (type == CharType.CHINESE)
				{
					// 简繁转化
					String temp = t2sSingle(String.valueOf(chars[j]));
					if (!TextUtils.isEmpty(temp))
					{
						sb.append(temp);
					}
					else
					{
						sb.append(chars[j]);
					}
				}
				else
				{
					sb.append(chars[j]);
				}
			}
		}
		return sb.toString();
	}

	public static SparseIntArray getCateMap(String []bodies, boolean nonCache)
	{
		SparseIntArray keywordflag = new SparseIntArray();
		Map<String, DefaultKeyword> dKeyWords = SledogSystem.getCurrent().getService(
				IKeywordService.class).getDefaultMap();

		// An absent or empty default map yields an empty result rather than an error.
		if (dKeyWords == null || dKeyWords.isEmpty())
		{
			return keywordflag;
		}
		calculateWeight(bodies, nonCache, dKeyWords, keywordflag);
		return keywordflag;
	}

	private static int getKeyWeight(String key, Map<String, DefaultKeyword> dKeyWords, SparseIntArray keywordflag,
			HashMap<String, Integer> temp)
	{
		if (TextUtils.isEmpty(key) || temp.containsKey(key))
			return 0;
		DefaultKeyword dKey = dKeyWords.get(key);
		if (dKey != null)
		{
			temp.put(key, 1);
			int weight = dKey.getWeight();
			int type = dKey.getCategory();
			int tempRet = 0;
			if (keywordflag == null)
			{
				keywordflag = new SparseIntArray();
			}
			tempRet = keywordflag.get(type) + weight;
			keywordflag.put(type, tempRet);
			return tempRet;
		}
		else
		{
			return 0;
		}
	}

	private static int getLength(String body)
	{
		int length = 0;
		length = body.length();
		if (length >= KeywordService.KEYWORDLENGTH)
		{
			length = KeywordService.KEYWORDLENGTH;
		}
		return length;
	}
	private static String t2sSingle(String target)
	{
		return Trad2Sim.T2SMAP.get(target);
	}
}

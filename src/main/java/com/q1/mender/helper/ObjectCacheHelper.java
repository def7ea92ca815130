package com.q1.mender.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Static process-wide map from string keys to objects that stores only non-null values.
 */
public class ObjectCacheHelper
{
	private static final Map<String, Object> mCache = new HashMap<String, Object>();
	
	public static Object get(String key)
	{
		// Because put never stores null, a null result always means the key is absent.
		if (mCache.containsKey(key))
		{
			return mCache.get(key);
		}
		return null;
	}

	public static void put(String key, Object value)
	{
		if (value != null)
		{
			mCache.put(key, value);
		}
	}
}

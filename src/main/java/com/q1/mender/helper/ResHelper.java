/*
 * Looks up resource ids by name in a given package and inflates layouts through a context whose
 * resources are replaced by the ones supplied. Views in those layouts are built by a factory that
 * resolves tags by reflection.
 */
package com.q1.mender.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.mender.util.LogUtils;

import java.lang.reflect.Constructor;

public class ResHelper
{
	private LayoutInflater mInflater;
	private final Resources mResources;
	private final Context mResContext;
	private final String mPackageName;
	private String[] mPrefixArr = new String[] {
			"android.widget.",
			"android.view.",
			"android.webkit.",
			"android.support.v7.widget."
	};

	public ResHelper(Context context, Resources res, String packageName)
	{
		try
		{
			// Use a separate package context whose resources are replaced by the given ones
			Context resContext = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
			// If the swap fails, the original context is kept, but mResources still holds the
			// supplied resources, so lookups and inflation may use different resources.
			Reflector.with(resContext).field("mResources").set(res);
			context = resContext;
		}
		catch (Exception e)
		{
			LogUtils.d("Init ResHelper failed, " + e.getMessage());
		}
		mResContext = context;
		mResources = res;
		mPackageName = packageName;
	}

	public int get(String name, String type)
	{
		// getIdentifier returns 0 when the name or type is not found in mPackageName.
		return mResources.getIdentifier(name, type, mPackageName);
	}

	public int getColor(String name)
	{
		return get(name, "color");
	}

	public int getDimen(String name)
	{
		return get(name, "dimen");
	}

	public int getDrawable(String name)
	{
		return get(name, "drawable");
	}

	public int getId(String name)
	{
		return get(name, "id");
	}

	public int getLayout(String name)
	{
		return get(name, "layout");
	}

	public LayoutInflater getLayoutInflater()
	{
		if (mInflater == null)
		{
			mInflater = LayoutInflater.from(mResContext);
			// Created once per instance; later calls reuse this inflater and factory.
			mInflater.setFactory(new LayoutInflater.Factory()
			{
				@Override
				public View onCreateView(String name, Context context,
						AttributeSet attrs)
				{
					View view = null;
					// An unqualified tag tries each prefix in order, and the first class that
					// loads wins; for example, "TextView" resolves as "android.widget.TextView"
					// before the other prefixes are tried.
					if (!name.contains("."))
					{
						for (String value : mPrefixArr)
						{
							view = createView(value + name, context, attrs);
							if (view != null)
								break;
						}
					}
					else
					{
						view = createView(name, context, attrs);
					}
					// A null result here leaves view creation to the inflater's default handling.
					return view;
				}
			});
		}
		return mInflater;
	}

	public String getPackageName()
	{
		return mPackageName;
	}

	public Context getResContext()
	{
		return mResContext;
	}
	
	public Resources getResources()
	{
		return mResources;
	}

	public int getString(String name)
	{
		return get(name, "string");
	}

	public String getString(int resId)
	{
		return mResources.getString(resId);
	}

	public int getStyle(String name)
	{
		return get(name, "style");
	}
	
	public View inflateView(String name)
	{
		return inflateView(name, null);
	}

	public View inflateView(String name, ViewGroup root)
	{
		return inflateView(name, root, false);
	}

	public View inflateView(String name, ViewGroup root, boolean attachToRoot)
	{
		// An unknown layout name gives id 0, and inflating that id fails.
		return getLayoutInflater().inflate(getLayout(name), root, attachToRoot);
	}

	private View createView(String name, Context context, AttributeSet attrs)
	{
		try
		{
			// Needs a public constructor taking (Context, AttributeSet); any failure is logged and
			// yields null.
			Class<?> c = Class.forName(name);
			Constructor<?> cons = c.getConstructor(Context.class, AttributeSet.class);
			return (View) cons.newInstance(context, attrs);
		}
		catch (Exception e)
		{
			LogUtils.d("failed to create view: " + name);
		}
		return null;
	}
}

/*
 * Stores a small set of named values in one private SharedPreferences file, keyed by the name() of
 * a Field constant, with typed getter and setter pairs for int, long, boolean, String, and
 * comma-joined lists of Long or String. Every method first offers its arguments to
 * PatchProxy.proxy with the static changeQuickRedirect; when the result reports isSupported, the
 * method returns that result, or a setter returns early, and its own body is skipped. Otherwise
 * each call reopens the preferences file by name, and setters write with a blocking commit(). All
 * methods are static and share no state besides the file and the redirect field.
 */
package com.preference.driver.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public final class RegLocalSettings {
	
	/**
	 * Every method passes this file name to getSharedPreferences, so changing it leaves all
	 * earlier stored values unreachable.
	 */
	private static final String DATA_NAME = "preference-driver-reg.dat";

	// Robust hot-patch redirect
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Each constant's name() is the preference key, so renaming or removing a constant orphans
	 * whatever was saved under the old name. Keep one value type per key: SharedPreferences throws
	 * ClassCastException when a getter of another type reads it.
	 */
	public static enum Field {
		USER_PHONE,
		PHONE_SIGN,
		REG_SUCCESS,
		DRIV_ID,
		GEXIN_RETRY_COUNTS,
		YACA_RETRY_COUNT;

		public static ChangeQuickRedirect changeQuickRedirect;
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Long> getArrayLong(Context aContext,Field aFd,String dflt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aContext, aFd, dflt}, null, changeQuickRedirect, true,
                6441, new Class[]{Context.class, Field.class, String.class});
        if (result.isSupported) {
            return (ArrayList<Long>) result.result;
        }
        // Parses the comma-joined string that setArraylong writes. For example, "1,2,3," splits to
        // {"1","2","3"} because String.split drops trailing empty strings, which gives [1, 2, 3].
        ArrayList<Long> ret = new ArrayList<Long>();
        SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);;
        String saved = prefs.getString(aFd.name(), dflt);
        // A null string, from an absent key with a null default, yields an empty list. Any piece
        // that is not a decimal long, including an empty one, makes parseLong throw
        // NumberFormatException.
        if (saved != null) {
            String[] group = saved.split(",");
            for (int i = 0; i < group.length; i++) {
                ret.add(Long.parseLong(group[i]));
            }
        }
        return ret;
    }

	public static void setArraylong(Context  aContext,Field aFd,ArrayList<Long> aArray ) {
        if (PatchProxy.proxy(new Object[]{aContext, aFd, aArray}, null, changeQuickRedirect, true, 6440,
                new Class[]{Context.class, Field.class, ArrayList.class}).isSupported) {
            return;
        }
        // A null or empty list leaves the stored value untouched, so this setter cannot clear a
        // key.
        if (aArray == null || aArray.size() == 0)
            return;
        // Each element is followed by a comma, so [5, 7] is stored as "5,7,". The trailing comma
        // is harmless because the readers' split discards trailing empty strings.
        String datas = "";
        for (int i = 0; i < aArray.size(); i++) {
            datas = datas + aArray.get(i).toString() + ",";
        }
        SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);;
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(aFd.name(), datas);
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // dropped here as in the other setters.
        ed.commit();
    }

	@SuppressWarnings("unchecked")
	public static ArrayList<String> getArrayStirng(Context aContext,Field aFd,String dflt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aContext, aFd, dflt}, null, changeQuickRedirect, true,
                6443, new Class[]{Context.class, Field.class, String.class});
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        ArrayList<String> ret = new ArrayList<String>();
        SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        ;
        String saved = prefs.getString(aFd.name(), dflt);
        // TextUtils.isEmpty treats null and "" alike, so both give an empty list. Empty pieces are
        // skipped below, so "a,,b," reads as ["a", "b"].
        if (!TextUtils.isEmpty(saved)) {
            String[] group = saved.split(",");
            for (int i = 0; i < group.length; i++) {
                if (!group[i].equals("")) {
                    ret.add(group[i]);
                }
            }
        }
        return ret;
    }

	public static void setArrayStirng(Context  aContext,Field aFd,ArrayList<String> aArray ) {
        if (PatchProxy.proxy(new Object[]{aContext, aFd, aArray}, null, changeQuickRedirect, true, 6442,
                new Class[]{Context.class, Field.class, ArrayList.class}).isSupported) {
            return;
        }
        // Unlike setArraylong, an empty list is written as "", which getArrayStirng reads back as
        // an empty list. An element that itself contains a comma comes back as separate entries.
        String datas = "";
        for (int i = 0; i < aArray.size(); i++) {
            datas = datas +aArray.get(i)+","+"";
        }
        SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);;
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(aFd.name(), datas);
        ed.commit();
    }
	
	public static int getSettingInt(Context aContext, Field aFd ,int dfVal) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{aContext, aFd, Integer.valueOf(dfVal)}, null,
				changeQuickRedirect, true, 6438, new Class[]{Context.class, Field.class, int.class});
		if (result.isSupported) {
			return (Integer) result.result;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);

		// Returns dfVal when the key has never been written.
		int res = prefs.getInt(aFd.name(), dfVal);
		return res;

	}
	
	public static void setSettingInt(Context aContext, Field aFd, final int aVal) {
		if (PatchProxy.proxy(new Object[]{aContext, aFd, Integer.valueOf(aVal)}, null, changeQuickRedirect, true, 6439,
				new Class[]{Context.class, Field.class, int.class}).isSupported) {
			return;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		ed.putInt(aFd.name(), aVal);
		ed.commit();

	}
	
	public static String getSettingString(Context aContext, Field aFd ,String dfVal) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{aContext, aFd, dfVal}, null, changeQuickRedirect, true,
				6444, new Class[]{Context.class, Field.class, String.class});
		if (result.isSupported) {
			return (String) result.result;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);

		String res = prefs.getString(aFd.name(), dfVal);
		return res;

	}
	
	public static void setSettingString(Context aContext, Field aFd, final String aVal) {
		if (PatchProxy.proxy(new Object[]{aContext, aFd, aVal}, null, changeQuickRedirect, true, 6445,
				new Class[]{Context.class, Field.class, String.class}).isSupported) {
			return;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		ed.putString(aFd.name(), aVal);
		ed.commit();

	}
	
	public static long getSettingLong(Context aContext, Field aFd ,long dfVal) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{aContext, aFd, Long.valueOf(dfVal)}, null,
				changeQuickRedirect, true, 6446, new Class[]{Context.class, Field.class, long.class});
		if (result.isSupported) {
			return (Long) result.result;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);

		long res = prefs.getLong(aFd.name(), dfVal);
		return res;

	}
	
	public static void setSettingLong(Context aContext, Field aFd, final long aVal) {
		if (PatchProxy.proxy(new Object[]{aContext, aFd, Long.valueOf(aVal)}, null, changeQuickRedirect, true, 6447,
				new Class[]{Context.class, Field.class, long.class}).isSupported) {
			return;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		ed.putLong(aFd.name(), aVal);
		ed.commit();

	}
	
	public static boolean getSettingBoolean(Context aContext, Field aFd ,boolean dfVal) {
		// The boolean is boxed as Byte 1 or 0 in the argument array while the declared parameter
		// class stays boolean.class, so patch code receives a Byte here and in setSettingBoolean.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{aContext, aFd, Byte.valueOf(dfVal ? (byte) 1 : (byte) 0)},
				null, changeQuickRedirect, true, 6448, new Class[]{Context.class, Field.class, boolean.class});
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);

		boolean res = prefs.getBoolean(aFd.name(), dfVal);
		return res;

	}
	
	public static void setSettingBoolean(Context aContext, Field aFd, final boolean aVal) {
		if (PatchProxy.proxy(new Object[]{aContext, aFd, Byte.valueOf(aVal ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true, 6449, new Class[]{Context.class, Field.class, boolean.class}).isSupported) {
			return;
		}

		SharedPreferences prefs = aContext.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		ed.putBoolean(aFd.name(), aVal);
		ed.commit();

	}
	
}

/*
 * A country calling-code record read through JsonParseable. It has a built-in default for China
 * (+86), a display text made from the name and code, and a search helper. The helper matches a
 * query against the Chinese name, the code and the pinyin, and returns a suggestion with the match
 * highlighted.
 */
package com.vallalia.model;

import android.text.TextUtils;

import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.SuggestListItem;
import com.vallalia.utils.ViewUtilsOld;

/**
 * 国际电话区号
 * 
 */
public class CountryPreNum implements JsonParseable {
	public static final String TAG = CountryPreNum.class.getSimpleName();
	private static final long serialVersionUID = 1L;

	public static final String PRE_NUM_ZH = "86";

	public static CountryPreNum getDefault() {
		CountryPreNum defaultPreNum = new CountryPreNum();
		defaultPreNum.cname = "中国";
		defaultPreNum.ename = "CN";
		defaultPreNum.prenum = "86";
		defaultPreNum.pinyin = "zhongguo";
		defaultPreNum.ishot = false;
		return defaultPreNum;
	}
	
	public String cname;
	public String ename;
	public String prenum;
	public String pinyin;
	public boolean ishot;
	

	public CharSequence getDisplay() {
		// The name and the text "  +" plus the code are passed to ViewUtilsOld.toSize; for the
		// default record the second part is "  +86".
		return ViewUtilsOld.toSize(cname, "  +" + prenum, null, 20,  true);
	}

	public void setIshot(String ishot) {
		// Only the exact string "1" sets ishot; null or any other value clears it.
		this.ishot = "1".equals(ishot);
	}
	
	/**
	 * The fields are tried in the order cname, prenum, pinyin, and the first match wins. The
	 * result is null for an empty query or when nothing matches. extra names the field that
	 * matched.
	 */
	public SuggestListItem<CountryPreNum> like(String query) {
		if (!TextUtils.isEmpty(query)) {
			String HighLight = "<font color=#0000FF>" + query + "</font>";
			SuggestListItem<CountryPreNum> suggest = null;
			if (!TextUtils.isEmpty(cname)) {
				// Here only the field is lowercased; the query is used as given.
				int index = cname.toLowerCase().indexOf(query);
				if (index != -1) {
					suggest = new SuggestListItem<CountryPreNum>();
					// The matched part is replaced by the blue font tag; for example, prenum "852"
					// with query "85" gives "<font color=#0000FF>85</font>2".
					suggest.describe = cname.substring(0, index) + HighLight + cname.substring(index + query.length());
					suggest.extra = "cname";
					suggest.targetField = this;
					return suggest;
				}
			}
			if (!TextUtils.isEmpty(prenum)) {
				int index = prenum.toLowerCase().indexOf(query);
				if (index != -1) {
					suggest = new SuggestListItem<CountryPreNum>();
					suggest.describe = prenum.substring(0, index) + HighLight + prenum.substring(index + query.length());
					suggest.targetField = this;
					suggest.extra = "prenum";
					return suggest;
				}
			}
			if (!TextUtils.isEmpty(pinyin)) {				
				String lowerPinyin = pinyin.toLowerCase();
				// Both sides are lowercased here, so a pinyin match ignores case.
				int index = lowerPinyin.indexOf(query.toLowerCase());
				if (index != -1) {
					suggest = new SuggestListItem<CountryPreNum>();
					// The description is the name followed by the lowercased pinyin in brackets,
					// with the query's own text put in place of the match. For example, cname 中国,
					// pinyin "zhongguo" and query "Guo" give index 5 and "中国(zhong<font
					// color=#0000FF>Guo</font>)".
					suggest.describe = cname + "(" + lowerPinyin.substring(0, index) + HighLight + lowerPinyin.substring(index + query.length()) + ")";
					suggest.extra = "pinyin";
					suggest.targetField = this;
					return suggest;
				}
			}
		}
		return null;
	}

}

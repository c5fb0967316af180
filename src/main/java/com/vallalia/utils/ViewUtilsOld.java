/*
 * Static helpers for Android views and text. The setOr helpers pass a view, a condition, a hidden
 * visibility and optional content to a ViewSetter setting. The span builders join head, text and
 * tail and style only the middle part. Other helpers join strings, run work on the main looper,
 * hand out view ids in separate ranges, and tune dialog lists and drawables. They also load images
 * through an ImageFetcher. Adorner collects styles that formatTextToSpecial later applies. The
 * only static state is the id counter, shared by generateViewId and fakeGenId.
 */
package com.vallalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallalia.utils.cache.ImageFetcher;
import com.vallalia.utils.cache.ImageWorker;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.view.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import qunar.legoOld.utils.CheckUtils;
import qunar.legoOld.utils.MOBT;

public class ViewUtilsOld {

	/**
	 * TextView 根据 content 是否为空决定显示 或 隐藏
	 * 
	 * @param view
	 *            View
	 * @param content
	 *            内容
	 * @return 操作是否成功
	 * 
	 */
	public static boolean setOrGone(View view, CharSequence content) {
		ViewSetting set = ViewSetter.getSetting(view);
		// Text mode with a fixed true condition, so the content alone decides whether the view
		// shows or becomes GONE, which frees its layout space.
		return set.setOr(ViewSetter.Method.Text, true, View.GONE, content);
	}

	/**
	 * TextView 根据 content 是否为空决定显示 或 隐藏
	 * 
	 * @param view
	 *            View
	 * @param content
	 *            内容
	 * @return 操作是否成功
	 * 
	 */
	public static boolean setOrHide(View view, CharSequence content) {
		ViewSetting set = ViewSetter.getSetting(view);
		// Same as the GONE variant, but INVISIBLE keeps the view's layout space when the content
		// is empty.
		return set.setOr(ViewSetter.Method.Text, true, View.INVISIBLE, content);
	}

	/**
	 * ImageView 根据 content 是否为空决定显示 或 隐藏
	 * 
	 * @param view
	 *            View
	 * @param content
	 *            内容
	 * @return 操作是否成功
	 * 
	 */
	public static boolean setOrGone(View view, Drawable content) {
		ViewSetting set = ViewSetter.getSetting(view);
		// The drawable goes through the Background mode, not Src, so it is applied as the view's
		// background.
		return set.setOr(ViewSetter.Method.Background, true, View.GONE,
				content);
	}

	/**
	 * ImageView 根据 content 是否为空决定显示 或 隐藏
	 * 
	 * @param view
	 *            View
	 * @param content
	 *            内容
	 * @return 操作是否成功
	 * 
	 */
	public static boolean setOrHide(View view, Drawable content) {
		ViewSetting set = ViewSetter.getSetting(view);
		return set.setOr(ViewSetter.Method.Background, true, View.INVISIBLE,
				content);
	}

	/**
	 * 
	 * TextView 内容为空,则隐藏
	 * 
	 * @param view
	 * @param caArray
	 * @return
	 */
	public static boolean setOrGone(View view, CharSequence... caArray) {
		ViewSetting set = ViewSetter.getSetting(view);
		// The cast hands the array over as the varargs array itself rather than as one Object
		// element; a single CharSequence argument resolves to the non-varargs overload instead.
		return set.setOr(ViewSetter.Method.Text, true, View.GONE, (Object[]) caArray);
	}

	/**
	 * 
	 * TextView 内容为空,则隐藏
	 * 
	 * @param view
	 * @param caArray
	 * @return
	 */
	public static boolean setOrHide(View view, CharSequence... caArray) {
		ViewSetting set = ViewSetter.getSetting(view);
		return set.setOr(ViewSetter.Method.Text, true, View.INVISIBLE,(Object[]) caArray);
	}

	/**
	 * 根据 conditon 决定显示或 GONE
	 * 
	 * @param view
	 * @param conditon
	 * @return
	 */
	public static boolean setOrGone(View view, boolean conditon) {
		ViewSetting set = ViewSetter.getSetting(view);
		// NotCare passes no content, so only the condition decides between visible and GONE.
		return set.setOr(ViewSetter.Method.NotCare, conditon, View.GONE);
	}

	/**
	 * 根据 conditon 决定显示或隐藏
	 * 
	 * @param view
	 * @param conditon
	 * @return
	 */
	public static boolean setOrHide(View view, boolean conditon) {
		ViewSetting set = ViewSetter.getSetting(view);
		return set.setOr(ViewSetter.Method.NotCare, conditon, View.INVISIBLE);
	}

	/**
	 * TextView 根据 卫语句 决定显示或隐藏
	 * 
	 * @param view
	 * @param conditon
	 *            卫语句
	 * @param content
	 *            内容
	 * @return 操作是否成功
	 */
	public static boolean setOrGone(View view, boolean conditon,
			CharSequence content) {
		ViewSetting set = ViewSetter.getSetting(view);
		// Both the condition and the content are handed on, so a false condition can hide the view
		// even when the content is present.
		return set.setOr(ViewSetter.Method.Text, conditon, View.GONE, content);
	}

	/**
	 * TextView 根据 卫语句 决定显示或隐藏
	 * 
	 * @param view
	 * @param conditon
	 *            卫语句
	 * @param content
	 *            内容
	 * @return 操作是否成功
	 */
	public static boolean setOrHide(View view, boolean conditon,
			CharSequence content) {
		ViewSetting set = ViewSetter.getSetting(view);
		return set.setOr(ViewSetter.Method.Text, conditon, View.INVISIBLE,
				content);
	}

	public static boolean setOrGone(View view, Bitmap content) {
		ViewSetting set = ViewSetter.getSetting(view);
		// Bitmaps use the Src mode, unlike the Drawable overloads, which use Background.
		return set.setOr(ViewSetter.Method.Src, true, View.GONE, content);
	}

	public static boolean setOrHide(View view, Bitmap content) {
		ViewSetting set = ViewSetter.getSetting(view);
		return set.setOr(ViewSetter.Method.Src, true, View.INVISIBLE, content);
	}

	public static CharSequence toBold(String text) {
		return toBold(null, text, null);
	}

	public static CharSequence toSize(String text, int size) {
		return toSize(null, text, null, size);
	}

	/**
	 * 颜色区分
	 * 
	 * @param color
	 *            (Color.RED Color.WHITE ......)
	 * @return 返回指定颜色的文本
	 * */
	public static CharSequence toColor(String head, String text, String tail,
			int color) {

		// Returns null when text is empty, even if head or tail are present.
		SpannableString colorTxtString = null;
		if (!CheckUtils.isEmpty(text)) {
			StringBuilder sb = new StringBuilder();
			// start_index is head's length, or 0 without a head; end_index is head plus text
			// length, so the color covers only text. For head "Total: " and text "12", the span
			// runs from 7 to 9.
			int start_index = CheckUtils.isEmpty(head) ? 0 : sb.append(head)
					.length();
			int end_index = CheckUtils.isEmpty(text) ? 0 : sb.append(text)
					.length();
			if (!CheckUtils.isEmpty(tail)) {
				sb.append(tail);
			}
			colorTxtString = new SpannableString(sb.toString());
			// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so characters inserted at either edge later
			// do not take the style.
			colorTxtString.setSpan(new ForegroundColorSpan(color), start_index,
					end_index, 33);
		}

		return colorTxtString;
	}

	/**
	 * 给字符串中的所有数字染色
	 * 
	 * @param source
	 * @param color
	 * @return
	 */
	public static CharSequence colorDigitsInString(String source, int color) {

		SpannableString colorTxtString = null;

		if (!CheckUtils.isEmpty(source)) {
			java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(
					"\\d+").matcher(source);

			// Maps each digit run's start offset to its end offset; iteration order does not
			// matter because each run gets its own span.
			Map<Integer, Integer> posMap = new HashMap<Integer, Integer>();
			int start_index = 0;

			// Each pass finds the next run of digits at or after start_index and then skips past
			// it. For "Room 12, floor 3" this records 5→7 and 15→16.
			while (matcher.find(start_index)) {
				start_index = source.indexOf(matcher.group(0), start_index);
				int len = matcher.group(0).length();
				int end_index = start_index + len;
				posMap.put(start_index, end_index);
				start_index += len;
			}

			// The whole source is kept as the text; only the recorded digit ranges get colored.
			colorTxtString = new SpannableString(source.toString());

			Iterator<Integer> keyIte = posMap.keySet().iterator();
			while (keyIte.hasNext()) {
				Integer key = keyIte.next();
				Integer value = posMap.get(key);
				colorTxtString.setSpan(new ForegroundColorSpan(color), key,
						value, 33);
			}
		}

		return colorTxtString;
	}

	/**
	 * 加粗
	 * */
	public static CharSequence toBold(String head, String text, String tail) {

		SpannableString boldTxtString = null;
		if (!CheckUtils.isEmpty(text)) {
			StringBuilder sb = new StringBuilder();
			// Same head/text/tail index scheme as toColor, with a bold StyleSpan over the text
			// part.
			int start_index = CheckUtils.isEmpty(head) ? 0 : sb.append(head)
					.length();
			int end_index = CheckUtils.isEmpty(text) ? 0 : sb.append(text)
					.length();

			if (!CheckUtils.isEmpty(tail)) {
				sb.append(tail);
			}
			boldTxtString = new SpannableString(sb.toString());
			boldTxtString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
					start_index, end_index, 33);

		}

		return boldTxtString;
	}

	/**
	 * 大小 （dip）
	 * 
	 * @param size
	 *            字体大小
	 * @param text
	 *            需设置大小的文本
	 * @return 返回指定大小的文本
	 */
	public static CharSequence toSize(String head, String text, String tail,
			int size) {
		// Defaults the size unit to dip; pass false to the five-argument form for pixels.
		return toSize(head, text, tail, size, true);
	}

	/**
	 * 大小
	 * 
	 * @param size
	 *            字体大小
	 * @param text
	 *            需设置大小的文本
	 * @return 返回指定大小的文本
	 */
	public static CharSequence toSize(String head, String text, String tail,
			int size, boolean bSp) {
		SpannableString sizeTxtString = null;
		if (CheckUtils.isEmpty(text)) {
			return sizeTxtString;
		}
		StringBuilder sb = new StringBuilder();
		int start_index = CheckUtils.isEmpty(head) ? 0 : sb.append(head)
				.length();
		int end_index = CheckUtils.isEmpty(text) ? 0 : sb.append(text).length();
		if (!CheckUtils.isEmpty(tail)) {
			sb.append(tail);
		}
		sizeTxtString = new SpannableString(sb.toString());
		// The boolean tells AbsoluteSizeSpan whether size is in dip (true) or pixels (false).
		sizeTxtString.setSpan(new AbsoluteSizeSpan(size, bSp), start_index,
				end_index, 33);

		return sizeTxtString;
	}

	/**
	 * 拼接字符串，若存在null， 返回null
	 * */
	public static CharSequence joinNotAllowedNull(Object... caArray) {

		// One element that CheckUtils counts as empty makes the whole result null, so callers get
		// either the full join or nothing.
		if (CheckUtils.isContainsEmpty(caArray)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (Object ca : caArray) {
			sb.append(ca.toString());
		}
		return sb.toString();
	}

	/**
	 * 拼接字符串，允许为null
	 * */
	public static CharSequence joinAllowedNull(Object... caArray) {

		if (CheckUtils.isEmpty(caArray)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (Object ca : caArray) {
			// Empty elements are skipped instead of failing; the method returns null only when
			// nothing non-empty is left.
			if (!CheckUtils.isEmpty(ca)) {
				sb.append(ca.toString());
			}
		}
		if (!CheckUtils.isEmpty(sb)) {
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * 主线程启动当前runnable
	 * */
	public static void runOnUiThread(Runnable runnable) {
		// On the main thread the runnable runs inline and synchronously; on any other thread it is
		// queued and runs later.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			runnable.run();
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(runnable);
		}
	}

	/**
	 * 主线程启动当前runnable
	 * */
	public static boolean post(Runnable runnable) {
		// Unlike runOnUiThread, this always queues, even on the main thread. The result is
		// Handler.post's, which is false when the main looper cannot accept the message.
		Handler handler = new Handler(Looper.getMainLooper());
		return handler.post(runnable);
	}

	/**
	 * 主线程启动当前runnable
	 * */
	public static boolean postDelay(Runnable runnable, long delayMillis) {
		Handler handler = new Handler(Looper.getMainLooper());
		return handler.postDelayed(runnable, delayMillis);
	}

	/**
	 * Starts at 1, so the first id handed out is 1. 0 is never produced, because the counter rolls
	 * over to 1.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}. This value will
	 * not collide with ID values generated at build time by aapt for R.id.
	 * 
	 * @return a generated ID value
	 */
	public static int generateViewId() {

		while (true) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the
			// range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1; // Roll over to 1, not 0.
			// compareAndSet retries if another thread moved the counter first, so two concurrent
			// callers never get the same value. At 0x00FFFFFF that value is returned and the
			// counter resets to 1.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * 生成ID
	 * 
	 * @return 保留 inId 的低28位, 并将高4位置为0x2, 如 0x20000001
	 */
	public static int unionGenId(int inId) {
		if (inId == 0) {
			throw new IllegalArgumentException("Id NOT ALLOW 0 !");
		}
		// keep the low 28 bits
		return (0x00000000FFFFFFF & inId) | 0x20000000;
	}

	/**
	 * 生成高4位为0x1的id
	 * 
	 * @return
	 */
	public static int fakeGenId() {
		// generateViewId stays within 1..0x00FFFFFF, so results lie in 0x10000001..0x10FFFFFF,
		// with a high nibble of 0x1.
		return generateViewId() | 0x10000000;
	}

	/**
	 * 递归 禁用子元素
	 * 
	 * @param rootView
	 */
	public static void disableAll(ViewGroup rootView) {
		// Each ViewGroup disables itself here, and the recursion covers nested groups; leaf
		// children are disabled in the else branch.
		rootView.setEnabled(false);
		for (int i = 0; i < rootView.getChildCount(); ++i) {
			final View child = rootView.getChildAt(i);
			if (child instanceof ViewGroup) {
				disableAll((ViewGroup) child);
			} else {
				child.setEnabled(false);
			}
		}

	}

	public static boolean showByFocus(final AlertDialog dialog,
			final int index) {
		if (dialog == null) {
			return false;
		}

		// The dialog is shown first, and the list work is posted to the main looper so it runs
		// after show() returns and the list exists.
		dialog.show();

		post(new Runnable() {
			@Override
			public void run() {
				ListView lst = dialog.getListView();
				// An index past the adapter's count, or a missing list or adapter, only logs and
				// leaves the selection untouched. The method has already returned true by then.
				if (lst == null || lst.getAdapter() == null
						|| index >= lst.getAdapter().getCount()) {
					QLog.e("showByFocus", "unknown error...AlertDialog !!!"
							+ "madman!!!" + index);
					return;
				}

				lst.setItemChecked(index, true);
				lst.setSelection(index);

			}
		});
		return true;
	}

	/**
	 * 去除ListView item 之间的分隔线
	 */
	public static boolean clipAlertDividle(AlertDialog dialog) {
		// Returns false when the dialog has no list; otherwise the null divider removes the lines
		// between items.
		ListView lst = dialog.getListView();
		if (lst == null) {
			return false;
		}
		lst.setDivider(null);
		return true;
	}

	public static void uncheckAll(ListView lst) {

		lst.clearChoices();
		// Unchecks positions from 0 up to the number of child views currently attached, not the
		// adapter's full count.
		for (int i = 0; i < lst.getChildCount(); i++) {
			lst.setItemChecked(i, false);
		}
		// Switching to NONE and back leaves the list in single-choice mode; uncheckAll2 below ends
		// in multiple-choice mode.
		lst.setChoiceMode(ListView.CHOICE_MODE_NONE);
		lst.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	public static void uncheckAll2(ListView lst) {

		lst.clearChoices();
		lst.setChoiceMode(ListView.CHOICE_MODE_NONE);
		lst.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	/**
	 * A black color with alpha 0x09, drawn over a base color to darken it slightly.
	 */
	private static final int COR_MASK = 0x09000000;//透明度

	public static StateListDrawable makeColorMask(Context mContext, int color) {
		return makeColorMask(mContext, color, COR_MASK);
	}

	public static StateListDrawable makeColorMask(Context mContext, int color,
			int alpha) {
		ColorDrawable mDrawable0 = new ColorDrawable(color);
		// A 1x1 bitmap is filled with the base color, and then alpha is painted over it, giving
		// the pressed shade.
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(color);
		c.drawColor(alpha);
		BitmapDrawable mDrawable1 = new BitmapDrawable(b);
		StateListDrawable colorMask = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match, so unpressed shows the plain
		// color and pressed shows the darkened bitmap.
		colorMask.addState(new int[] { -android.R.attr.state_pressed },
				mDrawable0);
		colorMask.addState(new int[] { android.R.attr.state_pressed },
				mDrawable1);
		return colorMask;
	}

	public static Drawable scaleByDensity(Context mContext, Drawable drawable) {
		float scaleRate = mContext.getResources().getDisplayMetrics().density;
		// Changes the bounds of the passed drawable and returns that same object. A 24x24 drawable
		// at density 2.0 gets 48x48 bounds.
		drawable.setBounds(0, 0,
				(int) (drawable.getIntrinsicWidth() * scaleRate),
				(int) (drawable.getIntrinsicHeight() * scaleRate));
		return drawable;
	}

	public static Drawable scaleByDensity(Context mContext, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		return scaleByDensity(mContext, drawable);
	}

	public static SpannableString formatRmbSign(String price, int sizeOrtextview,
			Context mContext) {
		// Puts the fullwidth yuan sign before price; a null price becomes the text "null" through
		// string concatenation.
		SpannableString spanRMB = new SpannableString(
				"\uffe5" + price);
		// Only the sign at 0..1 is resized, and the single-argument AbsoluteSizeSpan reads the
		// size as pixels.
		spanRMB.setSpan(
				new AbsoluteSizeSpan(sizeOrtextview),
				0, 1, 33);
		return spanRMB;
	}

	/**
	 * Collects CharacterStyle spans through chained add calls; formatTextToSpecial then puts every
	 * one of them on the same text range.
	 */
	public static class Adorner {

		private ArrayList<CharacterStyle> mStyle = new ArrayList<CharacterStyle>();

		/**
		 * The no-argument factory makes an auto-destroying adorner, whose style list is cleared
		 * and dropped after one formatTextToSpecial call, so it must not be passed again.
		 */
		public static Adorner newAodrner() {
			return newAodrner(true);
		}

		public static Adorner newAodrner(boolean isAutoDestroy) {
			return new Adorner(isAutoDestroy);
		}

		public Adorner addForegroundColor(int color) {
			mStyle.add(new ForegroundColorSpan(color));
			return this;
		}

		public Adorner addBackgroundColor(int color) {
			mStyle.add(new BackgroundColorSpan(color));
			return this;
		}

		public Adorner addCharacterStyle(CharacterStyle newStyle) {
			mStyle.add(newStyle);
			return this;
		}

		public Adorner addStyle(int style) {
			mStyle.add(new StyleSpan(style));
			return this;
		}

		/**
		 * With dp true the size is read as dip, and with false as pixels.
		 */
		public Adorner addSize(int size, boolean dp) {
			mStyle.add(new AbsoluteSizeSpan(size, dp));
			return this;
		}

		public Adorner addUnderLine() {
			mStyle.add(new UnderlineSpan());
			return this;
		}

		public Adorner addDeleteLine() {
			mStyle.add(new StrikethroughSpan());
			return this;
		}

		/**
		 * Returns void, unlike the add methods, so it cannot be chained.
		 */
		@SuppressWarnings("unused")
		public void setBold() {
			addStyle(Typeface.BOLD);
		}

		@SuppressWarnings("unused")
		public void setItalic() {
			addStyle(Typeface.ITALIC);
		}

		private final boolean isAutoDestroy;

		private Adorner(boolean isAutoDestroy) {
			super();
			this.isAutoDestroy = isAutoDestroy;
		}

		public boolean isAutoDestroy() {
			return isAutoDestroy;
		}

		/**
		 * Sets mStyle to null, so no add call or formatting may use this adorner afterwards.
		 */
		public void destroy() {
			mStyle.clear();
			mStyle = null;
		}
	}

	public static CharSequence formatTextToSpecial(String text, Adorner adorner) {
		return formatTextToSpecial(null, text, null, adorner);
	}

	public static CharSequence formatTextToSpecial(String head, String text,
			String tail, Adorner adorner) {

		SpannableString formatedText = null;

		// With empty text the method returns null and the adorner is not destroyed, even when it
		// is auto-destroying.
		if (!CheckUtils.isEmpty(text)) {
			StringBuilder sb = new StringBuilder();
			int start_index = CheckUtils.isEmpty(head) ? 0 : sb.append(head)
					.length();
			int end_index = CheckUtils.isEmpty(text) ? 0 : sb.append(text)
					.length();

			if (!CheckUtils.isEmpty(tail)) {
				sb.append(tail);
			}
			formatedText = new SpannableString(sb.toString());
			// The same span objects are attached in list order, all over start_index..end_index.
			Iterator<CharacterStyle> ite = adorner.mStyle.iterator();
			while (ite.hasNext()) {
				CharacterStyle defCharaterStyle = ite.next();
				formatedText.setSpan(defCharaterStyle, start_index, end_index,
						33);
			}

			if (adorner.isAutoDestroy()) {
				adorner.destroy();
			}

		}

		return formatedText;
	}

	public static boolean setViewImage(ImageView viewImage,ImageFetcher imageFetcher, String path) {
		return setViewImage(viewImage, imageFetcher, path, false);
	}
	
	public static boolean setViewImage(ImageView viewImage,ImageFetcher  imageFetcher, String path,boolean autoBindViewSize ) {
		boolean isOk = false;
		// A null view or fetcher is reported through MOBT.st with an exception that is not thrown,
		// and false is returned. An empty path returns false without a report.
		if (viewImage != null && imageFetcher != null) {
			if (!TextUtils.isEmpty(path)) {
				// SmartImageView gets load callbacks that drive its animation; other ImageViews
				// load without callbacks.
				if(viewImage instanceof SmartImageView) {
					SmartImageView imgView = (SmartImageView) viewImage; 
					setViewImageSmart(imgView, imageFetcher, path, autoBindViewSize);
				}else {
					imageFetcher.loadImage(path, viewImage, autoBindViewSize);
				}
				isOk = true;
			}

		} else {
			MOBT.st(new IllegalArgumentException(
					"the imageview must be NOT NULL! "));
		}
		return isOk;
	}

	/**
	 * 将复用ImageView的任务交给SmartImageView来处理
	 * 
	 * @param imageView
	 * @param imageFetcher
	 * @param path
	 * @param autoBindViewSize
	 */
	private static void setViewImageSmart(final SmartImageView imageView,ImageFetcher  imageFetcher, String path, boolean autoBindViewSize) {
		// The animation starts when loading begins and stops only on success; the stopped callback
		// only logs, so the animation is left running.
		imageFetcher.loadImage(path, imageView, autoBindViewSize, new ImageWorker.LoadCallback() {
			
			@Override
			public void onImageLoadSucceeded(Object arg) {
				QLog.d("SmartImageView", "onImageLoadSucceeded " + arg);
				if(imageView != null){
					imageView.stopAnim();
				}
			}
			
			@Override
			public void onImageLoadStoped(Object arg) {
				QLog.d("SmartImageView", "onImageLoadStoped " + arg);
			}
			
			@Override
			public void onImageLoadStarted(Object arg) {
				QLog.d("SmartImageView", "onImageLoadStarted " + arg);
				if(imageView != null){
					imageView.startAnim();
				}
			}
		});
	}
	
	public static CharSequence joinSpan(CharSequence... charSequences) {
		
		// Returns null for an empty argument array. Spans already on each part stay in place after
		// appending, so styled pieces from the builders above can be joined.
		if (CheckUtils.isEmpty(charSequences)) {
			return null;
		}

		SpannableStringBuilder sp = new SpannableStringBuilder();
		for (CharSequence t : charSequences) {
			sp.append(t);
		}
		return sp.subSequence(0,sp.length());
	}
}

/*
 * TextView that does its own multi-line ellipsizing with a six-dot marker and treats <em> tags as
 * units that take no width. onTextChanged stores a normalized copy of the text and sets
 * needsEllipsis. The next onDraw then calls applyEllipsis, which reads the line limit from
 * TextView's private fields, measures candidate strings with buildLayout and writes the shortened
 * text back through updateText. settingText guards that write so the stored full text is not
 * replaced by the shortened one.
 */
package com.lanmeto.libcommon.zfive.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class Five_ASTextView extends TextView {

	/** the text that the view is ellipsizing **/
	private String fullText;

	/** set when the text changes **/
	private boolean needsEllipsis = true;

	private boolean settingText;
	private boolean ellipsized;
	private final String ellipsisSymbol = "......";

	private float lineSpacingMult = 1.0f;
	private float lineSpacingAdd = 0.0f;
	/**
	 * Listeners are notified only when the ellipsized state changes from one pass to the next.
	 */
	private final List<EllipsizedListener> listeners = new ArrayList<EllipsizedListener>();

	public Five_ASTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public Five_ASTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Five_ASTextView(Context context) {
		super(context);
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		// Spacing is stored because buildLayout measures with its own DynamicLayout, and it must
		// use the view's spacing to count lines the same way the view does.
		lineSpacingAdd = add;
		lineSpacingMult = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		if (!settingText) {
			// Newlines are removed and the text is trimmed before full-width characters are
			// converted, so the stored full text is a single normalized run.
			fullText = text.toString().replace("\n", "").trim();
			fullText = toHalfWidth(fullText);
			needsEllipsis = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (needsEllipsis && !isSingleLine())
			applyEllipsis();

		super.onDraw(canvas);
	}

	public boolean isSingleLine() {
		// If the private field cannot be read, the view counts as single-line and onDraw skips
		// ellipsizing.
		boolean singleLine = true;
		try {
			Field field = TextView.class.getDeclaredField("mSingleLine");
			field.setAccessible(true);
			singleLine = field.getBoolean(this);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return singleLine;
	}

	@Override
	public int getMaxLines() {
		try {
			Field maxModeField = TextView.class.getDeclaredField("mMaxMode");
			maxModeField.setAccessible(true);
			int mode = maxModeField.getInt(this);
			
			Field maximumField = TextView.class.getDeclaredField("mMaximum");
			maximumField.setAccessible(true);
			int maxLines = maximumField.getInt(this);
			
			Field linesField = TextView.class.getDeclaredField("LINES");
			linesField.setAccessible(true);
			int lines = linesField.getInt(this);
			
			// The limit applies only when the max mode is line-based; any other mode, or a
			// reflection failure, gives -1, and applyEllipsis then does nothing.
			if (mode == lines)
				return maxLines;
			else
				return -1;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return -1;
	}

	private void applyEllipsis() {
		
		int maxLines = getMaxLines();
		String text = fullText;
		boolean ellipsized = false;

		if (maxLines != -1) {
			Layout layout = buildLayout(text);
			int lineCount = layout.getLineCount();

			if (lineCount > maxLines) {
				if (getEllipsize() == TextUtils.TruncateAt.START) {
					// START keeps text from the start of the line just above the last maxLines
					// lines. It then drops leading words, or single characters when no space is
					// left, until the marker plus the text fits.
					text = fullText.substring(layout.getLineStart(lineCount
							- maxLines - 1)).trim();
					while (buildLayout(ellipsisSymbol + text).getLineCount() > maxLines) {
						int pos = text.indexOf(' ');
						if (pos == -1) {
							text = text.substring(1);
						} else {
							text = text.substring(pos + 1);
						}
					}
					text = ellipsisSymbol + text;
				} else if (getEllipsize() == TextUtils.TruncateAt.END) {
					// END keeps text up to the end of the last allowed line, then drops trailing
					// words or characters until the text plus the marker fits.
					text = fullText.substring(0, layout.getLineEnd(maxLines - 1))
							.trim();

					while (buildLayout(text + ellipsisSymbol).getLineCount() > maxLines) {
						int pos = text.lastIndexOf(' ');
						if (pos == -1)
							text = text.substring(0, text.length() - 1);
						else
							text = text.substring(0, pos);
					}
					text = text + ellipsisSymbol;
				} else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
					ellipsized = true;
					
					// Example: a length of 11 gives half 5, so before holds characters 0 to 4 and
					// after starts at 6, dropping the middle character; each later pass cuts count
					// more characters from both sides.
					int half = fullText.length() / 2;
					String before = fullText.substring(0, half).trim();
					String after = fullText.substring(half + 1).trim();
					
					boolean lastIsBefore = true;
					int count = 1;
					while (true) {
						text = before + ellipsisSymbol + after;
						if (buildLayout(text).getLineCount() <= maxLines)
							break;

						try {
							// catch and judge if is at " to reduce count at once.
							before = fullText.substring(0, half - count).trim();
							after = fullText.substring(half + 1 + count).trim();
							count++;
						} catch (StringIndexOutOfBoundsException e) {
							if (lastIsBefore) {
								int pos = after.indexOf(' ');
								if (pos == -1) {
									// if string in " do not delete a word
									if (after.startsWith("<em>")) {
										after = after.substring(4);
										lastIsBefore = false;
									} else if (after.startsWith("</em>")) {
										after = after.substring(5);
										lastIsBefore = false;
									} else {
										after = after.substring(1);
										lastIsBefore = false;
									}
								} else {
									after = after.substring(pos + 1);
									lastIsBefore = false;
								}
							}else {
								int pos = before.lastIndexOf(' ');
								if (pos == -1) {
									if (before.endsWith("<em>")) {
										before = before
												.substring(0, before.length() - 4);
									} else if (before.endsWith("</em>")) {
										before = before
												.substring(0, before.length() - 5);
									} else if (before.length() != 0) {
										before = before.substring(0,
												before.length() - 1);
									}
								} else {
									before = before.substring(0, pos);
								}
								lastIsBefore = true;
							}
						}
						
						// A side left with an unmatched opening tag gets a closing tag appended,
						// and an after side with an unmatched closing tag gets an opening tag
						// prepended.
						if (before.contains("<em>") && !hasBalancedEm(before))
							before = before + "</em>";
						if (after.contains("</em>") && !hasBalancedEm(after))
							after = "<em>" + after;
						text = before + ellipsisSymbol + after;
					}
				}
			}
			// Text containing an <em> pair is written back even when it compares equal; otherwise
			// only changed text is set.
			if (!text.equals(getText()) || (text.contains("<em>") && text.contains("</em>"))) {
				settingText = true;
				try {
					updateText(text);
				} finally {
					settingText = false;
				}
			}
			needsEllipsis = false;

			if (ellipsized != this.ellipsized) {
				this.ellipsized = ellipsized;
				for (EllipsizedListener listener : listeners)
					listener.onEllipsizedChanged(ellipsized);
			}
		}
	}

	private Layout buildLayout(String text) {
		// Tags are removed before measuring because they take no width. The width used is the view
		// width minus horizontal padding, so measuring depends on the view having been laid out.
		text = text.replaceAll("<em>", "");
		text = text.replaceAll("</em>", "");
		return new DynamicLayout(text, getPaint(), getWidth()
				- getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMult, lineSpacingAdd, false);
	}

	private boolean hasBalancedEm(String value) {
		return countOccurrences(value, "<em>") == countOccurrences(value,
				"</em>");
	}

	private int countOccurrences(String text, String pat) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pat)) {
			return 0;
		}
		int occurrences = 0;
		// Counts non-overlapping matches by moving past each match it finds; an empty text or
		// pattern gives 0.
		for (int pos = 0; (pos = text.indexOf(pat, pos)) != -1; occurrences++) {
			pos += pat.length();
		}
		return occurrences;
	}

	public void updateText(String text) {
		setText(text);
	}

	public interface EllipsizedListener {
		void onEllipsizedChanged(boolean ellipsized);
	}

	public String toHalfWidth(String source) {
		char c[] = source.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		String returnstring = new String(c);
		return returnstring;
	}

}

/*
 * Draws a TextView whose text is cut by hand to fit its maximum line count, with a six-dot marker
 * at the start, end or middle, as chosen by getEllipsize(). onTextChanged keeps a normalized copy
 * of each outside text in fullText and marks it stale. The next onDraw, unless the view is
 * single-line, runs resetText. resetText measures candidate strings with createWorkingLayout and
 * applies the result through dealText while programmaticChange is set, so that write does not
 * replace fullText. The tags <em> and </em> take no width when measuring and are rebalanced when
 * the middle is cut, and listeners hear when the ellipsized state flips.
 */
package com.lanmeto.anyshare.customview;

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

public class ASTextView extends TextView {

	public ASTextView(Context context) {
		super(context);
	}

	public ASTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ASTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Marker placed where text is cut; its width is part of every fit test in resetText.
	 */
	private final String ELLIPSIS = "......";

	//	自定义ellipsize的监听器接口
	public interface EllipsizeListener {
		void ellipsizeStateChanged(boolean ellipsized);
	}

	//	监听器列表
	private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
	private boolean isEllipsized;
	/**
	 * Starts true so the first draw computes a cut; it is cleared only inside resetText's
	 * line-limited branch, so without a limit every draw checks again.
	 */
	private boolean isStale = true;
	private boolean programmaticChange;
	/**
	 * Uncut source for every truncation: newlines removed, trimmed, and full-width characters
	 * folded by Q2BC.
	 */
	private String fullText;
	/**
	 * Copies of the spacing given to setLineSpacing, so measuring layouts wrap the same way the
	 * real one does.
	 */
	private float lineSpacingMultiplier = 1.0f;
	private float lineAdditionalVerticalPadding = 0.0f;

	/**
	 * Nulls are rejected here, so the notification loop in resetText never meets one.
	 */
	public void addEllipsizeListener(EllipsizeListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		ellipsizeListeners.add(listener);
	}

	public void removeEllipsizeListener(EllipsizeListener listener) {
		ellipsizeListeners.remove(listener);
	}

	public boolean isEllipsized() {
		return isEllipsized;
	}

	/**
	 * Records the values before delegating, because createWorkingLayout reads line spacing only
	 * from these fields.
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineAdditionalVerticalPadding = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Skips the echo of resetText's own setText; otherwise fullText would become the
		// already-cut text.
		if (!programmaticChange) {
			fullText = text.toString();
			fullText = fullText.replace("\n", "").trim();
			fullText = Q2BC(fullText);
			isStale = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A failed flag read counts as single-line, so no cut is made.
		if (isStale && !readSingleLineFlag()) {
			resetText();
		}
		super.onDraw(canvas);
	}

	/**
	 * Reads TextView's private mSingleLine by reflection; any reflection error is printed and
	 * treated as single-line.
	 */
	private boolean readSingleLineFlag() {
		boolean isSingleLine = true;
		Field field;
		try {
			field = TextView.class.getDeclaredField("mSingleLine");
			field.setAccessible(true);
			isSingleLine = field.getBoolean(this);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return isSingleLine;
	}

	/**
	 * Get the maximum number of lines we're allowing, or -1 if none
	 */
	@Override
	public int getMaxLines() {
		Field field;
		try {
			field = TextView.class.getDeclaredField("mMaxMode");
			field.setAccessible(true);
			int maxModifier = field.getInt(this);

			field = TextView.class.getDeclaredField("mMaximum");
			field.setAccessible(true);
			int maximum = field.getInt(this);

			field = TextView.class.getDeclaredField("LINES");
			field.setAccessible(true);
			int lines = field.getInt(this);

			// A limit counts only when the max mode equals TextView's LINES mode and the maximum
			// is not Integer.MAX_VALUE. For example, maxLines 2 returns 2, while a pixel-height
			// limit or a reflection failure returns -1.
			if (maxModifier == lines && maximum != Integer.MAX_VALUE) {
				return maximum;
			} else {
				return -1;
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Does nothing without a line limit; ellipsize modes other than the three handled keep the
	 * whole text.
	 */
	private void resetText() {
		int maxLines = getMaxLines();
		String workingText = fullText;
		boolean ellipsized = false;
		if (maxLines != -1) {
			Layout layout = createWorkingLayout(workingText);
			int lineCount = layout.getLineCount();
			if (lineCount > maxLines) {
				if (getEllipsize() == TextUtils.TruncateAt.START) {//截取头部
					// Example: 5 lines with maxLines 2 start at line index 2, keeping the last
					// three lines. Leading words, or single characters when no space is left, are
					// then dropped until marker plus text fits.
					workingText = fullText.substring(layout.getLineStart(lineCount - maxLines - 1)).trim();
					while (createWorkingLayout(ELLIPSIS + workingText).getLineCount() > maxLines) {
						int indexOfSpace = workingText.indexOf(' ');
						if (indexOfSpace == -1) {
							workingText = workingText.substring(1);
						} else {
							workingText = workingText.substring(indexOfSpace + 1);
						}
					}
					workingText = ELLIPSIS + workingText;
					ellipsized = false;
				} else if (getEllipsize() == TextUtils.TruncateAt.END) {//截取尾部
					// Keeps text through the end of line maxLines-1, then drops trailing words or
					// characters until text plus marker fits.
					workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
					while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
						int lastSpace = workingText.lastIndexOf(' ');
						if (lastSpace == -1) {
							workingText = workingText.substring(0, workingText.length() - 1);
						} else {
							workingText = workingText.substring(0, lastSpace);
						}
					}

					workingText = workingText + ELLIPSIS;
					ellipsized = false;
				} else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {//截取中间
					// Example: 11 characters give middle 5, so the halves are [0,5) and [6,11) and
					// the character at 5 is dropped; each pass widens the gap by one on each side.
					int middle = fullText.length() / 2;
					String firstHalf = fullText.substring(0, middle).trim();
					String secondHalf = fullText.substring(middle + 1).trim();
					int index = 1;
					boolean isPoped = false;
					workingText = firstHalf + ELLIPSIS + secondHalf;
					while (createWorkingLayout(workingText).getLineCount() > maxLines) {

						try {
							// Once middle-index is negative or the right start passes the end,
							// substring throws and the catch trims instead.
							firstHalf = fullText.substring(0, middle - index).trim();
							secondHalf = fullText.substring(middle + 1 + index).trim();
							index++;
						} catch (StringIndexOutOfBoundsException e) {
							// Once the text runs out, trim the halves alternately
							if (isPoped) {
								int lastSpace = firstHalf.lastIndexOf(' ');
								if (lastSpace == -1) {
									// A tag is removed as one unit so no partial tag text is left
									// behind.
									if (firstHalf.endsWith("<em>")) {
										firstHalf = firstHalf.substring(0, firstHalf.length() - 4);
									} else if (firstHalf.endsWith("</em>")) {
										firstHalf = firstHalf.substring(0, firstHalf.length() - 5);
									} else if (firstHalf.length() != 0) {
										firstHalf = firstHalf.substring(0, firstHalf.length() - 1);
									}
								} else {
									firstHalf = firstHalf.substring(0, lastSpace);
								}
								isPoped = false;
							} else {
								int indexOfSpace = secondHalf.indexOf(' ');
								if (indexOfSpace == -1) {
									if (secondHalf.startsWith("<em>")) {
										secondHalf = secondHalf.substring(4);
									} else if (secondHalf.startsWith("</em>")) {
										secondHalf = secondHalf.substring(5);
									} else {
										secondHalf = secondHalf.substring(1);
									}
								} else {
									secondHalf = secondHalf.substring(indexOfSpace + 1);
								}
								isPoped = true;
							}
						}


						// A cut inside an <em> span leaves it unbalanced; the left half gets a
						// closing tag and the right half an opening one.
						if (firstHalf.contains("<em>") && (!isMatches(firstHalf))) {
							firstHalf = firstHalf + "</em>";
						}

						if (secondHalf.contains("</em>") && (!isMatches(secondHalf))) {
							secondHalf = "<em>" + secondHalf;
						}

						workingText = firstHalf + ELLIPSIS + secondHalf;
					}
					ellipsized = true;
				}
			}
			// Removes every whitespace character, including spaces between words, before the text
			// is applied.
			workingText = workingText.replaceAll("\\s*", "");
			if (!workingText.equals(getText()) || (workingText.contains("<em>") && workingText.contains("</em>"))) {
				programmaticChange = true;
				try {
					dealText(workingText);
				} finally {
					programmaticChange = false;
				}
			}
			isStale = false;
			// Listeners fire only when the state changes; only the middle branch sets it to true.
			if (ellipsized != isEllipsized) {
				isEllipsized = ellipsized;
				for (EllipsizeListener listener : ellipsizeListeners) {
					listener.ellipsizeStateChanged(ellipsized);
				}
			}
		}
	}

	/**
	 * Tags are stripped so they take no width; the width is the view's content width, so this
	 * needs the view to have been laid out.
	 */
	private Layout createWorkingLayout(String workingText) {
		workingText = workingText.replaceAll("<em>", "");
		workingText = workingText.replaceAll("</em>", "");
		return new DynamicLayout(workingText, getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
				lineAdditionalVerticalPadding, false);
	}

	private boolean isMatches(String haystack) {
		return (count(haystack, "<em>") == count(haystack, "</em>"));
	}

	/**
	 * Counts non-overlapping occurrences; an empty haystack or needle gives 0.
	 */
	private int count(String haystack, String needle) {
		if (TextUtils.isEmpty(haystack) || TextUtils.isEmpty(needle)) {
			return 0;
		}
		int count = 0;
		int index = 0;
		while ((index = haystack.indexOf(needle, index)) != -1) {
			count++;
			index += needle.length();
		}
		return count;
	}

	public void dealText(String text) {
		setText(text);
	}

	/**
	 * Maps the ideographic space to an ASCII space, and full-width forms U+FF01 to U+FF5E to ASCII
	 * by subtracting 0xFEE0. For example, full-width A (U+FF21) becomes A (U+0041).
	 */
	public String Q2BC(String src) {
		char[] buff = src.toCharArray();
		for (int i = 0; i < buff.length; i++) {
			if (buff[i] == '　') {
				buff[i] = ' ';
			} else if (buff[i] > '\uff00' && buff[i] < '\uff5f') {
				buff[i] = (char) (buff[i] - 65248);
			}
		}
		String result = new String(buff);
		return result;
	}


}

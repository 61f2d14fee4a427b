/*
 * Shortens multi-line text to the view's line limit by cutting it and adding a six-dot suffix at
 * the start, end or middle, following the ellipsize setting; middle mode keeps em tags paired.
 * onTextChanged stores each externally set text as fullText and marks it dirty. The next onDraw
 * calls ellipsizeText, which measures candidates with buildLayout and writes the result through
 * setDisplayText with settingText raised, so that write does not replace fullText. The line limit
 * and single-line state come from TextView's private fields, read by reflection. Listeners are
 * told whenever the ellipsized flag flips.
 */
package com.lanmeto.anyshare.zfive.customview;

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

/**
 * 多行省略显示并保持 &lt;em&gt; 标签成对的 TextView
 */

public class Five_ASTextView extends TextView {

    private static final String ellipsisSuffix = "......";
    /**
     * Raised while this view writes its own shortened text, so onTextChanged leaves fullText
     * alone.
     */
    private boolean settingText;
    /**
     * Last ellipsized state sent to listeners, used only to decide whether to notify them.
     */
    private boolean ellipsized;
    private final List<OnEllipsizeChangedListener> listeners;
    /**
     * Source text for every ellipsizing pass, with newlines removed, trimmed and run through
     * toHalfWidth.
     */
    private String fullText;
    /**
     * Dirty flag, set by outside text changes and cleared after a pass that found a line limit.
     */
    private boolean needsRecalculation;
    /**
     * Recorded by setLineSpacing so buildLayout can pass the same values to DynamicLayout.
     */
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;


    public Five_ASTextView(Context context) {
        super(context);
        this.listeners = new ArrayList<OnEllipsizeChangedListener>();
        this.lineSpacingMultiplier = 1.0f;
        this.lineSpacingExtra = 0.0f;
        this.needsRecalculation = true;

    }

    public Five_ASTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listeners = new ArrayList<OnEllipsizeChangedListener>();
        this.lineSpacingMultiplier = 1.0f;
        this.lineSpacingExtra = 0.0f;
        this.needsRecalculation = true;
    }


    public Five_ASTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.listeners = new ArrayList<OnEllipsizeChangedListener>();
        this.lineSpacingMultiplier = 1.0f;
        this.lineSpacingExtra = 0.0f;
        this.needsRecalculation = true;

    }

    public void setLineSpacing(float add, float mult) {
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        super.setLineSpacing(add, mult);
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!this.settingText) {
            this.fullText = text.toString().replace("\n", "").trim();
            this.fullText = toHalfWidth(this.fullText);
            this.needsRecalculation = true;
        }

    }

    protected void onDraw(Canvas canvas) {
        // Ellipsizing waits for draw, when the view has a width for buildLayout. Single-line views
        // are left to TextView.
        if (this.needsRecalculation && !this.readSingleLineFlag()) {
            this.ellipsizeText();
        }
        super.onDraw(canvas);

    }

    /**
     * Defaults to true, so a failed reflection read makes the view count as single-line and never
     * be ellipsized here.
     */
    private boolean readSingleLineFlag() {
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

    /**
     * Returns the maximum only when TextView's max mode equals LINES and a finite maximum is set.
     * Any other mode, an unset maximum or a reflection failure gives -1, which turns ellipsizing
     * off.
     */
    public int getMaxLines() {
        try {
            Field maxModeField = TextView.class.getDeclaredField("mMaxMode");
            maxModeField.setAccessible(true);
            int mMaxMode = maxModeField.getInt(this);
            Field mMaximumField = TextView.class.getDeclaredField("mMaximum");
            mMaximumField.setAccessible(true);
            int mMaximum = mMaximumField.getInt(this);
            Field field = TextView.class.getDeclaredField("LINES");
            field.setAccessible(true);
            return mMaxMode == field.getInt(this) && mMaximum != Integer.MAX_VALUE ? mMaximum : -1;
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
     * With no line limit nothing happens and the dirty flag stays set, so every draw repeats the
     * check. Text already within the limit passes through unchanged, apart from the whitespace
     * removal at the end.
     */
    private void ellipsizeText() {
        int maxLine = this.getMaxLines();
        boolean notifyListeners = false;
        String newText = this.fullText;
        if (maxLine != -1) {
            Layout addEmTagLength = this.buildLayout(newText);
            // Line count of the full text with tags stripped; trimming starts only when it exceeds
            // maxLine.
            int newFullTextEnd = addEmTagLength.getLineCount();
            String newEnd;
            int countTimes;
            int start;
            if (newFullTextEnd > maxLine) {
                if (this.getEllipsize() == TextUtils.TruncateAt.START) {

                    newEnd = this.fullText.substring(addEmTagLength.getLineStart(newFullTextEnd - maxLine - 1)).trim();
                    while (this.buildLayout(ellipsisSuffix + newEnd).getLineCount() > maxLine) {
                        countTimes = newEnd.indexOf(32);
                        if (countTimes == -1) {
                            newEnd = newEnd.substring(1);
                        } else {
                            newEnd = newEnd.substring(countTimes + 1);
                        }
                    }

                    newText = ellipsisSuffix + newEnd;
                } else if (this.getEllipsize() == TextUtils.TruncateAt.END) {
                    // End mode keeps text through the last allowed line. It then cuts the final
                    // word, from the last space, or the last character until text plus suffix
                    // fits.
                    newEnd = this.fullText.substring(0, addEmTagLength.getLineEnd(maxLine - 1)).trim();

                    while (this.buildLayout(newEnd + ellipsisSuffix).getLineCount() > maxLine) {
                        countTimes = newEnd.lastIndexOf(32);
                        if (countTimes == -1) {
                            newEnd = newEnd.substring(0, newEnd.length() - 1);
                        } else {
                            newEnd = newEnd.substring(0, countTimes);
                        }
                    }

                    newText = newEnd + ellipsisSuffix;
                } else if (this.getEllipsize() == TextUtils.TruncateAt.MIDDLE) {

                    // Only middle mode marks the text as ellipsized, so listeners hear true for it
                    // alone.
                    notifyListeners = true;
                    // Splits around the midpoint and drops the middle character, so length 20
                    // keeps indices 0 to 9 and 11 to 19.
                    start = this.fullText.length() / 2;
                    String newStart = this.fullText.substring(0, start).trim();
                    newEnd = this.fullText.substring(start + 1).trim();

                    boolean beforeStart = false;
                    int i = 1;

                    while (true) {
                        newText = newStart + ellipsisSuffix + newEnd;

                        if (this.buildLayout(newText).getLineCount() <= maxLine) {
                            break;
                        }

                        // Each pass that still does not fit widens the gap by one character on
                        // each side. For length 20, i of 10 makes the end index 21, which throws.
                        try {
                            newStart = this.fullText.substring(0, start - i).trim();
                            newEnd = this.fullText.substring(start + 1 + i).trim();
                            ++i;
                        } catch (StringIndexOutOfBoundsException e) {
                            int idx;
                            if (beforeStart) {
                                idx = newStart.lastIndexOf(32);

                                if (idx == -1) {
                                    if (newStart.endsWith("<em>")) {

                                        newStart = newStart.substring(0, newStart.length() - "<em>".length());

                                    } else if (newStart.endsWith("</em>")) {

                                        newStart = newStart.substring(0, newStart.length() - "</em>".length());

                                    } else if (newStart.length() != 0) {
                                        newStart = newStart.substring(0, newStart.length() - 1);
                                    }
                                } else {
                                    newStart = newStart.substring(0, idx);
                                }

                                beforeStart = false;
                            } else {
                                idx = newEnd.indexOf(32);

                                if (idx == -1) {
                                    if (newEnd.startsWith("<em>")) {
                                        newEnd = newEnd.substring("<em>".length());
                                        beforeStart = true;
                                    } else if (newEnd.startsWith("</em>")) {
                                        newEnd = newEnd.substring("</em>".length());
                                        beforeStart = true;
                                    } else {
                                        newEnd = newEnd.substring(1);
                                        beforeStart = true;
                                    }

                                } else {

                                    newEnd = newEnd.substring(idx + 1);
                                    beforeStart = true;
                                }
                            }
                        }
                        // Repairs pairing per side. A start that contains an opening tag with
                        // unequal counts gets a closing tag appended, and an end that contains a
                        // closing tag with unequal counts gets an opening tag prepended.
                        if (newStart.contains("<em>") && !hasBalancedEmTags(newStart)) {
                            newStart = newStart + "</em>";
                        }
                        if (newEnd.contains("</em>") && !hasBalancedEmTags(newEnd)) {
                            newEnd = "<em>" + newEnd;
                        }
                        newText = newStart + ellipsisSuffix + newEnd;
                    }
                }
            }

            // Strips every whitespace character from the result, including spaces between words,
            // before display.
            newText = newText.replaceAll("\\s*", "");
            boolean shouldSetText = !newText.equals(this.getText());
            // Text holding both tags is rewritten even when it equals the current text.
            if (shouldSetText || newText.contains("<em>") && newText.contains("</em>")) {
                this.settingText = true;

                try {
                    // settingText is reset in finally, so an exception from setText cannot leave
                    // onTextChanged ignoring later text.
                    this.setDisplayText(newText);
                } finally {
                    this.settingText = false;
                }
            }

            this.needsRecalculation = false;
            // Listeners fire only when the state differs from the last value they were sent.
            if (notifyListeners != this.ellipsized) {
                this.ellipsized = notifyListeners;

                for (OnEllipsizeChangedListener listener : listeners) {
                    listener.onEllipsizeChanged(notifyListeners);
                }
            }

        }
    }

    /**
     * Measures with tags removed so they add no width, using the view's width minus horizontal
     * padding and the recorded line spacing.
     */
    private Layout buildLayout(String newText) {
        String temp = newText.replaceAll("<em>", "");
        temp = temp.replaceAll("</em>", "");


        return new DynamicLayout(temp, this.getPaint(), this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
    }

    /**
     * Equal counts of opening and closing tags pass as balanced, whatever their order.
     */
    private boolean hasBalancedEmTags(String content) {
        return countOccurrences(content, "<em>") == countOccurrences(content, "</em>");
    }

    /**
     * Counts non-overlapping matches by resuming just past each hit. The opening tag twice in the
     * content gives 2, and empty content or an empty segment gives 0.
     */
    private int countOccurrences(String content, String seg) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(seg)) {
            int count = 0;

            int idx;
            for (int temp = 0; (idx = content.indexOf(seg, temp)) != -1; ++count) {
                temp = idx + seg.length();
            }

            return count;
        } else {
            return 0;
        }
    }

    /**
     * Path for ellipsizeText's own writes, which run under the settingText guard.
     */
    public void setDisplayText(String seg) {
        this.setText(seg);
    }

    /**
     * The text of a setting row's value; the callers' name for setText.
     */
    public void setRightTxt(String text) {
        setText(text);
    }

    public interface OnEllipsizeChangedListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

    /**
     * Works character by character. 12288 becomes a space (32), values from 65281 to 65374 drop by
     * 65248 so that 65281 becomes 33, and everything else is kept.
     */
    public String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}

/*
 * Shows text with a six-dot marker in place of whatever does not fit the view's maximum line
 * count, on the start, end or middle side that the ellipsize setting picks. onTextChanged keeps a
 * flattened copy of each externally set text, and onDraw calls truncate() once per change.
 * truncate() measures candidates with createWorkingLayout and writes the result back through
 * setDisplayText while settingText is raised, so that write does not replace the stored source.
 * Listeners hear only when the truncated state flips; em tags in the text are kept out of
 * measurement and kept balanced in the middle mode.
 */
package com.lanmeto.libcommon.customview;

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

//省略号
@SuppressLint("AppCompatCustomView")
public class ASTextView extends TextView {

    private static final String ELLIPSIZE_MARKER = "......";

    /**
     * Last truncation state reported to listeners; truncate() compares its local result with this
     * to notify only on a change.
     */
    private boolean truncated;
    /**
     * True only while truncate() writes its own result, so onTextChanged can tell that write from
     * a new text set by a caller.
     */
    private boolean settingText;
    private final List<EllipsisListener> listeners = new ArrayList<EllipsisListener>();
    /**
     * Raised by each external text change and cleared after truncate() runs, so the measuring
     * loops run once per text, not on every draw.
     */
    private boolean needsTruncate = true;
    /**
     * Text as set from outside, with newlines removed, trimmed and converted to half-width; all
     * truncation works from this, never from the displayed text.
     */
    private String sourceText;

    private float lineSpacingMultiplier = 1;

    private float lineSpacingExtra = 0;


    public ASTextView(Context context) {
        super(context);
    }

    public ASTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ASTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept here because the TextView values are not read back, and createWorkingLayout must
        // measure with the same spacing the view draws with.
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(!settingText) {
            // Newlines are removed so the measured lines come only from wrapping against the view
            // width.
            sourceText = text.toString();

            sourceText = sourceText.replace("\n","");
            sourceText = sourceText.trim();
            sourceText = (toHalfWidth(sourceText));
            needsTruncate = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 单行模式下不做截断
        if (needsTruncate && !isSingleLine()) {
            // Runs before the superclass draws, so the shortened text is already set when the
            // frame is painted.
            truncate();
        }
        super.onDraw(canvas);
    }

    /**
     * Reads the private TextView single-line flag by reflection; if the field cannot be read it
     * returns true, so truncation is then skipped.
     */
    public boolean isSingleLine() {
        boolean mSingleLine = true;
        try {
            Field field = TextView.class.getDeclaredField("mSingleLine");
            field.setAccessible(true);
            mSingleLine = field.getBoolean(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return mSingleLine;
    }

    @Override
    public int getMaxLines() {
        try {
            Field mMaxModeField = TextView.class.getDeclaredField("mMaxMode");
            mMaxModeField.setAccessible(true);
            int mMaxMode = mMaxModeField.getInt(this);
            Field mMaximumField = TextView.class.getDeclaredField("mMaximum");
            mMaximumField.setAccessible(true);
            int mMaximum = mMaximumField.getInt(this);
            Field mLinesField = TextView.class.getDeclaredField("LINES");
            mLinesField.setAccessible(true);
            int LINES = mLinesField.getInt(this);
            if (mMaxMode == LINES) {
                return mMaximum;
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

    private void truncate() {
        boolean truncated = false;
        // With -1 nothing is measured, needsTruncate stays raised, and the check repeats on each
        // draw.
        int maxLine = getMaxLines();
        String workingText = sourceText;
        if (maxLine != -1) {
            Layout layout = createWorkingLayout(workingText);
            int lineCount = layout.getLineCount();
            if (lineCount > maxLine) {
                if (getEllipsize() == TextUtils.TruncateAt.START) {
                    int tempLineStart = toTaggedIndex(sourceText,
                        layout.getLineStart(lineCount - maxLine - 1));
                    String tempString = sourceText.substring(tempLineStart).trim();
                    // Drops a leading word per pass, or one character when no space is left, until
                    // marker plus tail fits in maxLine lines.
                    while (createWorkingLayout(ELLIPSIZE_MARKER + tempString).getLineCount() > maxLine) {
                        int index = tempString.indexOf(' ');
                        if (index == -1) {
                            tempString = tempString.substring(1);
                        } else {
                            tempString = tempString.substring(index + 1);
                        }
                    }
                    workingText = ELLIPSIZE_MARKER + tempString;
                    truncated = true;
                } else if (getEllipsize() == TextUtils.TruncateAt.END) {
                    // Keeps everything up to the end of the last allowed line, then drops trailing
                    // words or characters until the text plus marker fits.
                    int tempLineEnd = toTaggedIndex(sourceText, layout.getLineEnd(maxLine - 1));
                    String tempString = sourceText.substring(0, tempLineEnd).trim();
                    while (createWorkingLayout(tempString + ELLIPSIZE_MARKER).getLineCount()
                        > maxLine) {
                        int index = tempString.lastIndexOf(' ');
                        if (index == -1) {
                            tempString = tempString.substring(0, tempString.length() - 1);
                        } else {
                            tempString = tempString.substring(0, index);
                        }
                    }
                    workingText = tempString + ELLIPSIZE_MARKER;
                    truncated = true;
                } else if (getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                    // Splits the source at its middle; the character at lineEnd goes into neither
                    // half.
                    int lineEnd = sourceText.length() / 2;
                    String endString = sourceText.substring(0, lineEnd).trim();
                    String startString = sourceText.substring(lineEnd + 1).trim();

                    boolean isStartString = false;
                    int index = 1;
                    // Each pass widens the gap by one character on both sides; once a substring
                    // index runs out of range, the catch instead trims a whole word, alternating
                    // between the end half and the start half.
                    do {
                        workingText = endString + ELLIPSIZE_MARKER + startString;
                        Layout workingLayout = createWorkingLayout(workingText);
                        if (workingLayout.getLineCount() > maxLine) {
                            try {
                                endString = sourceText.substring(0, lineEnd - index).trim();
                                startString = sourceText.substring(lineEnd + 1 + index).trim();
                                index += 1;
                            } catch (StringIndexOutOfBoundsException e) {
                                if (isStartString) {
                                    int spaceIndex = endString.lastIndexOf(' ');
                                    if (spaceIndex == -1) {
                                        // A tag sitting at the cut edge is removed whole rather
                                        // than one character at a time.
                                        if (endString.endsWith("<em>")) {
                                            endString = endString.substring(0,
                                                endString.length() - 4);
                                        } else if (endString.endsWith("</em>")) {
                                            endString = endString.substring(0,
                                                endString.length() - 5);
                                        } else if (endString.length() != 0) {
                                            endString = endString.substring(0,
                                                endString.length() - 1);
                                        }
                                    } else {
                                        endString = endString.substring(0, spaceIndex);
                                    }
                                    isStartString = false;
                                } else {
                                    int spaceIndex = startString.indexOf(' ');
                                    if (spaceIndex == -1) {
                                        if (startString.startsWith("<em>")) {
                                            startString = startString.substring(4);
                                            isStartString = true;
                                        } else if (startString.startsWith("</em>")) {
                                            startString = startString.substring(5);
                                            isStartString = true;
                                        } else {
                                            startString = startString.substring(1);
                                            isStartString = true;
                                        }
                                    } else {
                                        startString = startString.substring(spaceIndex + 1);
                                        isStartString = true;
                                    }
                                }
                            } finally {
                                // Closes an em tag left open in the end half, or reopens one whose
                                // opening was cut off the start half, so each half pairs its tags.
                                if (endString.contains("<em>")) {
                                    if (!hasBalancedEmTags(endString)) {
                                        endString = endString + "</em>";
                                    }
                                }
                                if (startString.contains("</em>")) {
                                    if (!hasBalancedEmTags(startString)) {
                                        startString = "<em>" + startString;
                                    }
                                }
                            }
                        } else {
                            truncated = true;
                            break;
                        }
                    }
                    while (true);
                }
            }
            // The write also happens when the text has not changed but holds an em pair.
            if (!workingText.equals(getText()) || (workingText.contains("<em>") && workingText.contains("</em>"))) {
                settingText = true;
                try {
                    // settingText is cleared in finally, so an exception from setText cannot leave
                    // later external changes ignored.
                    setDisplayText(workingText);
                } finally {
                    settingText = false;
                }
            }
            needsTruncate = false;
            if (truncated != this.truncated) {
                this.truncated = truncated;
                for(EllipsisListener listener : listeners) {
                    listener.onTruncationChanged(truncated);
                }
            }
        }
    }

    private Layout createWorkingLayout(String workingText) {
        // Tags are removed before measuring, so line breaks match the plain text.
        workingText = workingText.replaceAll("<em>","");
        workingText = workingText.replaceAll("</em>","");

        // Wraps at the view width minus horizontal padding, so the view must be laid out before
        // this gives a useful width.
        return new DynamicLayout(
            workingText,
            getPaint(),
            getWidth() - getPaddingLeft() - getPaddingRight(),
            Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    /**
     * Maps an offset in the tag-stripped text to the matching offset in the tagged text.
     */
    private int toTaggedIndex(String text, int plainIndex) {
        // Example: for "a<em>b</em>c" and plainIndex 2, i goes 1, 5, 6 and returns 6; tags met
        // before the target count are skipped, and tags right after it are not.
        int i = 0;
        int plain = 0;
        while (i < text.length() && plain < plainIndex) {
            if (text.startsWith("<em>", i)) {
                i += 4;
            } else if (text.startsWith("</em>", i)) {
                i += 5;
            } else {
                plain++;
                i++;
            }
        }
        return i;
    }

    private boolean hasBalancedEmTags(String text) {
        int startTagCount = countOccurrences(text,"<em>");
        int endTagCount = countOccurrences(text,"</em>");
        // Compares counts only, not order, so a closing tag before its opening tag still counts as
        // balanced.
        return startTagCount == endTagCount;
    }

    private int countOccurrences(String text, String target) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) return 0;

        int count = 0;
        int startIndex = 0;
        // Search resumes after each match, so matches never overlap; empty text or target returns
        // 0.
        while ((startIndex = text.indexOf(target, startIndex)) != -1) {
            count++;
            startIndex += target.length();
        }
        return count;
    }

    public void setDisplayText(String text) {
        setText(text);
    }


    public String toHalfWidth(String fullWidthStr) {
        //全角转半角
        char[] c = fullWidthStr.toCharArray();
        // U+3000 becomes an ASCII space, and U+FF01 to U+FF5E move down by 65248 onto ASCII 0x21
        // to 0x7E, for example U+FF21 becomes 'A'.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Called once per change of the truncated state, with the new state.
     */
    public interface EllipsisListener {
        void onTruncationChanged(boolean truncated);
    }

}

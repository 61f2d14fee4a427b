/*
 * Text view that renders em-tagged text in a fixed red and can colour every occurrence of a given
 * substring.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class HighlightTextView extends ASTextView {
    private int start = -1;
    private int end = -1;

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightTextView(Context context) {
        super(context);
    }

    public void setHighlightText(String highlight) {
        setText(highlight);
    }
    @Override
    public void dealText(String s){
        setHighlight(s);
    }
    /**
     * 将<em>标签内的文字高亮显示
     *
     * @param sText
     */
    private void setHighlight(String sText) {
        // Each opening em tag becomes a font tag with colour #E10014 and each closing em tag
        // becomes a closing font tag; Html.fromHtml then renders the tagged text in that colour
        // and drops the tags.
        String match = sText.replaceAll("<em>", "<font color=\"#E10014\">");
        String matchText = match.replaceAll("</em>", "</font>");
        setText(Html.fromHtml(matchText));
    }

    /**
     * 更改指定文字颜色,对同样的文字全部都更改
     *
     * @param text
     * @param specifiedTexts
     * @param textColorId
     */
    public void setSpecifiedTextsColor(String text, String specifiedTexts, int textColorId) {
        List<Integer> sTextsStartList = new ArrayList<>();
        int sTextLength = specifiedTexts.length();
        String temp = text;
        int lengthFront = 0;//记录temp之前的text长度
        int start = -1;
        // 空的指定文字会无限匹配,跳过
        if (sTextLength > 0) {
            // Finds matches left to right without overlap: in abcab, ab is found at 0, the search
            // resumes at index 2 and finds it at 3; in aaa, aa is found only at 0. lengthFront
            // turns each index in temp back into an index in the full text.
            do {
                start = temp.indexOf(specifiedTexts);
                if (start != -1) {
                    start = lengthFront + start;
                    sTextsStartList.add(start);
                    lengthFront = start + sTextLength;
                    temp = text.substring(lengthFront);
                }
            } while (start != -1);
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        for (Integer sTextStart : sTextsStartList) {
            // textColorId goes straight into ForegroundColorSpan, so it must be a colour value,
            // not a resource id.
            styledText.setSpan(new ForegroundColorSpan(textColorId), sTextStart, sTextStart + sTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(styledText);
    }
}

/*
 * An InputFilter that strips emoji and symbol code points from text being entered. A static set,
 * filled once from fixed ranges and single code points, holds each code point as a one-code-point
 * string. filter walks the incoming text by code point, keeps what is not in the set, and returns
 * the kept text only when something was removed.
 */
package com.soldalin.party.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter{
    /**
     * Entries are one-code-point strings, so lookups compare whole code points, surrogate pairs
     * included; overlapping ranges below just re-add existing entries.
     */
    private static Set<String> emojiCodePoints = new HashSet<String>();
    static {
        // 需要过滤掉的 emoji 码点
        addCodePointRange(emojiCodePoints,0x1F601,0x1F64F);
        addCodePointRange(emojiCodePoints,0x2702,0x27B0);
        addCodePointRange(emojiCodePoints,0x1F680,0x1F6C0);
        addCodePoint(emojiCodePoints,0x24C2);
        addCodePointRange(emojiCodePoints,0x1F170,0x1F251);
        addCodePointRange(emojiCodePoints,0x1F600,0x1F636);
        addCodePointRange(emojiCodePoints,0x1F681,0x1F6C5);
        addCodePointRange(emojiCodePoints,0x1F30D,0x1F567);
        addCodePoint(emojiCodePoints,0x1F004);
        addCodePoint(emojiCodePoints,0x1F0CF);
        addCodePointRange(emojiCodePoints,0x1F300,0x1F30D);
        addCodePointRange(emojiCodePoints,0x1F5FB,0x1F5FF);
        addCodePoint(emojiCodePoints,0x00A9);
        addCodePoint(emojiCodePoints,0x00AE);
        addCodePoint(emojiCodePoints,0x0023);
        addCodePoint(emojiCodePoints,0x203C);
        addCodePoint(emojiCodePoints,0x2049);
        addCodePoint(emojiCodePoints,0x20E3);
        addCodePoint(emojiCodePoints,0x2122);
        addCodePoint(emojiCodePoints,0x2139);
        addCodePointRange(emojiCodePoints,0x2194,0x2199);
        addCodePointRange(emojiCodePoints,0x21A9,0x21AA);
        addCodePointRange(emojiCodePoints,0x231A,0x231B);
        addCodePointRange(emojiCodePoints,0x23E9,0x23EC);
        addCodePoint(emojiCodePoints,0x23F0);
        addCodePoint(emojiCodePoints,0x23F3);
        addCodePointRange(emojiCodePoints,0x25AA,0x25AB);
        addCodePointRange(emojiCodePoints,0x25FB,0x25FE);
        addCodePointRange(emojiCodePoints,0x2600,0x26FE);
        addCodePointRange(emojiCodePoints,0x2934,0x2935);
        addCodePointRange(emojiCodePoints,0x2B05,0x2B07);
        addCodePointRange(emojiCodePoints,0x2B1B,0x2B1C);
        addCodePoint(emojiCodePoints,0x2B50);
        addCodePoint(emojiCodePoints,0x2B55);
        addCodePoint(emojiCodePoints,0x3030);
        addCodePoint(emojiCodePoints,0x303D);
        addCodePoint(emojiCodePoints,0x3297);
        addCodePoint(emojiCodePoints,0x3299);
    }
    private static void addCodePoint(Set<String> set, int codePoint) {
        if (set == null) {
            return;
        }
        emojiCodePoints.add(new String(new int[] { codePoint }, 0, 1));
    }
    private static void addCodePointRange(Set<String> set, int codePointStart, int codePointEnd) {
        if (set == null) {
            return;
        }
        // A reversed range adds nothing.
        if ((codePointStart) > (codePointEnd)) {
            return;
        }
        for (int i = codePointStart; i <= codePointEnd; i++) {
            emojiCodePoints.add(new String(new int[] { i }, 0, 1));
        }
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend){
        // Only the inserted slice from start to end is examined; the existing text in dest is
        // never changed.
        String text = source.subSequence(start, end).toString();
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        boolean prevRemoved = false;
        // The loop walks code points, not chars: i advances by Character.charCount, so U+1F600 is
        // read as one value instead of two surrogates.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String s = new String(new int[] { cp }, 0, 1);
            // A plain '#' is refused only when typed alone; inside longer text, such as a pasted
            // password, it stays.
            if ((emojiCodePoints.contains(s) && (cp > 0x7F || text.length() == 1))
                    || (prevRemoved && cp == 0xFE0F)) {
                // A 0xFE0F right after a removed code point is dropped too, so U+2764 followed by
                // 0xFE0F yields an empty result.
                removed = true;
                prevRemoved = true;
            } else {
                kept.append(s);
                prevRemoved = false;
            }
            i += Character.charCount(cp);
        }
        // When nothing was removed, source is returned untouched and keeps its spans. Otherwise
        // the plain kept string replaces the input, so "a" followed by U+1F600 becomes "a".
        if(removed){
            return kept.toString();
        }
        return source;
    }
}

/*
 * Registered as a Robolectric shadow, it replaces only getOffsetForHorizontal on Layout and
 * reaches the real layout through the @RealObject field.
 */
package com.selnerel.rabbit;

import android.text.Layout;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Legacy graphics measure a character as one pixel but map every tap inside a line to its start
 * or end, so a tap can't land on one word of a text. This shadow maps a tap to the character at
 * that pixel.
 */
@Implements(Layout.class)
public class OneWidthLayout {
    @RealObject
    private Layout layout;

    @Implementation
    protected int getOffsetForHorizontal(int line, float horiz) {
        // The cast truncates, so x from 11.0 to 11.99 gives lineStart + 11. min keeps a tap past
        // the text at the line's end.
        return Math.min(layout.getLineStart(line) + (int) horiz, layout.getLineEnd(line));
    }
}

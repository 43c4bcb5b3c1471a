/*
 * An input filter that keeps the edited text at no more than mMax chars and tells an optional
 * MaxLengthListener when an edit arrives with no room left.
 */
package com.norsalia.users.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class MyLengthFilter implements InputFilter {

    private final int mMax;
    private Context context;

    /**
     * Constructor.
     *
     * @param max The maximum length of the text.
     */
    public MyLengthFilter(int max, Context context) {
        mMax = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: with mMax 10, an 8-char dest and 2 chars
        // selected, keep = 10 - (8 - 2) = 4.
        int keep = mMax - (dest.length() - (dend - dstart));
        CharSequence subSequence = null;
        // No room: the listener fires and the insertion is rejected by returning an empty string.
        if (keep <= 0) {
            if (getMaxLengthListener() != null) {
                getMaxLengthListener().maxLength();
            }
            subSequence = "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // keep becomes an end index into source; if the cut would split a surrogate pair the
            // high half is dropped too, and an empty result rejects the edit.
            keep += start;
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            subSequence = source.subSequence(start, keep);
        }
        return subSequence;
    }

    /**
     * @return the maximum length enforced by this input filter
     */
    public int getMax() {
        return mMax;
    }

    private MaxLengthListener maxLengthListener;

    public MaxLengthListener getMaxLengthListener() {
        return maxLengthListener;
    }

    public void setMaxLengthListener(MaxLengthListener maxLengthListener) {
        this.maxLengthListener = maxLengthListener;
    }

    public interface MaxLengthListener {
        void maxLength();
    }
}

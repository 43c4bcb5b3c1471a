package com.norsalia.users.interfaces;

import android.os.Bundle;

/**
 * A host activity's receiver of its fragments' clicks (BaseFragment.sendClick).
 */
public interface FragemtsClickListener {
    void sendOnClick(int code, Bundle params);
}

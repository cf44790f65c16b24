package com.snatik.storage;

import android.content.Context;

/**
 * Stand-in for the snatik storage helper (it is not served here). The app only constructs it.
 */
public class Storage {

    public Storage(Context context) {
    }
}

package com.mylib;

/**
 * Stand-in for the custom-ad library's listener (the library is not served here).
 */
public interface AdListener {
    void onClosed();
}

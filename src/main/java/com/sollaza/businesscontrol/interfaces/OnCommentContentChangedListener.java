/*
 * Signals when a comment input becomes empty or non-empty.
 */
package com.sollaza.businesscontrol.interfaces;

public interface OnCommentContentChangedListener {
    void nullState();
    void notnullState();
}

// Stand-in for com.github.aakira.expandablelayout.ExpandableLayoutListener (aakira
// ExpandableLayout): told just before the layout opens or closes.
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {

    void onPreOpen();

    void onPreClose();
}

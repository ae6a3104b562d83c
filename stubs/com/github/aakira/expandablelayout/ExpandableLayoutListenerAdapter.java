// Stand-in for com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter (aakira
// ExpandableLayout): an ExpandableLayoutListener with empty methods to override.
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }
}

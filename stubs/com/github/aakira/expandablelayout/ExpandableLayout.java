// Stand-in for com.github.aakira.expandablelayout.ExpandableLayout (aakira ExpandableLayout):
// a layout whose content can be shown and hidden.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    /** Expands when collapsed, collapses when expanded. */
    void toggle();
}

package br.com.garvolia.layout_b.utils;

/**
 * What a swipe of a row does: a swipe to the right reveals the left action, a swipe to the left the
 * right one.
 */
public interface SwipeControllerActions {

    void onLeftClicked(int position);

    void onRightClicked(int position);
}

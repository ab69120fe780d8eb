package com.study.vascular.ui.callback;

/**
 * Click on a list item, handing over the item itself.
 */
public interface ItemClickCallback<T> {
    void onItemClick(T item);
}

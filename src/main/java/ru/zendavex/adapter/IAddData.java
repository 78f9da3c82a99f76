package ru.zendavex.adapter;

import java.util.Collection;

/**
 * An adapter that takes further loaded items.
 */
public interface IAddData<T> {
    void addData(Collection<? extends T> data);
}

/*
 * Callback with two outcomes: onNext takes a result, and onOther takes any other outcome.
 */
package com.dorbedor.radio.umengstatistics;

public interface ResultCallback<T, K> {
    void onNext(T value);
    void onOther(K value);
}

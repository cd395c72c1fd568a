/*
 * Single-method callback that receives one result value through onNext.
 */
package com.dorbedor.radio.umengstatistics;

public interface ValueCallback<T> {
    void onNext(T value);
}

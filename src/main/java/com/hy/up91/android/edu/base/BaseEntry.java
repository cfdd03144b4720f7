package com.hy.up91.android.edu.base;

/**
 * The server's envelope around an answer: the payload sits in "data".
 */
public class BaseEntry<T> {
    private T data;

    public T getData() {
        return data;
    }
}

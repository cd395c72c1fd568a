/*
 * Writer that appends everything into an in-memory StringBuilder, so text written through Writer
 * APIs can be read back with toString or getBuilder. close and flush do nothing, which leaves the
 * writer usable after close. The builder can be supplied by the caller, in which case writes land
 * directly in that object.
 */
package com.dorbedor.radio.models.utils;

import java.io.Serializable;
import java.io.Writer;

/**
 * 将提供的字符串当作一个W流处理.
 * 
 */
public class StringBuilderWriter extends Writer implements Serializable {
    
    /**
     * The only buffer; a builder passed to the constructor is stored as is, not copied.
     */
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public StringBuilderWriter(StringBuilder builder) {
        // A null builder falls back to a new empty one, so the field is never null.
        this.builder = (builder == null ? new StringBuilder() : builder);
    }

    /**
     * 关闭流，空方法.
     */
    @Override
    public void close() {
        //空方法
    }

    /**
     * 刷新流，空方法.
     */
    @Override
    public void flush() {
        //空方法
    }

    /**
     * 写入字符串.
     */
    @Override
    public void write(String value) {
        // A null string is skipped, while append(CharSequence) hands null to StringBuilder, which
        // appends the text "null".
        if (value != null) {
            builder.append(value);
        }
    }

    /**
     * 写入一部分字符数组.
     */
    @Override
    public void write(char[] value, int offset, int length) {
        if (value != null) {
            // Only a null array is skipped; a bad offset or length makes StringBuilder throw.
            builder.append(value, offset, length);
        }
    }

    @Override
    public Writer append(CharSequence value) {
        // Returns this so calls can be chained as Writer.append expects.
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        builder.append(value, start, end);
        return this;
    }

    @Override
    public Writer append(char value) {
        builder.append(value);
        return this;
    }

    /**
     * 返回构建的字符串.
     * 
     * @return 该流内部字符串
     */
    public StringBuilder getBuilder() {
        // Returns the live builder, so changes made through it and through this writer show up in
        // each other.
        return builder;
    }

    /**
     * 返回构建的字符串.
     * 
     * @return 该流内部字符串
     */
    @Override
    public String toString() {
        return builder.toString();
    }

}

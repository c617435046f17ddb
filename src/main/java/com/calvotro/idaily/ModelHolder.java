/*
 * Holds one DataHolder reference of any type; it may be null.
 */
package com.calvotro.idaily;

/**
 * 持有一个{@link DataHolder}
 * */
public class ModelHolder {
    public DataHolder<?> holder;
}

package com.calvotro.idaily;

/** 标记接口 */
public interface TypedMarker<T> {

}

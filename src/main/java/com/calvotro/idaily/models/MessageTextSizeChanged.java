/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.calvotro.idaily.models;

public class MessageTextSizeChanged {

    public MessageTextSizeChanged(){

    }
}

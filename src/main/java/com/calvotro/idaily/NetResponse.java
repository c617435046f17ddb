/*
 * Three public fields that start as null; callers read whichever ones the reply filled in.
 */
package com.calvotro.idaily;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;

/** The cloud's answer to the account calls: the user and its token, or the error to show. */
public class NetResponse {
    public CSUserEntity user;
    public String auth_token;
    public String error;
}

/*
 * Event for a user load. The no-argument constructor leaves userEntity null, which is how a failed
 * load shows, so subscribers must check for null.
 */
package com.calvotro.clover_cloud.models.message;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;

/** Posted when the signed-in user was loaded; no user when the load failed. */
public class CSMessageUserRefresh {
    public CSUserEntity userEntity;

    public CSMessageUserRefresh() {
    }

    public CSMessageUserRefresh(CSUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public CSUserEntity getUserEntity() {
        return userEntity;
    }
}

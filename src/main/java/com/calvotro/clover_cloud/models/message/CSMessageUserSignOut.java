package com.calvotro.clover_cloud.models.message;

/** Posted after the user signed out and the account data was cleared. */
public class CSMessageUserSignOut {
}

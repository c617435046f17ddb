package com.calvotro.clover_cloud.models.modules;

/**
 * The Realm module of the commit-wrapper file (CSRealmHolder): it holds CSRealmSyncCommitWrapperModel.
 */
public class CSCommitWarpperModule {
}

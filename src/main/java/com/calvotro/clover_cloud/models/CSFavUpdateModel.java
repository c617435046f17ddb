/*
 * Builds a favorites update that maps document ids to entries, where each entry encodes one
 * boolean flag as the string pair fav/_delete; the two-argument constructor creates a single-entry
 * map for one document.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 收藏状态更新模型
 */
public class CSFavUpdateModel implements Serializable {

    public Map<String, CSFavoritesEntity> favorites;

    public CSFavUpdateModel() {}

    /**
     * The map holds exactly one key, so sending one update per call marks only that document.
     */
    public CSFavUpdateModel(String docId, boolean fav) {
        this.favorites = new HashMap<>();
        favorites.put(docId, new CSFavoritesEntity(fav));
    }

    public Map<String, CSFavoritesEntity> getFavorites() {
        return favorites;
    }

    public CSFavUpdateModel setFavorites(Map<String, CSFavoritesEntity> favorites) {
        this.favorites = favorites;
        return this;
    }

    /**
     * 单条fav更新实体
     */
    public static class CSFavoritesEntity implements Serializable {
        public String fav;
        public String _delete;

        /**
         * true gives fav "1" and _delete null, false gives fav null and _delete "1", so after
         * construction exactly one field is set; the setters can later change either.
         */
        public CSFavoritesEntity(boolean fav) {
            if (fav) {
                this.fav = "1";
                this._delete = null;
            } else {
                this.fav = null;
                this._delete = "1";
            }
        }

        public String getFav() {
            return fav;
        }

        public String get_delete() {
            return _delete;
        }

        public CSFavoritesEntity setFav(String fav) {
            this.fav = fav;
            return this;
        }

        public CSFavoritesEntity set_delete(String _delete) {
            this._delete = _delete;
            return this;
        }
    }
}

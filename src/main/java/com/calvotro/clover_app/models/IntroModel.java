/*
 * Holds the intro config as Gson fills it through the private fields, whose names must match the
 * JSON keys, which is why they keep underscores. There are only getters, so the values come only
 * from deserialization and callers read them as nested lists: config, then items, then animation
 * frames.
 */
package com.calvotro.clover_app.models;

import java.util.List;

/**
 * The intro config: the files to download and the splash ad items.
 */
public class IntroModel {
    private List<String> files;
    private List<ItemsEntity> items;

    public List<String> getFiles() {
        return files;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * One ad, shown between start_date and end_date (seconds), from the zip named by file.
     */
    public static class ItemsEntity {
        /**
         * The dates stay as strings, so any numeric comparison is left to the reader of these
         * fields.
         */
        private String start_date;
        private String end_date;
        private String file;
        private int delay;
        private String website;
        /**
         * Ordered as in the JSON, and null when the item has no animation key.
         */
        private List<AnimationEntity> animation;

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getFile() {
            return file;
        }

        public int getDelay() {
            return delay;
        }

        public String getWebsite() {
            return website;
        }

        public List<AnimationEntity> getAnimation() {
            return animation;
        }

        /**
         * One frame: the zip entry of its image, and its fade's duration and delay in seconds.
         */
        public static class AnimationEntity {
            /**
             * The field name is the JSON key itself, so renaming it would leave the value null.
             */
            private String portrait_2x_568h;
            /**
             * Both values are doubles so that fractional seconds such as 0.5 are kept.
             */
            private double duration;
            private double delay;

            public String getPortrait_2x_568h() {
                return portrait_2x_568h;
            }

            public double getDuration() {
                return duration;
            }

            public double getDelay() {
                return delay;
            }
        }
    }
}

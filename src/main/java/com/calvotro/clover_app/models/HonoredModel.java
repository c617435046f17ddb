/*
 * Gson fills the public fields by name from the reply JSON; items is null when the key is absent.
 */
package com.calvotro.clover_app.models;

import java.util.List;

/** The honored endpoint's reply: the app's awards and mentions, shown on the More screen. */
public class HonoredModel {
    public List<Item> items;

    public static class Item {
        public String title;
        public String desc;
    }
}

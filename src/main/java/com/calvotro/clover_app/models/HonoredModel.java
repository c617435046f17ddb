package com.calvotro.clover_app.models;

/** The honored endpoint's reply (its entries come with the More screen's issue). */
public class HonoredModel {
}

package com.calvotro.clover_cloud.models;

import java.io.Serializable;

/**
 * The user's favourites as the cloud sends them, carried by MessageFavData (which nothing
 * posts); no caller reads its fields.
 */
public class CSFavModel implements Serializable {
}

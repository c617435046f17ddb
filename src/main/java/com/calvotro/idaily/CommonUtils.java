package com.calvotro.idaily;

/** The name NewsAdapter calls AppUtils' helpers by. */
public class CommonUtils extends AppUtils {
}

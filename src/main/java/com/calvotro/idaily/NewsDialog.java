package com.calvotro.idaily;

/**
 * Adds nothing to BaseDialog; it only provides a separate dialog type.
 */
public class NewsDialog extends BaseDialog {
}

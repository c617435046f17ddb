/*
 * A LogFactory whose create returns a fresh DefaultLogStorage on every call.
 */
package com.calvotro.idaily;

public class DefaultLogFactory extends LogFactory {

  @Override
  public LogStorage create() {
    return new DefaultLogStorage();
  }
}

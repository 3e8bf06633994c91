package com.obvetor.common.nanohttpd.util;

/**
 * Bi object handler
 */
public interface IHandler<I, O> {
  /**
   * A single abstract method, so a lambda can implement it.
   */
  O handle(I input);
}

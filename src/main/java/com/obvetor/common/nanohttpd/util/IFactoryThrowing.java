/*
 * Same no-argument factory shape, but create() may throw checked E.
 */
package com.obvetor.common.nanohttpd.util;

/**
 * Client Factory Throwing
 *
 */
public interface IFactoryThrowing<T, E extends Throwable> {
  T create() throws E;
}

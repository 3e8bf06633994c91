/*
 * Declares a no-argument create() that supplies a value of type T.
 */
package com.obvetor.common.nanohttpd.util;

/**
 * Client Factory
 *
 */
public interface IFactory<T> {
  T create();
}

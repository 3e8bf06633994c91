package com.obvetor.hioscreen.nanohttpd.util;

/**
 * Creates desired new instances of types.
 */
public interface IFactory<T> {
    T create();
}

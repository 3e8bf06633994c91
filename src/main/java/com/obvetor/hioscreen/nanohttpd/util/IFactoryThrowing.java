package com.obvetor.hioscreen.nanohttpd.util;

/**
 * Creates desired new instances of types,
 *  throwing an exception of type E if needed.
 */
public interface IFactoryThrowing<T, E extends Throwable> {
    /**
     * E lets creation fail with a checked exception such as IOException.
     */
    T create() throws E;
}

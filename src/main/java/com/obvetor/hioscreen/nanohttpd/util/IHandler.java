package com.obvetor.hioscreen.nanohttpd.util;

/**
 * Handles sync or async execution of tasks.
 * 
 *
 * @param <I> the input type of the task
 * @param <O> the output type of the task
 */
public interface IHandler<I, O> {
    /**
     * Process or dispatch the provided input and result.
     *
     * @param input the raw input of type I
     * @return the result of type O
     */
    O handle(I input);
}

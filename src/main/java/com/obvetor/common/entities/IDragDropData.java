/*
 * Declares the two position queries, isTopItem and isBottomItem, that implementing items answer.
 */
package com.obvetor.common.entities;

public interface IDragDropData
{
    public boolean isTopItem();
    
    public boolean isBottomItem();
}

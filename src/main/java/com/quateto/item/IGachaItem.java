/*
 * Lets callers read a gacha item's rank through one method.
 */
package com.quateto.item;

public interface IGachaItem{
    GachaItem.Class getItemClass();
}

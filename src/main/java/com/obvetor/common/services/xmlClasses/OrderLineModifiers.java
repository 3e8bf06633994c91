/*
 * Named ArrayList of OrderLineModifier, used as the type of OrderLine's inline modifier list.
 */
package com.obvetor.common.services.xmlClasses;

import java.util.ArrayList;

public class OrderLineModifiers extends ArrayList<OrderLineModifier> {
}

/*
 * Concrete list type holding one order line's modifiers for XML mapping.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import java.util.ArrayList;

public class OrderLineModifiers extends ArrayList<OrderLineModifier> {

}

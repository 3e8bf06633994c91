/*
 * Concrete list type holding an order's lines for XML mapping.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import java.util.ArrayList;

public class OrderLines extends ArrayList<OrderLine> {

}

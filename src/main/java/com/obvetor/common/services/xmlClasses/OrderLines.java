/*
 * Named ArrayList of OrderLine, used as the type of Order's inline line list.
 */
package com.obvetor.common.services.xmlClasses;

import java.util.ArrayList;

public class OrderLines extends ArrayList<OrderLine> {
}

/*
 * Named ArrayList of ScreenSlideImage, used as the type of OrderStateConfiguration's inline slides
 * list.
 */
package com.obvetor.common.services.xmlClasses;

import java.util.ArrayList;

public class ScreenSlideImages extends ArrayList<ScreenSlideImage> {
}

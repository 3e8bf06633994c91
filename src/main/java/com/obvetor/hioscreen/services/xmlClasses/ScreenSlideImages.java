/*
 * Holds a list of slide images and behaves exactly as an ArrayList.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import java.util.ArrayList;

public class ScreenSlideImages extends ArrayList<ScreenSlideImage> {

}

/*
 * Carries one slide image of a screen through XML, with every element optional, and turns it into
 * a database record. Only screenId, position and image reach the record; isModified and isNew stay
 * on this object.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSlideImage;
import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ScreenSlideImage extends XMLSerializable {
    @Element(required = false)
    public int screenId;

    @Element(required = false)
    public int position;

    @Element(required = false)
    public byte[] image;

    @Element(required = false)
    public boolean isModified;

    @Element(required = false)
    public boolean isNew;



    /**
     * Builds a new record on each call, keyed by generateKey before the three fields are copied;
     * the two flags are not carried over.
     */
    public static Hsc__ScreenSlideImage createSlideImage(final ScreenSlideImage SCREENSLIDEIMAGE) {
        Hsc__ScreenSlideImage slideImage = new Hsc__ScreenSlideImage();
        slideImage.generateKey();
        slideImage.setScreenId(SCREENSLIDEIMAGE.screenId);
        slideImage.setPosition(SCREENSLIDEIMAGE.position);
        slideImage.setImage(SCREENSLIDEIMAGE.image);
        return slideImage;
    }


}

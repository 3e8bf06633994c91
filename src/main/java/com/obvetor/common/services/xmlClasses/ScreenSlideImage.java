/*
 * XML form of one slide image for a screen (screenId, position and image bytes), plus a converter
 * into the stored Hsc__ScreenSlideImage.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSlideImage;
import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ScreenSlideImage extends XMLSerializable {

	@Element(required = false)
	public boolean isModified;

	@Element(required = false)
	public boolean isNew;

	@Element(required = false)
	public int screenId;

	@Element(required = false)
	public int position;

	@Element(required = false)
	public byte[] image;

	/**
	 * Calls generateKey on the new object before copying the fields. The isNew and isModified
	 * flags are not carried over, and nothing is written to Realm here.
	 */
	public static Hsc__ScreenSlideImage createSlideImage(ScreenSlideImage ssi) {
		Hsc__ScreenSlideImage result=new Hsc__ScreenSlideImage();

		result.generateKey();
		result.setScreenId(ssi.screenId);
		result.setPosition(ssi.position);
		result.setImage(ssi.image);

		return result;
	}
}

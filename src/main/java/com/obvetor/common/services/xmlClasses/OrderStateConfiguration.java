/*
 * XML form of a screen's display settings (banner, slide timing, slides, logo, title, colors,
 * background and font), with a converter into the stored Hsc__OrderStateConfiguration.
 * createOrderStateConfig copies the scalar and byte-array fields across and turns each slide into
 * a stored slide image through ScreenSlideImage.createSlideImage. The isNew and isModified flags
 * are not carried over.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderStateConfiguration extends XMLSerializable {

	@Element(required = false)
	public boolean isModified;

	@Element(required = false)
	public boolean isNew;

	@Element(required = false)
	public int screenId;

	@Element(required = false)
	public boolean useBanner;

	@Element(required = false)
	public int stepTime;

	/**
	 * Slides are read inline as "line" entries; the list starts empty, so when they are absent the
	 * converter loop runs zero times.
	 */
	@ElementList(entry="line", type = ScreenSlideImage.class, inline=true, required=false)
	public ScreenSlideImages slides = new ScreenSlideImages();

	@Element(required = false)
	public byte[] logo;

	@Element(required = false)
	public String title;

	@Element(required = false)
	public int titleColor;

	@Element(required = false)
	public int separatorColor;

	@Element(required = false)
	public byte[] background;

	@Element(required = false)
	public int backGroundColor;

	@Element(required = false)
	public int textColor;

	@Element(required = false)
	public int textSeparatorColor;
	
	@Element(required = false)
	public int fontTypeFace;

	/**
	 * Builds and returns a new object without writing anything to Realm, so the caller is
	 * responsible for storing it.
	 */
	public static Hsc__OrderStateConfiguration createOrderStateConfig(OrderStateConfiguration ssc) {
		Hsc__OrderStateConfiguration result=new Hsc__OrderStateConfiguration();

		result.setScreenId(ssc.screenId);
		result.setUseBanner(ssc.useBanner);
		result.setStepTime(ssc.stepTime);
		result.setLogo(ssc.logo);
		result.setTitle(ssc.title);
		result.setTitleColor(ssc.titleColor);
		result.setSeparatorColor(ssc.separatorColor);
		result.setBackground(ssc.background);
		result.setBackGroundColor(ssc.backGroundColor);
		result.setTextColor(ssc.textColor);
		result.setTextSeparatorColor(ssc.textSeparatorColor);
		result.setFontTypeFace(ssc.fontTypeFace);

		// Slides are added in list order, and each one gets its key from generateKey inside
		// createSlideImage.
		for (ScreenSlideImage rssi : ssc.slides) {
			result.getImages().add(ScreenSlideImage.createSlideImage(rssi));
		}
		
		return result;
	}
}

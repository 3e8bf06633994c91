/*
 * XML-mapped display settings for an order-state screen. These cover banner use and step time,
 * logo and background bytes, a title, colours, a font index and the slide images.
 * createOrderStateConfig copies them into a new Hsc__OrderStateConfiguration, converting each
 * slide through ScreenSlideImage.createSlideImage.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class OrderStateConfiguration extends XMLSerializable {

    // Slides appear as repeated "line" elements directly inside the configuration, with no wrapper
    // element.
    @ElementList(entry = "line", inline = true, required = false, type = ScreenSlideImage.class) public ScreenSlideImages slides;

    @Element(required = false) public int screenId;
    @Element(required = false) public boolean useBanner;
    @Element(required = false) public int stepTime;
    @Element(required = false) public byte[] logo;
    @Element(required = false) public String title;
    @Element(required = false) public int titleColor;
    @Element(required = false) public int separatorColor;
    @Element(required = false) public byte[] background;
    @Element(required = false) public int backGroundColor;
    @Element(required = false) public int textColor;
    @Element(required = false) public int textSeparatorColor;
    @Element(required = false) public int fontTypeFace;
    @Element(required = false) public boolean isModified;
    @Element(required = false) public boolean isNew;

    // Slides start empty, so createOrderStateConfig can iterate them even when the document has
    // none.
    public OrderStateConfiguration() {
        slides = new ScreenSlideImages();
    }

    // Copies every display field except isModified and isNew, keeps slide order and converts each
    // slide separately. The result is a new object that is not written to Realm here. Logo and
    // background arrays are passed across as they are, so both objects refer to the same arrays.
    public static Hsc__OrderStateConfiguration createOrderStateConfig(OrderStateConfiguration config) {

        Hsc__OrderStateConfiguration orderConfig = new Hsc__OrderStateConfiguration();

        orderConfig.setScreenId(config.screenId);
        orderConfig.setUseBanner(config.useBanner);
        orderConfig.setStepTime(config.stepTime);
        orderConfig.setLogo(config.logo);
        orderConfig.setTitle(config.title);
        orderConfig.setTitleColor(config.titleColor);
        orderConfig.setSeparatorColor(config.separatorColor);
        orderConfig.setBackground(config.background);
        orderConfig.setBackGroundColor(config.backGroundColor);
        orderConfig.setTextColor(config.textColor);
        orderConfig.setTextSeparatorColor(config.textSeparatorColor);
        orderConfig.setFontTypeFace(config.fontTypeFace);

        for (ScreenSlideImage image : config.slides) {

            orderConfig.getImages().add(ScreenSlideImage.createSlideImage(image));
        }

        return orderConfig;
    }
}

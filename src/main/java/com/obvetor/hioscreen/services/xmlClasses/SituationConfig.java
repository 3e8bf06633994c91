/*
 * Describes one situation for XML exchange: its number, name, visibility, image and column number,
 * plus isModified and isNew flags. Every element is optional, and unknown elements are ignored
 * because the root is not strict.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SituationConfig extends XMLSerializable {
    @Element(required = false)
    public int situationNumber;

    @Element(required = false)
    public String situationName;

    @Element(required = false)
    public boolean visible;

    @Element(required = false)
    public byte[] situationImage;

    @Element(required = false)
    public int colNumber;

    @Element(required = false)
    public boolean isModified;

    @Element(required = false)
    public boolean isNew;

}

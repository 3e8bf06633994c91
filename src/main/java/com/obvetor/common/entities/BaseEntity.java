package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Base of the entities exchanged with the servers: each one writes itself as XML (serialize) and
 * can travel inside an Intent or a Bundle as a Serializable. isNew and isModified mark an entity
 * created or changed on this device; they travel in the XML so the server knows whether to insert
 * or update it.
 */
public abstract class BaseEntity extends XMLSerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	private boolean isNew = false;

	@Element(required = false)
	private boolean isModified = false;

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}
}

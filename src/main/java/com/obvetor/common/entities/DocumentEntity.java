/*
 * Base for document records whose UUID identifier travels through XML as text: Simple XML calls
 * prepare to encode documentId into codedDocumentId before writing, release to clear that text
 * afterwards, and commit to decode it back and clear it after reading.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class DocumentEntity extends BaseEntity {
	private static final long serialVersionUID = -5647359722976821206L;

	public DocumentEntity() {
		super();
	}

	/**
	 * Not annotated, so it reaches XML only through codedDocumentId, which is null outside those
	 * serialization steps.
	 */
	private UUID documentId;
	public UUID getDocumentId() { return documentId; }
	public void setDocumentId(UUID documentId) { this.documentId = documentId; }
	
	@Element(required=false)
	private String codedDocumentId = null;

	// XML serialization methods
	@Commit
	public void commit() throws ESerializationError {
		// Pasar de texto a número
		documentId = XmlDataUtils.getUUID(codedDocumentId);
		// Resetear el texto
		codedDocumentId = null;
	}

	@Complete
	public void release() {
		// Resetear el texto
		codedDocumentId = null;
	}

	// Completar XML, pasando dato a texto
	@Persist
	public void prepare() {
		codedDocumentId = XmlDataUtils.getCodedUUID(documentId);
	}
}

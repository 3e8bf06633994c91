/*
 * Simple XML-bound record that links a shop and a language with a position; -1 marks each field as
 * unset.
 */
package com.obvetor.common.entities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class ShopLanguageData {

	@Element
	public int shopId;
	@Element
	public int languageId;
	@Element
	public int position;
	
	public ShopLanguageData() {
		shopId = -1;
		languageId = -1;
		position = -1;
	}

}

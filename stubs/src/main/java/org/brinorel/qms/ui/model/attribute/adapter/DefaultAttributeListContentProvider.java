// Stand-in for the host's QMS default list content provider: no elements unless overridden.
package org.brinorel.qms.ui.model.attribute.adapter;

import org.brinorel.qms.ui.model.attribute.IListContentProvider;

public class DefaultAttributeListContentProvider implements IListContentProvider {

	public Object[] getElements(Object inputElement) {
		return new Object[0];
	}
}

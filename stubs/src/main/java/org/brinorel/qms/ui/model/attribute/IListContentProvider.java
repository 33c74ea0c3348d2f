// Stand-in for the host's QMS list content provider: the elements a combo or list editor shows.
package org.brinorel.qms.ui.model.attribute;

public interface IListContentProvider {

	Object[] getElements(Object inputElement);
}

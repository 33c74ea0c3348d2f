// Stand-in for the host's QMS model registry: reads a small XML data model from the class path.
package org.brinorel.qms.datamodel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads <code>&lt;model name&gt;&lt;category description hidden&gt;&lt;question name
 * shortdescription description display export hidden&gt;&lt;answer name
 * description/&gt;</code>. Missing <code>hidden</code> is false, missing
 * <code>export</code> is FALSE, missing <code>display</code> is TEXT.
 */
public final class ModelLoader {

	private ModelLoader() {
	}

	public static Model load(String resource) {
		try (InputStream in = ModelLoader.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalArgumentException("No data model " + resource);
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
			Model model = new Model(root.getAttribute("name"));
			for (Element c : children(root, "category")) {
				Category category = new Category(c.getAttribute("description"),
					Boolean.parseBoolean(c.getAttribute("hidden")));
				for (Element q : children(c, "question")) {
					Question question = new Question(q.getAttribute("name"),
						q.getAttribute("shortdescription"), q.getAttribute("description"),
						Display.valueOf(attr(q, "display", "TEXT")),
						ExportType.valueOf(attr(q, "export", "FALSE")),
						Boolean.parseBoolean(q.getAttribute("hidden")));
					for (Element a : children(q, "answer")) {
						question.getAnswer().add(
							new Answer(a.getAttribute("name"), a.getAttribute("description")));
					}
					category.getQuestion().add(question);
				}
				model.getCategory().add(category);
			}
			return model;
		}
		catch (IllegalArgumentException e) {
			throw e;
		}
		catch (Exception e) {
			throw new IllegalStateException("Unable to read data model " + resource, e);
		}
	}

	private static String attr(Element e, String name, String dflt) {
		return e.hasAttribute(name) ? e.getAttribute(name) : dflt;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && tag.equals(nodes.item(i).getNodeName())) {
				list.add((Element)nodes.item(i));
			}
		}
		return list;
	}
}

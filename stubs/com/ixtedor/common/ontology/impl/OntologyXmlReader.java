// Replaces part of the maker's framework (com.ixtedor.common.ontology): reads the ontology file shipped with the program.
package com.ixtedor.common.ontology.impl;

import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads /com/ixtedor/common/ontology/ontology.xml (JDOM) once and builds one OntologyImpl per
 * locale. Every XML attribute named like a language tag (en-US, pt-BR) is a translation:
 * <pre>
 * &lt;ontology&gt;
 *   &lt;rockClass index="1" en-US="Sandstone" pt-BR="Arenito"/&gt;
 *   &lt;concept id="10" rockClasses="1 2" en-US="..." pt-BR="..."&gt;
 *     &lt;attribute id="101" type="restricted|numeric|set" main="true" obsolete="false" rockClass="1" en-US="..." pt-BR="..."&gt;
 *       &lt;value id="1" en-US="..." pt-BR="..."/&gt;
 *     &lt;/attribute&gt;
 *   &lt;/concept&gt;
 *   &lt;migration concept="Primary Composition" attribute="Constituent" from="7" to="2"/&gt;
 * &lt;/ontology&gt;
 * </pre>
 */
public final class OntologyXmlReader {

	public static final String RESOURCE = "/com/ixtedor/common/ontology/ontology.xml";

	/** Locale whose names are used when the asked locale has none. */
	public static final Locale FALLBACK_LOCALE = Locale.forLanguageTag("en-US");

	private static Document document;
	private static final Map<Locale, OntologyImpl> ontologies = new HashMap<Locale, OntologyImpl>();
	private static Map<String, Integer> migrations;

	private OntologyXmlReader() {
	}

	/**
	 * The ontology with names in locale (built once per locale).
	 */
	public static synchronized OntologyImpl getOntology(Locale locale) {
		if (locale == null) {
			locale = FALLBACK_LOCALE;
		}
		OntologyImpl ontology = ontologies.get(locale);
		if (ontology == null) {
			ontology = build(locale);
			ontologies.put(locale, ontology);
		}
		return ontology;
	}

	/**
	 * The value id recorded as the migration of valueID for the attribute (named by the en-US names of
	 * concept and attribute), or null when none is recorded.
	 */
	public static synchronized Integer getMigration(String conceptName, String attributeName, int valueID) {
		if (migrations == null) {
			migrations = new HashMap<String, Integer>();
			for (Object o : getDocument().getRootElement().getChildren("migration")) {
				Element m = (Element) o;
				migrations.put(migrationKey(m.getAttributeValue("concept"), m.getAttributeValue("attribute"),
						Integer.parseInt(m.getAttributeValue("from").trim())),
						Integer.valueOf(m.getAttributeValue("to").trim()));
			}
		}
		return migrations.get(migrationKey(conceptName, attributeName, valueID));
	}

	private static String migrationKey(String concept, String attribute, int valueID) {
		return String.valueOf(concept).toLowerCase(Locale.ROOT) + "|" + String.valueOf(attribute).toLowerCase(Locale.ROOT) + "|" + valueID;
	}

	static boolean isTranslation(Map<Locale, String> translations, String text) {
		if (text == null) {
			return false;
		}
		for (String t : translations.values()) {
			if (text.equalsIgnoreCase(t)) {
				return true;
			}
		}
		return false;
	}

	private static Document getDocument() {
		if (document == null) {
			InputStream in = OntologyXmlReader.class.getResourceAsStream(RESOURCE);
			if (in == null) {
				throw new IllegalStateException("Ontology file not found: " + RESOURCE);
			}
			try {
				try {
					document = new SAXBuilder().build(in);
				} finally {
					in.close();
				}
			} catch (JDOMException e) {
				throw new IllegalStateException("Ontology file is not valid XML: " + RESOURCE, e);
			} catch (IOException e) {
				throw new IllegalStateException("Ontology file cannot be read: " + RESOURCE, e);
			}
		}
		return document;
	}

	private static OntologyImpl build(Locale locale) {
		Element root = getDocument().getRootElement();
		OntologyImpl ontology = new OntologyImpl();

		for (Object o : root.getChildren("rockClass")) {
			Element r = (Element) o;
			Map<Locale, String> names = translations(r);
			ontology.addRockClass(new OntologyDefinedValueIndex(intValue(r, "index"), pick(names, locale), names, null));
		}

		for (Object o : root.getChildren("concept")) {
			Element c = (Element) o;
			Map<Locale, String> conceptNames = translations(c);
			List<Integer> rockClasses = new ArrayList<Integer>();
			String classes = c.getAttributeValue("rockClasses");
			if (classes != null) {
				for (String s : classes.trim().split("[\\s,;]+")) {
					if (s.length() > 0) {
						rockClasses.add(Integer.valueOf(s));
					}
				}
			}
			OntologyConceptImpl concept = new OntologyConceptImpl(intValue(c, "id"), pick(conceptNames, locale), conceptNames, rockClasses);

			for (Object oa : c.getChildren("attribute")) {
				Element a = (Element) oa;
				Map<Locale, String> attributeNames = translations(a);
				String type = a.getAttributeValue("type");
				String rockClass = a.getAttributeValue("rockClass");
				OntologyAttributeImpl attribute = new OntologyAttributeImpl(intValue(a, "id"), pick(attributeNames, locale),
						attributeNames, concept, type == null ? "restricted" : type.trim(),
						"true".equalsIgnoreCase(a.getAttributeValue("main")),
						"true".equalsIgnoreCase(a.getAttributeValue("obsolete")),
						rockClass == null ? null : Integer.valueOf(rockClass.trim()));

				for (Object ov : a.getChildren("value")) {
					Element v = (Element) ov;
					Map<Locale, String> valueNames = translations(v);
					attribute.addValue(new OntologyDefinedValueIndex(intValue(v, "id"), pick(valueNames, locale), valueNames,
							Integer.valueOf(attribute.getID())));
				}
				concept.addAttribute(attribute);
			}
			ontology.addConcept(concept);
		}
		return ontology;
	}

	private static Integer intValue(Element e, String name) {
		return Integer.valueOf(e.getAttributeValue(name).trim());
	}

	private static Map<Locale, String> translations(Element e) {
		Map<Locale, String> names = new LinkedHashMap<Locale, String>();
		for (Object o : e.getAttributes()) {
			Attribute a = (Attribute) o;
			if (a.getName().matches("[a-z]{2}-[A-Z]{2}")) {
				names.put(Locale.forLanguageTag(a.getName()), a.getValue());
			}
		}
		return names;
	}

	/**
	 * The name for locale: same language and country, else same language, else en-US, else the
	 * first one.
	 */
	private static String pick(Map<Locale, String> names, Locale locale) {
		String name = names.get(locale);
		if (name != null) {
			return name;
		}
		for (Map.Entry<Locale, String> e : names.entrySet()) {
			if (e.getKey().getLanguage().equals(locale.getLanguage())) {
				return e.getValue();
			}
		}
		name = names.get(FALLBACK_LOCALE);
		if (name != null) {
			return name;
		}
		return names.isEmpty() ? "" : names.values().iterator().next();
	}
}

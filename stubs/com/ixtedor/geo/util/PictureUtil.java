// Replaces part of the maker's framework (com.ixtedor.geo.util): builds the viewer annotations and subtitles of a photo.
package com.ixtedor.geo.util;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.common.xml.AttributeValue;
import com.ixtedor.geo.model.datamodel.AnnotatedShape;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.Picture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Turns the annotations of a photo (of its shapes and of the whole photo) into what the viewer
 * keeps: attribute/value ids and a subtitle text per language.
 */
public class PictureUtil {

	/**
	 * Every annotation of the picture, the general ones first, then those of the shapes in order.
	 */
	public static List<Annotation> getAllAnnotations(Picture picture) {
		List<Annotation> all = new ArrayList<Annotation>();
		if (picture.getGeneralAnnotation() != null) {
			all.addAll(picture.getGeneralAnnotation());
		}
		if (picture.getShapes() != null) {
			for (AnnotatedShape shape : picture.getShapes()) {
				if (shape.getAnnotations() != null) {
					all.addAll(shape.getAnnotations());
				}
			}
		}
		return all;
	}

	/**
	 * The picture's annotations grouped by attribute: key "Concept - Attribute" (English names),
	 * value the distinct (attribute id, value index) pairs. Annotations without an indexed value
	 * are left out.
	 */
	public static Map<String, List<AttributeValue>> generateViewerAnnotations(Picture picture, UUID sessionUID) {
		Map<String, List<AttributeValue>> result = new LinkedHashMap<String, List<AttributeValue>>();
		for (Annotation annotation : getAllAnnotations(picture)) {
			ItfOntologyAttribute attribute = annotation.getOntoAttribute();
			OntologyDefinedValueString value = annotation.getOntoValue();
			if (attribute == null || !(value instanceof OntologyDefinedValueIndex)) {
				continue;
			}
			ItfOntologyConcept concept = (annotation.getOntoConcept() != null)
					? annotation.getOntoConcept() : attribute.getParent();
			String key = text(concept, LocaleManager.ENUS) + " - " + text(attribute, LocaleManager.ENUS);
			List<AttributeValue> values = result.get(key);
			if (values == null) {
				values = new ArrayList<AttributeValue>();
				result.put(key, values);
			}
			AttributeValue av = new AttributeValue(Integer.valueOf(attribute.getID()),
					((OntologyDefinedValueIndex) value).getIndex());
			if (!values.contains(av)) {
				values.add(av);
			}
		}
		return result;
	}

	/**
	 * A subtitle per language of the configuration (en_US and pt_BR at least): "&lt;html&gt;" then
	 * one line per concept, "Concept: attribute value, value; attribute value".
	 */
	public static Map<Locale, String> generateViewerSubtitles(Picture picture, UUID sessionUID) {
		Set<Locale> locales = new LinkedHashSet<Locale>();
		locales.add(LocaleManager.ENUS);
		locales.add(LocaleManager.PTBR);
		for (Locale locale : SystemConfigImpl.getInstance(sessionUID).getAvailableLanguages()) {
			locales.add(locale);
		}
		List<Annotation> annotations = getAllAnnotations(picture);
		Map<Locale, String> result = new LinkedHashMap<Locale, String>();
		for (Locale locale : locales) {
			// concept -> attribute -> values, in the order met
			Map<String, Map<String, Set<String>>> lines = new LinkedHashMap<String, Map<String, Set<String>>>();
			for (Annotation annotation : annotations) {
				ItfOntologyAttribute attribute = annotation.getOntoAttribute();
				ItfOntologyConcept concept = annotation.getOntoConcept();
				if (concept == null && attribute != null) {
					concept = attribute.getParent();
				}
				if (concept == null) {
					continue;
				}
				String conceptText = text(concept, locale);
				Map<String, Set<String>> attributes = lines.get(conceptText);
				if (attributes == null) {
					attributes = new LinkedHashMap<String, Set<String>>();
					lines.put(conceptText, attributes);
				}
				if (attribute != null) {
					String attributeText = text(attribute, locale);
					Set<String> values = attributes.get(attributeText);
					if (values == null) {
						values = new LinkedHashSet<String>();
						attributes.put(attributeText, values);
					}
					if (annotation.getOntoValue() != null) {
						values.add(text(annotation.getOntoValue(), locale));
					}
				}
			}
			StringBuilder sb = new StringBuilder("<html>");
			boolean firstLine = true;
			for (Map.Entry<String, Map<String, Set<String>>> line : lines.entrySet()) {
				if (!firstLine) {
					sb.append("<br>");
				}
				firstLine = false;
				sb.append(line.getKey());
				boolean firstAttribute = true;
				for (Map.Entry<String, Set<String>> attribute : line.getValue().entrySet()) {
					sb.append(firstAttribute ? ": " : "; ");
					firstAttribute = false;
					sb.append(attribute.getKey());
					if (!attribute.getValue().isEmpty()) {
						sb.append(' ').append(String.join(", ", attribute.getValue()));
					}
				}
			}
			result.put(locale, sb.toString());
		}
		return result;
	}

	private static String text(ItfOntologyConcept concept, Locale locale) {
		return pick(concept.getTranslations(), locale, concept.getName());
	}

	private static String text(ItfOntologyAttribute attribute, Locale locale) {
		return pick(attribute.getTranslations(), locale, attribute.getName());
	}

	private static String text(OntologyDefinedValueString value, Locale locale) {
		return pick(value.getTranslations(), locale, value.getValue());
	}

	private static String pick(Map<Locale, String> translations, Locale locale, String fallback) {
		String text = (translations == null) ? null : translations.get(locale);
		if (text == null || text.length() == 0) {
			text = fallback;
		}
		return (text == null) ? "" : text;
	}
}

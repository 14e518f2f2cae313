/*
 * Renders combo box entries by taking the label from a shared DefaultListCellRenderer, setting its
 * text, and disabling items that the session's ontology does not contain. The check applied
 * depends on which of the viewer frame's combos this renderer was built for: concepts, one of
 * three attribute combos, or the restricted value combo. Disabled entries are also made
 * non-focusable. The returned component is always the delegate's label, never this JLabel itself.
 */
package app.garvevan;

import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboItemRenderer extends JLabel implements ListCellRenderer {
    private JComboBox combo = null;
    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    final GarveVanViewerFrame viewerFrame;

    public ComboItemRenderer(GarveVanViewerFrame viewerFrame, JComboBox combo) {
        super();
        this.viewerFrame = viewerFrame;
        this.combo = combo;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        JLabel renderer = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
                                                                               cellHasFocus);
        // A combo with no selection draws no value: the default renderer shows it empty.
        if (value == null) {
            return renderer;
        }
        renderer.setText(value.toString());

        // The combo is matched by reference against the frame's fields, so a renderer bound to any
        // other combo only sets the text and applies no ontology check.
        if (this.combo == viewerFrame.conceptCombo) {
            if (!OntologyCheckHelper.containsConcept((ItfOntologyConcept)value, viewerFrame.sessionUuid)) {
                renderer.setEnabled(false);
                renderer.setFocusable(false);
            }
        } else if ((this.combo == viewerFrame.compositionCombo) ||
                   (this.combo == viewerFrame.nonNumericAttributeCombo) ||
                   (this.combo == viewerFrame.attributeCombo)) {
            if (!OntologyCheckHelper.containsAttribute((ItfOntologyAttribute)value, viewerFrame.sessionUuid)) {
                renderer.setEnabled(false);
                renderer.setFocusable(false);
            }
        } else if (this.combo == viewerFrame.restrictedValueCombo) {
            // Restricted values arrive as strings and are mapped back to a value of the combo's
            // current attribute before the lookup.
            ItfOntologyAttribute attr = viewerFrame.restrictedValueCombo.getAttribute();

            if (!OntologyCheckHelper.containsValue(attr, attr.getValue((String)value), viewerFrame.sessionUuid)) {
                renderer.setEnabled(false);
                renderer.setFocusable(false);
            }
        }

        return renderer;
    }

}

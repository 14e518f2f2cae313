// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree.petrobrimpl): search of thin sections by well name.
package com.ixtedor.gui.identificationtree.petrobrimpl;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.gui.identificationtree.StandardPetrographicTree;

/**
 * A well name field and a Search button: a name fills the secondary tree with the wells whose name
 * contains it and has the window show that tree; a blank name has it show the primary tree.
 */
public class PetrobrWellSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField wellField = new JTextField(15);
	private final JButton searchButton = new JButton();
	private final List<WellSearchPanelAdapter> listeners = new ArrayList<WellSearchPanelAdapter>();
	private StandardPetrographicTree primaryTree;
	private StandardPetrographicTree secondaryTree;

	public PetrobrWellSearchPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 3, 3));
		add(new JLabel(text("Well", "Well") + ":"));
		add(wellField);
		searchButton.setText(text("Search", "Search"));
		add(searchButton);
		ActionListener search = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		};
		searchButton.addActionListener(search);
		wellField.addActionListener(search);
	}

	private static String text(String key, String english) {
		return I18NProviderCommon.text(key, english);
	}

	/**
	 * The tree shown normally and the tree that receives the search results.
	 */
	public void initializePanelData(StandardPetrographicTree primary, StandardPetrographicTree secondary) {
		this.primaryTree = primary;
		this.secondaryTree = secondary;
	}

	public void addWellSearchPanelListener(WellSearchPanelAdapter listener) {
		listeners.add(listener);
	}

	/**
	 * Runs the search for the name in the field.
	 */
	private void search() {
		String name = wellField.getText().trim();
		StandardPetrographicTree shown;
		if (name.isEmpty() || (secondaryTree == null)) {
			shown = primaryTree;
		}
		else {
			secondaryTree.loadTree(name);
			shown = secondaryTree;
		}
		if (shown == null) {
			return;
		}
		for (WellSearchPanelAdapter l : new ArrayList<WellSearchPanelAdapter>(listeners)) {
			l.updateParentInterface(shown);
		}
	}
}

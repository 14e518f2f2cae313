// Replaces part of the maker's framework (com.ixtedor.common.swing.logviewer): the dialog that shows the system log.
package com.ixtedor.common.swing.logviewer;

import com.ixtedor.common.i18n.I18NProviderCommon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Shows a text (the program's output log) read-only, scrolled to its end, with a Close button;
 * Escape closes it too.
 */
public class DiagShowLog extends JDialog {

	private static final long serialVersionUID = 1L;

	public DiagShowLog(Frame owner, boolean modal, String text) {
		super(owner, modal);
		setTitle(text("System Log"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JTextArea area = new JTextArea(text == null ? "" : text);
		area.setEditable(false);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		area.setCaretPosition(area.getDocument().getLength());
		JScrollPane scroll = new JScrollPane(area);
		scroll.setPreferredSize(new Dimension(700, 450));

		JButton close = new JButton(text("Close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(close);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		getRootPane().getActionMap().put("close", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	private static String text(String key) {
		return I18NProviderCommon.text(key, key);
	}
}

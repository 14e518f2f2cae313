/*
 * Closes the AboutDialog passed to the constructor each time the component it is registered on
 * fires an action event.
 */
package app.garvevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fecha dialog/component
 *
 */
class CloseActionListener implements ActionListener {

    final AboutDialog dialog;

    CloseActionListener( AboutDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent event ) {
        dialog.close();
    }
}

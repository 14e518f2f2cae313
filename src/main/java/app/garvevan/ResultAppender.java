/*
 * Appends one text line to a results panel's list and scrolls to it; ResultsPanel.appendResult
 * queues it onto the Swing event thread.
 */
package app.garvevan;

import javax.swing.DefaultListModel;

class ResultAppender implements Runnable
{
    public void run()
    {
        ((DefaultListModel) owner.resultList.getModel()).addElement(text);
        // After the append, the new line is the last element, at index size minus one. For
        // example, a fifth line lands at index 4 and is scrolled into view.
        owner.resultList.ensureIndexIsVisible(((DefaultListModel) owner.resultList.getModel()).size() - 1);
    }

    private final String text;
    private final ResultsPanel owner;

    ResultAppender(ResultsPanel owner, String text)
    {
        this.owner = owner;
        this.text = text;
    }
}

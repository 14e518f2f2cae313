/*
 * Panel showing a scrolling, single-selection list of text results above a status bar.
 * appendResult queues a ResultAppender onto the Swing event thread, so callers on any thread can
 * add lines, while clearResults empties the same list model directly. Both depend on the
 * DefaultListModel installed by the constructor. setStatus forwards messages to the status bar
 * with a level chosen from the error flag.
 */
package app.garvevan;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.swing.JStatusBar;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

/**
 * Text results panel.
 *
 */
public class ResultsPanel extends javax.swing.JPanel
{
    /**
     * Loaded before initComponents, which reads the "Results" border title from it.
     */
    private final ResourceBundle bundle;
    /**
     * Its model must stay a DefaultListModel, because ResultAppender and clearResults cast to that
     * type.
     */
    protected JList resultList;
    /**
     * Created in the constructor after initComponents, not in it, so it is null while the form is
     * being built.
     */
    protected JStatusBar statusBar;
    private javax.swing.JScrollPane resultsScroll;
    private javax.swing.JPanel resultsBorderPanel;
    /**
     * Uses a BorderLayout; the status bar is placed in its south region.
     */
    public javax.swing.JPanel statusPanel;


    /** Creates new form ResultsPanel */
    public ResultsPanel()
    {
        bundle = LocaleBundleProvider.getInstance(SessionManagement.getInstance().getClientCurrentSessionUUID()).getBundle();
        // The list from initComponents gets its DefaultListModel only after this call, so the
        // model must not be used inside initComponents.
        initComponents();

        /* Initialize the list model */
        resultList.setModel(new DefaultListModel());
        // Status bar
        statusBar = new JStatusBar();
        // The status panel's BorderLayout is set up in initComponents, so it must run before this
        // add.
        statusPanel.add(statusBar, java.awt.BorderLayout.SOUTH);
        // End of status bar
    }

    /**
     * Sets a message on the status bar. If the message is an error, then it will show that.
     *
     * @param message
     * @param isError if concerned error occured
     */
    public void setStatus(String message, boolean isError)
    {
        // Errors go to the status bar with level 1 and other messages with level 2; both use 5000
        // as the last argument.
        if(isError)
        {
            statusBar.setText(message, 1, 5000);
        }
        else
        {
            statusBar.setText(message, 2, 5000);
        }
    }

    /**
     * Appends a message into the JList.
     *
     * @param result
     */
    public void appendResult(String result)
    {
        // invokeLater runs appends on the event thread in the order they were requested.
        // clearResults, by contrast, changes the model at once on the calling thread, so appends
        // already queued but not yet run will land after a clear.
        SwingUtilities.invokeLater(new ResultAppender(this, result));
    }

    /**
     * Clear list.
     */
    public void clearResults()
    {
        ((DefaultListModel) resultList.getModel()).clear();
    }

    /**
     * Builds the bordered results scroll area and the status panel, and stacks them with no gap
     * between.
     */
    private void initComponents()
   {
       resultsBorderPanel = new javax.swing.JPanel();
       resultsScroll = new javax.swing.JScrollPane();
       resultList = new JList();
       statusPanel = new javax.swing.JPanel();

       resultsBorderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Results")));
       // With a 500 by 150 minimum size, the results area stays readable when the panel shrinks.
       resultsBorderPanel.setMinimumSize(new java.awt.Dimension(500, 150));
       resultsScroll.setAutoscrolls(true);
       // Only one result line can be selected at a time.
       resultList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
       resultsScroll.setViewportView(resultList);

       org.jdesktop.layout.GroupLayout resultsBorderPanelLayout = new org.jdesktop.layout.GroupLayout(resultsBorderPanel);
       resultsBorderPanel.setLayout(resultsBorderPanelLayout);
       resultsBorderPanelLayout.setHorizontalGroup(
           resultsBorderPanelLayout.createParallelGroup(GroupLayout.LEADING)
               .add(resultsScroll, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE)
       );
       resultsBorderPanelLayout.setVerticalGroup(
           resultsBorderPanelLayout.createParallelGroup(GroupLayout.LEADING)
               .add(GroupLayout.TRAILING, resultsScroll, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
       );

       // Minimum and preferred sizes keep the status strip 25 pixels high; the vertical group
       // below fixes it at 31.
       statusPanel.setMinimumSize(new java.awt.Dimension(128, 25));
       statusPanel.setPreferredSize(new java.awt.Dimension(128, 25));
       statusPanel.setLayout(new java.awt.BorderLayout());

       org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
       setLayout(layout);
       layout.setHorizontalGroup(
           layout.createParallelGroup(GroupLayout.LEADING)
               .add(statusPanel, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
               .add(GroupLayout.TRAILING, resultsBorderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
       );
       // The results area takes all spare height, and the status panel sits directly beneath it at
       // its fixed height.
       layout.setVerticalGroup(
           layout.createParallelGroup(GroupLayout.LEADING)
               .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                   .add(resultsBorderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                   .add(0, 0, 0)
                   .add(statusPanel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
       );
   }

}

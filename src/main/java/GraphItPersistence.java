import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.peltara.io.PeltaraPersistenceAdapter;

/**
 * Persistence Object for GraphIt! Allows for serialized and csv save
 * 
 */
public class GraphItPersistence extends PeltaraPersistenceAdapter {
    /**
     * Fixed serial version, so saved objects still load after this class is recompiled.
     */
    private static final long serialVersionUID = 3808759496750047042L;
    /**
     * Flag for whether or not to Autoscale
     */
    private boolean autoscale;
    /**
     * Flag for whether or not to show the dataset
     */
    private boolean showData;
    /**
     * Flag for whether or not to show the function
     */
    private boolean showFunction;
    /**
     * Title for the graph
     */
    private String title;
    /**
     * Data for the graph
     */
    private String data;
    /**
     * Function for the graph
     */
    private String function;
    /**
     * Vertical label of the graph
     */
    private String verticalLabel;
    /**
     * Horizontal label of the graph
     */
    private String horizontalLabel;
    /**
     * Values of First Inequality Input
     */
    private String[] aValues;
    /**
     * Values of Second Inequality Input
     */
    private String[] bValues;
    /**
     * Values of Last Inequality Input
     */
    private String[] cValues;
    /**
     * Range of the graph window
     */
    private double[] windowWithScale;
    /**
     * Type of Grid to be displayed
     */
    private int grid;
    /**
     * Plot Type
     */
    private int plotType;
    /**
     * Comparison operator indices of the Inequality Inputs
     */
    private int[] choiceInequalityIndexValues;

    /**
     * Stores the applet's state for a serialized save
     */
    public void saveSerialized(Applet theApplet) {
        // Works only with a GraphExplorer; any other applet type fails this cast with a
        // ClassCastException.
        GraphExplorer applet = (GraphExplorer) theApplet;

        // Fields are captured only when plotData() returns true; otherwise every field keeps
        // whatever it held before, and that is what gets serialized.
        if (applet.plotData()) {

            // All have this
            autoscale = applet.getCbAutoScaleState();
            windowWithScale = applet.getGraphRange();
            title = applet.getTitle();
            grid = applet.getSelectedGridLineCheckBox();

            // Only for certain applets
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 1
                    || applet.getCApplet() == 4
                    || applet.getCApplet() == 2
                    || applet.getCApplet() == 5) {
                plotType = applet.getSelectedPlotType();
                data = applet.getTaDataText();
            }

            // Only for certain applets
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 3) {
                function = applet.getFunction();
            }

            // Only for certain applets
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 5) {
                showFunction = applet.getShowFunction();
                showData = applet.getShowData();
            }

            // Only for certain applets
            if (applet.getCApplet() == 3) {
                verticalLabel = applet.getVerticalLabel();
                horizontalLabel = applet.getHorizontalLabel();
            }

            // Only for certain applets
            if (applet.getCApplet() == 5) {
                aValues = applet.getNiInequalityAValues();
                bValues = applet.getNiInequalityBValues();
                cValues = applet.getNiInequalityCValues();
                choiceInequalityIndexValues = applet.getChoiceInequalityIndex();
            }
        }
    }

    /**
     * Used to load previously saved Serialized file
     */
    public void loadSerialized(Applet theApplet) {
        GraphExplorer applet = (GraphExplorer) theApplet;

        /** Field set by Everyone **/
        applet.setCbAutoScaleState(autoscale);
        // Restores shared settings in every applet variant before the variant-specific ones.
        applet.setGraphRange(windowWithScale);
        applet.setTitle(title);
        applet.setSelectedGridLineCheckBox(grid);

        /** Only for certain applets **/
        if (applet.getCApplet() == 0
                || applet.getCApplet() == 1
                || applet.getCApplet() == 4
                || applet.getCApplet() == 2
                || applet.getCApplet() == 5) {
            applet.setSelectedPlotType(plotType);
            applet.setTaDataText(data);
        }

        /** Only for certain applets **/
        if (applet.getCApplet() == 0
                || applet.getCApplet() == 3) {
            applet.setFunction(function);
        }

        /** Only for certain applets **/
        if (applet.getCApplet() == 0
                || applet.getCApplet() == 5) {
            applet.setShowData(showData);
            applet.setShowFunction(showFunction);
        }

        /** Only for certain applets **/
        if (applet.getCApplet() == 3) {
            applet.setHorizontalLabel(horizontalLabel);
            applet.setVerticalLabel(verticalLabel);
        }

        /** Only for certain applets **/
        if (applet.getCApplet() == 5) {
            applet.setNiInequalityAValues(aValues);
            applet.setNiInequalityBValues(bValues);
            applet.setNiInequalityCValues(cValues);

            applet.setChoiceInequalityIndex(choiceInequalityIndexValues);
        }
        // redraw these changes
        applet.plotData();
    }

    /**
     * Used to write a PrintWriter that will create CSV file
     */
    public void saveCsv(PrintWriter out, Applet theApplet) {
        GraphExplorer applet = (GraphExplorer) theApplet;

        // CSV layout: title line, then the function line (variants 0 and 3) or one "a, b,
        // operator, c" line per inequality (variant 5), then a header line and the data rows.
        // loadCsv reads in this same order.
        if (applet.plotData()) {
            // Title and Function
            out.println(applet.getTitle());
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 3) {
                out.println(applet.getFunction());
            } else if (applet.getCApplet() == 5) {
                // The A, B, C and operator-index arrays are read in parallel, so all must be at
                // least as long as the A values.
                for (int i = 0; i < applet.getNiInequalityAValues().length; ++i) {
                    out
                            .println(applet.getNiInequalityAValues()[i] + ", "
                                    + applet.getNiInequalityBValues()[i] + ", "
                                    + GraphExplorer.COMPARISON_OPERATORS[applet
                                            .getChoiceInequalityIndex()[i]]
                                    + ", "
                                    + applet.getNiInequalityCValues()[i]);
                }
            }
            // Data
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 1
                    || applet.getCApplet() == 4
                    || applet.getCApplet() == 2
                    || applet.getCApplet() == 5) {
                // StringTokenizer returns no empty tokens, so blank data lines are dropped and the
                // other lines are trimmed.
                StringTokenizer token = new StringTokenizer(applet
                        .getTaDataText(), "\n", false);
                // Variant 4 writes its axis labels as the header, and loadCsv reads them back from
                // it; the other variants write "X, Y".
                if (applet.getCApplet() == 4) {
                    out.println(applet.getHorizontalLabel() + ", "
                            + applet.getVerticalLabel());
                } else {
                    out.println("X, Y");
                }
                // Print out data
                while (token.hasMoreTokens()) {
                    out.println(token.nextToken().trim());
                }

            }
        }
    }

    /**
     * Used to read in necessary data from CSV
     */
    public void loadCsv(BufferedReader in, Applet theApplet) {
        GraphExplorer applet = (GraphExplorer) theApplet;

        try {
            String aLine;

            // Set Title
            applet.setTitle(in.readLine());

            // Set function
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 3) {
                aLine = in.readLine();
                applet.setFunction(aLine);
            } else if (applet.getCApplet() == 5) {
                // Sized from the applet's current inequality count. A file that ends before that
                // many inequality lines leaves the missing ones empty.
                String a[] = new String[applet.getNiInequalityAValues().length];
                String b[] = new String[applet.getNiInequalityBValues().length];
                String c[] = new String[applet.getNiInequalityCValues().length];
                int operatorIndex[] = new int[applet.getChoiceInequalityIndex().length];
                StringTokenizer token;
                String operator;
                for (int i = 0; i < applet.getNiInequalityAValues().length; ++i) {
                    aLine = in.readLine();
                    token = new StringTokenizer(aLine == null ? "" : aLine, ",");
                    // A line with fewer than four fields leaves a null at that index and operator
                    // index 0.
                    if (token.countTokens() > 3) {
                        a[i] = token.nextToken().trim();
                        b[i] = token.nextToken().trim();
                        operator = token.nextToken().trim();
                        c[i] = token.nextToken().trim();
                        // The operator is matched by exact string; if nothing matches, the index
                        // stays 0, and if several match, the last wins.
                        for (int j = 0; j < GraphExplorer.COMPARISON_OPERATORS.length; ++j) {
                            if (operator
                                    .equals(GraphExplorer.COMPARISON_OPERATORS[j])) {
                                operatorIndex[i] = j;
                            }
                        }

                    }

                }
                applet.setNiInequalityAValues(a);
                applet.setNiInequalityBValues(b);
                applet.setNiInequalityCValues(c);
                applet.setChoiceInequalityIndex(operatorIndex);
            }
            // Get Data
            if (applet.getCApplet() == 0
                    || applet.getCApplet() == 1
                    || applet.getCApplet() == 4
                    || applet.getCApplet() == 2
                    || applet.getCApplet() == 5) {
                aLine = in.readLine();

                // Variant 4 takes the horizontal label from the first header field and the
                // vertical label from the second.
                if (applet.getCApplet() == 4 && aLine != null) {
                    StringTokenizer token = new StringTokenizer(aLine, ",");
                    if (token.hasMoreTokens()) {
                        applet.setHorizontalLabel(token.nextToken().trim());
                    }
                    if (token.hasMoreTokens()) {
                        applet.setVerticalLabel(token.nextToken().trim());
                    }
                    aLine = in.readLine();

                } else {
                    // Ignore Column Headers; a file that ends after the title has no data
                    if (aLine != null && aLine.toLowerCase().indexOf("x") > -1) {
                        aLine = in.readLine();
                    }
                }

                // Rebuilds the text to end of file with a "\n" after each line. This also
                // overwrites the data field.
                data = "";
                while (aLine != null) {
                    data = data + aLine + "\n";
                    aLine = in.readLine();
                }
                applet.setTaDataText(data);
            }
            applet.plotData();

        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(applet, "Error reading file",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}

/*
 * Builds a graphing tool as an AWT applet, or as an application through main, with a GraphItPaper
 * in the center and input rows on the east side. The cApplet parameter decides which rows exist,
 * and fields for controls that are not built stay null, so later code checks them. plotData
 * gathers inputs in a fixed order: data rows through readData, the function through
 * EquationParser, inequality rows, then the window from getRange. Only after all of these succeed
 * does it copy the results onto the paper's fields and redraw. Errors are shown in the red message
 * label, not thrown. The accessors and save/open expose the widget state to GraphItPersistence,
 * and the file menu items exist only when main has created them.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.peltara.gui11.MenuCreator;
import org.peltara.gui11.NumInput;
import org.peltara.gui11.PeltaraApplicationFrame;
import org.peltara.gui11.PeltaraCopyright;
import org.peltara.gui11.StackLayout;
import org.peltara.io.ResourceRetriever;
import org.peltara.math11.EquationParser;
import org.peltara.math11.MEE;
import org.peltara.util11.StrLib;

/**
 * GraphIt!: plots data rows, a function or inequalities A x + B y (operator) C on graph paper,
 * and saves and opens that state through GraphItPersistence. The applet parameter cApplet picks
 * the variant: 0 data and a function, 1 and 2 data, 3 a function with axis labels, 4 data with
 * axis labels, 5 data and inequalities.
 */
public class GraphExplorer extends Applet implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The index into this array is stored as the fourth entry of each inequality row, and
	 * GraphItPaper.holds reads it as 0 <, 1 <=, 2 >, 3 >=, so the order must not change.
	 */
	public static final String[] COMPARISON_OPERATORS = {"<", "<=", ">", ">="};

	private static final String[] PLOT_TYPES = {"Points", "Line"};
	private static final String[] GRID_TYPES = {"No grid", "Grid"};
	/**
	 * Sizes the A, B, C and operator arrays and the inequality rows handed to the paper, which
	 * gives row i the colour palette[2 + i].
	 */
	private static final int INEQUALITIES = 3;

	/**
	 * Set only by main, and gates the Exit menu check in actionPerformed.
	 */
	private static boolean isApplication = false;
	/**
	 * Shared by every instance and read by getParameter, so it must be filled before the first
	 * getParameter call.
	 */
	private static Hashtable parameters;

	private int cApplet;
	private GraphItPaper paper;
	private Label titleLabel, message;
	private TextField tfTitle, tfFunction, tfHorizontalLabel, tfVerticalLabel;
	private TextArea taData;
	private Choice cPlotType;
	private Checkbox cbShowData, cbShowFunction, cbAutoScale;
	private Checkbox[] cbGrid = new Checkbox[GRID_TYPES.length];
	/**
	 * Order is {xMin, xMax, xScale, yMin, yMax, yScale}, so axis a uses indices 3a, 3a + 1 and 3a
	 * + 2.
	 */
	private NumInput[] niRange = new NumInput[6];
	private NumInput[] niA = new NumInput[INEQUALITIES], niB = new NumInput[INEQUALITIES], niC = new NumInput[INEQUALITIES];
	private Choice[] cInequality = new Choice[INEQUALITIES];
	private Button bPlot;
	/**
	 * Assigned only in main and left null in applet mode, so menu events can only come from an
	 * application run.
	 */
	private MenuItem miOpen, miSave, miOpenCsv, miSaveCsv;

	public void init() {
		// In application mode main has already filled parameters, including command-line
		// overrides, so the lookup is skipped here.
		if (parameters == null)
			parameters = ResourceRetriever.getParameters(this);
		if (parameters == null)
			System.exit(1);
		// Each branch below adds rows only for the variants that need them.
		cApplet = Integer.parseInt(getParameter("cApplet").trim());
		setBackground(Color.white);
		setLayout(new BorderLayout());

		Panel pPlot = new Panel(new BorderLayout());
		titleLabel = new Label("", Label.CENTER);
		paper = new GraphItPaper();
		pPlot.add("North", titleLabel);
		pPlot.add("Center", paper);
		add("Center", pPlot);

		Panel pControls = new Panel(new StackLayout("North"));
		tfTitle = new TextField(24);
		pControls.add("Left", row("Title", tfTitle));
		if (cApplet == 0 || cApplet == 3) {
			tfFunction = new TextField(24);
			pControls.add("Left", row("y =", tfFunction));
		}
		// True for every variant but 3, so data input and plot type exist in variants 0, 1, 2, 4
		// and 5.
		if (hasData()) {
			pControls.add("Left", new Label("Data, one \"x, y\" a line:"));
			taData = new TextArea(6, 24);
			pControls.add("Left", taData);
			cPlotType = new Choice();
			for (int i = 0; i < PLOT_TYPES.length; i++) cPlotType.addItem(PLOT_TYPES[i]);
			pControls.add("Left", row("Plot type", cPlotType));
		}
		if (cApplet == 5) {
			for (int i = 0; i < INEQUALITIES; i++) {
				niA[i] = new NumInput("", 3, NumInput.DOUBLE);
				niB[i] = new NumInput("", 3, NumInput.DOUBLE);
				niC[i] = new NumInput("", 3, NumInput.DOUBLE);
				cInequality[i] = new Choice();
				for (int j = 0; j < COMPARISON_OPERATORS.length; j++) cInequality[i].addItem(COMPARISON_OPERATORS[j]);
				Panel p = row("", niA[i]);
				p.add(new Label("x +"));
				p.add(niB[i]);
				p.add(new Label("y"));
				p.add(cInequality[i]);
				p.add(niC[i]);
				pControls.add("Left", p);
			}
		}
		if (cApplet == 3 || cApplet == 4) {
			tfHorizontalLabel = new TextField(16);
			tfVerticalLabel = new TextField(16);
			pControls.add("Left", row("Horizontal label", tfHorizontalLabel));
			pControls.add("Left", row("Vertical label", tfVerticalLabel));
		}
		// In variant 0 the second box toggles the function, and in variant 5 it toggles the
		// inequalities, both through paper.showFunction.
		if (cApplet == 0 || cApplet == 5) {
			cbShowData = new Checkbox("Show data", true);
			cbShowFunction = new Checkbox(cApplet == 0 ? "Show function" : "Show inequalities", true);
			Panel p = row("", cbShowData);
			p.add(cbShowFunction);
			pControls.add("Left", p);
		}
		String[] range = {"-10", "10", "1", "-10", "10", "1"};
		for (int i = 0; i < 6; i++) niRange[i] = new NumInput(range[i], 4, NumInput.DOUBLE);
		for (int axis = 0; axis < 2; axis++) {
			Panel p = row(axis == 0 ? "x from" : "y from", niRange[3 * axis]);
			p.add(new Label("to"));
			p.add(niRange[3 * axis + 1]);
			p.add(new Label("scale"));
			p.add(niRange[3 * axis + 2]);
			pControls.add("Left", p);
		}
		cbAutoScale = new Checkbox("Autoscale", false);
		CheckboxGroup grid = new CheckboxGroup();
		Panel p = row("", cbAutoScale);
		// The group keeps exactly one box selected, starting with "No grid", and plotData reads
		// only cbGrid[1].
		for (int i = 0; i < GRID_TYPES.length; i++) p.add(cbGrid[i] = new Checkbox(GRID_TYPES[i], i == 0, grid));
		pControls.add("Left", p);
		bPlot = new Button("Plot");
		bPlot.addActionListener(this);
		pControls.add("Left", bPlot);
		add("East", pControls);

		Panel pStatus = new Panel(new BorderLayout());
		message = new Label(" ");
		message.setForeground(Color.red);
		pStatus.add("North", message);
		pStatus.add("South", new PeltaraCopyright(this));
		add("South", pStatus);
		validate();
		// Draws the first plot with the default range of -10 to 10, step 1, on both axes.
		plotData();
	}

	/**
	 * An empty label adds no Label, leaving the component alone at the left of the row.
	 */
	private static Panel row(String label, Component c) {
		Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
		if (label.length() > 0) p.add(new Label(label));
		p.add(c);
		return p;
	}

	private boolean hasData() {
		return cApplet != 3;
	}

	/**
	 * Reads every input and redraws the plot.
	 * @return false, with a message, when an input is invalid
	 */
	public boolean plotData() {
		try {
			// Variant 3 gets an empty 2 by 0 array, so getRange and the paper see zero rows
			// without null checks.
			double[][] xy = hasData() ? readData() : new double[2][0];
			EquationParser f = null;
			// A blank function leaves f null, so nothing is drawn for it and autoscale ignores it.
			if (tfFunction != null && tfFunction.getText().trim().length() > 0)
				f = new EquationParser(tfFunction.getText());
			double[][] inequalities = null;
			if (cApplet == 5) {
				inequalities = new double[INEQUALITIES][];
				// A row counts when A or B has text and is otherwise left null, which the paper
				// skips. A counted row with a blank C throws "Please enter a number for each C."
				for (int i = 0; i < INEQUALITIES; i++)
					if (niA[i].getText().trim().length() + niB[i].getText().trim().length() > 0)
						inequalities[i] = new double[] {number(niA[i], "A"), number(niB[i], "B"),
								number(niC[i], "C"), cInequality[i].getSelectedIndex()};
			}
			// All reading and validation ends here, before any paper field is assigned, so a
			// failed input leaves the previous plot unchanged.
			double[] r = getRange(xy, f);
			paper.data = xy;
			paper.function = f;
			paper.inequalities = inequalities;
			// Index 1 of PLOT_TYPES is "Line", which makes the paper join consecutive points.
			paper.joined = cPlotType != null && cPlotType.getSelectedIndex() == 1;
			// Variants without these checkboxes get true, so their data and function are always
			// shown.
			paper.showData = cbShowData == null || cbShowData.getState();
			paper.showFunction = cbShowFunction == null || cbShowFunction.getState();
			// The scale sets both the grid spacing and the spacing of axis numbers.
			paper.setXGridIncrement(r[2]);
			paper.setYGridIncrement(r[5]);
			paper.setXNumbersMult(r[2]);
			paper.setYNumbersMult(r[5]);
			paper.setWindow(r[0], r[1], r[3], r[4]);
			paper.gridOn(cbGrid[1].getState());
			paper.axesOn(true);
			paper.numbersOn(true);
			if (tfHorizontalLabel != null && paper.isDisplayable()) {
				paper.setLabels(tfHorizontalLabel.getText() + " ", tfVerticalLabel.getText() + " ");
				paper.labelsOn(true);
			}
			paper.redraw();
			titleLabel.setText(tfTitle.getText());
			message.setText(" ");
			return true;
		} catch (MEE e) {
			// Parse errors from the EquationParser constructor and evaluation errors from valueAt
			// during autoscale both arrive here.
			message.setText("Function: " + e.getMessage() + ".");
		} catch (NumberFormatException e) {
			message.setText(e.getMessage());
		}
		return false;
	}

	/**
	 * Replaces the field's own message so the user learns which input is missing or malformed.
	 */
	private static double number(NumInput ni, String name) {
		try {
			return ni.getDouble();
		} catch (NumberFormatException e) {
			throw new NumberFormatException("Please enter a number for each " + name + ".");
		}
	}

	private double[][] readData() {
		// StringTokenizer merges consecutive newlines, so blank lines are skipped and row numbers
		// in messages count only non-blank lines. For example, "1, 2\n3,4" gives {{1, 3}, {2, 4}}.
		StringTokenizer lines = new StringTokenizer(taData.getText(), "\n");
		double[][] xy = new double[2][lines.countTokens()];
		for (int i = 0; i < xy[0].length; i++) {
			String line = lines.nextToken();
			StringTokenizer values = new StringTokenizer(line, ",");
			try {
				// Exactly two comma-separated parts are required, so "1,2,3" or "5" fails as "Data
				// row 1 is not ...".
				if (values.countTokens() != 2) throw new NumberFormatException();
				xy[0][i] = Double.valueOf(values.nextToken().trim()).doubleValue();
				xy[1][i] = Double.valueOf(values.nextToken().trim()).doubleValue();
			} catch (NumberFormatException e) {
				throw new NumberFormatException("Data row " + (i + 1) + " is not \"x, y\": " + line.trim());
			}
		}
		return xy;
	}

	/**
	 * The window from the range inputs or, with autoscale, around the data and the function,
	 * which the range inputs then show.
	 */
	private double[] getRange(double[][] xy, EquationParser f) {
		double[] r = new double[6];
		// The typed range is read even with autoscale on, so a blank range input fails in every
		// case.
		for (int i = 0; i < 6; i++) r[i] = number(niRange[i], "range value");
		// Autoscale needs at least one data row or a function. Otherwise the typed range is used
		// unchanged.
		if (cbAutoScale.getState() && (xy[0].length > 0 || f != null)) {
			// Without data the x range stays as typed. The y bounds start inverted so that the
			// first real value sets both.
			double xLo = r[0], xHi = r[1], yLo = Double.MAX_VALUE, yHi = -Double.MAX_VALUE;
			if (xy[0].length > 0) {
				xLo = Double.MAX_VALUE;
				xHi = -Double.MAX_VALUE;
			}
			for (int i = 0; i < xy[0].length; i++) {
				xLo = Math.min(xLo, xy[0][i]);
				xHi = Math.max(xHi, xy[0][i]);
				yLo = Math.min(yLo, xy[1][i]);
				yHi = Math.max(yHi, xy[1][i]);
			}
			// Samples the function at 101 evenly spaced x values from xLo to xHi and skips NaN and
			// infinite results.
			for (int i = 0; f != null && i <= 100; i++) {
				double y = f.valueAt(xLo + (xHi - xLo) * i / 100);
				if (!Double.isNaN(y) && !Double.isInfinite(y)) {
					yLo = Math.min(yLo, y);
					yHi = Math.max(yHi, y);
				}
			}
			// Still inverted only when no y value was found, such as a function undefined across
			// the whole range, so the typed y range is kept.
			if (yLo > yHi) {
				yLo = r[3];
				yHi = r[4];
			}
			double[] lo = {xLo, yLo}, hi = {xHi, yHi};
			for (int axis = 0; axis < 2; axis++) {
				// Worked example with x data from 0 to 37: 37 / 10 = 3.7 gives step 10^0 = 1, and
				// a span of 37 > 20 doubles it to 2. The window becomes floor(0/2)*2 - 2 = -2 to
				// ceil(37/2)*2 + 2 = 40 with scale 2. The 1e-9 floor keeps log10 finite when all
				// values are equal.
				double step = Math.pow(10, Math.floor(Math.log10(Math.max(hi[axis] - lo[axis], 1e-9) / 10)));
				double span = (hi[axis] - lo[axis]) / step;
				if (span > 50) step *= 5;
				else if (span > 20) step *= 2;
				r[3 * axis] = Math.floor(lo[axis] / step) * step - step;
				r[3 * axis + 1] = Math.ceil(hi[axis] / step) * step + step;
				r[3 * axis + 2] = step;
			}
			// Writes the computed window back so the range inputs show what is plotted.
			setGraphRange(r);
		}
		// Applies to typed and autoscaled ranges alike. For example, -10 to 10 with scale 0.01 is
		// 2000 parts and is rejected.
		for (int axis = 0; axis < 2; axis++)
			if (r[3 * axis] >= r[3 * axis + 1] || r[3 * axis + 2] <= 0
					|| (r[3 * axis + 1] - r[3 * axis]) / r[3 * axis + 2] > 1000)
				throw new NumberFormatException("Each range needs its minimum below its maximum and a scale "
						+ "above 0 that divides it into at most 1,000 parts.");
		return r;
	}

	/**
	 * The accessors below are meant only for variants that build the matching control, because its
	 * field is null in any other variant.
	 */
	public int getCApplet() {
		return cApplet;
	}

	public boolean getCbAutoScaleState() {
		return cbAutoScale.getState();
	}

	public void setCbAutoScaleState(boolean autoscale) {
		cbAutoScale.setState(autoscale);
	}

	/** @return {xMin, xMax, xScale, yMin, yMax, yScale} */
	public double[] getGraphRange() {
		double[] r = new double[6];
		// Unlike getRange, a blank or malformed input throws the NumInput message here instead of
		// the "range value" one.
		for (int i = 0; i < 6; i++) r[i] = niRange[i].getDouble();
		return r;
	}

	public void setGraphRange(double[] range) {
		for (int i = 0; i < 6; i++) niRange[i].setText(StrLib.round2(range[i], 10));
	}

	public String getTitle() {
		return tfTitle.getText();
	}

	public void setTitle(String title) {
		tfTitle.setText(title);
	}

	public int getSelectedGridLineCheckBox() {
		// Returns the selected index within GRID_TYPES: 0 for no grid, 1 for grid.
		return cbGrid[1].getState() ? 1 : 0;
	}

	public void setSelectedGridLineCheckBox(int grid) {
		// Selecting one box of the CheckboxGroup deselects the other.
		cbGrid[grid].setState(true);
	}

	public int getSelectedPlotType() {
		return cPlotType.getSelectedIndex();
	}

	public void setSelectedPlotType(int plotType) {
		cPlotType.select(plotType);
	}

	public String getTaDataText() {
		return taData.getText();
	}

	public void setTaDataText(String data) {
		taData.setText(data);
	}

	public String getFunction() {
		return tfFunction.getText();
	}

	public void setFunction(String function) {
		tfFunction.setText(function);
	}

	public boolean getShowFunction() {
		return cbShowFunction.getState();
	}

	public void setShowFunction(boolean show) {
		cbShowFunction.setState(show);
	}

	public boolean getShowData() {
		return cbShowData.getState();
	}

	public void setShowData(boolean show) {
		cbShowData.setState(show);
	}

	public String getVerticalLabel() {
		return tfVerticalLabel.getText();
	}

	public void setVerticalLabel(String label) {
		tfVerticalLabel.setText(label);
	}

	public String getHorizontalLabel() {
		return tfHorizontalLabel.getText();
	}

	public void setHorizontalLabel(String label) {
		tfHorizontalLabel.setText(label);
	}

	public String[] getNiInequalityAValues() {
		// Raw text is returned, so blank inputs stay blank when saved and loaded again.
		return texts(niA);
	}

	public void setNiInequalityAValues(String[] values) {
		setTexts(niA, values);
	}

	public String[] getNiInequalityBValues() {
		return texts(niB);
	}

	public void setNiInequalityBValues(String[] values) {
		setTexts(niB, values);
	}

	public String[] getNiInequalityCValues() {
		return texts(niC);
	}

	public void setNiInequalityCValues(String[] values) {
		setTexts(niC, values);
	}

	public int[] getChoiceInequalityIndex() {
		int[] index = new int[INEQUALITIES];
		for (int i = 0; i < INEQUALITIES; i++) index[i] = cInequality[i].getSelectedIndex();
		return index;
	}

	public void setChoiceInequalityIndex(int[] index) {
		// The index array needs at least INEQUALITIES entries, each a valid position in
		// COMPARISON_OPERATORS.
		for (int i = 0; i < INEQUALITIES; i++) cInequality[i].select(index[i]);
	}

	private static String[] texts(NumInput[] fields) {
		String[] s = new String[fields.length];
		for (int i = 0; i < fields.length; i++) s[i] = fields[i].getText();
		return s;
	}

	private static void setTexts(NumInput[] fields, String[] values) {
		// Null entries become empty fields, and values needs at least as many entries as fields.
		for (int i = 0; i < fields.length; i++) fields[i].setText(values[i] == null ? "" : values[i]);
	}

	public void actionPerformed(ActionEvent evt) {
		// In application mode the Exit item ends the program before any other handling.
		if (isApplication && MenuCreator.processExitEvent(evt))
			return;
		Object source = evt.getSource();
		if (source == bPlot) {
			plotData();
			return;
		}
		// Menu items are compared by identity, so any other source is ignored.
		if (source != miOpen && source != miSave && source != miOpenCsv && source != miSaveCsv)
			return;
		boolean saving = source == miSave || source == miSaveCsv;
		// FileDialog needs a Frame owner, so the loop climbs the parent chain until it reaches
		// one.
		Component frame = this;
		while (!(frame instanceof Frame)) frame = frame.getParent();
		FileDialog dialog = new FileDialog((Frame)frame, evt.getActionCommand(), saving ? FileDialog.SAVE : FileDialog.LOAD);
		dialog.setDirectory(System.getProperty("user.dir"));
		dialog.setVisible(true);
		// The modal dialog returns a null file name when cancelled, and then nothing is saved or
		// opened.
		if (dialog.getFile() == null)
			return;
		File file = new File(dialog.getDirectory(), dialog.getFile());
		if (saving)
			save(file, source == miSaveCsv);
		else
			open(file, source == miOpenCsv);
	}

	/** Saves the state to a file, as CSV or serialized. */
	void save(File file, boolean csv) {
		// CSV writes text through saveCsv. Otherwise the state object is filled from this applet
		// and then written whole by Java serialization. Any failure is shown as a message.
		GraphItPersistence state = new GraphItPersistence();
		try {
			if (csv) {
				PrintWriter out = new PrintWriter(new FileWriter(file));
				state.saveCsv(out, this);
				out.close();
			} else {
				state.saveSerialized(this);
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(state);
				out.close();
			}
		} catch (Exception e) {
			message.setText("Cannot save " + file + ": " + e.getMessage());
		}
	}

	/** Opens a state saved as CSV or serialized. */
	void open(File file, boolean csv) {
		// A CSV file is read and applied to this applet by loadCsv. A serialized state is read
		// back, the stream closed, and then applied through loadSerialized.
		try {
			if (csv) {
				BufferedReader in = new BufferedReader(new FileReader(file));
				new GraphItPersistence().loadCsv(in, this);
				in.close();
			} else {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				GraphItPersistence state = (GraphItPersistence)in.readObject();
				in.close();
				state.loadSerialized(this);
			}
		} catch (Exception e) {
			message.setText("Cannot open " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Overrides Applet.getParameter() to allow use of parameters supplied in application mode
	 */
	public String getParameter(String name) {
		// Returns null for a name that was never supplied.
		return (String)parameters.get(name);
	}

	/**
	 * Starts GraphIt! as an application. Arguments name=value replace the parameters of
	 * GraphExplorer.properties, for example cApplet=5.
	 */
	public static void main(String[] args) {
		// Set before the instance exists, so actionPerformed checks for Exit.
		isApplication = true;
		GraphExplorer ge = new GraphExplorer();
		parameters = ResourceRetriever.getParameters(ge);
		if (parameters == null)
			System.exit(1);
		// Only arguments with '=' after their first character count: "cApplet=5" sets key
		// "cApplet" to "5", while "=5" or "debug" is ignored. A later duplicate key overwrites an
		// earlier one.
		for (int i = 0; i < args.length; i++)
			if (args[i].indexOf('=') > 0)
				parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		// The four items are inserted at positions 0 to 3, ahead of the Exit item that
		// createOnlyExitMenu made.
		MenuBar menu = MenuCreator.createOnlyExitMenu(ge);
		Menu file = menu.getMenu(0);
		String[] names = {"Open...", "Save...", "Open CSV...", "Save as CSV..."};
		MenuItem[] items = new MenuItem[names.length];
		for (int i = 0; i < names.length; i++) {
			items[i] = new MenuItem(names[i]);
			items[i].addActionListener(ge);
			file.insert(items[i], i);
		}
		ge.miOpen = items[0];
		ge.miSave = items[1];
		ge.miOpenCsv = items[2];
		ge.miSaveCsv = items[3];
		// Built last, after the parameters and menu items are set.
		PeltaraApplicationFrame frame = new PeltaraApplicationFrame(parameters, ge, menu);
		frame.validate();
	}
}

/*
 * Collects value pairs with their display text and, on Sort, lists the pairs ordered by one chosen
 * value. addGuess stores each pair as a SortElement tagged with a running index. sortIt sorts the
 * chosen column and calls lookUp to recover each value's partner. usedIDs records the matched
 * entries so that duplicate keys are each paired once. The radio boxes flip bYes to choose the
 * column, and Clear drops the stored pairs.
 */
package perimeter1;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import org.peltara.gui11.Addc;
import org.peltara.gui11.BorderPanel;
import org.peltara.gui11.Windowhist;
import org.peltara.util11.QuickSort;

public class FrameSorter extends Windowhist implements ItemListener{
	// INSTANCE VARIABLES

	protected Button     bSort;
	protected Checkbox   rPerm;
	protected Checkbox   rArea;
    protected Checkbox   selectedCb;
	protected CheckboxGroup boxGroup;

    /**
     * True sorts by sort1 under the area heading, false by sort2; it starts true to match rArea
     * being selected initially.
     */
    protected boolean bYes=true;

    private static final int COL1=1;
    private static final int COL2=2;

	public FrameSorter(
		String[] taHead1,
		String[] taHead2,
		String title,
		String pTitle,
		boolean showClear,
		boolean showClose,					 // Frame parms
		int w,
		int h,
		int ID
	) {
		acts=new java.util.Vector();
		setTitle(title);
		this.taHead1=taHead1;
		this.taHead2=taHead2;
		this.pTitle=pTitle;
		this.showClear=showClear;
		this.showClose=showClose;
		this.w=w;
		this.h=h;
		this.ID=ID;
		// This runs after the fields are set and before init, which reads w, h, pTitle and the
		// show flags.
		super.doAdministrativeStuff();
		init();

		}

		protected Vector vSort=new Vector();
        /**
         * During a sort, usedIDs[i] holds the addID already paired with the i-th sorted value.
         */
        protected int[] usedIDs;
        private int addIndex;

	public void init(){
		setSize(w,h);
		pGuess = new BorderPanel(pTitle,4);
		pGuess.setLayout(new BorderLayout());
		// The text area is sized from the frame, e.g. w=400 and h=300 give 15 rows of 40 columns.
		taGuess=new TextArea(h/20,w/10);
		taGuess.setEditable(false);
		pGuess.add("Center",taGuess);
		pGuess.setVisible(true);
		bClear=new Button("Clear");
		bClear.addActionListener(this);
		bClose=new Button("Close");
		bClose.addActionListener(this);
		bSort =new Button("Sort");
		bSort .addActionListener(this);
		boxGroup=new CheckboxGroup();
		rArea =new Checkbox("Sort by area",true,boxGroup);
		rArea .addItemListener(this);
		rPerm   =new Checkbox("Sort by perimeter",false,boxGroup);
		rPerm   .addItemListener(this);
		setLayout(new GridBagLayout());
		int col=0;
		int colspan=2;
		// With both extra buttons the text panel spans all three button cells.
		if(showClear && showClose)colspan=3;
		Addc.addComponent(this,pGuess,0,0,colspan,1,0,11,2,2,2,2);
		// col moves past each shown button so Sort lands after them, e.g. with only Close shown,
		// Close is at 0 and Sort at 1.
		if(showClear){Addc.addComponent(this,bClear,0,1,1,1,0,15,2,2,2,2);col++;}
		if(showClose){Addc.addComponent(this,bClose,col,1,1,1,0,15,2,2,2,2);col++;}
		Addc.addComponent(this,bSort,col,1,1,1,0,15,2,2,2,2);col++;
		Addc.addComponent(this,rArea ,0   ,2,1,1,0,15,2,2,2,2);
		Addc.addComponent(this,rPerm,1,2,1,1,0,15,2,2,2,2);

		taGuess.setEditable(false);
		validate();
		taGuess.setFont(new Font("monospaced",Font.PLAIN,10));
		reset();
		}
		public void addGuess(String guess,double val1,double val2){
			vSort.addElement(new SortElement(addIndex,val1,val2));
			addIndex++;
			taGuess.append(guess);
			}
		public void actionPerformed(ActionEvent e) {
      		if(e.getSource()==bSort){
				sortIt();
				return;
				}
			if(e.getSource()==bClear){
				// Stored pairs are dropped before the superclass handles Clear, so a later Sort
				// sees none of the old entries.
				vSort.removeAllElements();
				super.actionPerformed(e);
				return;
			}

      		super.actionPerformed(e);
			}
		protected boolean usedID(int val,int n){
			boolean used=false;
			// Only the first n slots are checked, since only earlier lookups in the current sort
			// have filled them.
			for(int i=0;i<n;i++)if(usedIDs[i]==val){used=true;break;}
			return used;
			}
	    /**
	     * Returns the other value of the first unused entry whose key equals val, so entries with
	     * equal keys are each paired once. COL1 matches sort2; any other col matches sort1.
	     */
	    protected double lookUp(double val,int n,int col){
			// This value is returned unchanged when no unused entry has the key.
			double other=3;
			for(int i=0;i<vSort.size();i++){
				SortElement se=(SortElement)vSort.elementAt(i);
				if(col==COL1){
					if((se.sort2==val)&&!usedID(se.addID,n)){
						other=se.sort1;
						usedIDs[n]=se.addID;
						break;
						}
					}
				else {
					if((se.sort1==val)&&!usedID(se.addID,n)){
						other=se.sort2;
						usedIDs[n]=se.addID;
						break;
					}
				}
         	}
			return other;
			}
            public void sortIt(){
                usedIDs=new int[vSort.size()];
                // -21 never equals an addID, because addIDs count up from 0, so unfilled slots
                // never block a match.
                for(int i=0;i<usedIDs.length;i++)usedIDs[i]=-21;
                double[] vals=new double[vSort.size()];
                if(bYes)
                    for(int i=0;i<vals.length;i++)
                        vals[i]=((SortElement)vSort.elementAt(i)).sort1;
                else
                    for(int i=0;i<vals.length;i++)
                        vals[i]=((SortElement)vSort.elementAt(i)).sort2;
                QuickSort.sort(vals);
                String temp="";
                for(int i=0;i<vals.length;i++){
                    double otherVal;
                    if(bYes)otherVal=lookUp(vals[i],i,COL2);
                    else otherVal=lookUp(vals[i],i,COL1);
                    // The text is cleared and the header rewritten on each pass, so the header
                    // appears once above the rows collected in temp.
                    taGuess.setText("");
                    if(bYes)taGuess.append("Area         Perimeter\n____________________\n");
                    else taGuess.append("Perimeter         Area\n________________________\n");
                    // Both values are rounded, e.g. 12.6 and 40.4 print as 13 and 40.
                    temp+=(int)Math.round(vals[i])+space[0]+(int)Math.round(otherVal)+"\n";
                    }
                // The collected rows go to the addGuess overload that takes a flag.
                addGuess(temp,true);
            }
            public void itemStateChanged(ItemEvent e) {
                // Each event whose selected box differs from selectedCb flips bYes between the two
                // columns.
                if(boxGroup.getSelectedCheckbox()!=selectedCb){
                    if(bYes)bYes=false;
                    else bYes=true;
                }
            }}

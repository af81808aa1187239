/*
 * Holds one added pair with its insertion index for FrameSorter's lookups.
 */
package perimeter1;

class SortElement {
		public int addID;
		public double sort1;
		public double sort2;
		SortElement(
			int addID,
			double sort1,
			double sort2	){
			this.addID=addID;
			this.sort1=sort1;
			this.sort2=sort2;
			}
		}

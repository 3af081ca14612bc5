/*
 * Holds the device's content items as a Vector sorted newest first, tracks which of them are
 * marked for upload, and lets a viewer step through the marked ones. addContent inserts items and
 * flags those whose path hash is among the hashes that readHashes loaded from CacheData.
 * setMarkedIndex links the marked items into a ring through their prev and next indices.
 * getFirstContent, getNextContent, getPrevContent and removeSelection then walk that ring, while
 * markCounter tracks the 1-based position. getContentasArray hands out the marked items and
 * empties the list.
 */
package at.meldalin.ugcclient.data;

import java.util.Enumeration;
import java.util.Vector;

public class ContentManager extends Vector {
	/**
	 * Number of marked items: getContentasArray sizes its array with it and markCounter wraps at
	 * it, so it has to match the number of items whose mark is set.
	 */
	public int marked=0;
	private int markCounter=1;

	/**
	 * List position of the item shown by the navigation methods; it is -1 until getFirstContent
	 * runs.
	 */
	private int currentIndex;
	private boolean finishedLoading;
	
	/**
	 * Created with size 5. addContentdata gives it positions, and it clears the data of the
	 * position it hands back.
	 */
	private MemoryArray thumbnailSlots;

	public ContentManager(int capacity,int capacityincrement){
		super(capacity,capacityincrement);
		marked=0;
		pictureCount=0;
		videoCount=0;
		currentIndex=-1;
		finishedLoading=false;
		thumbnailSlots=new MemoryArray(5);
	}
	
	// count of pictures and videos selected
	private int pictureCount=0;
	private int videoCount=0;
	/**
	 * List position of the first marked item, or -1 when none is marked; set by setMarkedIndex.
	 */
	private int firstIndex=-1;
	
	/**
	 * Clears the counts and the mark counter but leaves the items and their mark flags as they
	 * are.
	 */
	public final void reset(){
		marked=0;
		pictureCount=0;
		videoCount=0;
		markCounter=1;
	}
	/**
	 * Must run before addContent for the uploaded flag to be set; until then uploadedHashes is
	 * null and the check is skipped.
	 */
	public final void readHashes(){
		uploadedHashes=CacheData.uploadedFiles();
	}
	public final int addContent(ContentObject co){
		
		//already existing entries keep their position
			int index=indexOf(co);
			// indexOf uses equals, which ContentObject does not override, so only the same
			// instance counts as already present.
			if(indexOf(co)==-1){
				//insert sorted by lastmodified, newest first
				index=-1;
				long lastmodified=co.getLastmodified();
				int pos=0;
				for(Enumeration en=elements();en.hasMoreElements();){
					// The scan stops at the first item that is not newer than co, so co goes
					// before items with an equal timestamp. With timestamps 300, 200, 100, a new
					// 250 goes to index 1 and a new 50 falls through to the end.
					if(lastmodified>=((ContentObject)en.nextElement()).getLastmodified()){
						index=pos;
						break;
					}
					pos++;
				}
				if(index==-1) index=size();
				insertElementAt(co,index);
				
				if(uploadedHashes!=null){
					//additional now there is a "check if already uploaded"
					int hash=co.getPath().hashCode();
					if(uploadedHashes.contains( new Integer(hash) )){
						co.setUploaded(true);
					}
				}	
			}
			if(co.isMark()){
				marked++;
			}
			
			// Returns the insert position, or the current position of an object that was already
			// in the list.
			return(index);
	}
	
	/**
	 * gets a contentobject
	 * @param index
	 * @return
	 */
	public final ContentObject getContent(int index){
		return((ContentObject)elementAt(index));
	}
	
	public final void addContentdata(ContentObject co){
		// The position handed on is co's current index, or -1 if co is not in the list.
		int index=indexOf(co);
		//free the data of the content evicted from the memory slots
		if((index=thumbnailSlots.addID(index))!=-1){
			((ContentObject)elementAt(index)).setContentdata(null);
			((ContentObject)elementAt(index)).setThumbnail(null);
		}
	}
	
	/**
	 * Also empties the memory slots, since the positions they hold are void once the list is.
	 */
	public final synchronized void removeAllElements(){
		super.removeAllElements();
		thumbnailSlots.removeAllElements();
	}
	
	public final boolean loadingNecessary(){
		// Loading is skipped only when items exist and setFinishedloading(true) was called.
		if(!isEmpty()&& finishedLoading) return false;
		return true;
	}
	/**
	 * get photo count
	 * @return
	 */
	public final int getPictureCount(){
		return(pictureCount);
	}
	
	/**
	 * get video count
	 * @return
	 */
	public final int getVideoCount(){
		return(videoCount);
	}
	
	/**
	 * get the selected content as array and clear the list
	 * @return
	 */
	public final ContentObject[] getContentasArray(){
		// The array length comes from marked, and the loop fills it from the items whose mark is
		// set. The picture and video counts add to earlier values until reset clears them.
		ContentObject[] content=new ContentObject[marked];
		ContentObject co=null;
		int i=0;
		Enumeration en=elements(); 

		while(en.hasMoreElements()){
			co=(ContentObject)en.nextElement();
			if(co.isMark()){	
				content[i]=co;
				i++;
				
				if(co.getType()==ContentObject.PICTURE) pictureCount++;
				if(co.getType()==ContentObject.VIDEO) videoCount++;
			}
		}
					
		// Calls the override above, which also empties the memory slots.
		removeAllElements();
		return(content);
	}
	
	/**
	 * link the marked photos / videos in a circular list
	 *
	 */
	
	public final void setMarkedIndex(){
		// Example: marks at positions 1, 4 and 6 give 1 prev 6 next 4, 4 prev 1 next 6, 6 prev 4
		// next 1, and firstIndex 1. A single mark at 3 points to itself both ways, and unmarked
		// items get -1 for both.
		int i=0;
		int prevMark=-1;
		
		int currentMark=-1;
		firstIndex=-1;
		ContentObject content=null;
		ContentObject previousobj=null;
		ContentObject currentobj=null;
		ContentObject firstobj=null;
		ContentObject lastobj=null;
		
			for(Enumeration en=elements();en.hasMoreElements();){
				content=(ContentObject)en.nextElement();
		
				content.setPrevindex(-1);
				content.setNextindex(-1);
				
				if(content.isMark()){
					currentobj=content;
					currentobj.setPrevindex(prevMark);
					if(prevMark!=-1){
						currentMark=i;
						
						previousobj.setNextindex(i);
					}else{
						currentMark=i;
						firstobj=currentobj;
						firstIndex=i;
					}
			 		
					previousobj=currentobj;					
					prevMark=currentMark;
				}
				i++;
			}
			// Closes the ring after the scan, once the last marked position is known.
			if(firstobj!=null)
				firstobj.setPrevindex(currentMark);
			if(currentobj!=null)
				currentobj.setNextindex(firstIndex);
		
		content=null;
		previousobj=null;
		currentobj=null;
		firstobj=null;
		}

		/**
		 * 
		 * @return get the first marked content
		 */
		public final ContentObject getFirstContent(){
			// Requires setMarkedIndex to have found a mark; with firstIndex at -1, elementAt
			// throws.
			currentIndex=firstIndex;
			markCounter=1;
			return((ContentObject)elementAt(firstIndex));
			}
			
		public final ContentObject getNextContent(){
			int nextindex=((ContentObject)elementAt(currentIndex)).getNextindex();
			
			if(nextindex!=-1){
				currentIndex=nextindex;
				markCounter++;
				// markCounter wraps from marked back to 1, so with three marks the count goes from
				// 3 to 1 as the ring returns to the first item.
				if(markCounter>marked){
					markCounter=1;
					}
				return((ContentObject)elementAt(currentIndex));
			}else{
				// Null when the current item is not linked, as for an item that was unmarked
				// without relinking.
				return(null);
			}
		}
		
		public final ContentObject getPrevContent(){
			int previndex=((ContentObject)elementAt(currentIndex)).getPrevindex();
			if(previndex!=-1){
			currentIndex=previndex;
			markCounter--;
			if(markCounter<1){
				markCounter=marked;
			}
			return((ContentObject)elementAt(currentIndex));
			}else{
				return(null);
			}
		}
		
		/**
		 * Unmarks the current item, rebuilds the ring without it and restarts at the first
		 * remaining mark; returns null when no mark is left.
		 */
		public final ContentObject removeSelection(){
			((ContentObject)elementAt(currentIndex)).setMark(false);
			marked--;
			setMarkedIndex();
			if(firstIndex!=-1){
				return(getFirstContent());
				}
			return(null);
		}
		
		
		public final int getMarkCounter(){
			return(markCounter);
		}

		/**
		 * Hashes from CacheData.uploadedFiles as Integer objects; null until readHashes runs, or
		 * if reading failed.
		 */
		private  Vector uploadedHashes;
		public final void setFinishedloading(boolean finishedLoading) {
			this.finishedLoading = finishedLoading;
		}
}

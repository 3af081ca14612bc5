/*
 * ListElement is a container that arranges child elements one after another, along a row when
 * horizontal or a column otherwise, and handles their sizing, painting, scrolling and key focus.
 * setChildrenSize drives layout: it sizes each child by its size type, gives all children the
 * list's cross size, positions them through calcPositionFor, recurses into them and finally
 * decides on the scrollbar. Key navigation runs keyReleased → findNextFocusElement, then either
 * moves focus or calls updateFocusLayout. updateFocusLayout sets scrolldiff and animationstatus,
 * which animate() then consumes a step per frame by moving scrolloffset. Focus changes flow upward
 * through setFocusElement and removeFocus, so each ancestor's focusindex points down the path to
 * the focused element.
 */
package at.meldalin.framework.gui.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.FocusInfo;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.core.ReloadListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ListElement extends Element {

	/**
	 * Children in display order; their order fixes both their position in calcPositionFor and the
	 * order in which focus navigation visits them.
	 */
	public Vector elementList=new Vector(3,2);
	private boolean background=false;
	/**
	 * Set by setBackground(false), so the next paint fills the background once more even though
	 * background is now off.
	 */
	private boolean backgroundRepaint=false;
	public int backgroundColor;
	/**
	 * Picks the case in calcPositionFor; ALL_FLOATING is laid out exactly like ALL_TOP, and any
	 * value outside the four handled cases leaves child positions unchanged.
	 */
	private int alignment=GUIManager.ALL_TOP;
	private boolean horizontal=false;
	public boolean showScrollbar=false;
	/**
	 * Index of the direct child on the path to the focused element, or -1 when none is.
	 */
	public int focusindex=-1;
	/**
	 * Deepest element most recently reported through setFocusElement; findNextFocusElement returns
	 * it when focus enters this list from outside.
	 */
	private Element lastFocused=null;
	/**
	 * Added to child coordinates along this list's own axis only; scrolling toward later children
	 * makes it negative, which is why calcScrollbarThumb negates it.
	 */
	public int scrolloffset=0;
	/**
	 * Pixels still to scroll; animate() shrinks it each frame until it reaches 0.
	 */
	public int scrolldiff;
	private int reserved=0;
	private int scrollbarColor=0xABABAB;
	private int scrollbarWidth=6;
	private int thumbWidth=4;
	private int thumbLength;
	private int thumbOffset;
	private int minScrollStep=10;
	/**
	 * Sum of the children's selfsetsize along this list's axis, set in setChildrenSize and read by
	 * alignment, scrollbar and thumb math.
	 */
	private int childrenSize=0;
	private Element currentElement=null;
	/**
	 * True only when the whole list lies inside the incoming clip; the clip fields then hold that
	 * clip so paint can restore it.
	 */
	private boolean clipInside=false;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	/**
	 * Counts floating children as replaceElement swaps them; removeAllElements resets it.
	 */
	private int fillCount;
	
	private int borderTop;
	private int borderBottom;
	public int borderleft;
	public int borderright;

	public ListElement(int sizetype,int selfsetsize,int animationstatus,int percentage,int align,boolean horizontal, boolean background, int backgroundcolor,ActionListener listener)
	{
		 super(sizetype,selfsetsize,animationstatus,percentage,listener);
		 this.horizontal=horizontal;
		 this.actionlistener=listener;
		 this.alignment=align;
		 this.background=background;
		 this.backgroundColor=backgroundcolor;
	 }
	 
	/**
	 * Arguments come in the order top, bottom, right, left. For a SIZE_NODECL list the own-axis
	 * size restarts from just the two borders on that axis.
	 */
	public void setBorder(int top, int bottom, int right, int left)
	{
		borderTop=top;
		borderBottom=bottom;
		borderright=right;
		borderleft=left;	
		// SIZE_NODECL: the size follows the children
		if (sizetype==GUIManager.SIZE_NODECL)
		{
			if (horizontal)
			 selfsetsize=borderright+borderleft;
			else
		 	selfsetsize=borderTop+borderBottom;
		}
	}

	public void setReloadInfo(boolean b, ReloadListener reloadlistener)
	{
	}
	
	
	/**
	 * Recurses, so the whole subtree takes the same active state.
	 */
	public void setActive(boolean active)
	{
		this.active=active;
		if (elementList!=null)
		{
			int size=elementList.size();
	        
			for (int i=0;i<size;i++)
			{
				((Element)elementList.elementAt(i)).setActive(active);
			}
		}	
	}
	
	/**
	 * Called by the child sender when element, possibly deeper, gains focus. The index stored is
	 * that of the direct child, and this list then reports itself as sender to its own parent.
	 */
	protected void setFocusElement(Element sender, Element element)
	{
		lastFocused=element;
		focusindex=indexOf(sender);
		if (parentElement!=null)
		{
			parentElement.setFocusElement(this, element);
		}

	}
	
	/**
	 * Does nothing unless e is the child on the focus path; only then is the path cleared here and
	 * upward.
	 */
	public void removeFocus(Element e)
	{
		int index=indexOf(e);
		if (index==focusindex)
		{
			focusindex=-1;
			if (parentElement!=null)
			{
				parentElement.removeFocus(this);
			}
		}
	}
	
	/**
	 * Children animate first, then one scroll step is applied. The step is a tenth of the
	 * remaining distance but at least minScrollStep: scrolldiff 250 moves 25, while scrolldiff 35
	 * moves 10, 10, 10 and then 5.
	 */
	public void animate()
	{
		int size=elementList.size();

		for (int i=0;i<size;i++)
		{
			currentElement=(Element)elementList.elementAt(i);
			currentElement.animate();
		}
		int diff=scrolldiff/10;
		if (diff<minScrollStep)
			diff=minScrollStep;
		if (scrolldiff>0)
		{
			// Statuses 1 and 3 scroll back toward the start, 2 and 4 toward the end; status 0
			// leaves scrolloffset alone while scrolldiff is still counted down.
			switch (animationstatus)
			{
			case 0: break;
			case 1: 
			case 3: scrolloffset+=scrolldiff<diff?scrolldiff:diff; break;
			case 2: 
			case 4: scrolloffset-=scrolldiff<diff?scrolldiff:diff; break;
			}
			
			if (scrolldiff>0)
			{
				scrolldiff-=scrolldiff<diff?scrolldiff:diff;
				if (scrolldiff==0)
				{
					// When scrolling ends, EVENT_SCROLLFINISH is sent to the element that has focus at
					// that moment, wherever it lives in the tree.
					GUIManager.getInstance().getFocusElement().doEvent(GUIManager.EVENT_SCROLLFINISH);
				}
			}
		}
	}
	
	/**
	 * Fills the list's rectangle with backgroundColor. Without a parent the width is
	 * foreignsetsize and the height selfsetsize, as under a vertical parent.
	 */
	protected void b(Graphics g, int x, int y)
	{
		g.setColor(backgroundColor);
		int xsize=foreignsetsize;
		int ysize=selfsetsize;
		if (parentElement!=null)
		{
			// In a parent with the other orientation the two size axes swap.
			xsize=parentElement.horizontal?selfsetsize:foreignsetsize;
			ysize=parentElement.horizontal?foreignsetsize:selfsetsize;
		}
		g.fillRect(x,y,xsize,ysize);	
	}
	
	public boolean getHorizontal()
	{
		return horizontal;
	}
	
	/**
	 * Children are painted relative to the scrolled origin _x/_y, while background, borders and
	 * scrollbar use the unscrolled origin, so only content moves when scrolling.
	 */
	public void paint(Graphics g, int offx, int offy)
	{
 	
		int addscrolloffsetx=horizontal?scrolloffset:0;
		int addscrolloffsety=!horizontal?scrolloffset:0;
			
		int _x=x+offx+addscrolloffsetx;
		int _y=y+offy+addscrolloffsety; 

		// _x2/_y2 and _xs2/_ys2 form the inner area inside the borders, minus the scrollbar strip,
		// used as the children's clip.
		int _x2=_x+borderleft-addscrolloffsetx;
		int _y2=_y+borderTop-addscrolloffsety;
		int _xs2=xsize-borderleft-borderright-(!horizontal&&showScrollbar?scrollbarWidth:0);
		int _ys2=ysize-borderTop-borderBottom-(horizontal?(showScrollbar?scrollbarWidth:0):0);

		
		// Clipping to the list is applied only when the list fits wholly inside the current clip,
		// so it never widens a clip an outer element has set.
		if (_x-addscrolloffsetx>=g.getClipX() && _y-addscrolloffsety>=g.getClipY()
				&& _x+xsize-addscrolloffsetx<=g.getClipX()+g.getClipWidth() && _y+ysize-addscrolloffsety<=g.getClipY()+g.getClipHeight())
		{			
			clipInside=true;
			clipX=g.getClipX();
			clipY=g.getClipY();
			clipWidth=g.getClipWidth();
			clipHeight=g.getClipHeight();
		}
		else
			clipInside=false;
			
		if (background || backgroundRepaint)
		{
			b(g,_x-addscrolloffsetx, _y-addscrolloffsety);
			backgroundRepaint=false;
		}
		
		paintDecoration(g,_x-addscrolloffsetx, _y-addscrolloffsety);
		
		// The thumb is recomputed on every paint so it follows scrolloffset while animate()
		// scrolls.
		if (showScrollbar)
		{
			calcScrollbarThumb();
			int x=_x-addscrolloffsetx;
			int y=_y-addscrolloffsety;
			if (horizontal)
			{
				g.setColor(0);
				g.fillRect(x+borderleft,y+foreignsetsize-borderBottom-scrollbarWidth,selfsetsize-borderleft-borderright,scrollbarWidth);
				g.setColor(scrollbarColor);
				g.fillRect(x+thumbOffset+borderleft,y+foreignsetsize-borderBottom-(scrollbarWidth/2+thumbWidth/2),thumbLength,thumbWidth);
			}
			else
			{
				g.setColor(0);
				// The visible width is selfsetsize when the parent has the other orientation,
				// otherwise foreignsetsize; a list without a parent counts as under a vertical one.
				g.fillRect(x+(parentElement!=null&&parentElement.horizontal!=horizontal?selfsetsize:foreignsetsize)-borderright-scrollbarWidth,y+borderTop,scrollbarWidth,(parentElement!=null&&parentElement.horizontal!=horizontal?foreignsetsize:selfsetsize)-borderTop-borderBottom);
				g.setColor(scrollbarColor);
				// The thumb is centred on the track: with a track width of 6 and a thumb width of
				// 4 it starts 5 pixels left of the right border, leaving one pixel on each side.
				g.fillRect(x+(parentElement!=null&&parentElement.horizontal!=horizontal?selfsetsize:foreignsetsize)-borderright-(scrollbarWidth/2+thumbWidth/2),y+thumbOffset+borderTop+1,thumbWidth,thumbLength-1);
			}
		}		

		int size=elementList.size();
		for (int i=0;i<size;i++)
		{
		
			currentElement=(Element)elementList.elementAt(i); 

			// The clip is set again for each child so every child starts from the list's inner
			// area even if an earlier child's paint changed it.
			if (clipInside)
				{
					g.setClip(_x2, _y2, _xs2, _ys2);
				}
			
			// Child bounds in screen coordinates; a child is skipped only when both its edges lie
			// off the same side of the display.
			int xe=_x+currentElement.getX();
			int ye=_y+currentElement.getY();
			int xs=xe+currentElement.xsize;
			int ys=ye+currentElement.ysize;
			
			// skip children lying completely outside the display
			if (xe<0&&xs<0 || xe>GUIManager.getInstance().displayWidth&&xs>GUIManager.getInstance().displayWidth)
				continue;
			if (ye<0&&ys<0 || ye>GUIManager.getInstance().displayHeight&&ys>GUIManager.getInstance().displayHeight)
				continue;
			
			// A failing child is logged and skipped, so the remaining children still paint.
			try {
			 currentElement.paint(g, _x, _y);
			} catch (Exception e)
			{
				e.printStackTrace();
				Debug.appenderror(" paintElement "+e.toString()+" "+currentElement.toString());
			}
		}
		currentElement=null;

		// Puts back the clip saved before painting so siblings and parents are unaffected.
		if (clipInside)
			g.setClip(clipX, clipY, clipWidth, clipHeight);		

	}

	/**
	 * Empty hook, called after the background and before the scrollbar and children, with the
	 * unscrolled origin.
	 */
	protected void paintDecoration(Graphics g, int x, int y) {
	}

 	/**
 	 * The parent link is set before the child is stored and sizes are recomputed; null is ignored
 	 * and exceptions are only logged.
 	 */
 	public void addElement(Element e)
	{
 		if (e==null)
 			return;
		try{
 			e.parentElement=this;
			elementList.addElement(e); 			
			reInitSize();
		} catch (Exception ex)
		{
			Debug.appenderror(" addE "+ex.toString());
		}
	 }

	 /**
	  * After inserting, focusindex is refreshed when the globally focused element is a direct
	  * child. If the focused child now sits after the insertion point, e.g. focusindex 3 and
	  * insert at 1 gives 4, the upward focusable candidate is looked up and focused when one
	  * exists.
	  */
	 public void insertElementAt (Element e,int index)
	 {
	 	if (e==null)
	 		return;
	 	try{
			e.parentElement=this;
			elementList.insertElementAt(e,index);
			int focusElementIndex;
			if ((focusElementIndex=elementList.indexOf(GUIManager.getInstance().getFocusElement()))!=-1)
				focusindex=focusElementIndex;
			if (focusindex>index)
			{
			    Element toFocus;
                if ((toFocus=findNextFocusElement(GUIManager.GAME_UP, new FocusInfo(),true))!=null)
                    toFocus.setFocus();
			}
			reInitSize();
	     } catch (Exception ex)
     	{
     		Debug.appenderror(" inEA "+ex.toString());
     	}
	 }

		/**
		 * Lays out direct children and then recurses. Example with an own-axis length of 240: a
		 * SIZE_FIX child of 40 and a SIZE_PER child of 25% (60) leave 140, so two SIZE_FLOATING
		 * children get 70 each; integer division drops any remainder.
		 */
		public void setChildrenSize()
		{
			int width=0;
			int fill=0;
			int scrb=showScrollbar?scrollbarWidth:0;
			int _xsize=selfsetsize;
			int _ysize=foreignsetsize;
			// Own-axis length is foreignsetsize when the parent's orientation differs, or when
			// there is no parent and this list is horizontal; otherwise selfsetsize.
			if ((parentElement!=null&&parentElement.horizontal!=horizontal)||(parentElement==null&&false!=horizontal))
			{
				_xsize=foreignsetsize;
				_ysize=selfsetsize;
			}
			
			int size=elementList.size();
			for (int i=0;i<size;i++)
			{	
				Element e=(Element)elementList.elementAt(i);
				switch	(e.getSizetype()) {
				case GUIManager.SIZE_FIX: width+=e.getSelfsetsize(); break;
				// Percentages are taken of the full own-axis length, borders included.
				case GUIManager.SIZE_PER: e.setSelfsetsize(_xsize*e.getPercentage()/100); width+=e.getSelfsetsize(); break;
				case GUIManager.SIZE_NODECL: width+=e.calcSelfsetsize(); break;
				case GUIManager.SIZE_FLOATING: fill++;  break;
				}
			}
			
			if (fill>0)
			{
				int diff=_xsize-width;
				int fillsize=diff/fill;
				
				size=elementList.size();
				for (int i=0;i<size;i++)
				{
					Element e=(Element)elementList.elementAt(i);
					if (e.getSizetype()==GUIManager.SIZE_FLOATING)
					{
						e.setSelfsetsize(fillsize); 
							
					}
				}
			
			}
			
			// childrenSize is totalled only after floating sizes are set, because ALL_CENTRAL
			// positioning in calcPositionFor needs the final total.
			childrenSize=0;
			size=elementList.size();
			for (int i=0;i<size;i++)
			{
				Element e=(Element)elementList.elementAt(i);
				// Every child gets the same cross size: the list's cross size minus the bottom
				// border and the scrollbar width when one is shown.
				e.setForeignsetsize(_ysize-borderBottom-scrb);
				childrenSize+=e.getSelfsetsize();
			}


			size=elementList.size();
			for (int i=0;i<size;i++)
			{
				calcPositionFor((Element)elementList.elementAt(i),i,this);
			}
			

				
			size=elementList.size();
			for (int i=0;i<size;i++)
			{
				Element e=(Element)elementList.elementAt(i); 
				e.setChildrenSize();
			}

			// Runs last because it compares the final childrenSize with the visible length.
			handleScrollbar();
		}


		/**
		 * An out-of-range index is logged and yields null instead of throwing.
		 */
		public Element elementAt(int i)
		{
			try{
				return (Element)elementList.elementAt(i);
			} catch (Exception ex )
			{
				Debug.appenderror(" elAt "+ex.toString());
				return null;
			}

		}
		
		public int indexOf(Element e)
		{
			return elementList.indexOf(e);
		}
		
	 /**
	  * Clears focus, scroll and floating count along with the children; sizes are not recomputed
	  * here.
	  */
	 public void removeAllElements()
	 {
		 elementList.removeAllElements();
		 focusindex=-1;
		 fillCount=0;
		 scrolloffset=0;
	 }

	 public int size()
	 {
	 	return elementList.size();
	 }

	 /**
	  * Does nothing when eold is not a child; the replacement takes the same index and gets this
	  * list as parent.
	  */
	 public void replaceElement(Element eold, Element enew)
	 {
		 int index=0;
		 if ((index=elementList.indexOf(eold))!=-1)
		 {
		 	if (eold.getSizetype()==GUIManager.SIZE_FLOATING)
		 		fillCount--;
		 	
		 	if (enew.getSizetype()==GUIManager.SIZE_FLOATING)
		 		fillCount++;
		 		
		 	enew.parentElement=this;
		 	elementList.setElementAt(enew,index);
		 	enew.reInitSize();
		 }
	 }
	 
	 
	 public void removeElement(Element e)
	 {
		 if (e==null)
		     return;
	 	int index=0;
	 	if ((index=elementList.indexOf(e))!=-1)
	 	{
	 		elementList.removeElementAt(index);
			reInitSize();
	 	}
	 }

	 /**
	  * Starts the scroll that brings e into view. x and y are e's offset within this list,
	  * accumulated by descendant lists. Vertical example: borderTop 0, visible length 100,
	  * scrolloffset -50, e at y 180 with size 30: its bottom lands at 160, so scrolldiff is 60
	  * with status 2, and scrolloffset ends at -110.
	  */
	 protected void updateFocusLayout(Element e,int scrdiff,int x,int y)
	 {
	    // scroll so that the focused element becomes visible
		int addscrolloffsetx=horizontal?scrolloffset:0;
		int addscrolloffsety=!horizontal?scrolloffset:0;
			    	
		int _selfsetsize=selfsetsize; 
		if ((parentElement!=null&&parentElement.horizontal!=horizontal)||(parentElement==null&&false!=horizontal))
			_selfsetsize=foreignsetsize;
		
		int elementSize=e.getSelfsetsize();

		if ((e.getParent().horizontal!=horizontal))
			elementSize=e.getForeignsetsize();
			
		scrolldiff=0;
		if (horizontal)
		{
			if (e.getX()+x+addscrolloffsetx<borderleft)
			{
				scrolldiff=borderleft-(e.getX()+x+addscrolloffsetx);
				animationstatus=3;
			} else if (e.getX()+elementSize+x+addscrolloffsetx>_selfsetsize-borderright)
			{
				scrolldiff=e.getX()+elementSize+x+addscrolloffsetx-(_selfsetsize-borderright);
				animationstatus=4;
			}
		} else { 
			if (e.getY()+y+addscrolloffsety<borderTop)
			{
				scrolldiff=borderTop-(e.getY()+y+addscrolloffsety);
				animationstatus=1;
			} else if (e.getY()+elementSize+y+addscrolloffsety>_selfsetsize-borderBottom)
			{
				scrolldiff=e.getY()+elementSize+y+addscrolloffsety-(_selfsetsize-borderBottom);
				animationstatus=2;
			}
		}

		// Subtracts the distance a descendant list already scrolls, so nested lists do not both
		// cover the same gap.
		if (scrolldiff>0)
			scrolldiff-=scrdiff;
			
			// The parent is asked in every case, with this list's position and scroll added so e
			// is measured in the parent's coordinates.
			if (parentElement instanceof ListElement)
				parentElement.updateFocusLayout(e,scrolldiff,x+addscrolloffsetx+this.x,y+addscrolloffsety+this.y);

		return;
		 
	 }

		/**
		 * Same visibility test as updateFocusLayout but without changing any state; it returns the
		 * total offset still needed across this list and all its ancestor lists, and 0 means e is
		 * already visible.
		 */
		private int calcScrollDiff(Element e,int scrdiff,int x,int y)
		{
			int differentOffset=0;
			int addscrolloffsetx=horizontal?scrolloffset:0;
			int addscrolloffsety=!horizontal?scrolloffset:0;
			    	
			int _selfsetsize=selfsetsize; 
			if ((parentElement!=null&&parentElement.horizontal!=horizontal)||(parentElement==null&&false!=horizontal))
				_selfsetsize=foreignsetsize;
				
			int elementSize=e.getSelfsetsize();

			if ((e.getParent().horizontal!=horizontal))
				elementSize=e.getForeignsetsize();
				
			if (horizontal)
			{
				if (e.getX()+x+addscrolloffsetx<borderleft)
				{
					differentOffset=borderleft-(e.getX()+x+addscrolloffsetx);
				} else if (e.getX()+elementSize+x+addscrolloffsetx>_selfsetsize-borderright)
				{
					differentOffset=e.getX()+elementSize+x+addscrolloffsetx-(_selfsetsize-borderright);
				}
			} else { 
				if (e.getY()+y+addscrolloffsety<borderTop)
				{
					differentOffset=borderTop-(e.getY()+y+addscrolloffsety);
				} else if (e.getY()+elementSize+y+addscrolloffsety>_selfsetsize-borderBottom)
				{
					differentOffset=e.getY()+elementSize+y+addscrolloffsety-(_selfsetsize-borderBottom);
				}
			}

			if (differentOffset>0)
				differentOffset-=scrdiff;
				
							
			 if (parentElement instanceof ListElement)
			     differentOffset+=parentElement.calcScrollDiff(e,differentOffset,x+addscrolloffsetx+this.x,y+addscrolloffsety+this.y);
	    
			return differentOffset;
		}

	 
		public Vector getElementlist()
		{
			return elementList;
		}
	
		public int getFocusindex()
		{
			return focusindex;
		}
	

			/**
			 * SIZE_NODECL lists size to their content: the sum of the children along the parent's
			 * axis, or the largest child across it. Assumes a parent.
			 */
			public int calcSelfsetsize() {
				if (getSizetype()!=GUIManager.SIZE_NODECL)
					return getSelfsetsize();
				if ((parentElement.horizontal==horizontal))
				{
					// Reset first so repeated calls recompute instead of accumulating.
					selfsetsize=0;
					Enumeration enumeration=elementList.elements();
					while (enumeration.hasMoreElements())
					{
						selfsetsize+=((Element)enumeration.nextElement()).calcSelfsetsize(); 
					}
				} else
				{
					int maxSize=0;
					Enumeration enumeration=elementList.elements();
					while (enumeration.hasMoreElements())
					{
						Element e=(Element)enumeration.nextElement();
						int foreignSize=e.calcForeignsetsize();
						if (foreignSize>maxSize)
							maxSize=foreignSize;
					}
					selfsetsize=maxSize;
				}
				return selfsetsize;
			}
			
			/**
			 * Mirror of calcSelfsetsize for the cross size: summed when the parent's orientation
			 * differs, otherwise the largest child. It has no size-type check and needs a parent.
			 */
			public int calcForeignsetsize()
			{
				if ((parentElement.horizontal!=horizontal))
				{
					foreignsetsize=0;
					Enumeration enumeration=elementList.elements();
					while (enumeration.hasMoreElements())
					{
						foreignsetsize+=((Element)enumeration.nextElement()).calcSelfsetsize(); 
					}
				} else
				{
					int maxSize=0;
					Enumeration enumeration=elementList.elements();
					while (enumeration.hasMoreElements())
					{
						Element e=(Element)enumeration.nextElement();
						int foreignSize=e.calcForeignsetsize();
						if (foreignSize>maxSize)
							maxSize=foreignSize;
					}
					foreignsetsize=maxSize;
				}
				return foreignsetsize;
			}
			
			
			public void setXY(int x, int y) {
				super.setXY(x, y);
			}

	/**
	 * Sets e's position within le and then calls e.layout(). Vertical ALL_CENTRAL example:
	 * selfsetsize 200 and childrenSize 120 start the first child at y 40; with foreignsetsize 100,
	 * no borders, a child cross size of 60 and a shown scrollbar of width 6, x is 50-30-3=17.
	 */
	private void calcPositionFor(Element e, int index,ListElement le)
	{
		int _x = e.getX();
		int _y = e.getY();
		switch (alignment) {

			case GUIManager.ALL_FLOATING :  
			case GUIManager.ALL_TOP :  if (le.horizontal)
							    {
								     _y=le.borderTop;
									 _x=le.borderleft;
									 // Left or top alignment: a child starts after the borders
									 // plus the sizes of all children before this one.
									 for (int i=0;i<le.elementList.size()&&i<index;i++)
									 {
									 	_x+=((Element) le.elementList.elementAt(i)).getSelfsetsize();
									 }
								}
						        else
								{
								    _x=le.borderleft;
								    _y=le.borderTop;
								    for (int i=0;i<le.elementList.size()&&i<index;i++)
								    	_y+=((Element) le.elementList.elementAt(i)).getSelfsetsize();
								}
								break;
			// Bottom or right alignment measures back from the far end, subtracting the sizes of
			// this child and every later one.
			case GUIManager.ALL_BOTTOM :  if (le.horizontal)
								{
									_x=le.foreignsetsize+le.borderleft;
									_y=le.borderTop;		
								for (int i=le.elementList.size()-1;i>=0&&i>=index;i--)
								{
									_x-=((Element) le.elementList.elementAt(i)).getSelfsetsize();
									
								}}
								else
								{
									_x=(le.foreignsetsize-(le.borderright+le.borderleft))/2-e.getForeignsetsize()/2 - (le.showScrollbar?le.scrollbarWidth/2:0)+le.borderleft;
									_y=le.selfsetsize+le.borderTop;
									for (int i=le.elementList.size()-1;i>=0&&i>=index;i--)
									{
											_y-=((Element) le.elementList.elementAt(i)).getSelfsetsize();
									}
								}
								break;
			case GUIManager.ALL_CENTRAL :
							     if (le.horizontal)
							     {
									_x=(le.foreignsetsize-(le.borderright+le.borderleft))/2-le.childrenSize/2+le.borderleft;
									_y=le.borderTop;
								    for (int i=0;i<le.elementList.size()&&i<index;i++)
								     	_x+=((Element) le.elementList.elementAt(i)).getSelfsetsize();
							     }
							     else
							     {
							         _x=(le.foreignsetsize-(le.borderright+le.borderleft))/2-e.getForeignsetsize()/2 - (le.showScrollbar?le.scrollbarWidth/2:0)+le.borderleft;
								     if (le.selfsetsize>le.childrenSize)
								     	_y=le.selfsetsize/2-le.childrenSize/2+le.borderTop;
								     else
								     	_y=le.borderTop;
							     	for (int i=0;i<le.elementList.size()&&i<index;i++)
								     	_y+=((Element) le.elementList.elementAt(i)).getSelfsetsize();
							     }
							     break;

		}
		
		e.setXY(_x,_y);
		e.layout();
	}


		/**
		 * Only vertical lists get a scrollbar, shown when the children exceed the visible length
		 * between the borders; otherwise scrolling is reset to the start.
		 */
		public void handleScrollbar()
		{
			boolean hadScrollbar=showScrollbar;
			int _selfsetsize=selfsetsize; 
			if (parentElement!=null)
				_selfsetsize=parentElement.horizontal!=horizontal?foreignsetsize:selfsetsize;

			if (horizontal)
            {
                // horizontal lists never show a scrollbar
                showScrollbar=false;
            }
            else if (childrenSize>_selfsetsize-(borderTop+borderBottom))
		    {
				showScrollbar=true;
		    }
			else
			{
				scrolloffset=0;
				showScrollbar=false;
			}
		    
			// A change in visibility changes the children's cross size, so layout is redone:
			// through reInitSize when there is a parent, or directly when this is the root.
			if (showScrollbar!=hadScrollbar)
				if (parentElement!=null)
					reInitSize();
				else
					setChildrenSize();
	
			if (showScrollbar)
				calcScrollbarThumb();
		}
		
	    /**
	     * Thumb length is the visible length squared over childrenSize: visible 100 and content
	     * 400 give 25. The offset scales -scrolloffset the same way, so scrolloffset -200 gives
	     * 50. The offset changes only while some child has focus.
	     */
	    private void calcScrollbarThumb()
		{
			// visible length along this list's axis, as in handleScrollbar
			int _selfsetsize=selfsetsize;
			if (parentElement!=null)
				_selfsetsize=parentElement.horizontal!=horizontal?foreignsetsize:selfsetsize;
		 	// scrollbar
	    	if (horizontal)
	    	{
    			thumbLength=(int)((selfsetsize-(borderright+borderleft))/100.0 * (100.0/childrenSize*(selfsetsize-(borderright+borderleft))));
	    	} else 
	    	{
	    		thumbLength=(int)((_selfsetsize-(borderTop+borderBottom))/100.0 * (100.0/childrenSize*(_selfsetsize-(borderTop+borderBottom))));
	    	}
	    	if (focusindex!=-1)
	    	{
		    	if (horizontal)
		    	{
			    	thumbOffset=(int)(-scrolloffset * (((double)(selfsetsize -(borderleft+borderright))/ (double)childrenSize)));
		    	}
		    	else
				{
					thumbOffset=(int)(-scrolloffset * (((double)(_selfsetsize -(borderTop+borderBottom))/ (double)childrenSize)));
				}
	    	}
		
		}
	
	
	public boolean keyRepeated(int keyCode)
	{
		return false;
	}

	
	/**
	 * First looks for a focusable target and moves focus to it. Failing that, it looks for an
	 * element that is only out of view and scrolls to it, leaving focus where it is. Returns true
	 * if either happened.
	 */
	public boolean keyReleased(int keyCode)
	{
		boolean doIt=false;
		Element elementToFocus=findNextFocusElement(keyCode, new FocusInfo(), true);
		Element elementToScroll=findNextFocusElement(keyCode, new FocusInfo(), false);
		if (elementToFocus!=null)
		{
			doIt=true;
			elementToFocus.setFocus();
		} else if (elementToScroll!=null)
		{
			doIt=true;
			updateFocusLayout(elementToScroll,0,0,0);
		}
		
		return doIt;
	}

	public boolean keyPressed(int keyCode)
	{
		
		return false;
	}
	
	/**
	 * The same FocusInfo is passed down the whole tree. Children are searched until one reports
	 * the currently focused element, which marks focus as passed; after that the next candidate is
	 * returned. In scroll mode a candidate is returned only when calcScrollDiff shows it is out of
	 * view.
	 */
	public Element findNextFocusElement(int keyCode,FocusInfo fi, boolean focusable)
	{  
		int listsize=elementList.size();
		int localfocusindex;
		int op;
		// GAME_UP and GAME_LEFT search backwards from the end, GAME_DOWN and GAME_RIGHT
		// forwards. Any other key finds nothing.
		if (keyCode == GUIManager.GAME_RIGHT || keyCode==GUIManager.GAME_DOWN )
		{
			localfocusindex=0;
			op=1;
		} else if (keyCode == GUIManager.GAME_LEFT || keyCode==GUIManager.GAME_UP)
		{
			localfocusindex=listsize-1;
			op=-1;
		} else
			return null;

		// take start point thats set
		if (fi.isFocusPassed()&&lastFocused!=null)
			return lastFocused;
			
		Element e;
		for (int i=localfocusindex;i>=0&&i<listsize;i+=op)
		{
			e=(Element)elementList.elementAt(i);
			
			Element nextElement=e.findNextFocusElement(keyCode, fi,focusable);
			if (nextElement!=null)
			{

				if (fi.isFocusPassed())
				{
					if (focusable)
						return nextElement;
						
					boolean needsScroll=calcScrollDiff(nextElement,0,0,0)!=0;
					if (needsScroll)
						return nextElement;
					 
				} else if (nextElement.focus)
				{
					fi.setFocusPassed();
					
				}

			}
			
			if (!fi.isFocusPassed())
				continue;
			
			// Once focus is passed, a key across this list's axis ends the search here, so the
			// enclosing list continues with its own next child.
			if (horizontal&&(keyCode==GUIManager.GAME_UP||keyCode==GUIManager.GAME_DOWN) ||
					!horizontal&&(keyCode==GUIManager.GAME_RIGHT||keyCode==GUIManager.GAME_LEFT))
				return null;
				
		}
		
		return null;
	}

	public boolean doEvent(int event)
	{
		return false;
	}

	/**
	 * Passed on to every child; the list itself registers nothing.
	 */
	public void hasToRegisterCommand()
	{
		int size=elementList.size();
		for (int i=0;i<size;i++)
		{
			Element e=(Element) elementList.elementAt(i);
			e.hasToRegisterCommand();
		}
	}
	
    /**
     * @return Returns the background.
     */
    public boolean hasBackground() {
        return background;
    }
    
    /**
     * @param on The background to set.
     */
    public void setBackground(boolean on) {
    	// Turning the background off requests one more background fill on the next paint.
    	if (!on&&background)
    		backgroundRepaint=true;
        this.background = on;
    }
}

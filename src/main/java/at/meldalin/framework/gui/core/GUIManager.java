/*
 * Acts as the full-screen canvas that owns a stack of Layer objects, paints them and routes key
 * events into them. The constructor sizes the screen, builds a translucent fog image, makes itself
 * the current displayable and starts a PaintThread, which then keeps calling animate and
 * requesting repaints. Only the last layer in the vector is live: it answers focus lookups and key
 * events, is painted last and stays unfogged, and the layer below it is deactivated when a new one
 * is pushed. Layer reads display sizes through the static instance, so a GUIManager must be built
 * before any Layer.
 */
package at.meldalin.framework.gui.core;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.data.Element;
import at.meldalin.framework.gui.data.Layer;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is the base of the whole GUI. All objects
 * are placed into the layers List and are displayed there.
 * There are floating Elements and fullscreen elements in 
 * this Vector. The Layers are the main origins.
 */

public class GUIManager extends Canvas {
    /**
     * Used to switch the current displayable between this canvas and the camera canvas.
     */
    private Display display;
    private PaintThread paintThread;
    
    /**
     * Stack of Layer objects, bottom first; the last element is the top layer that gets focus and
     * keys.
     */
    private Vector layers;
    
    /**
     * Display size in pixels, read by Layer when it sizes itself and updated by sizeChanged.
     */
    public int displayWidth;
    public int displayHeight;
    

    /**
     * Negative codes compared with the raw keyCode values passed to the key callbacks; GAME_DOWN
     * is also used to pick the first focus of a new layer.
     */
    public static final int GAME_LEFT = -3;
    public static final int GAME_RIGHT = -4;
    public static final int GAME_UP = -1;
    public static final int GAME_DOWN = -2;
    public static final int GAME_FIRE = -5;
    public static final int LSK = -6;
    public static final int RSK = -7;
    
    public static final int ALL_FLOATING = 1;
    public static final int ALL_TOP = 2;
    public static final int ALL_BOTTOM = 3;
    public static final int ALL_CENTRAL = 4;
    
    /**
     * Size types read by the Element constructor: SIZE_PER stores its size argument as a
     * percentage, and every other type stores it as selfsetsize.
     */
    public static final int SIZE_FIX = 1;
    public static final int SIZE_PER = 2;
    public static final int SIZE_NODECL = 3;
    public static final int SIZE_FLOATING = 4;
    
    /**
     * Codes passed to ActionListener.sendEvent; Element.setFocus sends EVENT_FOCUS, and Layer
     * sends EVENT_REMOVEFOCUS when focus moves away and EVENT_LANDSCAPECHANGE on an orientation
     * flip.
     */
    public static final int EVENT_NOEVENT = 9999;
    public static final int EVENT_FOCUS = 1000;  //sent for itself
    public static final int EVENT_STATUSCHG = 1001;
    public static final int EVENT_SCROLLFINISH = 1002; 
    public static final int EVENT_REMOVEFOCUS = 1003; 
    public static final int EVENT_LANDSCAPECHANGE = 1004; 
    
     /**
      * Shared proportional fonts, created once when the class loads.
      */
     public static final Font boldsmall     = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
     public static final Font plainsmall    = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
     public static final Font italicsmall   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);

     public static final Font plainmedium   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
     public static final Font italicmedium  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
     public static final Font boldmedium    = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

     public static final Font boldlarge     = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
     public static final Font plainlarge    = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
     public static final Font italiclarge   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_LARGE);
   

	private static GUIManager instance;
	private boolean starPressed;

	/**
	 * When true, paint draws the fog image over every layer below the top one.
	 */
	private boolean fogActive = true;
	/**
	 * Only a flag; PaintThread checks it each cycle and switches the backlight on while it is set.
	 */
	private boolean backlightOn = false;

    private Image fogImage;
    
    /**
     * True when width is greater than height; changed only by updateOrientation, which also
     * notifies the layers.
     */
    private boolean landscape = false;
    
    /** camerastuff */
    private boolean cameraCanvasShown = false;
    private CameraCanvas cameraCanvas;

	/**
	 * The constructor for the GUI.
	 * 
	 * @param disp
	 */

	public GUIManager(Display disp) {
		display = disp;
		// Published first, so getInstance returns this object even while setup is still running.
		instance = this;
       setFullScreenMode(true);
       cameraCanvas = new CameraCanvas(this);
	   // Read after setFullScreenMode and before createFogImage, which sizes the fog from these
	   // fields, so this order must stay.
	   displayWidth = getWidth();
       displayHeight = getHeight();
       createFogImage();
       // Must exist before updateOrientation, which iterates it; it is empty here, so only the
       // flag changes.
       layers = new Vector(3,2);
       
        updateOrientation();
        
        showMainCanvas();
        
       // Started last, so the loop only sees a fully built manager.
       paintThread = new PaintThread(this,display);
       paintThread.start();
	}
	
	public static GUIManager getInstance()
	{
		return instance;
	}
    
	/**
	 * Recomputes landscape from the stored size and notifies each layer only when the value flips;
	 * e.g. going from 240x320 to 320x240 turns false into true once, and a square screen counts as
	 * portrait.
	 */
	private void updateOrientation(){
		boolean old = landscape;
		if (this.displayWidth>this.displayHeight)
            landscape=true;
        else
            landscape=false;
        
        if(landscape!=old)
		{
        	for(int i=0,size=layers.size();i<size;i++)
			{
				((Layer)layers.elementAt(i)).landscapeChanged();
			}
		}
	}
    

    public boolean isLandscape()
	{
    	return landscape;
	}    
    
	private void createFogImage() {
		// Builds a full-screen grey overlay: fill it opaque, read the pixels back, then lower the
		// alpha byte.
		fogImage = Image.createImage(displayWidth, displayHeight);
		Graphics gr = fogImage.getGraphics();
		gr.setColor(0x808080);
		gr.fillRect(0, 0, displayWidth, displayHeight);
		int[] rgb = new int[displayWidth * displayHeight];
		fogImage.getRGB(rgb, 0, displayWidth, 0, 0, displayWidth, displayHeight);   
		for (int i = rgb.length - 1; i >= 0; i--)
			rgb[i] &= 0xC8FFFFFF;
		// Re-created with processAlpha true so the lowered alpha blends when drawn.
		fogImage = Image.createRGBImage(rgb, displayWidth, displayHeight, true);
	}

	/**
	 * Adds a new Layer to the GUI.
	 * 
	 * @param layer
	 *            Layer which sould be added to the GUI.
	 */

	public void addNewLayer(Layer layer) {
		if (layer == null)
			return;
		layers.addElement(layer);
		// The previous top layer is deactivated; nothing is deactivated if this is the only layer.
		if (layers.size() > 1)
			((Element) layers.elementAt(layers.size() - 2)).setActive(false);
		Element nextElement;
		// Initial focus is whatever the new top layer returns for a GAME_DOWN search, as if down
		// were pressed once; on null no element is focused.
		if ((nextElement = findNextFocusElement(GUIManager.GAME_DOWN)) != null)
			nextElement.setFocus();
		((Layer) layers.lastElement()).hasToRegisterCommand();
	}

	/**
	 * Removes the layer on top of the layers-List.
	 *  
	 */

	public final void removeTopLayer() {
		// Does nothing on an empty stack; the layer beneath is reactivated, but its focus is not
		// changed here.
		if (layers.size() > 0)
			layers.removeElementAt(layers.size() - 1);
		if (layers.size() > 0)
			((Element) layers.elementAt(layers.size() - 1)).setActive(true);
	}

	/**
	 * Returns the Element which has currently focus.
	 *  
	 */

	public Element getFocusElement() {
		// Vector.lastElement throws NoSuchElementException when no layer has been added, so
		// callers need at least one layer.
		return ((Layer) layers.lastElement()).getFocusElement();
	}

	/**
	 * Returns the Element which should be focused the next time when a DOWN or
	 * UP key is pressed.
	 * 
	 * @param keyCode
	 *            The key which is pressed.
	 */

	public Element findNextFocusElement(int keyCode) {
		// The search always starts in the top layer with a fresh FocusInfo and hasBeenFocused
		// true.
		return ((Layer) layers.lastElement()).findNextFocusElement(keyCode,
				new FocusInfo(), true);
	}

	/**
	 * Calls the animate-method of all the Layers which are in the layers List.
	 *  
	 */

	public final void animate() {
		// One exception skips the remaining layers for this cycle; it is logged, not rethrown, so
		// the paint loop keeps running.
		try {
			for (int i = 0, size = layers.size(); i < size; i++) {
				((Layer) layers.elementAt(i)).animate();
			}
		} catch (Exception e) {
		    Debug.appenderror(" ani " + e.toString());
		}
	}
    

	public void paint(Graphics g) { 
		try {
			int size = layers.size();
			// Every layer but the top is painted first, in stack order.
			for (int i = 0; i < size - 1; i++)
				((Layer) layers.elementAt(i)).paint(g, 0, 0);
			// Fog needs at least two layers; e.g. with three, layers 0 and 1 are drawn, then the
			// fog, then layer 2 on top of it.
			if (size > 1 && isFogActive()) {
				g.drawImage(fogImage, displayWidth / 2, displayHeight / 2, Graphics.VCENTER| Graphics.HCENTER);
			}
			if (size > 0)
				((Layer) layers.elementAt(size - 1)).paint(g, 0, 0);
		} catch (Exception e) {
            Debug.appenderror(" paint " + e.toString());
		}
	}

	public void sizeChanged(int w, int h) {
		// Only a width change triggers work; a change in height alone leaves the stored size,
		// layers and fog untouched.
		if (w != displayWidth) {
			displayWidth = w;
			displayHeight = h;
            
            // Orientation is updated before the layers are resized.
            updateOrientation();
            
			int size = layers.size();
			for (int i = 0; i < size; i++)
				((Layer) layers.elementAt(i)).sizeChanged(w, h);
			createFogImage();
		}
	}
    
	protected void keyRepeated(int keyCode) {
		// The second argument selects the handler in dispatchKey: 0 released, 1 repeated, 2
		// pressed.
		dispatchKey(keyCode, 1);
	}

	public void keyReleased(int keyCode) {
		// The flag records whether the last released key was the star key.
		if (keyCode == KEY_STAR) 
			starPressed = true;
		else
			starPressed = false;
		dispatchKey(keyCode, 0);
	}

	protected void keyPressed(int keyCode) {
		dispatchKey(keyCode, 2);
	}
    
	/**
	 * Offers the key to the focus element and then to each parent in turn until one returns true.
	 * If none consumes it, the element registered for that key code in the top layer gets it, and
	 * its return value is ignored. Exceptions, including an empty layer stack, are logged.
	 */
	private void dispatchKey(int keyCode, int method) {
		try {
			Element element, registered;
			boolean ret = false;
			if ((element = this.getFocusElement()) != null) {
				//send keyevent to the focus element and its parents
				while (element != null && !ret) {
					switch (method) {
					case 0:
						ret = element.keyReleased(keyCode);
						break;
					case 1:
						ret = element.keyRepeated(keyCode);
						break;
					case 2:
						ret = element.keyPressed(keyCode);
						break;
					}
					element = element.getParent();
				}
			}
			if (!ret) {
				// Looked up with an Integer key, matching the keys stored by registerKeyCode.
				if ((registered = ((Layer) layers.lastElement())
						.getRegisterElement(new Integer(keyCode))) != null) {
					switch (method) {
					case 0:
						registered.keyReleased(keyCode);
						break;
					case 1:
						registered.keyRepeated(keyCode);
						break;
					case 2:
						registered.keyPressed(keyCode);
						break;
					}
				}
			}
		} catch (Exception e) {
            Debug.appenderror(" hK " + e.toString());
		}
	}

	/**
	 * Walks up from the sender's parent to the nearest Layer and registers there, replacing any
	 * earlier element for the same key. Since dispatchKey only checks the top layer, an element in
	 * a lower layer gets these keys only once its layer is on top. If no Layer is found, the null
	 * parent throws and the error is logged.
	 */
	public void registerKeyCode(Integer keyCode, Element sender) {
		try {
			Element ancestor = sender.getParent();
			while (!(ancestor instanceof Layer))
				ancestor = ancestor.getParent();
			((Layer) ancestor).registerKeyCode(keyCode, sender);
		} catch (Exception e) {
            Debug.appenderror(" rC " + e.toString());
		}
	}

	public void stop() { 
		// Ends the paint loop after its current cycle.
		paintThread.stopThread();
	}

	public boolean isFogActive() {
		return fogActive;
	}

	public void setFogActive(boolean fogActive) {
		this.fogActive = fogActive;
	}

	public final void switchBacklightOn() {
		backlightOn = true;
	}
    
	public final void switchBacklightOff() {
		backlightOn = false;
	}
    
	public final boolean isBacklightOn() {
		return backlightOn;
	}

    //camera related  
    
	public final void showCameraCanvas() {
		// While cameraCanvasShown is set, PaintThread also repaints the camera canvas each cycle.
		display.setCurrent(cameraCanvas);
		cameraCanvasShown = true;
	}       

	public final void showMainCanvas() {
		cameraCanvasShown = false;
		display.setCurrent(this);
	}       

	public final boolean isCameraCanvasShown() {
		return cameraCanvasShown;
	}

	public final Canvas getCameraCanvas() {
		return cameraCanvas;
	}

	public void stopPainting() {
		// Pauses only animate and repaint; the loop keeps running, so the backlight and camera
		// repaints continue.
		paintThread.stopPainting();
	}

	public void startPainting() {
		paintThread.startPainting();
	}
    
	public int getPaintDelay() {
		return paintThread.getPaintDelay();
	}
    
	public void setPaintDelay(int paintDelay) {
		paintThread.setPaintDelay(paintDelay);
	}
}

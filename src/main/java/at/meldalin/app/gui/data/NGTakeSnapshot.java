/*
 * Camera viewfinder element built on NGPlayerManger for capturing still images. A static block
 * picks the first JPEG encoding from VideoLibrary and its MIME type, falling back to a null
 * encoding and "image/jpeg" when there is none. The constructor either loads a placeholder image,
 * when the video-capture system property is "false", or initializes the player. Layout copies the
 * element size and places the video. COMMAND_TAKESNAPSHOT starts a SnapshotThread on this element,
 * which stores the captured bytes through storeSnapshotData for getSnapShotData, and with AMMS the
 * '#' key toggles the flash.
 */
package at.meldalin.app.gui.data;

import at.meldalin.app.gui.data.Library.VideoLibrary;
import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.Calculation;
import at.meldalin.framework.gui.core.GUIManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.amms.control.camera.CameraControl;
import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import unnamed.SnapshotThread;

public class NGTakeSnapshot extends NGPlayerManger {

    /**
     * Set only when the capture property reads exactly "false"; the player is then never
     * initialized.
     */
    private boolean noCamera;
    private Image noCameraImage;
    private byte[] snapshotData;
    public static final int COMMAND_TAKESNAPSHOT = 10021;
    public static final int COMMAND_INITCAMERA =10022;
    public static final int EVENT_GETIMAGE = 10023;
    public static final int EVENT_CAMERAINITIALIZED = 10024;
    
    /**
     * Static and shared by every instance; changed for all of them through setEncoding.
     */
    private static String encoding;
    private static String mimeType;
    
    static {
    	Vector all = VideoLibrary.getJpegEncodings();
    	if (all.size()>0) {
    		encoding = (String) VideoLibrary.getJpegEncodings().elementAt(0);
    		mimeType = VideoLibrary.getMimeTypeOfEncoding(encoding);
    	} else {
    		encoding = null;
    		mimeType = "image/jpeg";
    	}
    }
    
    public NGTakeSnapshot(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionListener, Player player_,boolean useCamera_ ) {
        super(sizetype,selfsetsize,animationstatus, percentage,actionListener,player_,useCamera_);
        font = GUIManager.plainsmall;
        // A missing property is null, so it fails this test and the player is initialized.
        if ("false".equals(System.getProperty("supports.video.capture"))){
        	noCamera = true;
        	try {
				noCameraImage = Image.createImage(this.getClass().getResourceAsStream("/nocamera.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
        } else {
            initializePlayer();
        }
       
    }
    public NGTakeSnapshot(int _y, ActionListener actionListener, Player player_,boolean useCamera_) {
        // Fixed size type with _y as the self-set size.
        this(GUIManager.SIZE_FIX,_y,0,0,actionListener,player_,useCamera_);
    }
    public NGTakeSnapshot(int _x, int _y, ActionListener actionListener, Player player_,boolean useCamera_) {
        // _x is passed on as the size type and _y as the self-set size.
        this(_x,_y,0,0,actionListener,player_,useCamera_);
    }
    
    /**
     * Updates both static values at once, so getContentType reports the MIME type of the new
     * encoding.
     */
    public static final void setEncoding(String _encoding) {
    	encoding = _encoding;
    	mimeType = VideoLibrary.getMimeTypeOfEncoding(_encoding);
    }
    

    
    protected final void layout() {
    	// width and height must be set before initializeScreen, which places nothing while either
    	// is 0.
    	width = xsize;
    	height = ysize;
    	initializeScreen();
    }
    
  
    protected void paint(Graphics g,int ox,int oy){
        int ax = ox+x;
        int ay = oy+y;
        
        g.setColor(0);
        // Blanks the area in black while the player is not started; a null player leaves it
        // unpainted.
        if (player!=null&&player.getState()!=Player.STARTED){
        	g.fillRect(ax, ay, width, height);
        }
        if (noCamera){
        	g.drawImage(noCameraImage,ax , ay, Graphics.TOP | Graphics.LEFT);
        }
    }
    public String getContentType() {
		return mimeType;
	}

    /**
     * Reads the whole file at a connection URL into one array sized by fileSize; a missing file or
     * any exception gives null.
     */
    public static byte[] readContent(String path) {
		byte[] content = null;
		// lese Bytes aus Datei
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(path, Connector.READ);
			if (fc.exists()) {
				InputStream photo = fc.openInputStream();
				try {
					content = new byte[(int) fc.fileSize()];
					// Reads until the array is full; a file shorter than its size gives null.
					new DataInputStream(photo).readFully(content);
				} finally {
					photo.close();
				}
			}
		} catch (Exception ex) {
			content = null;
			Debug.appenderror(" rC " + ex.toString());
		} finally {
			// The connection is closed on every path, including after a failed read.
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}


    public boolean keyRepeated(int keyCode) {
        return false;
    }

	public boolean keyReleased(int keyCode){
    	// Every released key is logged; only '#' counts as recognised, even when AMMS is absent.
    	Debug.appenddebug("SNAPKEY:"+keyCode);
    	boolean keyRecognized = true; 
	    switch (keyCode) {
	    // With AMMS the '#' key toggles the flash between AUTO and OFF and logs the camera details.
	    case Canvas.KEY_POUND: {
	    	
	    	if(Calculation.hasAMMS()){
	        	FlashControl flashcontrol = (FlashControl)player.getControl("FlashControl");
	  
	    	    if (flashcontrol != null){
	                if (flashcontrol.getMode() != FlashControl.AUTO){ 
	          
	                    flashcontrol.setMode(FlashControl.AUTO);
	                } else { 
	              
	                    flashcontrol.setMode(FlashControl.OFF);
	                }
	            } else {
	         
	            	Debug.appendstate("no flashcontrol");
	            }
	    		
	    		// The camera details are logged only when the player offers a CameraControl.
	    		CameraControl cc = (CameraControl) player.getControl("CameraControl");
	    		if (cc != null) {
	    		Debug.appenddebug("ROTATION:"+cc.getCameraRotation());
	        	int[] resList = cc.getSupportedVideoResolutions();
	        	for (int i=0;i<resList.length;i++){
	        		Debug.appenddebug("VIDRES:"+resList[i]);
	        	}
	    		}
	    	}
	    	
	    	break;
	    }
	 
	       
	    default: 
	    	keyRecognized = false; 
	        break;
	    }
	    return keyRecognized;
	}
	
	public boolean keyPressed(int k){
		return false;
	}
	
	public byte[] getSnapShotData() {
		return snapshotData;
	}
	
	public boolean doEvent(int eventCode){
		boolean eventProcesed = true;
		// The superclass always returns false, so its result is ignored and only the cases below
		// decide.
		super.doEvent(eventCode);
		switch(eventCode){
			case COMMAND_TAKESNAPSHOT:
				{
					// Capture runs on its own thread, so doEvent returns at once and the result
					// arrives later through storeSnapshotData.
					SnapshotThread ts = new SnapshotThread(this);
					ts.start();

				}
                break;
            case NGTakeSnapshot.COMMAND_INITCAMERA: {
                // Reruns the video placement with the current width and height.
                initializeScreen();
            }
                break;
			default: 
                eventProcesed = false;
        }
       return eventProcesed;
	}
	
	

	/* (non-Javadoc)
	 * @see javax.microedition.media.PlayerListener#playerUpdate(javax.microedition.media.Player, java.lang.String, java.lang.Object)
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
		// Only ERROR events are logged; all other player events are ignored.
		if(event.equals(PlayerListener.ERROR)) {
			Debug.appenderror(" player "+eventData.toString());
		}
		
	}
	/**
	 * @return Returns the encoding.
	 */
	public static String getEncoding() {
		return encoding;
	}
	/**
	 * @return Returns the mimeType.
	 */
	public static String getMimeType() {
		return mimeType;
	}
	
	// used by the snapshot thread to store the captured data
	public static byte[] storeSnapshotData(NGTakeSnapshot snapshot, byte[] data) {
		// Returns the same array it stores, so the thread can pass the data on in one step.
		snapshot.snapshotData = data;
		return data;
	}
	
	// used by the snapshot thread to reach the listener
	public static ActionListener listenerOf(NGTakeSnapshot snapshot) {
		return snapshot.actionlistener;
	}

}

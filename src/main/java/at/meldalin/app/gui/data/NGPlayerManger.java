/*
 * Wraps an MMAPI Player for a GUI element that draws camera or video output directly onto a
 * canvas. initializePlayer moves the player forward from whatever state it is in. It then binds
 * its VideoControl to either the camera canvas or the main GUIManager canvas and registers the
 * element as listener. Layout then sets width and height and calls initializeScreen to size and
 * centre the video, which stays hidden until startPlayer shows it. stopPlayer and closePlayer
 * switch back to the main canvas and resume painting, and the static createPlayer builds capture
 * players from locators that carry the shared videoEncoding suffix.
 */
package at.meldalin.app.gui.data;

import at.meldalin.framework.debug.Debug;
import at.meldalin.framework.gui.core.ActionListener;
import at.meldalin.framework.gui.core.GUIManager;
import at.meldalin.framework.gui.data.Element;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public abstract class NGPlayerManger extends Element implements PlayerListener {
	
	public static final int N78 = 0x2704;
	
    /**
     * Type codes for createPlayer; only VIDEO and PICTURE have a case there, so PLAYBACK or any
     * other value gives a null player.
     */
    public static final int PLAYBACK = 1001;
    public static final int VIDEO = 1002;
    public static final int PICTURE = 1003;
        /**
     * @return Returns the vendor.
     */
    public int getVendor() {
        return vendor;
    }
    /**
     * @param vendor The vendor to set.
     */
    public void setVendor(int vendor) {
        this.vendor = vendor;
    }
    /**
     * May be null; every method here that uses it checks for null first.
     */
    Player player;
    /**
     * Scratch copy of the player state read at the start of initializePlayer and closePlayer.
     */
    private int state;
    Font font = GUIManager.plainsmall;
    /**
     * Size of the video area; both must be positive before initializeScreen will size or place the
     * video.
     */
    int width, height;
    /**
     * Null until initializePlayer passes a case that fetches it; the REALIZED case only prefetches
     * and leaves it as it was.
     */
    public VideoControl videoControl;
    /**
     * Selects the canvas the video draws on and makes start, stop and close switch between the
     * camera canvas and the main canvas.
     */
    private boolean useCamera;
    
    private int vendor;
    
    /**
     * Shared by all instances and appended to the VIDEO capture locators; setVideEncoding stores
     * it with a leading "?".
     */
    public static String videoEncoding = "";
    
    /**
     * Does not touch the player; initializePlayer must be called before screen setup or start.
     */
    public NGPlayerManger(int sizetype, int selfsetsize, int animationstatus, int percentage, ActionListener actionListener, Player player_,boolean useCamera_) {
        super(sizetype, selfsetsize, animationstatus, percentage,  actionListener);
        useCamera = useCamera_;
    	player = player_;
    }
    
    /**
     * Returns true once the state case ran and the listener was added; a null player, a CLOSED or
     * unknown state, or a MediaException gives false, and a MediaException also closes the player.
     */
    public boolean initializePlayer() {
        Canvas can;
        if (useCamera) {
            can = GUIManager.getInstance().getCameraCanvas();
        } else {
            can =GUIManager.getInstance();
        }
        if (player!=null) {
            state = player.getState();
            try {
                switch (state) {
                case Player.CLOSED: {
                	return false;
                }
                // Realize and prefetch take the player two steps to PREFETCHED, the only state in
                // which startPlayer will start it.
                case Player.UNREALIZED: {
                    player.realize();
                    player.prefetch();
                    videoControl = 
                        (VideoControl)player.getControl("VideoControl");
                    // USE_DIRECT_VIDEO draws the video straight onto the chosen canvas instead of
                    // handing back a displayable item.
                    videoControl.initDisplayMode(videoControl.USE_DIRECT_VIDEO,
                                                 can);
                }
                break;
                case Player.REALIZED: {
                    player.prefetch();
                }
                break;
                case Player.PREFETCHED: {
                    videoControl = 
                        (VideoControl)player.getControl("VideoControl");
                    videoControl.initDisplayMode(videoControl.USE_DIRECT_VIDEO,
                                                 can);
                }
                break;
                // Stopping a started player returns it to PREFETCHED, so startPlayer can start it
                // again after the display is rebound.
                case Player.STARTED: {
                    player.stop();
                    videoControl= 
                        (VideoControl)player.getControl("VideoControl");
                    videoControl.initDisplayMode(videoControl.USE_DIRECT_VIDEO,
                    		            can);
                }	   	           	   
                break;
                default: {
                	return false;
                }
                }
                player.addPlayerListener(this);
            } catch (MediaException e) {
            	Debug.appenddebug("initPlayer: "+e.getMessage());
                closePlayer();
                return false;
            }
            return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Fits the source video into width x height keeping its aspect ratio and centres it; needs
     * a VideoControl and layout to have set both sizes, otherwise nothing is placed.
     */
    public boolean initializeScreen() {
    	int scaledVideoWidth = 0;
        int scaledVideoHeight = 0;
        
        int scaledXLoc= 0;
        int scaledYLoc= 0;
        
        if (videoControl!=null&&height>0&&width>0) {
            try {
                // Landscape source: scale to full width, or to full height in an area wider than the
                // source. Example 320x240 into a 176x144 area gives 176x132.
                if (videoControl.getSourceWidth()>(videoControl.getSourceHeight())) {
                    // The area is relatively wider than the source, so the video fits the full
                    // height. Example: 320x240 into 200x100 gives 200*240=48000 > 100*320=32000,
                    // so the width is 100/240*320 = 133 and the height is 100.
                    if (width*videoControl.getSourceHeight() > height*videoControl.getSourceWidth()) {
                    	
                    	scaledVideoWidth = (int)((((float)height)/((float)videoControl.getSourceHeight()))*videoControl.getSourceWidth());
                    	scaledVideoHeight = height;
                     
                    } else {
                        // In either case the video fits the full width, scaling up when the source
                        // is narrower than the area.
                        if (videoControl.getSourceWidth()>width) {
                        	scaledVideoHeight = (int)((((float)width)/((float)videoControl.getSourceWidth()))*videoControl.getSourceHeight());
	                     	scaledVideoWidth = width;
                           
                        } else {
                        	scaledVideoHeight = (int)((((float)width)/((float)videoControl.getSourceWidth()))*videoControl.getSourceHeight());
	                     	scaledVideoWidth = width;
                     	
                        }
                    }
                } else {
                    // Portrait or square source in a landscape area: fit to full height. Example:
                    // 240x320 into 176x144 gives a width of 144/320*240 = 108 and a height of 144.
                    if (width > height) {
                       
                    	
                    	scaledVideoWidth = (int)((((float)height)/((float)videoControl.getSourceHeight()))*videoControl.getSourceWidth());
	                     	scaledVideoHeight = height;
                    } else {
                        // Portrait area whose aspect ratio is at least the source's: fit to full
                        // height.
                        if (width*videoControl.getSourceHeight()>=height*videoControl.getSourceWidth()) {
                            
                        	scaledVideoWidth = (int)((((float)height)/((float)videoControl.getSourceHeight()))*videoControl.getSourceWidth());
	                     	scaledVideoHeight = height;
                     	
                        } else {
                        	// Area narrower than the source: fit to width so it is not cut off.
                        	scaledVideoHeight = (int)((((float)width)/((float)videoControl.getSourceWidth()))*videoControl.getSourceHeight());
	                     	scaledVideoWidth = width;
                        }
                    }
                }
                // The display is sized and placed, then hidden again, so the video only appears
                // when startPlayer makes it visible.
                videoControl.setVisible(true);
                videoControl.setDisplaySize(scaledVideoWidth, scaledVideoHeight);
	            // Centres within the element's absolute position; for the 176x132 example in
	            // 176x144 the offsets are 0 and (144-132)/2 = 6.
	            scaledXLoc = getAbsX()+(width-scaledVideoWidth)/2;
	            scaledYLoc = getAbsY()+(height-scaledVideoHeight)/2;
                videoControl.setDisplayLocation(scaledXLoc, scaledYLoc);
	            videoControl.setVisible(false);
	        } catch (MediaException e) {
	        	Debug.appenddebug("initScreen: "+e.getMessage());
	        } catch (IllegalArgumentException iae) {
	        	Debug.appenddebug("initScreen: "+iae.getMessage());
	        }
        }
        if (videoControl!=null){
        	return true;
        } else {
        	return false;
        }
    }
    
    public boolean startPlayer() {
    	if (useCamera){
    		GUIManager.getInstance().showCameraCanvas();
    	}
    	// Starts only from PREFETCHED; the result is true whenever that state held, even if start
    	// threw and was logged.
    	if (player!=null&&player.getState()==Player.PREFETCHED &&player.getState()!=Player.STARTED){
    		try {
    			player.start();
    			// For the camera the player is started, stopped and started again before the video
    			// is shown.
    			if (useCamera) {
		            player.stop();
		            player.start();
		   	    }
    			// Reveals the video that initializeScreen left hidden; videoControl must have been
    			// set by initializePlayer.
    			videoControl.setVisible(true);
    	        
    	    } catch (MediaException e) {
    	    	Debug.appenddebug("startPlayer: "+e.getMessage());
    	    }
    	    return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * The canvas switch and painting restart happen before the state check, so they run even when
     * nothing is stopped.
     */
    public boolean stopPlayer() {
    	if (useCamera){
    		GUIManager.getInstance().showMainCanvas();
    	}
    	GUIManager.getInstance().startPainting();
    	// A null, CLOSED or PREFETCHED player is left alone and gives false; otherwise the video
    	// is hidden and stop is called, and true is returned even if stop failed.
    	if (player!=null&&player.getState()!=Player.CLOSED&&player.getState()!=Player.PREFETCHED){
    		try {
    			setVisible(false);
			
    	        player.stop();
    	        
    	    } catch (MediaException e) {
    	    	Debug.appenddebug("stopPlayer: "+e.getMessage());
    	    }
    	    return true;
    	} else {
    		return false;
    	}
    }
    
    public void setVisible(boolean visibility) {
    	if (videoControl!=null) videoControl.setVisible(visibility);
    }
    
    /**
     * Returns true when the player was already closed or close ran; a null player, an unknown
     * state or any exception gives false.
     */
    public boolean closePlayer() {
    	if (useCamera){
    		GUIManager.getInstance().showMainCanvas();
    	}
    	GUIManager.getInstance().startPainting();
    	if (player!=null){
    		state = player.getState();
    		try {
                switch (state) {
                case Player.CLOSED: {
	               	return true;
	            }
	            case Player.UNREALIZED: {
	                player.close();
	            }	   	           	   
				break;
	            case Player.REALIZED: {   	                	
	                player.close();
	            }
				return true;	
	            case Player.PREFETCHED: {	               	
	                player.close();
	            }
	            return true;
	            case Player.STARTED: {	               
	                player.close();
	            }	   	           	   
	            return true;
	            default: {
	            	return false;
	            }
                }
                return true;
                
            } catch (Exception e) {
            	Debug.appenddebug("closePlayer: "+e.getMessage());
            	return false;
            }
    	} else {
    		return false;
    	}
    }
    
    /**
     * Moving the element stops playback, which also hides the video and switches back to the main
     * canvas.
     */
    public void setXY(int x_, int y_){
		super.setXY(x_, y_);
		stopPlayer();
	 
	} 
    
    public boolean doEvent(int event) {
    	return false;
    }
    
    
    public boolean keyReleased(int k) {
    	return false;
    }
    
    /**
     * A missing player is reported as CLOSED, so callers treat missing and closed alike.
     */
    public int getState(){
    	if(player!=null){
    		return player.getState();
    	} else {
    		return Player.CLOSED;
    	}
    }
    
	/**
	 * VIDEO tries audio-and-video capture first and falls back to video-only, both with the
	 * encoding suffix; PICTURE uses plain video capture without it. Failures are logged and leave
	 * the result null.
	 */
	public static final Player createPlayer(int type) {
		Player singlePlayer=null;
		switch (type){
		case VIDEO:{
			try {
				singlePlayer=Manager.createPlayer( "capture://audio_video"+videoEncoding);
			} catch (IOException e){
			Debug.appenddebug("cp:"+e.getMessage()+videoEncoding);
			} catch (MediaException me){
				Debug.appenddebug("cp:"+me.getMessage()+videoEncoding);
			} 
			// Reached only when the first locator threw, because createPlayer either returns a
			// player or throws.
			if (singlePlayer==null){
				try {
					singlePlayer=Manager.createPlayer("capture://video"+videoEncoding);
				} catch (IOException e){
					Debug.appenddebug("cp:"+e.getMessage()+videoEncoding);
				} catch (MediaException me){
					Debug.appenddebug("cp:"+me.getMessage()+videoEncoding);
				}	
			}
			break;
		}
		case PICTURE: {
			try {
				singlePlayer=Manager.createPlayer( "capture://video");
			} catch (IOException e){
				Debug.appenddebug("cp:"+e.getMessage());
			} catch (MediaException me){
				Debug.appenddebug("cp:"+me.getMessage());
			} 
			break;
		}
		}
		return singlePlayer;
	}
	public static final void setVideEncoding(String _encoding){
		if (_encoding!=null&&!_encoding.equals("")){
			videoEncoding="?"+_encoding;
		}
	}

}

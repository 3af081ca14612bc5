/*
 * Describes one picture or video: its file path, size and modification time, user metadata for the
 * upload, and view state such as the mark, rotation step, cached bytes and thumbnail. The getters
 * for filename and MIME type derive and cache a value when none was set, each from the other's
 * field. getDateTime formats lastmodified for both display and generated names. ContentManager
 * uses the next and previous indices to link marked items, and CacheData serializes most fields to
 * keep failed uploads between runs.
 */
package at.meldalin.ugcclient.data;

import at.meldalin.framework.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

public class ContentObject {
	/**
	 * Values for type; any other type leaves getMimetype without a value and gives generated names
	 * the extension xxx.
	 */
	public static final int PICTURE=1;
	public static final int VIDEO=2;
	/**
	 * Values for accesslevel, which defaults to public; CacheData stores it as a plain int.
	 */
	public static final int ACCESS_PRIVATE=1;
	public static final int ACCESS_FRIENDS=2;
	public static final int ACCESS_PUBLIC=3;
	
	private String path;
	private long size;
	private long lastmodified;
	private String title="";
	private String filename="";
	private String description="";
	private String tags="";
	private boolean uploaded;
	private boolean mark=false;
	private int type;
	private int accesslevel=ACCESS_PUBLIC;
		
	public int bigobjectindex;
	private int rotationangle=0;	
	private String mimetype=null;
	
	/**
	 * Positions in the owning ContentManager's list, set by setMarkedIndex; -1 means not linked.
	 */
	private int nextindex=-1;
	private int previndex=-1;
	/**
	 * Bytes held in memory; when set, getContentAsStream reads them instead of the file.
	 * ContentManager clears them, together with the thumbnail, when an item leaves its memory
	 * slots.
	 */
	private byte[] contentdata;
	private Image  thumbnail;
	
	/**
	 * Set when the object was rebuilt from the failed-upload store.
	 */
	private boolean isfailedcontent=false;
	
	public boolean thumbnailforphoto=false;

	public ContentObject() {
        super();
    }
	public ContentObject(String path, String filename, long lastmodified,long size, int type) {
        this.path=path;
		this.filename=filename;
		this.lastmodified=lastmodified;
		this.size=size;
		this.type=type;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getSize() {
		return size;
	}
	public String getSizeKB() {
		// Integer division, so 1500 bytes shows as 1 kB and anything under 1024 as 0 kB.
		return size/1024+" kB";
	}
	public void setSize(long size) {
		this.size = size;
	}
	public long getLastmodified() {
		return lastmodified;
	}
	/**
	 * @param separator	the separator between the date- and time-parts
	 * @param withTime	whether the time is appended
	 * @return			the string which consist of lastmodified converted to the specified parameters
	 */
	public String getDateTime(String separator, boolean withTime) {
		// Calendar.getInstance uses the default time zone. Calendar months are 0-based, hence the
		// +1: month index 2 with day 5 gives "05", separator, "03".
		Date createDate=new Date(lastmodified);
		Calendar cal=Calendar.getInstance();
		cal.setTime(createDate);
		//just insert the separator between the numbers
		return twoDigits(cal.get(Calendar.DAY_OF_MONTH))+separator+
				twoDigits(cal.get(Calendar.MONTH)+1)+separator+
				cal.get(Calendar.YEAR)+
				//Dont show time?
				((withTime)?(separator+
				twoDigits(cal.get(Calendar.HOUR_OF_DAY))+separator+
				twoDigits(cal.get(Calendar.MINUTE))+separator+
				twoDigits(cal.get(Calendar.SECOND))):(""));
	}
	
	public static String twoDigits(int i){
		if(i<10) return("0"+i);
		return(""+i);
	}
	public void setLastmodified(long lastmodified) {
		this.lastmodified = lastmodified;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFilename() {
		// A generated name is stored back in the field, so later calls return the same name even
		// if mimetype changes.
		if(filename==null||filename.equals("")){
			filename=generateFilename();
		}
		return filename;
	}
	private String generateFilename(){
		try{
			// Without a MIME type the name is dummy plus the timestamp, with an extension chosen
			// by type.
			if(mimetype==null){
				switch(type){
					case PICTURE:
						return ("dummy"+getDateTime("_",true)+"."+"jpg");
					case VIDEO:
						return ("dummy"+getDateTime("_",true)+"."+"3gp");
					default:
						return ("dummy"+getDateTime("_",true)+"."+"xxx");
				}
			}else{
				// The suffix is the subtype after the slash: image/jpeg gives jpg, video/h263-2000
				// gives 3gp, and other subtypes are used unchanged after the timestamp.
				String suffix=mimetype.substring(mimetype.indexOf("/")+1,mimetype.length());
				if(suffix.equals("jpeg")) suffix="jpg";
				if(suffix.equals("h263-2000")) suffix="3gp";
				return (getDateTime("_",true)+"."+suffix);
			}
		}catch(Exception e){
			Debug.appenderror(" gF "+e.toString());
		}
		// Reached only when building the name threw.
		return ("temp.xxx");		
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isUploaded() {
		return uploaded;
	}
	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
	public boolean isMark() {
		return mark;
	}
	public void setMark(boolean mark) {
		this.mark = mark;
	}


	public int getNextindex() {
		return nextindex;
	}
	public void setNextindex(int nextindex) {
		this.nextindex = nextindex;
	}
	public int getPrevindex() {
		return previndex;
	}
	public void setPrevindex(int previndex) {
		this.previndex = previndex;
	}
	public byte[] getContentdata() {
		return contentdata;
	}
	public void setContentdata(byte[] contentdata) {
		this.contentdata = contentdata;
	}
	public Image getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(Image thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMimetype() {
		// A derived type is cached in the field, so later changes to the filename do not alter it.
		// The filename field is read directly rather than through getFilename, so no name is
		// generated here.
		if(mimetype==null){
			String ext="";
			
			if(filename==null||filename.equals("")){
				//if no filename is specified
				switch(type){
					case(PICTURE):
						ext="jpg";
						break;
					case(VIDEO):
						ext="mpg";
						break;
				}
			}else{
				// The extension is taken after the last '.', so "a.b.jpg" gives "jpg"; a name
				// with no dot gives the whole name.
				ext=filename.substring(filename.lastIndexOf(".")+1,filename.length()).toLowerCase();
			}
			
			// A video named clip.3gp gives video/3gpp and one with no name gives video/mpeg; a
			// picture named a.JPG gives image/jpg. Types other than picture and video leave
			// mimetype null, so it is derived again on each call.
			switch(type){
				case(PICTURE):
					mimetype="image/"+ext;
					break;
				case(VIDEO):
					if(ext.equals("mpg"))ext="mpeg";
					if(ext.equals("3gp"))ext="3gpp";
					
					mimetype="video/"+ext;
					break;
			}
		}
		return mimetype;
	}
	
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
	public int getAccesslevel() {
		return accesslevel;
	}
	public void setAccesslevel(int accesslevel) {
		this.accesslevel = accesslevel;
	}
	public InputStream getContentAsStream(FileReader reader){
		InputStream stream=null;
		// In-memory bytes take precedence over the file; with neither bytes nor a reader the
		// result is null.
		if(contentdata!=null){
			stream=new ByteArrayInputStream(contentdata);
		}else{
			if(reader!=null){
				stream=reader.getFileAsStream(path);
			}
		}
		return(stream);
	}
	public int getRotationangle() {
		return rotationangle;
	}
	public int getRotationInDegrees(){
		// rotationangle is a step count from 0 to 3, as kept by rotateRight and rotateLeft; other
		// stored values are returned unchanged.
		switch(rotationangle){
			case(1) :
				return(90);
			case(2) :
				return(180);
			case(3) :
				return(270);
		}
		return(rotationangle);
	}
	public void setRotationangle(int rotationangle) {
		this.rotationangle = rotationangle;
	}
	public void rotateRight(){
		// Wraps from 3 to 0 so the step stays in 0 to 3, just as rotateLeft wraps from 0 to 3.
		rotationangle++;
		if(rotationangle>3) rotationangle=0;
	}
	public void rotateLeft(){
		rotationangle--;
		if(rotationangle<0) rotationangle=3;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public boolean isIsfailedcontent() {
		return isfailedcontent;
	}
	public void setIsfailedcontent(boolean isfailedcontent) {
		this.isfailedcontent = isfailedcontent;
	}
}

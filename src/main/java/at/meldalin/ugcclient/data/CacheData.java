/*
 * Persists small client state in three MIDP record stores: configuration lines of the form
 * key=value, int hashes of uploaded file paths, and serialized records of failed uploads. Each
 * public method opens the store it needs through openStore, works on it and closes it again, so no
 * store stays open between calls. The shared stores array only keeps the latest handle for each
 * index. Errors are logged through Debug and swallowed, so callers see an empty string, false, a
 * null or partial Vector, or nothing written. saveFailedContent and getFailedContent must agree on
 * field order, and deleteSuccessUpload relies on the path being the first field.
 */
package at.meldalin.ugcclient.data;

import at.meldalin.framework.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

public class CacheData{
	/**
	 * Indexed by store number: 0 is CFG, 1 is UPL and 2 is FUPL. openStore fills a slot and
	 * closeStore closes it, but the reference stays in the array.
	 */
	private static RecordStore[] stores = new RecordStore[3];
	
	/**
	 * opens a recordstore
	 * @param store
	 */
	private static final void openStore(int store){
		// Passing true creates the store when it does not exist yet, so a first read sees an empty
		// store rather than an error. Numbers outside 0 to 2 open nothing.
		try{
			switch(store){
				case 0:	stores[store]=RecordStore.openRecordStore("CFG",true);
						break;
				case 1:	stores[store]=RecordStore.openRecordStore("UPL",true);
						break;
				case 2:	stores[store]=RecordStore.openRecordStore("FUPL",true);
						break;
			}
		}catch(Exception e){
			Debug.appenderror("sconnect: "+e.toString());
		}
	}
	
	/**
	 * 
	 * @param store
	 * closes the specified recordstore
	 */
	private static final void closeStore(int store){
		try{
			// If the matching openStore failed, the slot holds null or an older handle, and the
			// resulting exception is only logged.
			stores[store].closeRecordStore();
		}catch(Exception e){
			Debug.appenderror("closeS: "+e.toString());
		}
	}
	
	/**
	 * 
	 * @param data	write a record in a specified recordstore
	 * @param store
	 * @return	recordid
	 */
	private final static int writeRecord(byte[] data, int store){
		// The caller must have opened the store first, because the stores slot is used as it is.
		boolean nogoodcommit=false;
		
		int recordid=0;
		
		// A full store ends the loop as any other exception does, since retrying frees nothing; the
		// record id is then 0.
		do{
			try{
				recordid=stores[store].addRecord(data, 0, data.length);
				nogoodcommit=false;
			}catch(RecordStoreFullException e){
				Debug.appenderror("storefull"+e.toString());
				nogoodcommit=false;
			}catch(Exception e){
				Debug.appenderror("write: "+e.toString());
			}
		}while(nogoodcommit);
		
		
		// Returns the id that addRecord gave the new record, or 0 when the write threw; the
		// callers shown here ignore it.
		return(recordid);
	}
	
	
	/**
	 * get a value from store[0]
	 * @param config
	 */
	public final static String readconfig(String config){		
		// Keeps the first record, in enumeration order, whose text starts with config. The value
		// is the trimmed text after the first '=', so the record "server = host " read with
		// "server" gives "host". An empty result means no match or an error.
		String data="";
		
		openStore(0);
		try{
			RecordEnumeration re=stores[0].enumerateRecords(null,null,false);
			while(re.hasNextElement()){
				data=new String(re.nextRecord());
				if(data.startsWith(config)) break;
			}
				re.destroy();
			// The check is repeated because the loop also ends at the last record when nothing
			// matched, which leaves data holding a record that does not match.
			if(data.startsWith(config)){
				data=data.substring(data.indexOf("=")+1,data.length()).trim();
				return(data);
			}else{
				data="";
				return(data);
			}
		}catch(Exception e){
			Debug.appenderror("readconfig: "+e.toString());
			data="";
			return(data);
		}finally{
			// finally closes the store on every return path, including the error path.
			closeStore(0);
		}
	}
	
	/**
	 * 
	 * @param config
	 * @param value	convert the configuration stored in the string config with new value 'value'
	 */
	public final static void changeconfig(String config, String value){
		openStore(0);

		boolean changed=false;
		String data=null;
		try{
			RecordEnumeration re=stores[0].enumerateRecords(null,null,false);
			
			// Every record starting with config is rewritten as config=value, not only the first
			// one. If none matched, a new record is appended, so the key exists afterwards unless
			// the store write fails.
			while(re.hasNextElement()){
			int record=re.nextRecordId();
				data=new String(stores[0].getRecord(record));
				if(data.startsWith(config)){
					data = config+"="+value;
					stores[0].setRecord(record,data.getBytes(), 0, data.getBytes().length);
					changed=true;
				}
			}
			re.destroy();
			
			if(!changed){
				data = config+"="+value;
				// writeRecord uses stores[0], which is still open at this point.
				writeRecord(data.getBytes(),0);
			}
		}catch(RecordStoreFullException e){
			Debug.appenderror("storefull: "+e.toString());
		}catch(Exception e){
			Debug.appenderror("changeconfig: "+e.toString());
		}finally{
			closeStore(0);
		}
	}
	
	/**
	 * Appends the raw string without looking for an existing key, so a second call with the same
	 * key adds a second record, and readconfig returns whichever one comes first in enumeration.
	 */
	public final static void addConfig(String config){
		
		openStore(0);
		
		writeRecord(config.getBytes(), 0);
		
		closeStore(0);
	}
	
	
	/**
	 * this methods stores the path.hashcode
	 */
	public final static void savePathHashcode(String path){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		
		try{
			// Only the 4-byte String.hashCode of the path is stored, one record per call.
			// ContentManager compares path hashes against these to flag files as already uploaded.
			dos.writeInt(path.hashCode());
			
			dos.flush();
			openStore(1);
			writeRecord(baos.toByteArray(),1);
			closeStore(1);
			baos.close();
			baos=null;
			dos.close();
			dos=null;

		}catch(Exception e){
			Debug.appenderror(" sPHc "+e.toString());
		}
	}
	
	/**
	 * reads all stored path hashcodes
	 * @return vector of Integer hashcodes
	 */
	public static final Vector uploadedFiles(){
		// Stays null if opening or enumerating fails before the Vector is created; a failure
		// partway through returns the hashes read so far.
		Vector hashes=null;
		ByteArrayInputStream bais=null;
		DataInputStream dis=null;
		
		try{
			openStore(1);
			RecordEnumeration re=stores[1].enumerateRecords(null, null,false);
			hashes=new Vector(re.numRecords());
			while(re.hasNextElement()){
				byte[] record=re.nextRecord();
				bais= new ByteArrayInputStream(record);
				dis=new DataInputStream(bais);
				// Each record is read as one int, the layout written by savePathHashcode.
				int hash=dis.readInt();
				hashes.addElement(new Integer(hash));
			}
			re.destroy();
			re=null;
		}catch(Exception e){
			Debug.appenderror("wasUploaded "+e.toString());
		}
		bais=null;
		dis=null;
		closeStore(1);
		
		return(hashes);
	}
	
	/**
	 * 
	 * @param failed
	 * save all content data of a failed upload in recordstore 2
	 */
	public final static void saveFailedContent(ContentObject failed){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		byte[] data=null;
		
		try{
			// The write order is the record layout: six UTF strings, then lastmodified, access
			// level, type, rotation, size and the uploaded flag. getFailedContent reads in the
			// same order and deleteSuccessUpload reads only the leading path, so a change must be
			// made in all three places. writeUTF throws on a null string, which lands in the
			// catch, and then nothing is stored.
			dos.writeUTF(failed.getPath());
			dos.writeUTF(failed.getFilename());
			dos.writeUTF(failed.getTitle());
			dos.writeUTF(failed.getDescription());
			dos.writeUTF(failed.getTags());
			dos.writeUTF(failed.getMimetype());
			dos.writeLong(failed.getLastmodified());
			dos.writeInt(failed.getAccesslevel());
			dos.writeInt(failed.getType());
			dos.writeInt(failed.getRotationangle());
			dos.writeLong(failed.getSize());
			dos.writeBoolean(failed.isUploaded());
			
			dos.flush();
			data=baos.toByteArray();
			openStore(2);
			writeRecord(data,2);
			closeStore(2);

		}catch(Exception e){
			Debug.appenderror(" saveFC "+e.toString());
			e.printStackTrace();
		}
		data=null;
	}
	
	/**
	 * get all failed content as (ContentObjects) from recordstore 2
	 * @return vector
	 */
	public final static Vector getFailedContent(){
		// Stays null when the enumeration cannot be created; otherwise it holds one ContentObject
		// per record, in enumeration order.
		Vector failedContent=null;
		ContentObject failed=null;
		
		
		openStore(2);
		try{
			ByteArrayInputStream bais=null;
			DataInputStream dis=null;
			
			RecordEnumeration re=stores[2].enumerateRecords(null, null,false);
			failedContent=new Vector(re.numRecords());
			while(re.hasNextElement()){
				failed=new ContentObject();
				byte[] record=re.nextRecord();

				bais=new ByteArrayInputStream(record);
				dis=new DataInputStream(bais);
				
				failed.setPath(dis.readUTF());
				failed.setFilename(dis.readUTF());
				failed.setTitle(dis.readUTF());
				failed.setDescription(dis.readUTF());
				failed.setTags(dis.readUTF());
				failed.setMimetype(dis.readUTF());
				failed.setLastmodified(dis.readLong());
				failed.setAccesslevel(dis.readInt());
				failed.setType(dis.readInt());
				failed.setRotationangle(dis.readInt());
				failed.setSize(dis.readLong());
				failed.setUploaded(dis.readBoolean());
				// Marks the object as restored from the failed-upload store; this flag is not part
				// of the stored layout.
				failed.setIsfailedcontent(true);
				//add failed content
				failedContent.addElement(failed);
				failed=null;
				bais.reset();
			}
			re.destroy();
			
		}catch(Exception e){
			Debug.appenderror(" gFC "+e.toString());
		}
		closeStore(2);
		
		return(failedContent);
	}
	
	/**
	 * check for existing failed content
	 * @return
	 */
	public final static boolean existContent(){
		int count=0;
		boolean check=true;
		openStore(2);
		
		try{
			count=stores[2].getNumRecords();
		}catch(Exception e){
			Debug.appenderror(" aUf "+e.toString());
		}
		closeStore(2);
		// A store that cannot be read leaves count at 0, so an error reports that no failed
		// content exists.
		if(count<=0) check=false;
		return(check);
	}
	
	
	/**
	 * delete ALL failed content through deleting recordstore2
	 *
	 */
	public final static void deleteAllFailedContent(){
		try{
			// Removes the whole FUPL store instead of each record, and the next openStore(2)
			// recreates it empty. MIDP refuses to delete a store that is open, and the other
			// methods close store 2 before they return.
			RecordStore.deleteRecordStore("FUPL");
		}catch(Exception e){
			Debug.appenderror(" delAFC "+e.toString());
		}
	}
	
	
	/**
	 * deletes a successfully uploaded failed upload
	 * @param filePath
	 */
	public final static void deleteSuccessUpload(String filePath){
		boolean cont=true;
		String failedFilePath="";
		byte[] record;

		openStore(2);
		
		try{
			int failedRecordId=0;
			ByteArrayInputStream bais=null;
			DataInputStream dis=null;
			
			RecordEnumeration re=stores[2].enumerateRecords(null, null,false);
			// Stops after the first record whose stored path equals filePath, so only one copy of
			// a duplicate is removed.
			while(re.hasNextElement()&&cont){
				failedRecordId=re.nextRecordId();
				record = stores[2].getRecord(failedRecordId);
								
				bais=new ByteArrayInputStream(record);
				dis=new DataInputStream(bais);
				// Only the first UTF field is read, which is the path in the layout written by
				// saveFailedContent.
				failedFilePath=dis.readUTF();
				
				if(failedFilePath.equals(filePath)){
					stores[2].deleteRecord(failedRecordId);
					cont=false;										
				}
			}
			re.destroy();			
		}catch(Exception e){
			Debug.appenderror(" gFC "+e.toString());
		}
		
		closeStore(2);
	
	}
	
}

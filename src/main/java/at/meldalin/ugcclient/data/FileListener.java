/*
 * Receives each found file, each thumbnail and each loaded video, plus integer events such as
 * FINISHED.
 */
package at.meldalin.ugcclient.data;

public interface FileListener {
	public final static int FINISHED = 100;

	public void setContent(ContentObject contentObject);

	public void setThumbnail(ContentObject contentObject);

	public void setVideo(ContentObject contentObject);

	public void doEvent(int evt);
}

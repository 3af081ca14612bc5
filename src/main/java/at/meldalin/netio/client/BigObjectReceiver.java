/*
 * Callback that NetHandler feeds server-sent big object chunks, then eof, cancel or error.
 */
package at.meldalin.netio.client;

public interface BigObjectReceiver
{
    public int write(byte[] b, int off, int len);

    public void eof();

    public void cancel();

    public void error(int error);
}

/*
 * Base type for requests that a NetHandler queues, sends and matches to replies. The handler links
 * it into its priority queue through next and prev, tracks it by reqid and status, and calls the
 * empty hooks so subclasses can write data before sending and read and handle the reply.
 */
package at.meldalin.netio.client;

import at.meldalin.netio.common.MessageIO;

import java.io.IOException;

public class BasicRequest
{

    public BasicRequest next;
    public BasicRequest prev;

    /**
     * sendRequest refuses non-system requests whose priority is outside 1..50, and queue order
     * compares priority minus reqid.
     */
    public int priority = 10;
    public int maxQueueSize = 10;
    public int reqid = 0;
    public int reqtype = 0;
    public int respcode = 0;
    
    public boolean isSysreq = false;
    public boolean isSrvreq = false;
    
    public boolean responseExpected = true;
    public boolean deleteOnConnectionLoss = true;

    public int status = STATUS_PREQUEUE;
    
    public static final int STATUS_PREQUEUE = 0;
    public static final int STATUS_QUEUED = 1;
    public static final int STATUS_SENDING = 2;
    public static final int STATUS_SENT = 3;
    public static final int STATUS_RCV = 4;
    public static final int STATUS_RCVD = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_CANCELED = 7;
    
    public int sentRequestSize = 0;
    
    public void setSndType() throws IOException
    {
    }
    
    public void sendData(MessageIO io) throws IOException
    {
    }

    public void freeData()
    {
    }

    public void receiveData(MessageIO io) throws IOException
    {
    }
    
    public void process()
    {
    }

}

package at.meldalin.netio.client;

import at.meldalin.netio.common.BlockingIO;
import at.meldalin.netio.common.Constants;
import at.meldalin.netio.common.MessageIO;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import unnamed.DataRequest;
import unnamed.HandshakeRequest;
import unnamed.LoginRequest;
import unnamed.NetHandlerRunner;
import unnamed.NetHandlerThread;

/**
 * This class represents the connection to the server.
 */

public final class NetHandler
{

    private String      url;

    /** the user agent of the client, sent in the handshake */
    public String       userAgent;

    /** the major version of the client, sent in the handshake */
    public int          versionMajor;

    /** the minor version of the client, sent in the handshake */
    public int          versionMinor;

    public String       clientType;
    public String       language;

    public boolean      newVersionTold = false;

    /** the NetListener */
    public NetListener  nl;

    private NetHandlerThread poller;

    public NetHandlerRunner sender         = null;

    private MessageIO   connIO         = new MessageIO();
    private MessageIO   readIO         = new MessageIO();
    private MessageIO   writeIO        = new MessageIO();

    private int         nextReqId      = 1;

    /**
     * Doubly linked send queue, head first. queued counts its entries.
     */
    private BasicRequest     head           = null;
    private BasicRequest     tail           = null;
    private int         queued         = 0;

    /**
     * Byte totals of earlier connections, added in connLost before the socket is dropped.
     */
    private int         sentBase       = 0;
    private int         rcvdBase       = 0;

    private boolean     connectAllowed = true;

    public volatile int expectedResponses = 0;

    public boolean      sendImmediately = false;

    /**
     * Only requests expecting a response are kept here. cancelAll and cancelRequestByType only see
     * these.
     */
    private Hashtable   pendingResponses = new Hashtable();       // reqid -->
                                                                    // reqentry

    public int          pendingBytes   = 0;

    public int          maxPendingBytes = 4096; // allowed bytes in queue
                                                // waiting for response

    public int          requestOverhead;

    public int          bigObjectClientToServerChunkSize = -1;

    // chunk size of big object data sent by the server
    public int          bigObjectServerToClientChunkSize = -1;

    public int          pollInterval   = 250;

    public boolean      paused         = false;

    public boolean      sendReady      = false;

    /**
     * OK. signalize a sendRequest was successful - the request will be sent
     * later.
     */
    public static final int SENDREQ_OK                         = 0;
    /**
     * Thre queue is full, the request request was dropped.
     */
    public static final int SENDREQ_QUEUE_FULL                 = 1;

    /**
     * The request is already in the queue. sending failed.
     */
    public static final int SENDREQ_ALREADYINQUEUE             = 2;

    /**
     * The specified priority is not within 1 <= priority <= 50.
     */
    public static final int SENDREQ_INVALID_PRIORITY           = 3;

    /**
     * The specified maxQueueSize is greater than 50.
     */
    public static final int SENDREQ_INVALID_MAXQUEUESIZE = 4;

    private Hashtable receivers      = new Hashtable();
    private Vector              uploaders      = new Vector();

    public int          numBigObjectUploader = 0;

    /**
     * creates a new NetHandler
     * 
     * @param url
     *            sets the location of the server
     * @param userAgent
     *            sets the user agent
     * @param versionMajor
     *            sets the major version
     * @param versionMinor
     *            sets the minor version
     * @param clientType
     *            sets the client type
     * @param language
     *            sets the language
     * @param nl
     *            sets the listener
     */
    public NetHandler( String url, String userAgent, int versionMajor, int versionMinor, String clientType, String language, NetListener nl )
    {
        this.url = url;
        this.userAgent = userAgent;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.clientType = clientType;
        this.language = language;
        this.nl = nl;
        poller = new NetHandlerThread( this );
    }

    /**
     * sends the request
     * 
     * @return returns one of the following values: <li> SENDREQ_OK</li> <li>
     *         SENDREQ_QUEUE_FULL</li> <li> SENDREQ_ALREADYINQUEUE</li> <li>
     *         SENDREQ_INVALID_PRIORITY</li> <li>
     *         SENDREQ_INVALID_MAXQUEUESIZE</li>
     */
    public final synchronized int sendRequest( BasicRequest req )
    {
        if ( !req.isSysreq )
        {
            // We have a valid priority?
            if ( req.priority > 50 || req.priority < 1 )
            {
                return SENDREQ_INVALID_PRIORITY;
            }
        }

        // We have a valid maxquesize?
        if ( !req.isSysreq && req.maxQueueSize > 50 )
        {
            return SENDREQ_INVALID_MAXQUEUESIZE;
        }

        // First checks if we are already in the queue!
        if ( req.next != null || req.prev != null || head == req || tail == req )
        {
            return SENDREQ_ALREADYINQUEUE;
        }

        // Check if we have enough space in the queue for the request we want to
        // add!
        if ( req.maxQueueSize < queued )
        {
            return SENDREQ_QUEUE_FULL;
        }

        req.reqid = nextReqId++;
        if ( req.responseExpected ) // if we expect a response
        {
            // The request is registered for its response before it is linked, so a reply can
            // always find it.
            pendingResponses.put( new Integer( req.reqid ), req );
        }
        queued++;
        // adding the new request into the queue
        if ( head == null && tail == null ) // queue is empty
        {
            head = req;
            tail = req;
            req.prev = null;
            req.next = null;
        }
        else if ( head != null && tail != null ) // queue is not empty
        {
            BasicRequest entry = tail;

            // walk back from the tail while the entries rank after req
            // according to (priority - reqid), the higher first; null when the head does too
            while ( entry != null && entry.priority - entry.reqid < req.priority - req.reqid )
            {
                entry = entry.prev;
            }

            // insert req directly after entry, or as the new head
            req.prev = entry;
            req.next = ( entry == null ) ? head : entry.next;
            if ( req.next == null )
            {
                tail = req;
            }
            else
            {
                req.next.prev = req;
            }
            if ( entry == null )
                head = req;
            else
                entry.next = req;
        }
        else
        {
            // head and tail pointers of the queue are inconsistent
            cancelAll();
        }
        req.status = BasicRequest.STATUS_QUEUED;
        // Wakes a sender blocked in nextRequest.
        notifyAll();
        return SENDREQ_OK;
    }

    /**
     * sends the message
     * 
     * @param severity
     *            sets the severity
     * @param text
     *            sets the text
     * @param priority
     *            sets the priority
     * @param maxquesize
     *            sets the max queue size
     * @return SENDREQ_INVALID_PRIORITY if the priority is not within 1..50,
     *         SENDREQ_INVALID_MAXQUEUESIZE if maxquesize is greater than 50,
     *         otherwise the result of sendRequest
     */
    public final int sendMessage( int severity, String text, int priority, int maxquesize )
    {
        // Checked here as well so no LoginRequest is built for arguments that would be refused
        // anyway.
        if ( priority > 50 || priority < 1 ) return SENDREQ_INVALID_PRIORITY;
        if ( maxquesize > 50 ) return SENDREQ_INVALID_MAXQUEUESIZE;
        return sendRequest( new LoginRequest( this, severity, text, priority, maxquesize ) );
    }

    /**
     * Unlinks entry from the send queue and forgets its pending response. Returns true when entry
     * is neither linked nor head, meaning it has already been handed to the sender. In that case
     * the server has to be told. Inconsistent links throw NullPointerException.
     */
    private final synchronized boolean removeRequest( BasicRequest entry )
    {
        boolean inQueue = false;
        if ( (entry.prev != null || entry == head) == (entry.next != null || entry == tail)
            && (head == null) == (tail == null) && (head != tail || head != entry || entry.prev == null) )
        {
            pendingResponses.remove( new Integer( entry.reqid ) );
            if ( entry.prev == null && head != entry )
            {
                inQueue = true;
            }
            else
            {
                if ( entry.prev == null )
                {
                    head = entry.next;
                }
                else
                {
                    entry.prev.next = entry.next;
                }
                if ( entry.next == null )
                {
                    tail = entry.prev;
                }
                else
                {
                    entry.next.prev = entry.prev;
                }
                queued--;
            }
        }
        else
        {
            throw new NullPointerException();
        }
        return inQueue;
    }

    /**
     * cancel the request
     * 
     * @param entry
     *            sets the request to be canceled next
     */
    public final void cancelRequest( BasicRequest entry )
    {
        boolean inQueue = removeRequest( entry );
        if ( inQueue )
        {
            sendRequest( new DataRequest( Constants.REQTYPE_CANCELBYID, entry.reqid ) );
        }
    }

    /**
     * cancel requests with the specified type
     * 
     * @param type
     *            sets the type
     */
    public final synchronized void cancelRequestByType( int type )
    {
        // Only the low 24 bits are compared, the same mask readMessage applies to incoming codes.
        type &= Constants.REQTYPEMASK;
        boolean inQueue = false;
        for ( Enumeration e = pendingResponses.elements(); e.hasMoreElements(); )
        {
            BasicRequest entry = (BasicRequest)e.nextElement();
            if ( entry.reqtype == type && !entry.isSrvreq && !entry.isSysreq )
            {
                inQueue = removeRequest( entry ) || inQueue;
            }
        }
        if ( inQueue )
        {
            sendRequest( new DataRequest( Constants.REQTYPE_CANCELBYTYPE, type ) );
        }
    }

    /**
     * cancel all requests
     */
    public final synchronized void cancelAll()
    {
        boolean inQueue = false;
        for ( Enumeration e = pendingResponses.elements(); e.hasMoreElements(); )
        {
            BasicRequest entry = (BasicRequest)e.nextElement();
            if ( !entry.isSrvreq && !entry.isSysreq )
            {
                inQueue = removeRequest( entry ) || inQueue;
            }
        }
        if ( inQueue )
        {
            sendRequest( new DataRequest( Constants.REQTYPE_CANCELALLREQS, 0 ) );
        }
    }

    /**
     * returns the current send kilo bytes
     */
    public final synchronized int getSendKBytes()
    {
        // Bytes of earlier connections plus the live one. Example: 1500 + 700 = 2200, which gives
        // 2 KB.
        int sentdata = sentBase + (connIO.resource != null ? ( (BlockingIO)connIO.resource ).sentdata : 0);
        return sentdata / 1024;
    }

    /**
     * returns the current received kilo bytes
     */
    public final synchronized int getReceivedKBytes()
    {
        int rcvdata = rcvdBase + (connIO.resource != null ? ( (BlockingIO)connIO.resource ).rcvdata : 0);
        return rcvdata / 1024;
    }

    /**
     * @return is the current connection established
     */
    public final boolean isConnected()
    {
        return ( connIO.resource != null );
    }

    /**
     * allows a connection
     */
    public final synchronized void tryConnect()
    {
        connectAllowed = true;
        // Wakes connect(), which waits while connectAllowed is false. Nothing is woken while
        // connected.
        if ( connIO.resource == null ) notifyAll();
    }

    /**
     * sets the poll interval
     */
    public final synchronized void setPolling( int pollinterval )
    {
        pollInterval = pollinterval;
        // Without a sender thread the poller does the sending, so it is interrupted to pick up the
        // new interval at once.
        if ( sender == null ) poller.thread.interrupt();
    }

    /**
     * registers a receiver for a big object
     */
    public final synchronized void addBigObjectReceiver( BigObjectReceiver r, int id )
    {
        receivers.put( new Integer( id ), r );
    }

    /**
     * retruns the next request
     * 
     * @param blocking
     *            true: blocks until a request is ready to be send<br>
     *            false: returns null if no request is ready
     * @return the next request to be send
     */
    private final synchronized BasicRequest nextRequest( boolean blocking )
    {
        for ( ;; )
        {
            // The queue head is only handed out once the handler is paused and sendReady.
            // Otherwise a blocking call waits for the notifyAll from sendRequest.
            if ( paused )
            {
                if ( queued != 0 && sendReady )
                {
                    BasicRequest entry = head;
                    head = entry.next;
                    entry.next = null;
                    if ( head == null )
                        tail = null;
                    else
                        head.prev = null;
                    queued--;
                    // No response will arrive, so the entry stops being tracked as soon as it
                    // leaves the queue.
                    if ( !entry.responseExpected )
                    {
                        pendingResponses.remove( new Integer( entry.reqid ) );
                    }
                    entry.status = BasicRequest.STATUS_SENDING;
                    return entry;
                }
                if ( !blocking )
                    return null;
                else
                {
                    try
                    {
                        wait();
                    }
                    catch ( InterruptedException e )
                    {
                    }
                }
            }
            else
            {
                HandshakeRequest entry = new HandshakeRequest( this );
                entry.reqid = nextReqId++;
                pendingResponses.put( new Integer( entry.reqid ), entry );
                return entry;
            }
        }
    }

    private final synchronized void readBigObjectChunk( MessageIO readIO, int code ) throws IOException
    {
        int id = readIO.readInt();
        BigObjectReceiver recv = (BigObjectReceiver)receivers.get( new Integer( id ) );
        // A chunk for an unknown id is left unread. readMessage's close() then discards the rest
        // of the frame.
        if ( recv == null ) return;

        switch ( code )
        {

            case Constants.REQTYPE_BIGOBJ_CANCELED:
                recv.cancel();
                receivers.remove( new Integer( id ) );
                break;

            // Codes 8 and 9 carry a length-prefixed last piece, followed by eof(). The receiver
            // stays registered.
            case Constants.REQTYPE_BIGOBJ_LASTCHUNK:
            case Constants.REQTYPE_BIGOBJ_FIRSTANDONLYCHUNK:
                byte[] b = readIO.readBytes();
                recv.write( b, 0, b.length );
                recv.eof();
                break;

            // Codes 6 and 7 carry exactly bigObjectServerToClientChunkSize raw bytes.
            case Constants.REQTYPE_BIGOBJ_FIRSTCHUNK:
            case Constants.REQTYPE_BIGOBJ_INTERMEDIATECHUNK:
                b = new byte[bigObjectServerToClientChunkSize];
                readIO.readBytesRaw( b, 0, b.length );
                recv.write( b, 0, b.length );
                break;
        }
    }

    /**
     * read the message
     * 
     * @param block
     *            If <code>true</code>, then this method will block until a
     *            complete message could be read.<br>
     *            If <code>block</code> is <code>false</code> (not blocking)
     *            and no data is available, nothing is read.
     * @return true, if something was read.
     */
    public final boolean readMessage( boolean block ) throws IOException
    {
        synchronized ( readIO )
        {
            // In non-blocking mode a frame is only started once bytes are buffered, so the length
            // read cannot stall.
            if ( ( (BlockingIO)connIO.resource ).in.available() > 0 || block )
            {
                if ( readIO.resource == null )
                    readIO.resource = new UnbufferedIO( this, connIO );
                else
                    ( (UnbufferedIO)readIO.resource ).reUse( connIO );
                try
                {
                    int reqid = readIO.readInt();
                    int code = readIO.readInt();
                    // Header bits: bit 31 marks a system request, bit 30 a server request, bit 29
                    // response expected. The low 24 bits are the code.
                    boolean isSysreq = ( code & Constants.FLAG_SYSREQ ) != 0;
                    boolean isSrvreq = ( code & Constants.FLAG_SRVREQ ) != 0;
                    boolean responseExpected = ( code & Constants.FLAG_RESPONSE_EXPECTED ) != 0;
                    code &= Constants.REQTYPEMASK;

                    BasicRequest entry = null;

                    // server requests
                    if ( isSrvreq )
                    {
                        if ( isSysreq )
                        {
                            switch ( code )
                            {
                                case Constants.REQTYPE_BIGOBJ_FIRSTCHUNK:
                                case Constants.REQTYPE_BIGOBJ_INTERMEDIATECHUNK:
                                case Constants.REQTYPE_BIGOBJ_LASTCHUNK:
                                case Constants.REQTYPE_BIGOBJ_FIRSTANDONLYCHUNK:
                                case Constants.REQTYPE_BIGOBJ_CANCELED:
                                    readBigObjectChunk( readIO, code );
                                    break;

                            }
                        }
                        else
                        {
                            // procServerRequest runs under the handler lock. A null result means
                            // the message is skipped.
                            synchronized ( this )
                            {
                                if ( nl != null ) entry = nl.procServerRequest( code );
                            }
                        }
                    }
                    else
                    // "normal" requests
                    {
                        // get the response code
                        synchronized ( this )
                        {
                            // Every non-server message counts as one response, even when no
                            // pending request matches it.
                            expectedResponses--;
                            if ( reqid != 0 )
                            {
                                entry = (BasicRequest)pendingResponses.remove( new Integer( reqid ) );
                            }
                            if ( entry != null )
                            {
                                pendingBytes -= entry.sentRequestSize + requestOverhead;
                                // The freed budget may let writeRequest proceed.
                                notifyAll();
                            }
                        }
                    }
                    if ( entry != null )
                    {
                        entry.isSysreq = isSysreq;
                        entry.isSrvreq = isSrvreq;
                        entry.responseExpected = responseExpected;
                        entry.reqid = reqid;
                        entry.respcode = code;
                        entry.status = BasicRequest.STATUS_RCV;
                        // An exception from here on is swallowed. The entry then keeps STATUS_RCV
                        // or STATUS_RCVD.
                        entry.receiveData( readIO );
                        entry.status = BasicRequest.STATUS_RCVD;
                        entry.process();
                        entry.status = BasicRequest.STATUS_FINISHED;
                    }
                }
                catch ( Exception ex )
                {
                }
                // Skips whatever the handlers left unread, so the next read starts at a frame
                // boundary.
                readIO.resource.close();
                return true;
            }
        }
        return false;
    }

    /**
     * Handle connection loss including cancel of pending requests.
     */
    public final void connLost()
    {
        synchronized ( this )
        {
            // Traffic counters are saved before the connection is dropped, so the totals from
            // getSendKBytes and getReceivedKBytes keep growing.
            sentBase += ( connIO.resource != null ) ? ( (BlockingIO)connIO.resource ).sentdata : 0;
            rcvdBase += ( connIO.resource != null ) ? ( (BlockingIO)connIO.resource ).rcvdata : 0;
            // Requests still waiting for a reply are dropped without receiveData or process.
            pendingResponses = new Hashtable();
            expectedResponses = 0;
            pendingBytes = 0;
            notifyAll();
        }
        // The listener is called outside the lock.
        NetListener l = nl;
        if ( l != null ) l.statusChanged( NetListener.CONNECTION_TERMINATED );

        synchronized ( this )
        {
            Enumeration e = uploaders.elements();
            while ( e.hasMoreElements() )
            {
                BigObjectUploader u = (BigObjectUploader)e.nextElement();
                u.error( NetListener.NEWSTATUS_FAILED_CONNECTION_TERMINATED );
            }
            // Uploaders keep their entries during error(). The whole list is replaced here
            // instead.
            uploaders = new Vector();

            e = receivers.elements();
            while ( e.hasMoreElements() )
            {
                BigObjectReceiver r = (BigObjectReceiver)e.nextElement();
                r.error( NetListener.NEWSTATUS_FAILED_CONNECTION_TERMINATED );
            }
            receivers = new Hashtable();
        }

        // Closed under the writeIO lock, so a send in progress does not see the connection vanish
        // mid-write.
        synchronized ( writeIO )
        {
            try
            {
                connIO.resource.close();
            }
            catch ( Exception e )
            {
            }
            connIO.resource = null;
        }
    }

    public final synchronized void addBigObjectUploader( BigObjectUploader u )
    {
        uploaders.addElement( u );
    }

    public final synchronized void removeBigObjectUploader( BigObjectUploader u )
    {
        uploaders.removeElement( u );
    }

    private final boolean writeRequest( boolean block ) throws IOException
    {
        BasicRequest entry = ( (RequestBuffer)writeIO.resource ).br;

        // Flow control. A request may go when the bytes awaiting responses plus this one fit in
        // maxPendingBytes, or when nothing is pending, so an oversized request still goes out
        // alone. Example: 3000 pending + 1000 + 100 overhead = 4100 > 4096, so it waits. A
        // non-blocking refusal leaves the request in the buffer for the next send().
        if ( !block || sendImmediately )
        {
            if ( sendImmediately || ( pendingBytes + ( (RequestBuffer)writeIO.resource ).writepos + requestOverhead <= maxPendingBytes || pendingBytes == 0 ) )
            {
                // ok, send it!
            }
            else
            {
                return false;
            }
        }
        else
        {
            // wait till we can send it
            synchronized ( this )
            {
                while ( pendingBytes + ( (RequestBuffer)writeIO.resource ).writepos + requestOverhead > maxPendingBytes && pendingBytes != 0 )
                {
                    try
                    {
                        wait();
                    }
                    catch ( InterruptedException e )
                    {
                    }
                }
            }
        }

        // Only requests expecting a response count against the budget. readMessage subtracts the
        // same sentRequestSize + requestOverhead when the reply arrives, maybe on the other thread
        // and under the handler lock, so they are counted under that lock before the request goes
        // out.
        entry.sentRequestSize = ( (RequestBuffer)writeIO.resource ).writepos;
        synchronized ( this )
        {
            if ( entry.responseExpected ) // if we expect a response
            {
                expectedResponses++;
                pendingBytes += entry.sentRequestSize + requestOverhead;
            }
        }

        ( (RequestBuffer)writeIO.resource ).sendRequest( connIO, entry.reqid, Constants.getSndType( entry.reqtype, entry.isSysreq, entry.isSrvreq, entry.responseExpected ) );

        // Clears the buffer and its request so it can be reused.
        writeIO.resource.close();
        return true;
    }

    /**
     * @param block
     *            If true, this call does not return until <i>something</i> is
     *            sent.
     * @return If <code>block</code> is <code>true</code>, this will be also
     *         <code>true</code>.
     * @throws IOException
     */
    public final boolean send(boolean block) throws IOException
    {
        try
        {
            for ( ;; )
            {
                synchronized ( writeIO )
                {
                    if ( writeIO.resource == null )
                        writeIO.resource = new RequestBuffer();
                    else if ( ( (RequestBuffer)writeIO.resource ).br != null ) return writeRequest( block );
                }

                BasicRequest entry = nextRequest( block );
                if ( entry == null ) return false;

                NetListener l = nl;
                // The listener is called without the handler lock. Queue lengths above 50 are not
                // reported.
                if ( l != null && queued <= 50 )
                {
                    l.requestWasSent( queued );
                }

                synchronized ( writeIO )
                {
                    try
                    {
                        entry.setSndType();
                        entry.sendData( writeIO );
                        entry.status = BasicRequest.STATUS_SENT;
                        entry.freeData();
                    }
                    catch ( Exception e )
                    {
                        // A request that fails to serialize is dropped, and the next one is tried.
                        continue;
                    }
                    ( (RequestBuffer)writeIO.resource ).br = entry;
                    return writeRequest( block );
                }
            }
        }
        catch ( IOException ex )
        {
            // Any I/O failure while sending tears the connection down before the exception is
            // passed on.
            connLost();
            throw ex;
        }
    }

    public final synchronized void setSendImmediately( boolean value )
    {
        // A NetHandlerRunner is only created on the false to true change.
        boolean startSender = !sendImmediately && value;
        sendImmediately = value;
        if ( startSender ) sender = new NetHandlerRunner( this );
    }

    public static void connect( NetHandler handler )
    {
        synchronized ( handler )
        {
            // Retries until connected. After a failure it waits until tryConnect sets
            // connectAllowed again. wait() releases the handler lock meanwhile.
            while ( handler.connIO.resource == null )
            {
                try
                {
                    SocketConnection s = (SocketConnection)Connector.open( handler.url );
                    s.setSocketOption( SocketConnection.KEEPALIVE, 1 );
                    handler.connIO.resource = new BlockingIO( s );
                    // Every new connection starts unpaused and not sendReady.
                    handler.paused = false;
                    handler.sendReady = false;
                    // Wakes a sender blocked in nextRequest, so the handshake of the new connection goes out.
                    handler.notifyAll();
                }
                catch ( Exception ex )
                {
                    handler.connectAllowed = false;
                    NetListener l = handler.nl;
                    if ( l != null ) l.statusChanged( NetListener.NOCONNECTION );
                    while ( !handler.connectAllowed )
                    {
                        try
                        {
                            handler.wait();
                        }
                        catch ( InterruptedException e )
                        {
                        }
                    }
                    continue;
                }
                break;
            }
        }
    }

}
